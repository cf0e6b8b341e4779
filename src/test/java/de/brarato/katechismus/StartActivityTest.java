/*
 * Exercises StartActivity's start list and the fragments it opens, on both phone and large-screen
 * layouts. The tests cover first-start defaults and row labels, and opening the read page at the
 * foreword, at the last paused position, at a chapter or through the sub chapter list. They also
 * cover the imprint dialog, the reminder question on a first launch, and how daily reading,
 * bookmark and note rows shift the list. The read page is one WebView held by the application, so
 * tests compare the fragment's view with it and read its last loaded URL.
 */
package de.brarato.katechismus;

import static de.brarato.katechismus.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import de.brarato.katechismus.objects.Note;
import de.brarato.katechismus.objects.TextPosition;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	private final NakKatechismusApplication application = NakKatechismusApplication.getInstance();

	@Test
	public void startShowsTheStartListAfterTheSplash() {
		StartActivity activity = startApp();

		// First start writes these defaults: English, font size 100 and the foreword as the
		// read-on position.
		SharedPreferences preferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		assertEquals("en", preferences.getString("PREF_APP_LANGUAGE_STRING", ""));
		assertEquals("100", preferences.getString("PREF_APP_FONT_SIZE_STRING", ""));
		assertEquals("a0.1", preferences.getString("PREF_READON_TEXTPOSITION_POSITION_STRING", ""));
		assertEquals("file:///android_asset/index_en.html#a0.1", lastUrl(application.getWebViewReadPage()));
		// The progress dialog for preparing the text was created and is already closed.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Preparing the text for the first time…", shadowOf(progress).getMessage().toString());
		assertFalse(progress.isShowing());
		// With no bookmarks, notes or daily reading, the list holds only headers and fixed
		// entries. 'Imprint' appears twice, once as a header and once as a row, and the appendix
		// has no number.
		assertEquals(Arrays.asList("Read & search", "Search - Find a word in the text", "Begin - Foreword",
				"Read on - Where you stopped reading", "Contents", "Foreword", "1 God and creation", "2 Prayer",
				"Appendix", "Imprint", "Imprint"), rows(activity));
	}

	@Test
	public void beginOpensTheReadPageAtTheForeword() {
		StartActivity activity = startApp();
		clickRow(activity, "Begin - Foreword");

		assertTrue(fragmentIn(activity, R.id.fragment_container) instanceof ReadPageFragment);
		assertEquals("file:///android_asset/index_en.html#a0.1", lastUrl(application.getWebViewReadPage()));
	}

	@Test
	public void readOnOpensTheReadPageWhereItLastPaused() {
		StartActivity activity = startApp();
		// Opening a chapter and leaving it makes the page run its pause script.
		clickRow(activity, "2 Prayer");
		activity.onBackPressed();
		idle(0);
		// The script that the read page runs when it pauses
		String pauseScript = lastUrl(application.getWebViewReadPage());
		assertTrue(pauseScript.contains("ReadPageWebAppInterface.setReadonTextPosition(pos, link.name)"));
		// Answering the script by hand stores offset 340 in a2 as the read-on position.
		script(application.getWebViewReadPage()).setReadonTextPosition("340", "a2");

		// Read on shows the shared page again instead of loading a new URL.
		clickRow(activity, "Read on - Where you stopped reading");
		assertSame(application.getWebViewReadPage(), fragmentIn(activity, R.id.fragment_container).getView());
		assertEquals("340, temp-en-100", application.getReadonTextPosition().getPosition());
		// The shared page still stands where it paused: nothing else is loaded
		assertEquals(pauseScript, lastUrl(application.getWebViewReadPage()));
	}

	@Test
	public void contentsOpenTheReadPageOrTheSubChapters() {
		StartActivity activity = startApp();
		// Chapter 2 has no sub chapters, so it opens the read page directly.
		clickRow(activity, "2 Prayer");
		assertEquals("file:///android_asset/index_en.html#a2", lastUrl(application.getWebViewReadPage()));
		activity.onBackPressed();
		idle(0);

		// Chapter 1 has sub chapters, so it opens their list instead.
		clickRow(activity, "1 God and creation");
		assertTrue(fragmentIn(activity, R.id.fragment_container) instanceof SubChaptersFragment);
		// The header and the main chapter come first, followed by each sub chapter at any depth.
		assertEquals(Arrays.asList("1 God and creation", "1 God and creation", "1.1 The Creator", "1.1.1 Heaven and earth", "1.2 Man"), rows(activity));
		int plain = list(activity).getAdapter().getView(2, null, list(activity)).getPaddingLeft();
		int indented = list(activity).getAdapter().getView(3, null, list(activity)).getPaddingLeft();
		// The level 3 row is indented further than the level 2 row.
		assertTrue(indented > plain);

		clickRow(activity, "1.2 Man");
		assertEquals("file:///android_asset/index_en.html#a1.2", lastUrl(application.getWebViewReadPage()));
	}

	@Test
	public void imprintRowShowsTheImprint() {
		StartActivity activity = startApp();
		// The last row is the imprint entry.
		clickRow(activity, rows(activity).size() - 1);

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Imprint", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("sample"));
		dialog.findViewById(R.id.button).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void largeScreenShowsTheReadPageBesideTheList() {
		StartActivity activity = startApp();
		// The sw600dp qualifier selects the two-pane layout, which gives the read page its own
		// container.
		assertTrue(application.isTwoPanes());
		assertTrue(fragmentIn(activity, R.id.fragment_readpage) instanceof ReadPageFragment);
		assertSame(application.getWebViewReadPage(), fragmentIn(activity, R.id.fragment_readpage).getView());

		Fragment readPage = fragmentIn(activity, R.id.fragment_readpage);
		// In two panes, a chapter click keeps the list and replaces the read page fragment while
		// reusing the same WebView. The read-on position becomes the bare anchor.
		clickRow(activity, "2 Prayer");
		assertTrue(fragmentIn(activity, R.id.fragment_container) instanceof StartFragment);
		assertNotSame(readPage, fragmentIn(activity, R.id.fragment_readpage));
		assertSame(application.getWebViewReadPage(), fragmentIn(activity, R.id.fragment_readpage).getView());
		assertEquals("a2", application.getReadonTextPosition().getPosition());

		// Search also shows the list beside the result page, which opens at the first hit, sr0.
		SearchActivity search = search("faith");
		assertTrue(fragmentIn(search, R.id.fragment_container) instanceof SearchFragment);
		assertSame(application.getWebViewReadPageSearchResult(), fragmentIn(search, R.id.fragment_readpage).getView());
		assertTrue(lastUrl(application.getWebViewReadPageSearchResult()).endsWith("index_modified.html#sr0"));
	}

	@Test
	public void firstStartAsksForTheDailyReadingOnce() {
		StartActivity activity = launch();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The first launch shows the reminder question.
		assertEquals("Would you like a reminder every morning to read on in the catechism?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertEquals("Yes", ((TextView) dialog.findViewById(R.id.buttonOk)).getText().toString());

		// Accepting the reminder waits for the splash result before settings open.
		dialog.findViewById(R.id.buttonOk).performClick();
		// The settings open once the splash has returned
		assertEquals(SplashActivity.class.getName(), shadowOf(activity).peekNextStartedActivityForResult().intent.getComponent().getClassName());
		runSplash(activity);
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// The flag is cleared once settings are opened.
		assertFalse(application.isStartViewSelectReadingDailyButtonDirectlyAfterAppStart());

		Dialog latest = ShadowDialog.getLatestDialog();
		// A second launch shows no new dialog, so the latest dialog is still the same object.
		launch();
		assertSame(latest, ShadowDialog.getLatestDialog());
	}

	@Test
	public void startListRowsShiftWithReadingDailyBookmarksAndNotes() {
		StartActivity activity = startApp();
		application.setReadingDaily(true);
		application.addBookmark(new TextPosition("a2", TextPosition.TextPositionType.TEXTPOSITION_TYPE_ANCHOR, "2 Prayer", "a2"));
		application.addBookmark(new TextPosition("a1.2", TextPosition.TextPositionType.TEXTPOSITION_TYPE_ANCHOR, "1.2 Man", "a1.2"));
		application.addNote(new Note("1.1 The Creator", "a1.1", "Genesis"));
		// Daily reading adds a row after read on. Bookmarks and notes each get a header, and
		// bookmarks are sorted by anchor, so a1.2 comes before a2.
		assertEquals(Arrays.asList("Read & search", "Search - Find a word in the text", "Begin - Foreword",
				"Read on - Where you stopped reading", "Reading daily - Go on with today's reading", "Bookmarks", "1.2 Man", "2 Prayer",
				"Notes", "1.1 The Creator", "Contents", "Foreword", "1 God and creation", "2 Prayer", "Appendix", "Imprint", "Imprint"), rows(activity));

		// Row 9 is the note, and it opens a note view titled with the chapter name.
		clickRow(activity, 9);
		assertEquals("1.1 The Creator", ((TextView) fragmentIn(activity, R.id.fragment_container).getView().findViewById(R.id.textViewChapter)).getText().toString());
		activity.onBackPressed();
		// Row 7 is the bookmark for chapter 2.
		clickRow(activity, 7);
		assertEquals("file:///android_asset/index_en.html#a2", lastUrl(application.getWebViewReadPage()));
		activity.onBackPressed();
		idle(0);

		// Deleting row 6 removes the a1.2 bookmark, leaving the a2 bookmark and the note.
		list(activity).getAdapter().getView(6, null, list(activity)).findViewById(R.id.imageViewDelete).performClick();
		assertEquals("2 Prayer", application.getBookmarks().get(0).getPositionName());
		assertEquals(1, application.getBookmarks().size());
		assertEquals(1, application.getNotes().size());
	}
}
