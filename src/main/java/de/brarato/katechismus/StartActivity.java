package de.brarato.katechismus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.brarato.katechismus.commons.Constants;
import de.brarato.katechismus.commons.LanguageUtils;
import de.brarato.katechismus.objects.Chapter;
import de.brarato.katechismus.objects.Note;
import de.brarato.katechismus.objects.TextPosition;

/**
 * The start screen: the start list, and on a large screen the read page beside it. It hosts the
 * sub chapters, the read page, the notes and the Bible page.
 */
public class StartActivity extends AppCompatActivity implements StartFragment.StartFragmentListener, SubChaptersFragment.SubChaptersFragmentListener, ReadPageFragment.ReadPageFragmentListener, NoteFragment.NoteFragmentListener {

	// Kept until the page to print has loaded and is handed to the print service
	static WebView printWebView;

	private NakKatechismusApplication application;
	// The settings are opened only once the splash has returned
	private boolean splashActivityReturned;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			setContentView(R.layout.activity_start_copy);
		} else {
			setContentView(R.layout.activity_start);
		}

		SearchActivity.edgeToEdgeDesign(findViewById(R.id.fragment_container));
		// Only the two-pane layout has this container. Whether it exists decides two panes here,
		// in the menu, in Back handling and in showFragment.
		View fragmentReadPage = findViewById(R.id.fragment_readpage);
		if (fragmentReadPage != null) {
			SearchActivity.edgeToEdgeDesign(fragmentReadPage);
		}

		application = (NakKatechismusApplication) getApplication();
		SharedPreferences sharedPreferences = getSharedPreferences(Constants.FILE_NAME_PREFERENCES, Context.MODE_PRIVATE);

		// Only on a fresh start. After recreation the fragment manager restores the fragments
		// itself, and adding them again would stack a second copy in each container.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.fragment_container, new StartFragment()).commit();
			if (fragmentReadPage != null) {
				getFragmentManager().beginTransaction().add(R.id.fragment_readpage, new ReadPageFragment()).commit();
			}
		}
		// This runs on every create, also after recreation, because the new configuration can
		// bring the other layout.
		application.setTwoPanes(fragmentReadPage != null);

		// On the first start the app asks once whether to use the daily reading
		if (!sharedPreferences.getBoolean(Constants.PREF_SHOWEDREADINGDAILYWELCOMEVIEW_BOOLEAN, false)) {
			// The flag is written synchronously, before the dialog shows. The question is then
			// never asked again, even if the app is closed while the dialog is open.
			sharedPreferences.edit().putBoolean(Constants.PREF_SHOWEDREADINGDAILYWELCOMEVIEW_BOOLEAN, true).commit();
			showReadingDailyWelcomeView();
		}

		// The splash preloads the shared WebViews, or returns at once when they exist
		startSplashActivity(false);
	}

	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(LanguageUtils.initLanguage(context));
	}

	/**
	 * settingsChanged tells the splash to load the text again rather than return at once.
	 */
	private void startSplashActivity(boolean settingsChanged) {
		Intent splash = new Intent(this, SplashActivity.class);
		splash.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		splash.putExtra(Constants.INTENT_SETTINGS_CHANGED, settingsChanged);
		startActivityForResult(splash, Constants.INTENT_REQUESTCODE_SPLASHACTIVITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Constants.INTENT_REQUESTCODE_SPLASHACTIVITY) {
			// This must be set before showSettingsIfSelectedAfterAppStart, which does nothing
			// until it is true.
			splashActivityReturned = true;
			// In two panes the read page now shows the preloaded text
			if (findViewById(R.id.fragment_readpage) != null) {
				// null keeps the stored read-on position.
				showReadPage(null);
			}
			updateFragments();
			showSettingsIfSelectedAfterAppStart();
		} else if (requestCode == Constants.INTENT_REQUESTCODE_SETTINGSACTIVITY) {
			// Leaving the settings without a result intent counts as unchanged.
			if (data != null && data.getBooleanExtra(Constants.INTENT_SETTINGS_CHANGED, false)) {
				// The splash loads the text and the chapters again in the new language or font size
				LanguageUtils.initLanguage(this);
				startSplashActivity(true);
			} else {
				updateFragments();
			}
		}
	}

	private void updateFragments() {
		Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_container);
		if (fragment instanceof StartFragment) {
			((StartFragment) fragment).updateStartFragment();
		} else if (fragment instanceof SubChaptersFragment) {
			((SubChaptersFragment) fragment).updateSubChaptersFragment();
		}
	}

	private void showSettings() {
		startActivityForResult(new Intent(this, SettingsActivity.class), Constants.INTENT_REQUESTCODE_SETTINGSACTIVITY);
	}

	private void showSettingsIfSelectedAfterAppStart() {
		// The yes button can be pressed before the splash returns. The flag then waits, and the
		// splash result opens the settings. It is cleared first, so the settings open once.
		if (splashActivityReturned && application.isStartViewSelectReadingDailyButtonDirectlyAfterAppStart()) {
			application.setStartViewSelectReadingDailyButtonDirectlyAfterAppStart(false);
			showSettings();
		}
	}

	/**
	 * The layout must hold TextViews with the ids title and message.
	 */
	private AlertDialog showDialog(int layout, int title, int message) {
		View dialogView = getLayoutInflater().inflate(layout, null);
		((TextView) dialogView.findViewById(R.id.title)).setText(title);
		((TextView) dialogView.findViewById(R.id.message)).setText(message);
		AlertDialog alert = new AlertDialog.Builder(this).setView(dialogView).create();
		alert.show();
		return alert;
	}

	private void showReadingDailyWelcomeView() {
		final AlertDialog alert = showDialog(R.layout.dialog_cancel_ok, R.string.Start_SettingsMessage_ReadingDailyWelcomeView_Title, R.string.Start_SettingsMessage_ReadingDailyWelcomeView_Text);
		// The dialog's views can be found only after show(), which showDialog has already called.
		Button buttonNo = alert.findViewById(R.id.buttonCancel);
		buttonNo.setText(R.string.Start_SettingsMessage_ReadingDailyWelcomeView_ButtonNo);
		buttonNo.setOnClickListener(v -> alert.dismiss());
		Button buttonYes = alert.findViewById(R.id.buttonOk);
		buttonYes.setText(R.string.Start_SettingsMessage_ReadingDailyWelcomeView_ButtonYes);
		buttonYes.setOnClickListener(v -> {
			alert.dismiss();
			application.setStartViewSelectReadingDailyButtonDirectlyAfterAppStart(true);
			showSettingsIfSelectedAfterAppStart();
		});
	}

	@Override
	public void showImpressum() {
		final AlertDialog alert = showDialog(R.layout.dialog, R.string.Start_Impressum_Title, R.string.Start_Impressum_Text);
		alert.findViewById(R.id.button).setOnClickListener(v -> alert.dismiss());
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The start menu, and the read page's menu while a read page shows
		menu.clear();
		// The menu is cleared and inflated anew on each preparation. Without menu.clear() the
		// items would be added again every time the menu opens.
		getMenuInflater().inflate(R.menu.start, menu);
		// In two panes the read page always shows beside the list, so its items are always
		// present.
		if (findViewById(R.id.fragment_readpage) != null || getFragmentManager().findFragmentById(R.id.fragment_container) instanceof ReadPageFragment) {
			getMenuInflater().inflate(R.menu.read_page, menu);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The read page's items are handled by ReadPageFragment
		if (item.getItemId() == R.id.menu_settings) {
			showSettings();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// A read page first goes back in its own history, then the back stack pops
		Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_readpage);
		// In one pane there is no read-page container, so the fragment in the main container is
		// asked instead.
		if (fragment == null) {
			fragment = getFragmentManager().findFragmentById(R.id.fragment_container);
		}
		if (fragment instanceof ReadPageFragment && ((ReadPageFragment) fragment).goBack()) {
			return;
		}
		// This returns false on an empty back stack, and the activity then finishes.
		if (!getFragmentManager().popBackStackImmediate()) {
			super.onBackPressed();
		}
	}

	/**
	 * Shows a fragment in the read page's place: beside the start list in two panes, on top of it
	 * in one pane, where Back returns to the list.
	 */
	private void showFragment(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (findViewById(R.id.fragment_readpage) != null) {
			transaction.replace(R.id.fragment_readpage, fragment);
		} else {
			transaction.replace(R.id.fragment_container, fragment);
			// In one pane every such fragment goes on the back stack, whatever the caller asks, so
			// Back returns to the list.
			addToBackStack = true;
		}
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	@Override
	public void showReadPage(TextPosition textPosition) {
		// null opens the read page at the stored read-on position
		if (textPosition != null) {
			application.setReadonTextPosition(textPosition);
		}
		application.startReadPageWithTextPosition = true;
		// In two panes the read page replaces the old one without a back-stack entry.
		showFragment(new ReadPageFragment(), false);
	}

	@Override
	public void showSubChapters(Chapter chapter) {
		SubChaptersFragment subChaptersFragment = new SubChaptersFragment();
		Bundle args = new Bundle();
		args.putSerializable(Constants.INTENT_SUBCHAPTERS_CHAPTER, chapter);
		subChaptersFragment.setArguments(args);
		// Sub chapters always replace the start list in the main container, also in two panes, and
		// go on the back stack.
		getFragmentManager().beginTransaction().replace(R.id.fragment_container, subChaptersFragment).addToBackStack(null).commit();
	}

	@Override
	public void showNote(Note note) {
		NoteFragment noteFragment = new NoteFragment();
		Bundle args = new Bundle();
		args.putSerializable(Constants.INTENT_NOTE_NOTE, note);
		args.putBoolean(Constants.INTENT_NOTE_BUTTONGOTOCHAPTERENABLED, true);
		noteFragment.setArguments(args);
		showFragment(noteFragment, true);
	}

	@Override
	public void goToChapter(TextPosition textPosition) {
		// The note gives way to the read page at its chapter
		getFragmentManager().popBackStack();
		showReadPage(textPosition);
	}

	@Override
	public void showBible(String bibleTranslationUrlString, String bibleTranslationAcronym) {
		BibleFragment bibleFragment = new BibleFragment();
		Bundle args = new Bundle();
		// The base must end with "/". For example, ".../bibelstelle/Gen1,1/" with "GNB" gives
		// ".../bibelstelle/Gen1,1/GNB/".
		args.putString(Constants.INTENT_BIBLE_URLSTRING, bibleTranslationUrlString + bibleTranslationAcronym + "/");
		bibleFragment.setArguments(args);
		showFragment(bibleFragment, true);
	}

	@Override
	public void saveReadonTextPositionOnTwoPanesReadPage() {
		Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_readpage);
		if (fragment instanceof ReadPageFragment) {
			((ReadPageFragment) fragment).saveReadonTextPosition();
		}
	}

	@Override
	public void newBookmarkOrNote() {
		// A bookmark arrives a moment later, from the page's script
		Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_container);
		// Only the start list shows bookmarks and notes. A sub chapter list is not refreshed here.
		if (fragment instanceof StartFragment) {
			((StartFragment) fragment).updateStartFragmentWithRepeat();
		}
	}

	/**
	 * Prints the given HTML through Android's print service, for the read page of any activity.
	 */
	public static void printHtml(final Activity activity, String html) {
		// The page's script calls in on a thread of its own; the WebView is made on the UI thread
		activity.runOnUiThread(() -> {
			printWebView = new WebView(activity);
			printWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					String jobName = activity.getString(R.string.app_name);
					PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
					printManager.print(jobName, view.createPrintDocumentAdapter(jobName), new PrintAttributes.Builder().build());
					// The field is cleared once the page is handed over, so it is non-null only
					// while a print page is loading.
					printWebView = null;
				}
			});
			// With a null base URL, relative links and images in the HTML do not resolve.
			printWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		});
	}
}
