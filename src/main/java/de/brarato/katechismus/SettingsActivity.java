/*
 * Shows a single settings list for app language, font size, preferred Bible translation (offered
 * only when the stored language is German) and daily reading with its starting chapter. onCreate
 * reads the stored preferences, turns each into an absolute list position and hands them to an
 * inner adapter that draws every row from those positions. Row taps and radio-button taps both go
 * through rowClicked, which only moves the selected positions in memory. Only done(), run when
 * Back is pressed, turns the positions back into values, writes what changed and sets an activity
 * result saying whether language or font size changed.
 */
package de.brarato.katechismus;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import de.brarato.katechismus.commons.Constants;
import de.brarato.katechismus.commons.LanguageUtils;
import de.brarato.katechismus.objects.Chapter;
import de.brarato.katechismus.objects.TextPosition;

import java.util.ArrayList;

public class SettingsActivity extends ListActivity {
	private NakKatechismusApplication application;
	private SettingsActivityAdapter adapter;
	private SharedPreferences sharedPreferences;

	/**
	 * Each setting keeps its stored value from onCreate, to tell in done() whether it changed, and
	 * the absolute list position of the currently chosen row, which getView compares against to
	 * check radio buttons.
	 */
	private String languageAtStart;
	private int languageSelectedRow;

	private String fontSizeAtStart;
	private int fontSizeSelectedRow;

	private String preferredBibleTranslationAtStart;
	private int preferredBibleTranslationSelectedRow;

	/**
	 * The daily reading switch and its chapter are held here until done(), which hands any change
	 * to the application object instead of writing the preferences file directly.
	 */
	private boolean readingDailyAtStart;
	private boolean readingDailySelected;
	private TextPosition readingDailyTextPosition;
	private int readingDailyTextPositionSelectedRow;

	/**
	 * Row counts per section, each including its header row; every position range in this class is
	 * derived from them, so they must be set before any selected-row position is computed.
	 */
	private int countLanguage;
	private int countFontSize;
	private int countPreferredBibleTranslation;
	private int countReadingDaily;
	private int countAllRows;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On API level 26 and higher a different layout resource is used; both must supply the
		// android list view that ListActivity expects.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// copy of activity_settings.xml
			setContentView(R.layout.activity_settings_copy);
		} else {
			setContentView(R.layout.activity_settings);
		}

		edgeToEdgeDesign(findViewById(android.R.id.list));
        // view2 is optional, so it gets the inset handling only when the inflated layout contains
        // it.
        if (findViewById(R.id.view2) != null) {
            edgeToEdgeDesign(findViewById(R.id.view2));
        }

		application = (NakKatechismusApplication) getApplication();
		sharedPreferences = getSharedPreferences(Constants.FILE_NAME_PREFERENCES, MODE_PRIVATE);

		// The row counts below need the chapter list, so if the application has not loaded it yet,
		// the locale is set and the chapters, bookmarks and notes are loaded first.
		if (application.getChapterArrayMainChapters() == null) {
			LanguageUtils.initLanguage(this);
			application.initBookmarksAndNotesAndChapters();
		}

		countLanguage = 6;
		countFontSize = 5;
        // The translation section exists only for German; with count 0 all its rows vanish and the
        // daily reading section moves up by nine positions.
        if (sharedPreferences.getString(Constants.PREF_APP_LANGUAGE_STRING, "").equalsIgnoreCase(Constants.LANGUAGE_DE_STRING)) {
            countPreferredBibleTranslation = 9;
        } else {
            countPreferredBibleTranslation = 0;
        }
		// Daily reading has a header, an on/off row and a footer, then one row per main chapter.
		// With German and 10 chapters the total is 6+5+9+13 = 33 rows.
		countReadingDaily = application.getChapterArrayMainChapters().size() + 3;
		countAllRows = countLanguage+countFontSize+countPreferredBibleTranslation+countReadingDaily;

		// Without a prepared reading web view, the splash screen is started for a result, and the
		// settings list is still built below.
		if (application.getWebViewReadPage() == null) {
			Intent splash = new Intent(this, SplashActivity.class);
			splash.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(splash, Constants.INTENT_REQUESTCODE_SPLASHACTIVITY);
		}

		languageAtStart = sharedPreferences.getString(Constants.PREF_APP_LANGUAGE_STRING, "");
		// Language rows are 1 to 5 in the same order as the titles in getView. A stored value
		// matching none of them leaves the row at its default 0, which done() turns into English.
		if (languageAtStart.equalsIgnoreCase(Constants.LANGUAGE_DE_STRING)) {
			languageSelectedRow = 1;
		} else if (languageAtStart.equalsIgnoreCase(Constants.LANGUAGE_EN_STRING)) {
			languageSelectedRow = 2;
        } else if (languageAtStart.equalsIgnoreCase(Constants.LANGUAGE_ES_STRING)) {
            languageSelectedRow = 3;
        } else if (languageAtStart.equalsIgnoreCase(Constants.LANGUAGE_FR_STRING)) {
            languageSelectedRow = 4;
        } else if (languageAtStart.equalsIgnoreCase(Constants.LANGUAGE_PT_STRING)) {
			languageSelectedRow = 5;
		}

		fontSizeAtStart = sharedPreferences.getString(Constants.PREF_APP_FONT_SIZE_STRING, "");
		// Font-size rows follow the header at countLanguage, so Small is row 7 and Very Large row
		// 10; an unknown or empty value selects Normal, row 8.
		if (fontSizeAtStart.equalsIgnoreCase(Constants.FONT_SIZE_SMALL_STRING)) {
			fontSizeSelectedRow = countLanguage+1;
		} else if (fontSizeAtStart.equalsIgnoreCase(Constants.FONT_SIZE_NORMAL_STRING)) {
			fontSizeSelectedRow = countLanguage+2;
		} else if (fontSizeAtStart.equalsIgnoreCase(Constants.FONT_SIZE_LARGE_STRING)) {
			fontSizeSelectedRow = countLanguage+3;
		} else if (fontSizeAtStart.equalsIgnoreCase(Constants.FONT_SIZE_VERY_LARGE_STRING)) {
			fontSizeSelectedRow = countLanguage+4;
		} else {
			fontSizeSelectedRow = countLanguage+2;
		}

		preferredBibleTranslationAtStart = sharedPreferences.getString(Constants.PREF_APP_BIBLE_TRANSLATION_STRING, "");
		// Translation rows start after the font-size section: with six language and five font-size
		// rows, "all" is row 12 and the eighth entry is row 19. Unknown values fall back to "all".
		if (preferredBibleTranslationAtStart.equalsIgnoreCase(Constants.BIBLE_ACRONYM_ALL_STRING)) {
			preferredBibleTranslationSelectedRow = countLanguage+1+countFontSize;
		} else if (preferredBibleTranslationAtStart.equalsIgnoreCase(Constants.BIBLE_ACRONYM_LUTHER_STRING)) {
			preferredBibleTranslationSelectedRow = countLanguage+2+countFontSize;
		} else if (preferredBibleTranslationAtStart.equalsIgnoreCase(Constants.BIBLE_ACRONYM_GUTENACHRICHT_STRING)) {
			preferredBibleTranslationSelectedRow = countLanguage+3+countFontSize;
		} else if (preferredBibleTranslationAtStart.equalsIgnoreCase(Constants.BIBLE_ACRONYM_MENGE_STRING)) {
			preferredBibleTranslationSelectedRow = countLanguage+4+countFontSize;
		} else if (preferredBibleTranslationAtStart.equalsIgnoreCase(Constants.BIBLE_ACRONYM_EINHEITSUEBERSETZUNG_STRING)) {
			preferredBibleTranslationSelectedRow = countLanguage+5+countFontSize;
		} else if (preferredBibleTranslationAtStart.equalsIgnoreCase(Constants.BIBLE_ACRONYM_ZUERCHER_STRING)) {
			preferredBibleTranslationSelectedRow = countLanguage+6+countFontSize;
        } else if (preferredBibleTranslationAtStart.equalsIgnoreCase(Constants.BIBLE_ACRONYM_NEUEGENFER_STRING)) {
            preferredBibleTranslationSelectedRow = countLanguage+7+countFontSize;
        } else if (preferredBibleTranslationAtStart.equalsIgnoreCase(Constants.BIBLE_ACRONYM_SCHLACHTER_STRING)) {
            preferredBibleTranslationSelectedRow = countLanguage+8+countFontSize;
        } else {
			preferredBibleTranslationSelectedRow = countLanguage+1+countFontSize;
		}

		readingDailyAtStart  = sharedPreferences.getBoolean(Constants.PREF_READINGDAILY_BOOLEAN, false);
		readingDailySelected = readingDailyAtStart;
		readingDailyTextPosition = application.getReadingDailyTextPosition();
		// The first chapter row is the default; the loop then picks the chapter whose anchor
		// starts the stored anchor, the last match winning. With 33 rows and 13 reading-daily
		// rows, chapter index 2 gives 33+2-13+3 = 25.
		readingDailyTextPositionSelectedRow = countAllRows-countReadingDaily+3;
		ArrayList<Chapter> listChapters = application.getChapterArrayMainChapters();
		for (int i = 0; i < listChapters.size(); i++) {
			Chapter chapter = listChapters.get(i);
			if (application.getReadingDailyTextPosition().getPositionAnchor().startsWith(chapter.getChapterAnchor())) {
				readingDailyTextPositionSelectedRow = countAllRows+i-countReadingDaily+3;
			}
		}

		adapter = new SettingsActivityAdapter();
		setListAdapter(adapter);
	}

	private void edgeToEdgeDesign(View view) {
		// Adds the top system-bar inset as the view's top margin and consumes the insets, so views
		// below this one receive none.
		ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
			Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			mlp.topMargin = systemBars.top;
			v.setLayoutParams(mlp);

			return WindowInsetsCompat.CONSUMED;
		});
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Wraps the base context with the configured language so this activity's resources resolve
		// in the chosen locale.
		super.attachBaseContext(LanguageUtils.initLanguage(base));
	}

	@Override
	protected void onStart() {
        super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// done() runs before the default Back handling so the result is already set when the
			// activity finishes.
			case KeyEvent.KEYCODE_BACK:
				done();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		rowClicked(position);
	}

	/**
	 * Maps a tapped position to the section it belongs to and moves only that section's selection;
	 * headers and the footer match no branch and only cause a redraw.
	 */
	private void rowClicked(int position) {
		// Positions 1 to 5 are the language rows, since countLanguage is 6 and row 0 is the
		// header.
		if (position > 0 && position < countLanguage) {
			languageSelectedRow = position;
		} else if (countFontSize != 0 && position > countLanguage && position < countLanguage+countFontSize) {
			fontSizeSelectedRow = position;
			adapter.notifyDataSetChanged();
			return;
		} else if (countPreferredBibleTranslation != 0 && position > countLanguage+countFontSize && position < countLanguage+countFontSize+countPreferredBibleTranslation) {
			preferredBibleTranslationSelectedRow = position;
			adapter.notifyDataSetChanged();
			return;

		} else if (position==countAllRows-countReadingDaily+1) {
			readingDailySelected = !readingDailySelected;
		} else if (position >= countAllRows-countReadingDaily+3) {
			readingDailyTextPositionSelectedRow = position;
			Chapter chapter = application.getChapterArrayMainChapters().get(position-countAllRows+countReadingDaily-3);
			readingDailyTextPosition = new TextPosition(chapter.getChapterAnchor(), TextPosition.TextPositionType.TEXTPOSITION_TYPE_ANCHOR, chapter.getChapterNameInklNumber(), chapter.getChapterAnchor());
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Turns each selected position back into its preference value, writes the changed ones
	 * synchronously with commit, and reports in the result only whether language or font size
	 * changed; a new translation or daily reading change leaves that flag false.
	 */
	private void done() {
		boolean languageChanged = false;
		boolean fontsizeChanged = false;

		// English is the fallback, so a selection left at row 0 counts as English and is saved if
		// the stored language differed.
		String languageTempString = Constants.LANGUAGE_EN_STRING;
		if (languageSelectedRow == 1) {
			languageTempString = Constants.LANGUAGE_DE_STRING;
		} else if (languageSelectedRow == 2) {
			languageTempString = Constants.LANGUAGE_EN_STRING;
        } else if (languageSelectedRow == 3) {
            languageTempString = Constants.LANGUAGE_ES_STRING;
        } else if (languageSelectedRow == 4) {
            languageTempString = Constants.LANGUAGE_FR_STRING;
        } else if (languageSelectedRow == 5) {
			languageTempString = Constants.LANGUAGE_PT_STRING;
		}
		if (!languageTempString.equalsIgnoreCase(languageAtStart)) {
			languageChanged = true;

			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(Constants.PREF_APP_LANGUAGE_STRING, languageTempString);
			editor.commit();

			// The locale is reapplied right after the new language is committed, since
			// initLanguage reads the setting from preferences.
			LanguageUtils.initLanguage(this);
		}

		String fontSizeTempString = "";
		// Each mapping runs only when its section is shown, so a hidden section never overwrites
		// its stored value.
		if (countFontSize != 0) {
			if (fontSizeSelectedRow == countLanguage+1) {
				fontSizeTempString = Constants.FONT_SIZE_SMALL_STRING;
			} else if (fontSizeSelectedRow == countLanguage+2) {
				fontSizeTempString = Constants.FONT_SIZE_NORMAL_STRING;
			} else if (fontSizeSelectedRow == countLanguage+3) {
				fontSizeTempString = Constants.FONT_SIZE_LARGE_STRING;
			} else if (fontSizeSelectedRow == countLanguage+4) {
				fontSizeTempString = Constants.FONT_SIZE_VERY_LARGE_STRING;
			} else {
				fontSizeTempString = Constants.FONT_SIZE_NORMAL_STRING;
			}
			if (!fontSizeTempString.equalsIgnoreCase(fontSizeAtStart)) {
				fontsizeChanged = true;

				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(Constants.PREF_APP_FONT_SIZE_STRING, fontSizeTempString);
				editor.commit();
			}
		}

		String preferredBibleTranslationTempString = "";
		if (countPreferredBibleTranslation != 0) {
			if (preferredBibleTranslationSelectedRow==countLanguage+1+countFontSize) {
				preferredBibleTranslationTempString = Constants.BIBLE_ACRONYM_ALL_STRING;
			} else if (preferredBibleTranslationSelectedRow==countLanguage+2+countFontSize) {
				preferredBibleTranslationTempString = Constants.BIBLE_ACRONYM_LUTHER_STRING;
			} else if (preferredBibleTranslationSelectedRow==countLanguage+3+countFontSize) {
				preferredBibleTranslationTempString = Constants.BIBLE_ACRONYM_GUTENACHRICHT_STRING;
			} else if (preferredBibleTranslationSelectedRow==countLanguage+4+countFontSize) {
				preferredBibleTranslationTempString = Constants.BIBLE_ACRONYM_MENGE_STRING;
			} else if (preferredBibleTranslationSelectedRow==countLanguage+5+countFontSize) {
				preferredBibleTranslationTempString = Constants.BIBLE_ACRONYM_EINHEITSUEBERSETZUNG_STRING;
			} else if (preferredBibleTranslationSelectedRow==countLanguage+6+countFontSize) {
				preferredBibleTranslationTempString = Constants.BIBLE_ACRONYM_ZUERCHER_STRING;
            } else if (preferredBibleTranslationSelectedRow==countLanguage+7+countFontSize) {
                preferredBibleTranslationTempString = Constants.BIBLE_ACRONYM_NEUEGENFER_STRING;
            } else if (preferredBibleTranslationSelectedRow==countLanguage+8+countFontSize) {
                preferredBibleTranslationTempString = Constants.BIBLE_ACRONYM_SCHLACHTER_STRING;
            } else {
				preferredBibleTranslationTempString = Constants.BIBLE_ACRONYM_ALL_STRING;
			}
			if (!preferredBibleTranslationTempString.equalsIgnoreCase(preferredBibleTranslationAtStart)) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(Constants.PREF_APP_BIBLE_TRANSLATION_STRING, preferredBibleTranslationTempString);
				editor.commit();
			}
		}

		if (readingDailySelected != readingDailyAtStart) {
			application.setReadingDaily(readingDailySelected);
		}
		// Compared by position name, ignoring case, so reselecting the same chapter does not write
		// it again.
		if (!readingDailyTextPosition.getPositionName().equalsIgnoreCase(application.getReadingDailyTextPosition().getPositionName())) {
			application.setReadingDailyTextPosition(readingDailyTextPosition);
		}
            Intent data = new Intent();
            
            if (!(languageChanged || fontsizeChanged)) {
            	
                data.putExtra(Constants.INTENT_SETTINGS_CHANGED, false);
            } else {
            
                data.putExtra(Constants.INTENT_SETTINGS_CHANGED, true);
            } 
          
         // Set on every Back press, so the caller always gets RESULT_OK, with the changed flag
         // telling it whether to reload.
         setResult(RESULT_OK, data); 
	}

	/**
	 * Presents the whole settings list from the row counts and the selected positions of the outer
	 * activity; it holds no data of its own, so notifyDataSetChanged after any selection change is
	 * enough to redraw.
	 */
	private class SettingsActivityAdapter extends BaseAdapter {

		private SettingsActivityAdapter() {
		}

		@Override
		public int getCount() {
			return countAllRows;
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// This count must cover all four view types returned below so ListView keeps a recycle
			// pool per type.
			return Constants.COUNT_LIST_ITEM_VIEW_TYPES;
		}

		@Override
		public int getItemViewType(int position) {
			// Headers sit at 0, at countLanguage, after the font-size rows and before daily
			// reading; without German translations the last two are the same position, 11.
			if (position == 0) {
				return Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR;
			} else if (position == countLanguage) {
				return Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR;
			} else if ((countFontSize) != 0 && position == countLanguage+countFontSize) {
				return Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR;
			} else if (position == countAllRows-countReadingDaily) {
				return Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR;
			} else if (position >= 1 && position <= 5) {
				return Constants.LIST_ITEM_VIEW_TYPE_BASIC_SELECT;
			} else if (countPreferredBibleTranslation !=0 && position > countLanguage+countFontSize && position < countLanguage+countFontSize+countPreferredBibleTranslation) {
				return Constants.LIST_ITEM_VIEW_TYPE_BASIC_SELECT;
			} else if (position == countAllRows-countReadingDaily+1) {
				return Constants.LIST_ITEM_VIEW_TYPE_BASIC_IMAGE_SELECT;
			} else if (position == countAllRows-countReadingDaily+2) {
				return Constants.LIST_ITEM_VIEW_TYPE_FOOTER;
			} else if (position >= countAllRows-countReadingDaily+3) {
				return Constants.LIST_ITEM_VIEW_TYPE_BASIC_SELECT;
			} else {
				return Constants.LIST_ITEM_VIEW_TYPE_BASIC_IMAGE_SELECT;
			}
		}

		@Override
		public boolean isEnabled(int position) {
			// Header rows are disabled so ListView neither highlights them nor reports clicks on
			// them.
			if (getItemViewType(position)==Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR) {
				return false;
			} else {
				return true;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);

			View v = convertView;
			// A recycled view always has this position's type because ListView pools views by
			// getItemViewType, so only new views are inflated.
			if (v == null) {
				switch (type) {
					case Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR:
						v = LayoutInflater.from(SettingsActivity.this).inflate(
								R.layout.list_item_separator, parent, false);
						break;
					case Constants.LIST_ITEM_VIEW_TYPE_BASIC_SELECT:
						v = LayoutInflater.from(SettingsActivity.this).inflate(
								R.layout.list_item_basic_select, parent, false);
						break;
					case Constants.LIST_ITEM_VIEW_TYPE_BASIC_IMAGE_SELECT:
						v = LayoutInflater.from(SettingsActivity.this).inflate(
								R.layout.list_item_basic_image_select, parent, false);
						break;
					case Constants.LIST_ITEM_VIEW_TYPE_FOOTER:
						v = LayoutInflater.from(SettingsActivity.this).inflate(
								R.layout.list_item_footer, parent, false);
						break;
				}
			}

			RadioButton radioButton = null;
			View btnView = v.findViewById(R.id.radioButton);
			if (btnView != null) {
				radioButton = (RadioButton) btnView;

				// A recycled button may still be checked or carry an old position's listener, so
				// it is reset and rebound on every call; tapping the button then acts like tapping
				// the row.
				radioButton.setChecked(false);
				radioButton.setOnClickListener(new RadioButtonClickListener(position));
			}

			// A row is checked when it is one of the selected positions; the reading-daily switch
			// row is checked only while the switch is on.
			if (position == languageSelectedRow ||
					(countFontSize != 0 && position == fontSizeSelectedRow) ||
					(countPreferredBibleTranslation != 0 && position == preferredBibleTranslationSelectedRow) ||
					(readingDailySelected && position==countAllRows-countReadingDaily+1) ||
					(position == readingDailyTextPositionSelectedRow)){
				radioButton.setChecked(true);
			}
			
			// Titles are chosen by position in the same layout order used elsewhere, returning at
			// the first match; the language names are written in their own language and are not
			// translated.
			if (position == 0) {
				TextView title = v.findViewById(R.id.title);
				title.setText(getString(R.string.Settings_SectionLanguage));
				return v;
			}
			if (position == 1) {
				TextView title = v.findViewById(R.id.title);
				title.setText("Deutsch");
				return v;
			}
			if (position == 2) {
				TextView title = v.findViewById(R.id.title);
				title.setText("English");
				return v;
			}
            if (position == 3) {
                TextView title = v.findViewById(R.id.title);
                title.setText("Español");
                return v;
            }
            if (position == 4) {
                TextView title = v.findViewById(R.id.title);
                title.setText("Français");
                return v;
            }
            if (position == 5) {
				TextView title = v.findViewById(R.id.title);
				title.setText("Português");
				return v;
			}
			// The font-size title rows check countFontSize so they are skipped if that section is
			// ever hidden.
			if (countFontSize != 0 && position == countLanguage) {
				TextView title = v.findViewById(R.id.title);
				title.setText(getString(R.string.Settings_SectionFontsize));
				return v;
			}
			if (countFontSize != 0 && position == countLanguage + 1) {
				ImageView imageView = v.findViewById(R.id.imageView);
				imageView.setImageResource(R.drawable.zoom_minus_blue);
				TextView title = v.findViewById(R.id.title);
				title.setText(getString(R.string.Settings_Fontsize_Small));
				return v;
			}
			if (countFontSize != 0 && position == countLanguage + 2) {
				ImageView imageView = v.findViewById(R.id.imageView);
				imageView.setImageResource(R.drawable.zoom_blue);
				TextView title = v.findViewById(R.id.title);
				title.setText(getString(R.string.Settings_Fontsize_Normal));
				return v;
			}
			if (countFontSize != 0 && position == countLanguage + 3) {
				ImageView imageView = v.findViewById(R.id.imageView);
				imageView.setImageResource(R.drawable.zoom_plus_blue);
				TextView title = v.findViewById(R.id.title);
				title.setText(getString(R.string.Settings_Fontsize_Large));
				return v;
			}
			if (countFontSize != 0 && position == countLanguage + 4) {
				ImageView imageView = v.findViewById(R.id.imageView);
				imageView.setImageResource(R.drawable.zoom_plus_blue);
				TextView title = v.findViewById(R.id.title);
				title.setText(getString(R.string.Settings_Fontsize_VeryLarge));
				return v;
			}
			// Position 11 is the translation header only with German; otherwise this check fails
			// and 11 falls through to the reading-daily header below.
			if (countPreferredBibleTranslation != 0 && position == countLanguage + countFontSize) {
				TextView title = v.findViewById(R.id.title);
				title.setText(Constants.BIBLE_SECTION_PREFERRED_BIBLE_TRANSLATION_STRING);
				return v;
			}
			if (countPreferredBibleTranslation != 0 && position == countLanguage+1+countFontSize) {
				TextView title = v.findViewById(R.id.title);
				title.setText(Constants.BIBLE_ALL_STRING);
				return v;
			}
			if (countPreferredBibleTranslation != 0 && position == countLanguage+2+countFontSize) {
				TextView title = v.findViewById(R.id.title);
				title.setText(Constants.BIBLE_LUTHER_STRING);
				return v;
			}
			if (countPreferredBibleTranslation != 0 && position == countLanguage+3+countFontSize) {
				TextView title = v.findViewById(R.id.title);
				title.setText(Constants.BIBLE_GUTENACHRICHT_STRING);
				return v;
			}
			if (countPreferredBibleTranslation != 0 && position == countLanguage+4+countFontSize) {
				TextView title = v.findViewById(R.id.title);
				title.setText(Constants.BIBLE_MENGE_STRING);
				return v;
			}
			if (countPreferredBibleTranslation !=0 && position == countLanguage+5+countFontSize) {
				TextView title = v.findViewById(R.id.title);
				title.setText(Constants.BIBLE_EINHEITSUEBERSETZUNG_STRING);
				return v;
			}
			if (countPreferredBibleTranslation != 0 && position == countLanguage+6+countFontSize) {
				TextView title = v.findViewById(R.id.title);
				title.setText(Constants.BIBLE_ZUERCHER_STRING);
				return v;
            }
            if (countPreferredBibleTranslation != 0 && position == countLanguage+7+countFontSize) {
                TextView title = v.findViewById(R.id.title);
                title.setText(Constants.BIBLE_NEUEGENFER_STRING);
                return v;
            }
            if (countPreferredBibleTranslation != 0 && position == countLanguage+8+countFontSize) {
                TextView title = v.findViewById(R.id.title);
                title.setText(Constants.BIBLE_SCHLACHTER_STRING);
                return v;
            }
			if (position == countAllRows-countReadingDaily) {
				TextView title = v.findViewById(R.id.title);
				title.setText(getString(R.string.Settings_SectionReadingDaily));
				return v;
			}
			if (position == countAllRows-countReadingDaily+1) {
				ImageView imageView = v.findViewById(R.id.imageView);
				imageView.setImageResource(R.drawable.readingdaily_blue);
				TextView title = v.findViewById(R.id.title);
				title.setText(getString(R.string.Settings_ReadingDaily_Activate));
				return v;
			}
			if (position == countAllRows-countReadingDaily+2) {
				TextView title = v.findViewById(R.id.title);
				title.setText(getString(R.string.Settings_ReadingDaily_Footer));
				return v;
			}
			// Chapter rows reuse the same index arithmetic as rowClicked, shown as the chapter
			// name with its number.
			if (position >= countAllRows-countReadingDaily+3) {
				Chapter chapter = application.getChapterArrayMainChapters().get(position-countAllRows+countReadingDaily-3);
				TextView name = v.findViewById(R.id.title);
				name.setText(chapter.getChapterNameInklNumber());
				return v;
			}
			return v;
		}
	}

	/**
	 * Holds the list position the button was bound to, so a tap on the button selects the same row
	 * as a tap on the row itself.
	 */
	private class RadioButtonClickListener implements View.OnClickListener {
		private int position;
	
		public RadioButtonClickListener(int position) {
			this.position = position;
		}
	
		@Override
		public void onClick(View v) {
			rowClicked(position);
		}
	}
}
