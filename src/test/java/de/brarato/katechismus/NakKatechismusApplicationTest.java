/*
 * Unit-tests the application singleton's chapter table and its bookmark and note lists, without
 * any screen. The chapter test builds a small plist in memory with entry() and feeds it to
 * initBookmarksAndNotesAndChapters. It then checks the main chapter list, the lookup by anchor and
 * the groups of sub chapters. The second test adds bookmarks and notes out of order and checks how
 * they are sorted and merged. Both tests work on the instance returned by getInstance.
 */
package de.brarato.katechismus;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import de.brarato.katechismus.objects.Chapter;
import de.brarato.katechismus.objects.Note;
import de.brarato.katechismus.objects.TextPosition;

@RunWith(RobolectricTestRunner.class)
public class NakKatechismusApplicationTest {

	/**
	 * Every call in the tests reads or changes this one application object.
	 */
	private final NakKatechismusApplication application = NakKatechismusApplication.getInstance();

	/**
	 * Builds one plist dict with anchor, number, name and level keys. Values are concatenated as
	 * they are, without XML escaping. An empty number gives a chapter whose display name is the
	 * name alone, as the 'Appendix' check shows, while number '1.1.1' gives '1.1.1 Heaven'.
	 */
	private static String entry(String anchor, String number, String name, int level) {
		return "\t<dict>\n\t\t<key>anchor</key>\n\t\t<string>" + anchor + "</string>\n\t\t<key>number</key>\n\t\t<string>" + number
				+ "</string>\n\t\t<key>name</key>\n\t\t<string>" + name + "</string>\n\t\t<key>level</key>\n\t\t<integer>" + level + "</integer>\n\t</dict>\n";
	}

	/**
	 * Reduces chapters to their anchors in list order, so the assertions compare order as well as
	 * content.
	 */
	private static List<String> anchors(List<Chapter> chapters) {
		List<String> anchors = new ArrayList<>();
		for (Chapter chapter : chapters) {
			anchors.add(chapter.getChapterAnchor());
		}
		return anchors;
	}

	@Test
	public void chapterListGroupsSubChaptersUnderTheirMainChapter() {
		// There are eight entries: two unnumbered level 1 chapters (a0.1 and aA), numbered
		// chapters 1 and 9, a level 2 and a level 3 chapter under 1, and two level 2 entries under
		// the appendix.
		String plist = "<plist version=\"1.0\">\n<array>\n" + entry("a0.1", "", "Foreword", 1) + entry("a1", "1", "God", 1)
				+ entry("a1.1", "1.1", "Creator", 2) + entry("a1.1.1", "1.1.1", "Heaven", 3) + entry("aA", "", "Appendix", 1)
				+ entry("aA.1", "", "Glossary", 2) + entry("aA.4", "", "Feasts", 2) + entry("a9", "9", "Last", 1) + "</array>\n</plist>\n";
		application.initBookmarksAndNotesAndChapters(new ByteArrayInputStream(plist.getBytes(StandardCharsets.UTF_8)));

		// Only level 1 entries become main chapters, and they keep file order rather than being
		// sorted, so aA stays before a9.
		assertEquals(Arrays.asList("a0.1", "a1", "aA", "a9"), anchors(application.getChapterArrayMainChapters()));
		Chapter subChapter = application.getChapterDictionaryAllChaptersByChapterAnchor().get("a1.1.1");
		assertEquals("1.1.1 Heaven", subChapter.getChapterNameInklNumber());
		// Level 3 in the plist maps to the H3 tag type.
		assertEquals(Chapter.HxTagType.H3, subChapter.getChapterHxTag());
		assertEquals("Appendix", application.getChapterDictionaryAllChaptersByChapterAnchor().get("aA").getChapterNameInklNumber());

		// A main chapter without sub chapters has no group, but the last group is always kept;
		// the appendix is left out of its own group
		assertEquals(Arrays.asList("a1", "a9", "aA"), new ArrayList<>(new TreeSet<>(application.getChapterDictionarySubChapterArraysByMainChapterAnchorForSubChapterView().keySet())));
		// The a1 group starts with the main chapter itself, then lists every deeper entry beneath
		// it, level 2 and level 3 alike.
		assertEquals(Arrays.asList("a1", "a1.1", "a1.1.1"), anchors(application.getChapterDictionarySubChapterArraysByMainChapterAnchorForSubChapterView().get("a1")));
		// Unlike a1, the appendix group holds only its sub entries and not aA itself.
		assertEquals(Arrays.asList("aA.1", "aA.4"), anchors(application.getChapterDictionarySubChapterArraysByMainChapterAnchorForSubChapterView().get("aA")));
		// a9 has no sub chapters, yet it gets a group holding only itself because it is the last
		// main chapter.
		assertEquals(Arrays.asList("a9"), anchors(application.getChapterDictionarySubChapterArraysByMainChapterAnchorForSubChapterView().get("a9")));
	}

	/**
	 * Passes the anchor as both the name and the anchor, so the order check below shows only
	 * anchor and position.
	 */
	private static TextPosition position(String position, TextPosition.TextPositionType type, String anchor) {
		return new TextPosition(position, type, anchor, anchor);
	}

	@Test
	public void bookmarksAndNotesSortByAnchorNumbersAndYPosition() {
		TextPosition.TextPositionType y = TextPosition.TextPositionType.TEXTPOSITION_TYPE_YPOSITION;
		TextPosition.TextPositionType anchor = TextPosition.TextPositionType.TEXTPOSITION_TYPE_ANCHOR;
		// Two y-position bookmarks fall inside a1.2, and '340.5, temp-en-100' is added twice with
		// the same anchor.
		for (TextPosition bookmark : Arrays.asList(position("aA.1", anchor, "aA.1"), position("a1.10", anchor, "a1.10"),
				position("1200, temp-en-100", y, "a1.2"), position("340.5, temp-en-100", y, "a1.2"), position("a0.1", anchor, "a0.1"),
				position("340.5, temp-en-100", y, "a1.2"))) {
			application.addBookmark(bookmark);
		}
		List<String> order = new ArrayList<>();
		for (TextPosition bookmark : application.getBookmarks()) {
			order.add(bookmark.getPositionAnchor() + " " + bookmark.getPosition());
		}
		// Anchors compare number by number, so a1.10 follows a1.2 and aA follows every numeric
		// anchor. Within a1.2, 340.5 sorts before 1200 as a number, and the duplicate is kept only
		// once.
		assertEquals(Arrays.asList("a0.1 a0.1", "a1.2 340.5, temp-en-100", "a1.2 1200, temp-en-100", "a1.10 a1.10", "aA.1 aA.1"), order);

		for (String noteAnchor : Arrays.asList("aA.4", "a2", "a1.10", "a1.2")) {
			application.addNote(new Note(noteAnchor, noteAnchor, "text"));
		}
		// A second note on anchor a2, with a different name, replaces the first note's text
		// instead of adding an entry.
		application.addNote(new Note("a2", "A2", "changed"));
		List<String> notes = new ArrayList<>();
		for (Note note : application.getNotes()) {
			notes.add(note.getNoteAnchor() + " " + note.getNoteText());
		}
		// Notes sort like bookmarks: a1.2, then a1.10, then a2, then aA.4.
		assertEquals(Arrays.asList("a1.2 text", "a1.10 text", "a2 changed", "aA.4 text"), notes);
	}
}
