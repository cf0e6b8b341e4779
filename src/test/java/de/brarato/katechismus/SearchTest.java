/*
 * Checks full-text search through SearchActivity. It covers the hit list with its section index,
 * opening a hit in the highlighted copy of the text, the saved query suggestion, and the cases
 * that end in a dialog instead of a list. highlightedText reads the generated index_modified.html
 * that a clicked hit loads into the search-result web view. dialogText reads one view from the
 * latest dialog after checking that it is shown.
 */
package de.brarato.katechismus;

import static de.brarato.katechismus.AppRunner.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.widget.SectionIndexer;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private final NakKatechismusApplication application = NakKatechismusApplication.getInstance();

	private static String highlightedText(SearchActivity activity) throws Exception {
		// The bytes are decoded as UTF-8 so the markup can be compared as a string.
		return new String(Files.readAllBytes(new File(activity.getFilesDir(), "index_modified.html").toPath()), StandardCharsets.UTF_8);
	}

	private static String dialogText(int id) {
		// Only the newest dialog is checked, so each search's dialog must be asserted before the
		// next search opens another one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void searchListsHitsByChapterAndOpensTheHighlightedText() throws Exception {
		startApp();
		SearchActivity activity = search("faith");

		// The first row is a header. Each hit row gives the chapter name and a snippet around the
		// word, which is matched regardless of case ('Faith' and 'faith').
		assertEquals(Arrays.asList("Search for \"faith\"",
				"Foreword - and the search work. Faith seeks understanding, and this little book follows that way.",
				"1 God and creation - and the Holy Spirit. In faith they receive the world as his gift.",
				"1.2 Man - He is called to live in faith, hope and love.",
				"2 Prayer - of the heart with God. Faith lives from prayer, in words and in silence.",
				"Glossary - the summary of the faith."), rows(activity));
		// Sections come from the first part of each chapter's anchor, giving '0' for the foreword
		// and 'A' for the glossary.
		assertArrayEquals(new Object[] {"0", "1", "2", "A"}, ((SectionIndexer) list(activity).getAdapter()).getSections());

		// Row 2 is the second hit overall, so its mark in the text is named sr1.
		clickRow(activity, 2);
		assertSame(application.getWebViewReadPageSearchResult(), fragmentIn(activity, R.id.fragment_container).getView());
		assertTrue(lastUrl(application.getWebViewReadPageSearchResult()).endsWith("/files/index_modified.html#sr1"));
		// Each hit gets an empty named anchor, followed by a span that marks the word.
		assertTrue(highlightedText(activity).contains("In <a name=\"sr1\"></a><span class=\"searchresult-block\">faith</span> they"));

		// The query just run is stored in the suggestions provider and read back through its
		// content URI.
		Cursor suggestions = activity.getContentResolver().query(Uri.parse("content://" + SearchSuggestionsProvider.AUTHORITY + "/suggestions"), null, null, null, null);
		assertTrue(suggestions.moveToFirst());
		assertEquals("faith", suggestions.getString(suggestions.getColumnIndex("query")));
	}

	@Test
	public void shortTermsAndTheWordForGodGiveTooManyResults() {
		startApp();
		search("God");
		assertEquals("Too many results", dialogText(R.id.title));
		search("Gott");
		assertEquals("Too many results", dialogText(R.id.title));
	}

	@Test
	public void emptyTermOrNoHitGivesNoResult() {
		startApp();
		// A blank term is handled like a term without hits.
		search(" ");
		assertEquals("No result", dialogText(R.id.title));
		SearchActivity activity = search("xyzzy");
		assertEquals("No result", dialogText(R.id.title));
		// Closing the no-result dialog finishes the search activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void hitInALinkGetsItsAnchorBeforeTheLinkAndHitsInTagsAreSkipped() throws Exception {
		startApp();
		SearchActivity activity = search("Genesis");
		assertEquals(Arrays.asList("Search for \"Genesis\"",
				"1.1 The Creator - with the words of Genesis 1:1: In the beginning God created the heavens and the earth."), rows(activity));
		// The anchor is placed before the whole link, not inside it, so the link's markup stays
		// intact.
		assertTrue(highlightedText(activity).contains("the words of <a name=\"sr0\"></a><a href=\"http://www.die-bibel.de/bibelstelle/Gen1,1/\"><span class=\"searchresult-block\">Genesis</span> 1:1</a>"));

		// This word appears only inside a link's href attribute. Text inside tags is not searched,
		// so there is no result.
		search("bibelstelle");
		assertEquals("No result", dialogText(R.id.title));
	}
}
