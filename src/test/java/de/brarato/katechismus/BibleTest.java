/*
 * Tests the Bible links on a read page under Robolectric. A German run asks for the translation in
 * a chooser dialog unless a preferred one is stored, and a run in another language opens one fixed
 * translation. Each test starts the app through AppRunner and then follows the same link. The
 * opened address is read from the WebView that the Bible page shows.
 */
package de.brarato.katechismus;

import static de.brarato.katechismus.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BibleTest {

	private static final String LINK = "http://www.die-bibel.de/bibelstelle/Gen1,1/";

	private final NakKatechismusApplication application = NakKatechismusApplication.getInstance();

	/** Opens chapter 1.1 and follows its Bible link; returns the Bible page, if one shows. */
	private WebView followBibleLink(StartActivity activity) {
		clickRow(activity, 6);
		clickRow(activity, 2);
		WebView readPage = application.getWebViewReadPage();
		// True means the read page's WebViewClient takes over the link instead of loading it in
		// the read page itself.
		assertTrue(shadowOf(readPage).getWebViewClient().shouldOverrideUrlLoading(readPage, LINK));
		idle(0);
		// Null when no BibleFragment took the container, as when a chooser dialog is shown
		// instead.
		return fragmentIn(activity, R.id.fragment_container) instanceof BibleFragment ? (WebView) fragmentIn(activity, R.id.fragment_container).getView() : null;
	}

	@Test
	@Config(qualifiers = "de")
	public void germanAsksForTheTranslationOrTakesThePreferredOne() {
		StartActivity activity = startApp();
		assertEquals("de", activity.getString(R.string.current_language));
		assertNull(followBibleLink(activity));
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser offers exactly the entries of the menu_bible array, in order.
		assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.menu_bible)), Arrays.asList(shadowOf(chooser).getItems()));
		shadowOf(chooser).clickOnItem(1);
		idle(0);
		WebView bible = (WebView) fragmentIn(activity, R.id.fragment_container).getView();
		// The chosen acronym and a slash are appended to the link, which is opened over https
		// although it was given as http.
		assertEquals("https://www.die-bibel.de/bibelstelle/Gen1,1/GNB/", lastUrl(bible));

		// Stores a preferred translation directly in the preferences file, so the next link skips
		// the chooser.
		activity.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("PREF_APP_BIBLE_TRANSLATION_STRING", "SCHL").commit();
		// Three Back presses leave the Bible page, the read page and the sub chapters, so
		// followBibleLink starts again from the start list.
		activity.onBackPressed();
		activity.onBackPressed();
		activity.onBackPressed();
		idle(0);
		assertEquals("https://www.die-bibel.de/bibelstelle/Gen1,1/SCHL/", lastUrl(followBibleLink(activity)));
	}

	@Test
	public void otherLanguagesOpenTheKingJamesVersion() {
		StartActivity activity = startApp();
		// Without the de qualifier no chooser appears; followBibleLink returns the Bible page
		// directly.
		assertEquals("https://www.die-bibel.de/bibelstelle/Gen1,1/KJV/", lastUrl(followBibleLink(activity)));
	}
}
