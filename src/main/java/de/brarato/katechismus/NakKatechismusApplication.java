package de.brarato.katechismus;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import de.brarato.katechismus.commons.AlarmReceiver;
import de.brarato.katechismus.commons.Constants;
import de.brarato.katechismus.commons.LanguageUtils;
import de.brarato.katechismus.objects.Chapter;
import de.brarato.katechismus.objects.Note;
import de.brarato.katechismus.objects.TextPosition;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * Custom application class that holds the bookmarks, notes, current reading daily position and
 * current reading daily modus.
 *
 * Bookmarks and notes are saved when changed, and are read at startup of the application. All are
 * reachable through the application class, in order to be accessible from all parts of the code.
 */

public class NakKatechismusApplication extends Application {

    private static NakKatechismusApplication singleton;
    public static NakKatechismusApplication getInstance(){
        return singleton;
    }

    public boolean startReadPageWithTextPosition;

    private ArrayList<Chapter> chapterArrayAllChapters;
    private ArrayList<Chapter> chapterArrayMainChapters;
    private HashMap<String, Chapter> chapterDictionaryAllChaptersByChapterAnchor;
    private HashMap<String, ArrayList<Chapter>> chapterDictionarySubChapterArraysByMainChapterAnchorForSubChapterView;

    private TreeSet<TextPosition> bookmarkTreeSet;
    private ArrayList<TextPosition> bookmarkArrayList;
    private TreeSet<Note> noteTreeSet;
    private ArrayList<Note> noteArrayList;
    private SharedPreferences sharedPreferences;

    private WebView webViewReadPage;
    private WebView webViewReadPageSearchResult;

    // For two-pane displays, e.g. tablets
    private boolean twoPanes;

    // Cursor position in the read page
    private TextPosition readonTextPosition;
    // Cursor position in the read page at its last pause, for knowing if it has changed since
    private TextPosition readonTextPositionOnPauseOfReadPage;
    // Daily reading cursor position
    private TextPosition readingDailyTextPosition;
    // True while in reading daily modus
    private boolean currentInReadingDailyModus;
    // If true, then switch to the select reading daily button page directly after app start
    private boolean startViewSelectReadingDailyButtonDirectlyAfterAppStart;
    // For print
    private Activity currentReadPageActivity;

    @Override
    public final void onCreate() {
        super.onCreate();

        singleton = this;

        sharedPreferences = this.getSharedPreferences(Constants.FILE_NAME_PREFERENCES, Context.MODE_PRIVATE);

        try {
            SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            preferencesEditor.putInt(Constants.PREF_APP_VERSION_CODE_INT, packageInfo.versionCode);
            preferencesEditor.putString(Constants.PREF_APP_VERSION_NAME_STRING, packageInfo.versionName);
            preferencesEditor.commit();
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Runs only on first start or after the language preference was cleared; a language chosen
        // later is never overwritten by the device locale.
        if (sharedPreferences.getString(Constants.PREF_APP_LANGUAGE_STRING, "").length() == 0) {
            SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
            // Set the app's language settings to the same as the device, but only
            // if the language is "de", "en", "fr", "es", "pt", otherwise use "en"
            String deviceLanguage;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                deviceLanguage = getResources().getConfiguration().getLocales().get(0).getLanguage();
            } else {
                //noinspection deprecation
                deviceLanguage = getResources().getConfiguration().locale.getLanguage();
            }
            // Only the first two characters of the language code are used
            if (deviceLanguage.length() > 2) {
                deviceLanguage = deviceLanguage.substring(0, 2);
            }
            if (deviceLanguage.equalsIgnoreCase(Constants.LANGUAGE_DE_STRING) || deviceLanguage.equalsIgnoreCase(Constants.LANGUAGE_FR_STRING) ||
                deviceLanguage.equalsIgnoreCase(Constants.LANGUAGE_ES_STRING) || deviceLanguage.equalsIgnoreCase(Constants.LANGUAGE_PT_STRING)) {
                preferencesEditor.putString(Constants.PREF_APP_LANGUAGE_STRING, deviceLanguage);
            }
            else {
                deviceLanguage = Constants.LANGUAGE_EN_STRING;
                preferencesEditor.putString(Constants.PREF_APP_LANGUAGE_STRING, deviceLanguage);
            }

            preferencesEditor.putString(Constants.PREF_APP_FONT_SIZE_STRING, Constants.FONT_SIZE_NORMAL_STRING);
            preferencesEditor.commit();
        }

        LanguageUtils.initLanguage(this);

        // Reads bookmarks, notes and chapters from file and initializes the dictionaries necessary for fast lookup and sorting.
        initBookmarksAndNotesAndChapters();

        // If readon anchor not exist, then create the default readon anchor and set it to the current one
        String readonPosition = sharedPreferences.getString(Constants.PREF_READON_TEXTPOSITION_POSITION_STRING, "");
        // get(0) throws IndexOutOfBoundsException if the chapter resource yielded no main chapter,
        // so the null check below cannot help in that case.
        Chapter defaultReadOnChapter = chapterArrayMainChapters.get(0);
        // Both sides are always evaluated because of the non-short-circuit "&"; this is harmless
        // here since neither side has side effects.
        if ((readonPosition.length() == 0) & (defaultReadOnChapter != null)) {
            SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
            preferencesEditor.putString(Constants.PREF_READON_TEXTPOSITION_POSITION_STRING, defaultReadOnChapter.getChapterAnchor());
            // The type is stored as an ordinal, so reordering TextPositionType changes the meaning
            // of every saved position.
            preferencesEditor.putInt(Constants.PREF_READON_TEXTPOSITION_POSITIONTYPE_INT, TextPosition.TextPositionType.TEXTPOSITION_TYPE_ANCHOR.ordinal());
            preferencesEditor.putString(Constants.PREF_READON_TEXTPOSITION_POSITIONNAME_STRING, defaultReadOnChapter.getChapterNameInklNumber());
            preferencesEditor.putString(Constants.PREF_READON_TEXTPOSITION_POSITIONANCHOR_STRING, defaultReadOnChapter.getChapterAnchor());
            preferencesEditor.commit();
        }

        if (sharedPreferences.getString(Constants.PREF_APP_BIBLE_TRANSLATION_STRING, "").length() == 0) {
            SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
            preferencesEditor.putString(Constants.PREF_APP_BIBLE_TRANSLATION_STRING, Constants.BIBLE_ACRONYM_ALL_STRING);
            preferencesEditor.commit();
        }

        twoPanes = false;

        // Initialize to avoid NullPointerException, since they are lazily initialized
        getReadonTextPosition();
        getReadingDailyTextPosition();

        startReadPageWithTextPosition = false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The language must be applied to the base context before it is attached, otherwise
        // resources resolved during startup use the device locale.
        super.attachBaseContext(LanguageUtils.initLanguage(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageUtils.initLanguage(this);
    }

    /**
     * Initializes the bookmarks, notes and chapters from the files.
     */
    public void initBookmarksAndNotesAndChapters() {

        // Read chapters from the raw/chapter resource
        InputStream inputStream = this.getResources().openRawResource(R.raw.chapter);
        initBookmarksAndNotesAndChapters(inputStream);
    }

    /**
     * Initializes the bookmarks, notes and chapters from the files.
     */
    public void initBookmarksAndNotesAndChapters(InputStream inputStream) {

        try {
            // Read bookmarks from file
            FileInputStream fileInputStream = this.openFileInput(Constants.FILE_NAME_BOOKMARKS);
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            // The files hold Java-serialized sets, so any change to the serialized form of
            // TextPosition or Note can make readObject fail. The catch then drops all saved items
            // and starts empty.
            bookmarkTreeSet = (TreeSet<TextPosition>) objectInputStream.readObject();
            // The list is a sorted snapshot of the set for indexed access; every change below must
            // rebuild it, or callers keep seeing the old order.
            bookmarkArrayList = new ArrayList<>(bookmarkTreeSet);
            // The stream is closed only when reading succeeds; on an exception it stays open until
            // collected.
            objectInputStream.close();
        } catch (IOException | ClassNotFoundException e) {
            // Do nothing, default to empty TreeSet
        }
        // If bookmarks file did not exist, start with an empty TreeSet
        if (bookmarkTreeSet == null) {
            bookmarkTreeSet = new TreeSet<>();
            bookmarkArrayList = new ArrayList<>();
        }

        try {
            // Read notes from file
            FileInputStream fileInputStream = this.openFileInput(Constants.FILE_NAME_NOTES);
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            noteTreeSet = (TreeSet<Note>) objectInputStream.readObject();
            noteArrayList = new ArrayList<>(noteTreeSet);
            objectInputStream.close();
        } catch (IOException | ClassNotFoundException e) {
            // Do nothing, default to empty TreeSet
        }
        // If notes file did not exist, start with an empty TreeSet
        if (noteTreeSet == null) {
            noteTreeSet = new TreeSet<>();
            noteArrayList = new ArrayList<>();
        }


        // Read chapters from the given stream
        chapterArrayAllChapters = new ArrayList<>(500);
        chapterArrayMainChapters = new ArrayList<>(20);
        chapterDictionaryAllChaptersByChapterAnchor = new HashMap<>(500);
        chapterDictionarySubChapterArraysByMainChapterAnchorForSubChapterView = new HashMap<>(20);
        String mainChapterAnchor = "0000";
        String chapterAnchor;
        String chapterNumber;
        String chapterName;
        int chapterHxTagIndex;
        Chapter chapter;
        ArrayList<Chapter> tempSubChapterArrayList = new ArrayList<>(20);


        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
        try {
            // A missing or unreadable chapter stream ends the reading with the chapters read so
            // far; an IOException is swallowed.
            String textLine = bufferedReader.readLine();

            while (textLine != null) {
                int dictPos = textLine.indexOf("<dict>");
                if (dictPos != -1) {
                    //now create chapter from the next lines
                    textLine = bufferedReader.readLine(); // <key>
                    textLine = bufferedReader.readLine(); // <string>
                    // Chapter list entries are one value per line; the value sits between a
                    // 10-character opening tag and a 9-character closing tag, e.g.
                    // "<string>X</string>" gives "X" if the tag starts in column 2. A line shorter
                    // than 19 characters throws StringIndexOutOfBoundsException, which is not
                    // caught here.
                    chapterAnchor = textLine.substring(10, textLine.length() - 9);
                    textLine = bufferedReader.readLine(); // <key>
                    textLine = bufferedReader.readLine(); // <string>
                    chapterNumber = textLine.substring(10, textLine.length() - 9);
                    textLine = bufferedReader.readLine(); // <key>
                    textLine = bufferedReader.readLine(); // <string>
                    chapterName = textLine.substring(10, textLine.length() - 9);
                    textLine = bufferedReader.readLine(); // <key>
                    textLine = bufferedReader.readLine(); // <integer>
                    // The integer line uses an 11-character opening tag and a 10-character closing
                    // tag. The stored value is 1-based and is shifted to a 0-based index into
                    // HxTagType, so a stored 1 selects values()[0]; 0 or a value past the enum
                    // size throws.
                    chapterHxTagIndex = Integer.valueOf(textLine.substring(11, textLine.length() - 10)) - 1;

                    // The key/value lines after "<dict>" must appear in exactly this order (anchor,
                    // number, name, tag level); the reader does not check the key names.
                    chapter = new Chapter(chapterAnchor, chapterNumber, chapterName, Chapter.HxTagType.values()[chapterHxTagIndex]);

                    chapterArrayAllChapters.add(chapter);
                    if (chapter.getChapterHxTag() == Chapter.HxTagType.H1) {
                        chapterArrayMainChapters.add(chapter);
                    }

                    chapterDictionaryAllChaptersByChapterAnchor.put(chapter.getChapterAnchor(), chapter);

                    // To avoid showing empty "subchapter"-views, do not put an empty list in chapterDictionarySubChapterArraysByMainChapterAnchorForSubChapterView
                    // for all the chapters with no subchapters
                    if (chapter.getChapterHxTag() == Chapter.HxTagType.H1) {
                        // A main chapter closes the group collected since the previous main
                        // chapter. The group is stored under the previous anchor, which is still
                        // "0000" before the first main chapter, so any sub chapters listed before
                        // it land under that key.
                        if (tempSubChapterArrayList.size() > 1) {
                            // Size > 1 because each tempSubChapterArrayList will usually have at least one item, which is the main chapter itself
                            chapterDictionarySubChapterArraysByMainChapterAnchorForSubChapterView.put(mainChapterAnchor, tempSubChapterArrayList);
                        }
                        mainChapterAnchor = chapter.getChapterAnchor();
                        tempSubChapterArrayList = new ArrayList<>(20);
                        // The main chapter with anchor "aA" is not added to its own group, so its
                        // group counts only real sub chapters. Its group is stored as soon as it
                        // has at least two of them.
                        if (!mainChapterAnchor.equalsIgnoreCase("aA")) {
                            tempSubChapterArrayList.add(chapter);
                        }

                    } else {
                        tempSubChapterArrayList.add(chapter);
                    }
                } // End of if (dictPos != -1) ...

                textLine = bufferedReader.readLine();
            }// End of while (textLine != null) ...

            // The last group is always stored, even when it holds only its main chapter or
            // nothing, because the size check above applies only when a following main chapter
            // closes a group.
            chapterDictionarySubChapterArraysByMainChapterAnchorForSubChapterView.put(mainChapterAnchor, tempSubChapterArrayList);
            bufferedReader.close();

        } catch (IOException e) {
        }

    }

    /**
     * Saves the bookmarks to a file as an object
     */
    private void saveBookmarks(){
        try {
            FileOutputStream fileOutputStream = this.openFileOutput(Constants.FILE_NAME_BOOKMARKS, Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(bookmarkTreeSet);
            objectOutputStream.close();
        } catch (IOException e){}
    }

    /**
     * Gets the Bookmarks
     */
    public ArrayList<TextPosition> getBookmarks(){
        return bookmarkArrayList;
    }

    /**
     * Adds a bookmark to the bookmarks list and saves it.
     */
    public void addBookmark(TextPosition textPosition) {
        bookmarkTreeSet.add(textPosition);
        bookmarkArrayList = new ArrayList<>(bookmarkTreeSet);
        saveBookmarks();
    }

    /**
     * Removes a bookmark from the bookmarks list and saves it.
     */
    public void removeBookmark(TextPosition textPosition) {
        bookmarkTreeSet.remove(textPosition);
        bookmarkArrayList = new ArrayList<>(bookmarkTreeSet);
        saveBookmarks();
    }

    /**
     * Saves the notes to a file as an object
     */
    private void saveNotes(){
        try {
            FileOutputStream fileOutputStream = this.openFileOutput(Constants.FILE_NAME_NOTES, Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(noteTreeSet);
            objectOutputStream.close();
        } catch (IOException e){}
    }

    /**
     * Gets the Notes
     */
    public ArrayList<Note> getNotes(){
        return noteArrayList;
    }

    /**
     * Adds a note to the note list and saves it.
     */
    public void addNote(Note note) {

        // Notes are matched by anchor ignoring case; an existing note is edited in place, so the
        // TreeSet keeps one note per anchor.
        Note existingNote = getNote(note.getNoteAnchor());
        if (existingNote != null) {
            // Changing the text in place assumes the note's ordering does not depend on its text;
            // otherwise the TreeSet ordering would be left inconsistent.
            existingNote.setNoteText(note.getNoteText());
        }
        else {
            noteTreeSet.add(note);
        }
        noteArrayList = new ArrayList<>(noteTreeSet);
        saveNotes();
    }

    /**
     * Gets the note with the given anchor, or null if there is none
     */
    public Note getNote(String noteAnchor) {
        // Searches the list snapshot, not the set, so it sees only notes present at the last
        // rebuild. A null anchor throws NullPointerException.
        for (Note note : noteArrayList)
            if (noteAnchor.equalsIgnoreCase(note.getNoteAnchor())) {
                return note;
            }
        return null;
    }

    /**
     * Removes a note from the note list and saves it.
     */
    public void removeNote(Note note) {
        noteTreeSet.remove(note);
        noteArrayList = new ArrayList<>(noteTreeSet);
        saveNotes();
    }

    /**
     * Translates bookmarks and notes to the current language.
     * Bookmarks and notes whose anchor has no chapter are dropped.
     */
    public void translate() {

        TreeSet<TextPosition> tempBookmarkTreeSet = new TreeSet<>();

        for (TextPosition textPosition : bookmarkTreeSet) {
            // Bookmarks and notes are rebuilt with the chapter name of the current language. Items
            // whose anchor is not in the freshly loaded chapter map are dropped for good, because
            // the result is saved right away.
            Chapter chapter = chapterDictionaryAllChaptersByChapterAnchor.get(textPosition.getPositionAnchor());
            if (chapter != null) {
                tempBookmarkTreeSet.add(  new TextPosition(textPosition.getPosition(), textPosition.getPositionType(), chapter.getChapterNameInklNumber(), textPosition.getPositionAnchor()));
            }
        }
        bookmarkTreeSet = tempBookmarkTreeSet;
        bookmarkArrayList = new ArrayList<>(bookmarkTreeSet);
        saveBookmarks();

        TreeSet<Note> tempNoteTreeSet = new TreeSet<>();

        for (Note note : noteTreeSet) {
            Chapter chapter = chapterDictionaryAllChaptersByChapterAnchor.get(note.getNoteAnchor());
            if (chapter != null) {
                tempNoteTreeSet.add(new Note(chapter.getChapterNameInklNumber(), note.getNoteAnchor(), note.getNoteText()));
            }
        }
        noteTreeSet = tempNoteTreeSet;
        noteArrayList = new ArrayList<>(noteTreeSet);
        saveNotes();

        // Clearing the paused position makes hasReadonTextPositionChangedSinceOnPauseOfReadPage
        // report a change, so the read page reloads after a language switch.
        readonTextPositionOnPauseOfReadPage = null;
    }

    /**
     * Gets the chapter list
     */
    public ArrayList<Chapter> getChapterArrayAllChapters(){
        return chapterArrayAllChapters;
    }

    /**
     * Gets the list of main chapters
     */
    public ArrayList<Chapter> getChapterArrayMainChapters(){
        return chapterArrayMainChapters;
    }

    /**
     * Gets the chapter dictionary by chapter anchor
     */
    public HashMap<String, Chapter> getChapterDictionaryAllChaptersByChapterAnchor() {
        return chapterDictionaryAllChaptersByChapterAnchor;
    }

    /**
     * Gets the sub chapters dictionary by main chapter anchor
     */
    public HashMap<String, ArrayList<Chapter>> getChapterDictionarySubChapterArraysByMainChapterAnchorForSubChapterView() {
        return chapterDictionarySubChapterArraysByMainChapterAnchorForSubChapterView;
    }

    /**
     * Gets the webViewReadPage object.
     */
    public WebView getWebViewReadPage() {
        return webViewReadPage;
    }

    /**
     * Sets the webViewReadPage object.
     */
    public void setWebViewReadPage(WebView webViewReadPage) {
        this.webViewReadPage = webViewReadPage;
    }

    /**
     * Gets the webViewReadPageSearchResult object.
     */
    public WebView getWebViewReadPageSearchResult() {
        return webViewReadPageSearchResult;
    }

    /**
     * Sets the webViewReadPageSearchResult object.
     */
    public void setWebViewReadPageSearchResult(WebView webViewReadPageSearchResult) {
        this.webViewReadPageSearchResult = webViewReadPageSearchResult;
    }

    /**
     * Gets the current environment
     */
    public String getCurrentEnvironment() {
        String environmentOrientation = "landscape";
        // In portrait the first part of the key is "temp"; otherwise it is "landscape". Any change
        // to the orientation, language or font size gives a different string, e.g. "temp-de-100".
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            environmentOrientation = "temp";

        return environmentOrientation + "-" +
                sharedPreferences.getString(Constants.PREF_APP_LANGUAGE_STRING, Constants.LANGUAGE_EN_STRING) + "-" +
                sharedPreferences.getString(Constants.PREF_APP_FONT_SIZE_STRING, Constants.FONT_SIZE_NORMAL_STRING);
    }

    /**
     * Gets the twoPanes flag
     */
    public boolean isTwoPanes() {
        return twoPanes;
    }

    /**
     * Sets the twoPanes flag
     */
    public void setTwoPanes(boolean twoPanes) {
        this.twoPanes = twoPanes;
    }

    /**
     * Gets the readon text position
     */
    public TextPosition getReadonTextPosition() {
        if (readonTextPosition == null) {
            String locationString = sharedPreferences.getString(Constants.PREF_READON_TEXTPOSITION_POSITION_STRING, "a0.1");
            // The default ordinal 1 and anchor "a0.1" are used only when nothing was stored; a
            // stored ordinal beyond the enum size throws.
            TextPosition.TextPositionType locationType = TextPosition.TextPositionType.values()[sharedPreferences.getInt(Constants.PREF_READON_TEXTPOSITION_POSITIONTYPE_INT, 1)];
            String chapterName = sharedPreferences.getString(Constants.PREF_READON_TEXTPOSITION_POSITIONNAME_STRING, getString(R.string.Start_LabelBegin_DetailTextLabel));
            String chapterAnchor = sharedPreferences.getString(Constants.PREF_READON_TEXTPOSITION_POSITIONANCHOR_STRING, "a0.1");
            readonTextPosition = new TextPosition(locationString, locationType, chapterName, chapterAnchor);
        }
        return readonTextPosition;
    }

    /**
     * Sets the readon text position.
     * Also sets the readingDailyTextPosition if current modus is readingDaily.
     */
    public void setReadonTextPosition(TextPosition textPositionReadon) {
        readonTextPosition = textPositionReadon;
        // In reading daily mode the daily position follows the cursor, which also reschedules the
        // daily notification.
        if (currentInReadingDailyModus) {
            setReadingDailyTextPosition(textPositionReadon);
        }
        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putString(Constants.PREF_READON_TEXTPOSITION_POSITION_STRING, textPositionReadon.getPosition());
        preferencesEditor.putInt(Constants.PREF_READON_TEXTPOSITION_POSITIONTYPE_INT, textPositionReadon.getPositionType().ordinal());
        preferencesEditor.putString(Constants.PREF_READON_TEXTPOSITION_POSITIONNAME_STRING, textPositionReadon.getPositionName());
        preferencesEditor.putString(Constants.PREF_READON_TEXTPOSITION_POSITIONANCHOR_STRING, textPositionReadon.getPositionAnchor());
        preferencesEditor.commit();
    }

    /**
     * Sets the readon text position, the readonTextPositionOnPauseOfReadPage and the readingDailyTextPosition
     */
    public void setReadonTextPositionAndReadonTextPositionOnPauseOfReadPageAndReadingDailyTextPosition(TextPosition textPositionReadon) {
        // The daily position is set first, so the notification text shows the new position name.
        setReadingDailyTextPosition(textPositionReadon);
        setReadonTextPositionAndReadonTextPositionOnPauseOfReadPage(textPositionReadon);
    }

    /**
     * Sets the readon text position and the readonTextPositionOnPauseOfReadPage
     */
    public void setReadonTextPositionAndReadonTextPositionOnPauseOfReadPage(TextPosition textPositionReadon) {
        readonTextPosition = textPositionReadon;
        readonTextPositionOnPauseOfReadPage = textPositionReadon;

        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putString(Constants.PREF_READON_TEXTPOSITION_POSITION_STRING, textPositionReadon.getPosition());
        preferencesEditor.putInt(Constants.PREF_READON_TEXTPOSITION_POSITIONTYPE_INT, textPositionReadon.getPositionType().ordinal());
        preferencesEditor.putString(Constants.PREF_READON_TEXTPOSITION_POSITIONNAME_STRING, textPositionReadon.getPositionName());
        preferencesEditor.putString(Constants.PREF_READON_TEXTPOSITION_POSITIONANCHOR_STRING, textPositionReadon.getPositionAnchor());
        preferencesEditor.commit();
    }

    /**
     * Returns true if readon text position has changed since onPause of the read page, otherwise false.
     */
    public boolean hasReadonTextPositionChangedSinceOnPauseOfReadPage() {

        boolean positionChanged = true;
        // If either position is missing, the result counts as changed, so the caller reloads
        // instead of assuming the old position.
        if ((readonTextPosition != null) && (readonTextPositionOnPauseOfReadPage != null)) {
            if (readonTextPosition.compareTo(readonTextPositionOnPauseOfReadPage) == 0) {
                positionChanged = false;
            }
        }
        return positionChanged;
    }

    /**
     * Gets the reading daily text position
     */
    public TextPosition getReadingDailyTextPosition() {
        if (readingDailyTextPosition == null) {
            String locationString = sharedPreferences.getString(Constants.PREF_READINGDAILY_TEXTPOSITION_POSITION_STRING, "a0.1");
            // Same defaults as the readon position, under separate keys so the two cursors are
            // stored independently.
            TextPosition.TextPositionType locationType = TextPosition.TextPositionType.values()[sharedPreferences.getInt(Constants.PREF_READINGDAILY_TEXTPOSITION_POSITIONTYPE_INT, 1)];
            String chapterName = sharedPreferences.getString(Constants.PREF_READINGDAILY_TEXTPOSITION_POSITIONNAME_STRING, getString(R.string.Start_LabelBegin_DetailTextLabel));
            String chapterAnchor = sharedPreferences.getString(Constants.PREF_READINGDAILY_TEXTPOSITION_POSITIONANCHOR_STRING, "a0.1");
            readingDailyTextPosition = new TextPosition(locationString, locationType, chapterName, chapterAnchor);
        }
        return readingDailyTextPosition;
    }

    /**
     * Sets the reading daily text position
     */
    public void setReadingDailyTextPosition(TextPosition textPositionReadingDaily) {
        readingDailyTextPosition = textPositionReadingDaily;
        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putString(Constants.PREF_READINGDAILY_TEXTPOSITION_POSITION_STRING, textPositionReadingDaily.getPosition());
        preferencesEditor.putInt(Constants.PREF_READINGDAILY_TEXTPOSITION_POSITIONTYPE_INT, textPositionReadingDaily.getPositionType().ordinal());
        preferencesEditor.putString(Constants.PREF_READINGDAILY_TEXTPOSITION_POSITIONNAME_STRING, textPositionReadingDaily.getPositionName());
        preferencesEditor.putString(Constants.PREF_READINGDAILY_TEXTPOSITION_POSITIONANCHOR_STRING, textPositionReadingDaily.getPositionAnchor());
        preferencesEditor.commit();
        // Reschedules on every save even when the daily reading preference is off, because this
        // method does not check "readingDaily".
        setReadingDailyNotification();
    }

    /**
     * Gets current reading daily modus
     */
    public boolean isCurrentInReadingDailyModus() {
        return currentInReadingDailyModus;
    }

    /**
     * Sets current reading daily modus
     */
    public void setCurrentInReadingDailyModus(boolean currentInReadingDailyModus) {
        this.currentInReadingDailyModus = currentInReadingDailyModus;
    }

    /**
     * Saves the preference readingDaily and sets or cancels the daily notification accordingly
     */
    public void setReadingDaily(boolean readingDaily) {
        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putBoolean(Constants.PREF_READINGDAILY_BOOLEAN, readingDaily);
        preferencesEditor.commit();
        if (readingDaily) {
            setReadingDailyNotification();
        }
        else {
            cancelReadingDailyNotifications();
        }
    }

    /**
     * Gets current value on startViewSelectReadingDailyButtonDirectlyAfterAppStart.
     */
    public boolean isStartViewSelectReadingDailyButtonDirectlyAfterAppStart() {
        return startViewSelectReadingDailyButtonDirectlyAfterAppStart;
    }

    /**
     * Sets startViewSelectReadingDailyButtonDirectlyAfterAppStart
     */
    public void setStartViewSelectReadingDailyButtonDirectlyAfterAppStart(boolean startViewSelectReadingDailyButtonDirectlyAfterAppStart) {
        this.startViewSelectReadingDailyButtonDirectlyAfterAppStart = startViewSelectReadingDailyButtonDirectlyAfterAppStart;
    }


    /**
     * Send the current chapter as a mail
     * @param chapter Chapter to send as mail
     */
    public void sendChapterAsMail(Chapter chapter) {
        String subject = getString(R.string.Title_Long) + ": " + chapter.getChapterNameInklNumber();
        String body = getMailBody(chapter);
        sendMail(subject, body);
    }

    private String getMailBody(Chapter chapter) {
        StringBuffer mailBuffer = new StringBuffer("");

        try {

            // Figure out filename (based on the current language)
            String filename = "index_" + getString(R.string.current_language) + ".html";

            AssetManager assetManager = getAssets();
            InputStream inputStream = assetManager.open(filename);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
            String findLine = "<a name=\"" + chapter.getChapterAnchor();
            String textLine;
            textLine = bufferedReader.readLine();
            // Skips to the first line holding the chapter's anchor. If the anchor is missing,
            // textLine ends as null and the replace below throws NullPointerException, which the
            // IOException catch does not handle.
            while ( ! ((textLine == null) || (textLine.indexOf(findLine) != -1)) ) {
                textLine = bufferedReader.readLine();
            }

            // Line read

            String[] replaceName = {"<p class=\"titel\">"
                    , "<li>"
                    };
            String[] replaceWith = {"- "
                    , "- "
                    };

            // The anchor line itself is used; stop at the next anchor or extract block
            do {

                // Only the first occurrence of each tag on a line is turned into a "- " prefix.
                // Both entries are regex patterns passed to replaceFirst.
                for (int replaceIndex = 0; replaceIndex < replaceName.length; replaceIndex++) {
                    textLine = textLine.replaceFirst(replaceName[replaceIndex], replaceWith[replaceIndex]);
                }

                StringBuffer lineBuffer = new StringBuffer(textLine);

                int entryBegin;
                do {
                    // Strips tags one at a time. A "<" with no later ">" makes indexOf return -1,
                    // so delete(begin, 0) throws StringIndexOutOfBoundsException.
                    entryBegin = lineBuffer.indexOf("<");
                    if (entryBegin != -1) {
                        lineBuffer.delete(entryBegin, lineBuffer.indexOf(">")+1);
                    }
                } while ((entryBegin != -1));

                String outputLine = lineBuffer.toString().trim();

                // Lines of two characters or less after stripping, such as a bare "- ", are left
                // out of the mail.
                if (outputLine.length() > 2) {
                    mailBuffer.append(outputLine);
                    mailBuffer.append('\n');
                    mailBuffer.append('\n');
                }

                textLine = bufferedReader.readLine();

            } while ((textLine != null) && (textLine.indexOf("<a name=\"") == -1) && (textLine.indexOf("<div class=\"extrakt-block\">") == -1));
            bufferedReader.close();
        } catch(IOException ioe) {
            //just return empty StringBuffer
        }

        // Get note for this chapter
        Note note = getNote(chapter.getChapterAnchor());
        if ((note != null) && (note.getNoteText().length() > 0)) {
            mailBuffer.append("\n\n");
            mailBuffer.append(getString(R.string.Start_SectionNotes) + ":");
            mailBuffer.append("\n\n");
            mailBuffer.append(note.getNoteText());
        }

        return mailBuffer.toString();
    }

    /**
     * Send a mail using Intent.ACTION_SENDTO and a chooser
     */
    public void sendMail(String subject, String body) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        Intent emailChooser = Intent.createChooser(emailIntent, getString(R.string.ReadPage_ChooserSendMail_Title));

        // Need the following in order to start from non-activity
        emailChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(emailChooser);
    }

    /**
     * Print a chapter. The chapter is taken from index_xx.html from the assets directory.
     * @param chapter Chapter to print.
     */
    public void printChapter(Chapter chapter) {
        StartActivity.printHtml(currentReadPageActivity, getPrintBody(chapter));
    }

    private String getPrintBody(Chapter chapter) {
        StringBuffer printHtmlBuffer = new StringBuffer("");

        try {

            // Figure out filename (based on the current language)
            String filename = "index_" + getString(R.string.current_language) + ".html";

            AssetManager assetManager = getAssets();
            InputStream inputStream = assetManager.open(filename);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));

            String findLine = "<a name=\"" + chapter.getChapterAnchor();
            String textLine;
            textLine = bufferedReader.readLine();
            while ( ! ((textLine == null) || (textLine.indexOf(findLine) != -1)) ) {
                textLine = bufferedReader.readLine();
            }

            // Line read

            // The anchor line itself is used; stop at the next anchor or extract block
            do {
                // Raw HTML is copied unchanged, with lines joined without separators, so a tag
                // split across lines becomes glued to the next line.
                printHtmlBuffer.append(textLine);
                textLine = bufferedReader.readLine();
            } while ((textLine != null) && (textLine.indexOf("<a name=\"") == -1) && (textLine.indexOf("<div class=\"extrakt-block\">") == -1));
            bufferedReader.close();
        } catch(IOException ioe) {
            //just return empty StringBuffer
        }

        return "<html><body>" + printHtmlBuffer.toString() + "</body></html>";
    }


    /**
     * Getter and setter for the read page's parent activity.
     * Used by print.
     */
    public Activity getCurrentReadPageActivity() {
        return currentReadPageActivity;
    }

    public void setCurrentReadPageActivity(Activity activity) {
        currentReadPageActivity = activity;
    }


    private void setReadingDailyNotification() {

        try {

            AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);

            Intent notificationIntent = new Intent(this, AlarmReceiver.class);
            // The notification id and request code 1 must match the ones used when cancelling, or
            // the cancel misses this alarm.
            notificationIntent.putExtra(Constants.INTENT_NOTIFICATION_ID_INT, 1);
            notificationIntent.putExtra(Constants.INTENT_NOTIFICATION_TITLE_STRING, getString(R.string.Settings_SectionReadingDaily));
            // Reads the cached field directly, so getReadingDailyTextPosition must have run first;
            // onCreate ensures this.
            notificationIntent.putExtra(Constants.INTENT_NOTIFICATION_TEXT_STRING, readingDailyTextPosition.getPositionName());
            // FLAG_UPDATE_CURRENT replaces the extras of the same pending intent, so rescheduling
            // updates the text instead of adding a second alarm.
            PendingIntent broadcast = PendingIntent.getBroadcast(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Daily at 7:00, starting tomorrow
            Calendar calendar = new GregorianCalendar();
            calendar.set(Calendar.HOUR_OF_DAY, 7);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Setting 7:00 today and then adding one day always gives 7:00 tomorrow, even when
            // today's 7:00 has not passed yet.
            calendar.add(Calendar.DATE, 1);

            // Rounds down to whole seconds; milliseconds are already zero, so the value does not
            // change.
            long startTime = calendar.getTimeInMillis()/1000*1000;

            // Inexact repeating lets the system shift the delivery time to batch alarms, so the
            // notification may arrive later than 7:00.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, startTime, AlarmManager.INTERVAL_DAY, broadcast);


        } catch(java.lang.IllegalArgumentException iae) {
        }

    }

    private void cancelReadingDailyNotifications() {
        Intent notificationIntent = new Intent(this, AlarmReceiver.class);
        // An intent equal to the scheduling one (same component and request code; extras are
        // ignored when comparing) finds the same pending intent to cancel.
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(broadcast);
    }


}
