/*
 * Gathers the literal values that the app's components share: SharedPreferences keys, Intent extra
 * names, file names, activity request codes, Bible translation labels and acronyms, font-size
 * percentages, language codes and list-item view-type ids. A suffix of _INT, _STRING or _BOOLEAN
 * on a key tells what type is stored under it. The fields are compile-time constants, so callers
 * inline them. Changing a key's string value stops existing installs from finding data saved under
 * the old value.
 */
package de.brarato.katechismus.commons;

public final class Constants {

	// allgemeine Konstanten

	public static final String FILE_NAME_PREFERENCES = "preferences";

	/**
	 * Stores an int version code. Its companion on the next field stores the version name as a
	 * string.
	 */
	public static final String PREF_APP_VERSION_CODE_INT = "PREF_APP_VERSION_CODE_INT";

	public static final String PREF_APP_VERSION_NAME_STRING = "PREF_APP_VERSION_NAME_STRING";

	public static final String PREF_FLURRY_BOOLEAN = "PREF_FLURRY_BOOLEAN";

	/**
	 * Unlike its neighbours, this value is display text, not a storage key.
	 */
	public static final String BIBLE_SECTION_PREFERRED_BIBLE_TRANSLATION_STRING = "Bevorzugte Bibel-Übersetzung";

	/**
	 * Request codes must stay distinct from INTENT_REQUESTCODE_SETTINGSACTIVITY, so that a result
	 * handler can tell which launched activity returned.
	 */
	public static final int INTENT_REQUESTCODE_SPLASHACTIVITY = 0;

	public static final int INTENT_REQUESTCODE_SETTINGSACTIVITY = 1;

	// allgemeine Konstanten
	// ---------------------
	// bookmarks Konstanten

	public static final String FILE_NAME_BOOKMARKS = "bookmarks";

	// bookmarks Konstanten
	// --------------------
	// notes Konstanten

	public static final String FILE_NAME_NOTES = "notes";

	// notes Konstanten
	// ----------------
	// flurry Konstanten

	public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

	// flurry Konstanten
	// -----------------
	// index.html Konstanten

	public static final String PREF_READON_TEXTPOSITION_POSITIONTYPE_INT = "PREF_READON_TEXTPOSITION_POSITIONTYPE_INT";
	/**
	 * Together with the POSITIONTYPE key, these three keys save one TextPosition field by field:
	 * type, position string, name and anchor.
	 */
	public static final String PREF_READON_TEXTPOSITION_POSITION_STRING = "PREF_READON_TEXTPOSITION_POSITION_STRING";
	public static final String PREF_READON_TEXTPOSITION_POSITIONNAME_STRING = "PREF_READON_TEXTPOSITION_POSITIONNAME_STRING";
	public static final String PREF_READON_TEXTPOSITION_POSITIONANCHOR_STRING = "PREF_READON_TEXTPOSITION_POSITIONANCHOR_STRING";

	public static final String FILE_NAME_INDEX_MODIFIED = "index_modified.html";

	/**
	 * The stored extra name differs from the constant's name, so code must read the extra through
	 * this constant, not by typing its name.
	 */
	public static final String INTENT_READPAGE_TEXTPOSITION = "INTENT_EXTRA_TEXTPOSITION";

	/**
	 * As above, the value "INTENT_EXTRA_CHAPTER" is the real extra name.
	 */
	public static final String INTENT_SUBCHAPTERS_CHAPTER = "INTENT_EXTRA_CHAPTER";

	// index.html Konstanten
	// ---------------------
	// BibleBook.html Konstanten

	public static final String PREF_APP_BIBLE_TRANSLATION_STRING = "PREF_APP_BIBLE_TRANSLATION_STRING";

	/**
	 * The display names map one-to-one to the acronyms further down, but the two lists are not in
	 * the same order, so pair them by name and not by position.
	 */
	public static final String BIBLE_EINHEITSUEBERSETZUNG_STRING = "Einheitsübersetzung";
	public static final String BIBLE_LUTHER_STRING = "Luther Bibel 1984";
	public static final String BIBLE_ELBERFELDER_STRING = "Elberfelder Bibel";
	public static final String BIBLE_GUTENACHRICHT_STRING = "Gute Nachricht Bibel";
	public static final String BIBLE_NEUESLEBEN_STRING = "Neues Leben";
	public static final String BIBLE_ZUERCHER_STRING = "Zürcher Bibel";
	public static final String BIBLE_NEUEGENFER_STRING = "Neue Genfer Übersetzung";
	public static final String BIBLE_MENGE_STRING = "Menge Bibel";
	public static final String BIBLE_SCHLACHTER_STRING = "Schlachter Bibel";
	public static final String BIBLE_KINGJAMES_STRING = "King James Version";
	/**
	 * This is the label for choosing among all translations, and it pairs with
	 * BIBLE_ACRONYM_ALL_STRING.
	 */
	public static final String BIBLE_ALL_STRING = "Auswahl der Bibel-Übersetzung";

	public static final String BIBLE_ACRONYM_EINHEITSUEBERSETZUNG_STRING = "EUE";
	public static final String BIBLE_ACRONYM_KINGJAMES_STRING = "KJV";
	public static final String BIBLE_ACRONYM_LUTHER_STRING = "LU";
	public static final String BIBLE_ACRONYM_ELBERFELDER_STRING = "ELB";
	public static final String BIBLE_ACRONYM_ZUERCHER_STRING = "ZUB";
	public static final String BIBLE_ACRONYM_NEUESLEBEN_STRING = "NLB";
	public static final String BIBLE_ACRONYM_GUTENACHRICHT_STRING = "GNB";
	public static final String BIBLE_ACRONYM_NEUEGENFER_STRING = "NGUE";
	public static final String BIBLE_ACRONYM_MENGE_STRING = "MNG";
	public static final String BIBLE_ACRONYM_SCHLACHTER_STRING = "SCHL";
	/**
	 * "ALL" is the acronym counterpart of BIBLE_ALL_STRING, not a translation of its own.
	 */
	public static final String BIBLE_ACRONYM_ALL_STRING = "ALL";

	public static final String INTENT_BIBLE_URLSTRING = "INTENT_BIBLE_URLSTRING";

	// BibleBook.html Konstanten
	// -------------------------
	// BibleSearch.html Konstanten

	public static final String FONT_SIZE_VERY_LARGE_STRING = "120";
	/**
	 * Sizes are percentage strings: NORMAL is 100, so 120 and 110 enlarge the text and 95 shrinks
	 * it slightly.
	 */
	public static final String FONT_SIZE_LARGE_STRING = "110";
	public static final String FONT_SIZE_NORMAL_STRING = "100";
	public static final String FONT_SIZE_SMALL_STRING = "95";

	public static final String PREF_APP_FONT_SIZE_STRING = "PREF_APP_FONT_SIZE_STRING";
	/**
	 * The language values below are two-letter ISO 639-1 codes.
	 */
	public static final String PREF_APP_LANGUAGE_STRING = "PREF_APP_LANGUAGE_STRING";

	public static final String INTENT_SEARCH_SEARCHTERM = "INTENT_SEARCH_SEARCHTERM";
	/**
	 * Extra name for a list of search results, paired with the search term on the line above.
	 */
	public static final String INTENT_SEARCH_SEARCHRESULTITEMS = "INTENT_SEARCH_SEARCHRESULTITEMS";

	public static final String LANGUAGE_DE_STRING = "de";
	public static final String LANGUAGE_EN_STRING = "en";
	public static final String LANGUAGE_ES_STRING = "es";
	public static final String LANGUAGE_FR_STRING = "fr";
	public static final String LANGUAGE_PT_STRING = "pt";

	// BibleSearch.html Konstanten
	// ---------------------------
	// ReadingDaily Konstanten

	public static final String PREF_READINGDAILY_BOOLEAN = "readingDaily";

	/**
	 * These are the same four-part TextPosition layout as the PREF_READON keys, but under separate
	 * keys, so the daily-reading position and the normal reading position never overwrite each
	 * other.
	 */
	public static final String PREF_READINGDAILY_TEXTPOSITION_POSITIONTYPE_INT = "PREF_READINGDAILY_TEXTPOSITION_POSITIONTYPE_INT";
	public static final String PREF_READINGDAILY_TEXTPOSITION_POSITION_STRING = "PREF_READINGDAILY_TEXTPOSITION_POSITION_STRING";
	public static final String PREF_READINGDAILY_TEXTPOSITION_POSITIONNAME_STRING = "PREF_READINGDAILY_TEXTPOSITION_POSITIONNAME_STRING";
	public static final String PREF_READINGDAILY_TEXTPOSITION_POSITIONANCHOR_STRING = "PREF_READINGDAILY_TEXTPOSITION_POSITIONANCHOR_STRING";
	/**
	 * Like PREF_READINGDAILY_BOOLEAN, this key's value is camelCase rather than the constant's own
	 * name, so always go through the constant.
	 */
	public static final String PREF_SHOWEDREADINGDAILYWELCOMEVIEW_BOOLEAN = "showedReadingDailyWelcomeView";

	// ReadingDaily Konstanten
	// -----------------------
	// Start Konstanten

	public static final long SPLASH_DEFAULT_LOADTIME_INMILLISEC = 60000;

	/**
	 * The default load time, SPLASH_DEFAULT_LOADTIME_INMILLISEC, is 60000 ms, which is one minute.
	 */
	public static final String PREF_SPLASH_LOADTIME_MILLISEC_INT = "PREF_SPLASH_LOADTIME_MILLISEC_INT";

	// Start Konstanten
	// ----------------
	// AlarmReceiver Konstanten

	public static final String INTENT_NOTIFICATION_ID_INT = "INTENT_NOTIFICATION_ID_INT";
	/**
	 * AlarmReceiver.onReceive reads this and the text key when it builds a notification; either
	 * one may be absent, which yields null.
	 */
	public static final String INTENT_NOTIFICATION_TITLE_STRING = "INTENT_NOTIFICATION_TITLE_STRING";
	public static final String INTENT_NOTIFICATION_TEXT_STRING = "INTENT_NOTIFICATION_TEXT_STRING";

	// AlarmReceiver Konstanten
	// ------------------------
	// EditNoteActivity Konstanten

	public static final String INTENT_NOTE_NOTE = "INTENT_NOTE_NOTE";
	/**
	 * These extras pass a note, its text position and a flag to EditNoteActivity.
	 */
	public static final String INTENT_NOTE_TEXTPOSITION = "INTENT_NOTE_TEXTPOSITION";
	public static final String INTENT_NOTE_BUTTONGOTOCHAPTERENABLED = "INTENT_NOTE_BUTTONGOTOCHAPTERENABLED";

	// EditNoteActivity Konstanten
	// ---------------------------
	// CustomListAdatper Konstanten

	public static final int COUNT_LIST_ITEM_VIEW_TYPES = 11;
	/**
	 * List adapters require view types in the range 0 to count minus 1. These ids run contiguously
	 * from 0 to 10, below COUNT_LIST_ITEM_VIEW_TYPES of 11, so a new type must take 11 and raise
	 * the count to 12.
	 */
	public static final int LIST_ITEM_VIEW_TYPE_SEPARATOR = 0;
	public static final int LIST_ITEM_VIEW_TYPE_BASIC = 1;
	public static final int LIST_ITEM_VIEW_TYPE_BASIC_SELECT = 2;
	public static final int LIST_ITEM_VIEW_TYPE_BASIC_IMAGE = 3;
	public static final int LIST_ITEM_VIEW_TYPE_BASIC_IMAGE_DELETE = 4;
	public static final int LIST_ITEM_VIEW_TYPE_BASIC_IMAGE_SELECT = 5;
	public static final int LIST_ITEM_VIEW_TYPE_BASIC_SINGLELINE = 6;
	public static final int LIST_ITEM_VIEW_TYPE_BASIC_LEFT_INDENT = 7;
	public static final int LIST_ITEM_VIEW_TYPE_SUBTITLE = 8;
	public static final int LIST_ITEM_VIEW_TYPE_SUBTITLE_IMAGE = 9;
	public static final int LIST_ITEM_VIEW_TYPE_FOOTER = 10;

	// CustomListAdapter Konstanten
	// ----------------------------

	public static final String INTENT_SETTINGS_CHANGED = "INTENT_SETTINGS_CHANGED";
}
