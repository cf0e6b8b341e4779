/*
 * Tests bookmarks and notes from creation to deletion, through StartActivity in one pane. The read
 * page's script calls are made directly through AppRunner.script, with a position and an anchor
 * name, as the page's script would make them. On the start list, row 4 holds the header of the
 * first section, such as "Bookmarks", "Notes" or "Contents", and row 5 holds its first entry.
 */
package de.brarato.katechismus;

import static de.brarato.katechismus.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import de.brarato.katechismus.objects.Note;
import de.brarato.katechismus.objects.TextPosition;

@RunWith(RobolectricTestRunner.class)
public class BookmarkAndNoteTest {

	private final NakKatechismusApplication application = NakKatechismusApplication.getInstance();

	/**
	 * The idle lets the back stack pop and any posted work run before the next assertion.
	 */
	private void back(StartActivity activity) {
		activity.onBackPressed();
		idle(0);
	}

	@Test
	public void bookmarkIsSetListedOpenedAndDeleted() {
		StartActivity activity = startApp();
		Menu menu = new RoboMenu(activity);
		// Until a read page fills the container, onPrepareOptionsMenu inflates only the start
		// menu, so the bookmark item is missing.
		activity.onPrepareOptionsMenu(menu);
		assertNull(menu.findItem(R.id.menu_setbookmark));
		clickRow(activity, "2 Prayer");
		activity.onPrepareOptionsMenu(menu);
		assertEquals("Set bookmark", menu.findItem(R.id.menu_setbookmark).getTitle().toString());
		shadowOf(activity).clickMenuItem(R.id.menu_setbookmark);
		// The menu item only loads a javascript URL into the read page; that script then makes the
		// addBookmark call that the next line makes itself.
		assertTrue(lastUrl(application.getWebViewReadPage()).endsWith("ReadPageWebAppInterface.addBookmark(pos, link.name);"));
		script(application.getWebViewReadPage()).addBookmark("120", "a2");
		// A set bookmark is written to the bookmarks file in the app's files directory.
		assertTrue(new File(activity.getFilesDir(), "bookmarks").exists());
		back(activity);

		assertEquals("Bookmarks", rows(activity).get(4));
		assertEquals("2 Prayer", rows(activity).get(5));
		clickRow(activity, 5);
		// The stored read-on position carries the environment string after the y position.
		assertEquals("120, temp-en-100", application.getReadonTextPosition().getPosition());
		// A bookmark from the same environment scrolls to its y position by script instead of
		// loading an anchor.
		assertEquals("javascript:window.scrollTo(0, 120);", lastUrl(application.getWebViewReadPage()));
		back(activity);

		list(activity).getAdapter().getView(5, null, list(activity)).findViewById(R.id.imageViewDelete).performClick();
		assertEquals("Bookmark deleted", ShadowToast.getTextOfLatestToast());
		assertTrue(application.getBookmarks().isEmpty());
		// With the only bookmark deleted, the list falls back to its Contents section.
		assertEquals("Contents", rows(activity).get(4));
	}

	@Test
	public void noteIsWrittenListedOpenedAndDeleted() {
		StartActivity activity = startApp();
		clickRow(activity, "2 Prayer");
		shadowOf(activity).clickMenuItem(R.id.menu_writenotes);
		// The script's call with an anchor opens the NoteFragment for that chapter in the
		// container.
		script(application.getWebViewReadPage()).writeNotes("a1.2");
		idle(0);
		NoteFragment editor = (NoteFragment) fragmentIn(activity, R.id.fragment_container);
		assertEquals("1.2 Man", ((TextView) editor.getView().findViewById(R.id.textViewChapter)).getText().toString());
		((EditText) editor.getView().findViewById(R.id.editTextNoteText)).setText("Made in God's image");
		// The first Back leaves the note editor and the second leaves the read page; by then the
		// note's text has been stored.
		back(activity);
		back(activity);

		assertEquals("Made in God's image", application.getNote("a1.2").getNoteText());
		assertEquals("Notes", rows(activity).get(4));
		assertEquals("1.2 Man", rows(activity).get(5));
		clickRow(activity, 5);
		TextView chapterLink = fragmentIn(activity, R.id.fragment_container).getView().findViewById(R.id.textViewChapter);
		// showNote passes the go-to-chapter flag as true, so the chapter link is not drawn grey.
		assertNotEquals(Color.GRAY, chapterLink.getCurrentTextColor());
		// goToChapter pops the note and opens the read page at the note's anchor.
		chapterLink.performClick();
		idle(0);
		assertTrue(fragmentIn(activity, R.id.fragment_container) instanceof ReadPageFragment);
		assertEquals("file:///android_asset/index_en.html#a1.2", lastUrl(application.getWebViewReadPage()));
		back(activity);

		list(activity).getAdapter().getView(5, null, list(activity)).findViewById(R.id.imageViewDelete).performClick();
		assertEquals("Note deleted", ShadowToast.getTextOfLatestToast());
		assertNull(application.getNote("a1.2"));
	}

	@Test
	public void noteLeftEmptyIsDeleted() {
		StartActivity activity = startApp();
		// A note added directly appears at row 5, under the Notes header.
		application.addNote(new Note("2 Prayer", "a2", "Pray daily"));
		clickRow(activity, 5);
		((EditText) fragmentIn(activity, R.id.fragment_container).getView().findViewById(R.id.editTextNoteText)).setText("");
		back(activity);

		assertTrue(application.getNotes().isEmpty());
		assertEquals("Contents", rows(activity).get(4));
	}

	@Test
	public void bookmarkFromAnotherEnvironmentOpensAtItsChapter() {
		StartActivity activity = startApp();
		// The position's environment string differs from that of the running app, so the bookmark
		// opens at its anchor, not at the y position.
		application.addBookmark(new TextPosition("340, landscape-en-100", TextPosition.TextPositionType.TEXTPOSITION_TYPE_YPOSITION, "2 Prayer", "a2"));
		clickRow(activity, 5);
		assertEquals("file:///android_asset/index_en.html#a2", lastUrl(application.getWebViewReadPage()));
		activity.onBackPressed();
		idle(0);

		// A position saved without its environment counts as one of "temp-de-100"
		application.removeBookmark(application.getBookmarks().get(0));
		application.addBookmark(new TextPosition("340", TextPosition.TextPositionType.TEXTPOSITION_TYPE_YPOSITION, "1.2 Man", "a1.2"));
		clickRow(activity, 5);
		// The bare position also opens at the anchor, since the assumed environment differs from
		// the English run.
		assertEquals("file:///android_asset/index_en.html#a1.2", lastUrl(application.getWebViewReadPage()));
	}
}
