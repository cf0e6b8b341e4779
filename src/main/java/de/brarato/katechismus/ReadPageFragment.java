/*
 * Shows the reading page in a WebView that the application object holds, and picks the
 * search-result WebView when the stored reading position is a search result. Menu actions and
 * pausing inject JavaScript that finds the heading at the top of the view. That script calls back
 * into ReadPageWebAppInterface with the scroll offset and the heading's anchor name, and the
 * interface stores the result in the application. On start the fragment measures the existing
 * WebView history and jumps to the stored position if it changed since the last pause; goBack
 * later uses that measurement to decide whether Back stays inside the WebView. Links to the bible
 * site are handed to the hosting activity, which must implement ReadPageFragmentListener.
 */
package de.brarato.katechismus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.brarato.katechismus.commons.Constants;
import de.brarato.katechismus.objects.TextPosition;

import java.io.File;

public class ReadPageFragment extends Fragment {

    protected WebView webView;
    /**
     * Holds the passage link while the translation dialog is open, because the dialog's click
     * handler runs later and reads the link from here.
     */
    private String currentBiblePassageUrl;
    /**
     * Negative history offset measured in onStart and lowered again by goToTextPosition; goBack
     * only steps back inside the WebView when the history reaches beyond this offset.
     */
    private int backHistoryCounter;
    private SharedPreferences sharedPreferences;
    private NakKatechismusApplication application;
    /**
     * Pixel tolerance, so a heading up to this far below the current scroll top still counts as
     * the current chapter.
     */
    private static int YPOSITION_LIMIT_FOR_HEADER = 200;
    /**
     * Shared prefix of every script below. It scans the headings from the last one down to index 1
     * and keeps the first whose offsetTop is at most scrollTop + 200; index 0 is used when none
     * qualify. For headings at 0, 500 and 1200 with scrollTop 1100, the limit is 1300 and heading
     * 2 is chosen; with scrollTop 100 the limit is 300, so 1200 and 500 are skipped and heading 0
     * is used.
     */
    private static String SCRIPT_ABSTRACT_GETCURRENTPOSITION = "javascript:" +
            "var pos = scrollY; " +
            "var scrollTop = Math.max(window.pageYOffset, document.documentElement.scrollTop, document.body.scrollTop); " +
            "var heads = document.querySelectorAll(\"h1, h2, h3, h4, h5\"); " +
            "var i = heads.length - 1; " +
            "var limit = " + YPOSITION_LIMIT_FOR_HEADER + " + scrollTop; " +
            "while (i > 0  && heads[i].offsetTop > limit) { " +
            "i--; " +
            "} " +
            "var head = heads[i]; " +
            "var link = head.querySelector(\"a\"); ";

    /**
     * Each script appends one call on the page-side ReadPageWebAppInterface object, passing the
     * scroll offset pos and/or the name of the heading's first link as the chapter id.
     */
    private static String SCRIPT_ADD_BOOKMARK = SCRIPT_ABSTRACT_GETCURRENTPOSITION + "ReadPageWebAppInterface.addBookmark(pos, link.name);";
    private static String SCRIPT_WRITE_NOTES = SCRIPT_ABSTRACT_GETCURRENTPOSITION + "ReadPageWebAppInterface.writeNotes(link.name);";
    private static String SCRIPT_SEND_CHAPTER_AS_MAIL = SCRIPT_ABSTRACT_GETCURRENTPOSITION + "ReadPageWebAppInterface.sendChapterAsMail(pos, link.name);";
    private static String SCRIPT_PRINT_CHAPTER = SCRIPT_ABSTRACT_GETCURRENTPOSITION + "ReadPageWebAppInterface.printChapter(pos, link.name);";
    private static String SCRIPT_SET_READON_TEXTPOSITION = SCRIPT_ABSTRACT_GETCURRENTPOSITION + "ReadPageWebAppInterface.setReadonTextPosition(pos, link.name);";
    private static String SCRIPT_SET_READON_TEXTPOSITION_AND_READINGDAILY_TEXTPOSITION = SCRIPT_ABSTRACT_GETCURRENTPOSITION + "ReadPageWebAppInterface.setReadonTextPositionAndReadingDailyTextPosition(pos, link.name);";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The hosting activity must implement the listener; otherwise attaching fails with a
            // ClassCastException that names the activity.
            readPageFragmentListener = (ReadPageFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ReadPageFragmentListener");
        }
    }

    private ReadPageFragmentListener readPageFragmentListener;

    public interface ReadPageFragmentListener {
        void showBible(String biblePassageUrl, String selectedTranslation);
        void newBookmarkOrNote();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        application = (NakKatechismusApplication) getActivity().getApplication();
        sharedPreferences = getActivity().getSharedPreferences(Constants.FILE_NAME_PREFERENCES, Context.MODE_PRIVATE);
        application.startReadPageWithTextPosition = false;

        // The application holds one WebView for search results and one for normal reading, and
        // this fragment reuses whichever fits the stored position.
        if (application.getReadonTextPosition().getPositionType() == TextPosition.TextPositionType.TEXTPOSITION_TYPE_SEARCHRESULT) {
            webView = application.getWebViewReadPageSearchResult();
        } else {
            webView = application.getWebViewReadPage();
        }

        // Vor Wiederverwendung der WebView muss diese erst aus der Parentview genommen werden
        ViewGroup parent;
        // A View can have only one parent, so a WebView still attached to an earlier layout must
        // be detached before it is returned. Adding it to a new parent without this throws
        // IllegalStateException.
        if (webView != null) {
            parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
        }

        if (webView != null) {
            // Ermöglicht Laden von Dateien:
            WebSettings webSettings = webView.getSettings();
            webSettings.setAllowFileAccess(true);
        }

        // May be null; the fragment then has no view, and the null checks in the later methods
        // skip all WebView work.
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers the activity with the application, which the JavaScript interface uses as its
        // context for dialogs and note fragments.
        application.setCurrentReadPageActivity(getActivity());
        if (webView != null) {
            // Set on every start, so that a WebView reused from an earlier fragment instance also
            // routes bible links through this fragment.
            webView.setWebViewClient(new ReadPageWebViewClient());
            // Force dark exists only from Android Q on and is switched on only while system night
            // mode is active; this code never switches it back off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
            }
            // Measures how far back the current history reaches. With three entries and the last
            // one current, offsets 0, -1 and -2 succeed, and the loop stops at -3.
            backHistoryCounter = 0;
            while (webView.canGoBackOrForward(backHistoryCounter)) {
                backHistoryCounter--;
            }
            if (application.hasReadonTextPositionChangedSinceOnPauseOfReadPage()) {
                // Textposition hat sich seit dem letzten Pausieren geändert, also dorthin springen
                goToTextPosition();
            }
        }
    }

    @Override
    public void onPause() {
        // Queues the script that reports the reading position; the application receives the
        // position only when the page calls back, not when this method returns.
        saveReadonTextPosition();
        super.onPause();
    }

    public void saveReadonTextPosition() {
        if (webView != null) {
            // wenn der Benutzer in der Detailansicht der readPage ist, dann nicht the Textposition verändern
            if (webView != application.getWebViewReadPageSearchResult()) {
                // In reading-daily mode the same position is also stored as the daily reading
                // position.
                if (application.isCurrentInReadingDailyModus()) {
                    webView.loadUrl(SCRIPT_SET_READON_TEXTPOSITION_AND_READINGDAILY_TEXTPOSITION);
                } else {
                    webView.loadUrl(SCRIPT_SET_READON_TEXTPOSITION);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // If webView or the listener is null, the NullPointerException is caught and the item is
        // still reported as handled.
        try {
            // Handle item selection
            switch (item.getItemId()) {
                case R.id.menu_setbookmark:
                    webView.loadUrl(SCRIPT_ADD_BOOKMARK);
                    // The activity is notified right after the script is queued.
                    readPageFragmentListener.newBookmarkOrNote();
                    return true;
                case R.id.menu_writenotes:
                    // Updated before the script is queued, because the page's callback shows its
                    // dialog or note fragment on this activity.
                    application.setCurrentReadPageActivity(getActivity());
                    webView.loadUrl(SCRIPT_WRITE_NOTES);
                    return true;
                case R.id.menu_sendmail:
                    application.setCurrentReadPageActivity(getActivity());
                    webView.loadUrl(SCRIPT_SEND_CHAPTER_AS_MAIL);
                    return true;
                case R.id.menu_print:
                    application.setCurrentReadPageActivity(getActivity());
                    webView.loadUrl(SCRIPT_PRINT_CHAPTER); // CurrentChapterId und maintextscrollY
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        } catch (NullPointerException ex) {
            return true;
        }
    }

    private class ReadPageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only links starting with this prefix are intercepted; the method returns true for
            // them, so the WebView does not load them itself.
            if (url.startsWith("http://www.die-bibel.de/bibelstelle/")) {
                // With German as the app language, the saved translation is used, or a dialog asks
                // when the setting is the all-translations value; any other language always gets
                // King James.
                if (sharedPreferences.getString(Constants.PREF_APP_LANGUAGE_STRING, "").equalsIgnoreCase(Constants.LANGUAGE_DE_STRING)) {
                    String selectedTranslation = sharedPreferences.getString(Constants.PREF_APP_BIBLE_TRANSLATION_STRING,"");
                    if (selectedTranslation.equalsIgnoreCase(Constants.BIBLE_ACRONYM_ALL_STRING)) {
                        currentBiblePassageUrl = url;
                        showBibleTranslationMenuDialog();
                    } else {
                        readPageFragmentListener.showBible(url, selectedTranslation);
                    }
                } else {
                    readPageFragmentListener.showBible(url, Constants.BIBLE_ACRONYM_KINGJAMES_STRING);
                }
            } else {
                // Any other URL gets the default handling, which lets the WebView load it.
                return super.shouldOverrideUrlLoading(view, url);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private void goToTextPosition() {
        TextPosition readonTextPosition = application.getReadonTextPosition();

        // Anchor and search-result positions store the anchor itself as their position.
        if (readonTextPosition.getPositionType() == TextPosition.TextPositionType.TEXTPOSITION_TYPE_ANCHOR ||
                readonTextPosition.getPositionType() == TextPosition.TextPositionType.TEXTPOSITION_TYPE_SEARCHRESULT) {
            goToAnchor(readonTextPosition.getPosition());

        } else if (readonTextPosition.getPositionType() == TextPosition.TextPositionType.TEXTPOSITION_TYPE_YPOSITION) {
            // Format der Textposition: Y-Position, Environment
            // Bei einem anderen Environment stimmt die Y-Position nicht, daher wird nur zum Anker gesprungen
            String[] stringArray = readonTextPosition.getPosition().split(", ");
            if (stringArray.length == 2) {
                if (!application.getCurrentEnvironment().equalsIgnoreCase(stringArray[1])) {
                    goToAnchor(readonTextPosition.getPositionAnchor());
                } else {
                    goToYPosition(stringArray[0], readonTextPosition.getPositionAnchor());
                }
            } else {
                // A position without an environment part is scrolled to only when the current
                // environment equals the fixed name checked here; any other environment gets just
                // the anchor.
                if (!application.getCurrentEnvironment().equalsIgnoreCase("temp-de-100")) {
                    goToAnchor(readonTextPosition.getPositionAnchor());
                } else {
                    goToYPosition(readonTextPosition.getPosition(), readonTextPosition.getPositionAnchor());
                }
            }
        } else if (readonTextPosition.getPositionType() == TextPosition.TextPositionType.TEXTPOSITION_TYPE_URL) {
            // URL positions are loaded as stored; the counter decrement below runs for every
            // position type.
            webView.loadUrl(readonTextPosition.getPosition());
        }

        // Der gerade geladene Eintrag im Verlauf der WebView wird mitgezählt:
        backHistoryCounter--;
    }

    private void goToAnchor(String anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Suchergebnisse liegen in der modifizierten Datei im Files-Verzeichnis
            if (application.getReadonTextPosition().getPositionType() == TextPosition.TextPositionType.TEXTPOSITION_TYPE_SEARCHRESULT) {
                webView.loadUrl("file:///" + getActivity().getFilesDir() + File.separator + Constants.FILE_NAME_INDEX_MODIFIED + "#" + anchor);
            } else {
                webView.loadUrl("file:///android_asset/index_" + getString(R.string.current_language) + ".html#" + anchor);
            }
        } else {
            webView.loadUrl("javascript:window.location.hash=" + "'#" + anchor + "';");
        }
    }

    private void goToYPosition(String yPosition, String positionAnchor) {
        // The anchor page is loaded first so the scroll script runs against it; yPosition is
        // inserted into the script as text and has to be a number.
        goToAnchor(positionAnchor);
        webView.loadUrl("javascript:window.scrollTo(0, " + yPosition + ");");
    }

    private void showBibleTranslationMenuDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Item indexes follow the order of R.array.menu_bible, so that array and this switch must
        // change together.
        builder.setItems(R.array.menu_bible, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int selectedTranslationNumber) {
                switch (selectedTranslationNumber) {
                    case 0:
                        readPageFragmentListener.showBible(currentBiblePassageUrl, Constants.BIBLE_ACRONYM_LUTHER_STRING);
                        break;
                    case 1:
                        readPageFragmentListener.showBible(currentBiblePassageUrl, Constants.BIBLE_ACRONYM_GUTENACHRICHT_STRING);
                        break;
                    case 2:
                        readPageFragmentListener.showBible(currentBiblePassageUrl, Constants.BIBLE_ACRONYM_MENGE_STRING);
                        break;
                    case 3:
                        readPageFragmentListener.showBible(currentBiblePassageUrl, Constants.BIBLE_ACRONYM_EINHEITSUEBERSETZUNG_STRING);
                        break;
                    case 4:
                        readPageFragmentListener.showBible(currentBiblePassageUrl, Constants.BIBLE_ACRONYM_ZUERCHER_STRING);
                        break;
                    case 5:
                        readPageFragmentListener.showBible(currentBiblePassageUrl, Constants.BIBLE_ACRONYM_NEUEGENFER_STRING);
                        break;
                    case 6:
                        readPageFragmentListener.showBible(currentBiblePassageUrl, Constants.BIBLE_ACRONYM_SCHLACHTER_STRING);
                        break;
                    default:
                        // Voreinstellung: Lutherbibel
                        readPageFragmentListener.showBible(currentBiblePassageUrl, Constants.BIBLE_ACRONYM_LUTHER_STRING);
                        break;
                }
            }
        });

        builder.setInverseBackgroundForced(true);
        builder.create();
        builder.show();
    }

    public boolean goBack() {
        // Returns true only when the history reaches at least |backHistoryCounter| steps back,
        // meaning the user followed links after the start position was loaded. With a counter of
        // -4, the WebView must be on its fifth entry or later. Otherwise false lets the activity
        // handle Back.
        if (webView.canGoBack()) {
            if (webView.canGoBackOrForward(backHistoryCounter)) {
                webView.goBack();
                return true;
            } else {
                return false; //Hierdurch wird bei HTML Seiten, die im Chapter verlinkt sind, zurück in den Stack gesprungen
            }
        }
        return false;
    }
}
