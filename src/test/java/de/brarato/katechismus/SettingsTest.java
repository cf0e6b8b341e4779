/*
 * Tests the settings screen and provides two static helpers that other tests import. openSettings
 * clicks the menu entry, checks the request code and builds SettingsActivity from the captured
 * intent. back sends a back key and hands the result to StartActivity by hand. Changes take effect
 * only through back. The first test switches the language to German and checks the reload, chapter
 * names and bookmark names; the second runs with German resources and maps row positions to saved
 * preferences.
 */
package de.brarato.katechismus;

import static de.brarato.katechismus.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import de.brarato.katechismus.commons.Constants;
import de.brarato.katechismus.objects.TextPosition;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final NakKatechismusApplication application = NakKatechismusApplication.getInstance();

	/** Opens the settings from the start menu. */
	static SettingsActivity openSettings(StartActivity activity) {
		// The started intent is taken from the shadow and the settings activity is built from it,
		// since it is not launched by itself here.
		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		ShadowActivity.IntentForResult intent = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Constants.INTENT_REQUESTCODE_SETTINGSACTIVITY, intent.requestCode);
		return Robolectric.buildActivity(SettingsActivity.class, intent.intent).setup().get();
	}

	/** Back saves the settings and hands them to the start screen. */
	static void back(SettingsActivity settings, StartActivity activity) {
		// receiveResult must come after the key press, because the result code and intent are read
		// from the settings shadow only afterwards. idle then runs whatever StartActivity posts in
		// response.
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(activity).receiveResult(new Intent(activity, SettingsActivity.class), shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		idle(0);
	}

	@Test
	public void newLanguageReloadsTheTextAndTranslatesBookmarks() {
		StartActivity activity = startApp();
		// The bookmark is stored under its English name so the rename after the switch can be
		// seen.
		application.addBookmark(new TextPosition("a2", TextPosition.TextPositionType.TEXTPOSITION_TYPE_ANCHOR, "2 Prayer", "a2"));
		SettingsActivity settings = openSettings(activity);
		// Row 1 selects German.
		clickRow(settings, 1);
		back(settings, activity);

		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("INTENT_SETTINGS_CHANGED", false));
		// Because settings changed, StartActivity starts the splash again, and runSplash completes
		// it so the German text is loaded.
		assertTrue(shadowOf(activity).peekNextStartedActivityForResult().intent.getBooleanExtra("INTENT_SETTINGS_CHANGED", false));
		runSplash(activity);

		assertEquals("de", activity.getString(R.string.current_language));
		assertEquals("de", application.getString(R.string.current_language));
		assertEquals("file:///android_asset/index_de.html#a0.1", lastUrl(application.getWebViewReadPage()));
		// Row 5 is the bookmark, now shown under the German chapter name.
		assertEquals("2 Das Gebet", rows(activity).get(5));
		assertEquals("1 Gott und die Schöpfung", rows(activity).get(8));
		// Chapter 2 sits one row below chapter 1, which is at row 8.
		clickRow(activity, 8 + 1);
		assertEquals("file:///android_asset/index_de.html#a2", lastUrl(application.getWebViewReadPage()));
	}

	@Test
	@Config(qualifiers = "de")
	public void rowsMapToWhatBackSaves() {
		StartActivity activity = startApp();
		SettingsActivity settings = openSettings(activity);
		List<String> rows = rows(settings);
		// The German list has 27 rows, and every index below depends on this layout.
		assertEquals(27, rows.size());
		assertEquals("Bevorzugte Bibel-Übersetzung", rows.get(11));
		assertEquals("Reading daily", rows.get(20));
		assertEquals("2 Das Gebet", rows.get(25));

		// Rows 9, 14 and 25 select font size 110, the GNB translation and chapter 2 as the daily
		// position, as the preferences checked below show.
		clickRow(settings, 9);
		clickRow(settings, 14);
		clickRow(settings, 25);
		// A freshly built view for row 9 shows its radio button checked, so the choice is held by
		// the adapter before back.
		assertTrue(((RadioButton) list(settings).getAdapter().getView(9, null, list(settings)).findViewById(R.id.radioButton)).isChecked());
		back(settings, activity);

		SharedPreferences preferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// The language stays de because the resources were already German.
		assertEquals("de", preferences.getString("PREF_APP_LANGUAGE_STRING", ""));
		assertEquals("110", preferences.getString("PREF_APP_FONT_SIZE_STRING", ""));
		assertEquals("GNB", preferences.getString("PREF_APP_BIBLE_TRANSLATION_STRING", ""));
		assertEquals("a2", application.getReadingDailyTextPosition().getPositionAnchor());
		// A new font size loads the text again
		assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("INTENT_SETTINGS_CHANGED", false));
	}
}
