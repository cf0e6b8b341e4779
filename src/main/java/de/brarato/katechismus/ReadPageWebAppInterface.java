/*
 * Receives calls from the reading page's JavaScript. Each method looks up the Chapter for the
 * anchor id it receives and builds a TextPosition from it, then either stores that position, opens
 * a note, or starts mail or print through the application. Scroll positions are encoded as "y,
 * environment" strings, which ReadPageFragment.goToTextPosition splits again. Dialogs and note
 * fragments are shown on the activity that the fragment registers with the application before it
 * runs the scripts.
 */
package de.brarato.katechismus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.TextView;

import de.brarato.katechismus.commons.Constants;
import de.brarato.katechismus.objects.Chapter;
import de.brarato.katechismus.objects.TextPosition;

public class ReadPageWebAppInterface {

    /**
     * Shared application state: the chapter dictionary, the current environment, the stored
     * positions and the current read-page activity.
     */
    private NakKatechismusApplication application;

    ReadPageWebAppInterface(NakKatechismusApplication application) {
        this.application = application;
    }

    @JavascriptInterface
    public void addBookmark(String yPosition, String chapterId) {
        // Expects chapterId to be a known chapter anchor, because the chapter's name is read right
        // after the lookup.
        Chapter chapter = application.getChapterDictionaryAllChaptersByChapterAnchor().get(chapterId);
        // With yPosition "1234" and environment E the stored position is "1234, E", so a later
        // jump scrolls only when the environment is still E.
        TextPosition textPosition = new TextPosition(yPosition + ", " + application.getCurrentEnvironment(), TextPosition.TextPositionType.TEXTPOSITION_TYPE_YPOSITION, chapter.getChapterNameInklNumber(), chapterId);
        application.addBookmark(textPosition);
    }

    @JavascriptInterface
    public void writeNotes(String chapterId) {
        Chapter chapter = application.getChapterDictionaryAllChaptersByChapterAnchor().get(chapterId);
        // Notes are tied to the chapter anchor alone, so the position type is ANCHOR and the
        // position is the chapter id itself.
        TextPosition textPosition = new TextPosition(chapterId, TextPosition.TextPositionType.TEXTPOSITION_TYPE_ANCHOR, chapter.getChapterNameInklNumber(), chapterId);
        showNote(textPosition);
    }

    @JavascriptInterface
    public void setReadonTextPosition(String yPosition, String chapterId) {
        Chapter chapter = application.getChapterDictionaryAllChaptersByChapterAnchor().get(chapterId);
        TextPosition textPosition = new TextPosition(yPosition + ", " + application.getCurrentEnvironment(), TextPosition.TextPositionType.TEXTPOSITION_TYPE_YPOSITION, chapter.getChapterNameInklNumber(), chapterId);
        // Also records the position as the one saved at pause, which the fragment compares against
        // on start to decide whether to jump.
        application.setReadonTextPositionAndReadonTextPositionOnPauseOfReadPage(textPosition);
    }

    @JavascriptInterface
    public void setReadonTextPositionAndReadingDailyTextPosition(String yPosition, String chapterId) {
        Chapter chapter = application.getChapterDictionaryAllChaptersByChapterAnchor().get(chapterId);
        TextPosition textPosition = new TextPosition(yPosition + ", " + application.getCurrentEnvironment(), TextPosition.TextPositionType.TEXTPOSITION_TYPE_YPOSITION, chapter.getChapterNameInklNumber(), chapterId);
        // Used in reading-daily mode to update the daily reading position together with the
        // reading position.
        application.setReadonTextPositionAndReadonTextPositionOnPauseOfReadPageAndReadingDailyTextPosition(textPosition);
    }

    @JavascriptInterface
    public void sendChapterAsMail(String yPosition, String chapterId) {
        Chapter chapter = application.getChapterDictionaryAllChaptersByChapterAnchor().get(chapterId);
        // yPosition wird gesetzt, damit man danach an der richtigen Stelle weiterlesen kann
        TextPosition emailTextPosition = new TextPosition(yPosition + ", " + application.getCurrentEnvironment(), TextPosition.TextPositionType.TEXTPOSITION_TYPE_YPOSITION, chapter.getChapterNameInklNumber(), chapterId);

        // Diese Kapitel können nicht versendet werden, das wird dem Benutzer gesagt
        if (chapter.getChapterAnchor().equalsIgnoreCase("aA.4") ||
                chapter.getChapterAnchor().equalsIgnoreCase("aA.5") ||
                chapter.getChapterAnchor().equalsIgnoreCase("aA.6") ||
                chapter.getChapterAnchor().equalsIgnoreCase("aA.7") ||
                chapter.getChapterAnchor().equalsIgnoreCase("aA.8")) {
            showDialog(application.getCurrentReadPageActivity().getString(R.string.ReadPage_ChooserSendMail_Title), application.getCurrentReadPageActivity().getString(R.string.ReadPage_AlertChapterNotPossible_Text_Part1) + " \"" + chapter.getChapterNameInklNumber() + "\" " + application.getCurrentReadPageActivity().getString(R.string.ReadPage_AlertChapterNotPossible_Text_Part2));
        } else {
            application.sendChapterAsMail(chapter);
        }

        // Stored in both branches, so reading resumes at the same place whether or not the mail
        // was sent.
        application.setReadonTextPosition(emailTextPosition);
    }

    @JavascriptInterface
    public void printChapter(String yPosition, String chapterId) {
        Chapter chapter = application.getChapterDictionaryAllChaptersByChapterAnchor().get(chapterId);
        // yPosition wird gesetzt, damit man danach an der richtigen Stelle weiterlesen kann
        TextPosition printTextPosition = new TextPosition(yPosition + ", " + application.getCurrentEnvironment(), TextPosition.TextPositionType.TEXTPOSITION_TYPE_YPOSITION, chapter.getChapterNameInklNumber(), chapterId);

        // Before KitKat every chapter gets the generic print-unavailable dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Diese Kapitel können nicht gedruckt werden, das wird dem Benutzer gesagt
            if (chapter.getChapterAnchor().equalsIgnoreCase("aA.4") ||
                    chapter.getChapterAnchor().equalsIgnoreCase("aA.5") ||
                    chapter.getChapterAnchor().equalsIgnoreCase("aA.6") ||
                    chapter.getChapterAnchor().equalsIgnoreCase("aA.7") ||
                    chapter.getChapterAnchor().equalsIgnoreCase("aA.8")) {
                showDialog(application.getCurrentReadPageActivity().getString(R.string.ReadPage_AlertPrint_Title), application.getCurrentReadPageActivity().getString(R.string.ReadPage_AlertPrintChapterNotPossible_Text_Part1) + " \"" + chapter.getChapterNameInklNumber() + "\" " + application.getCurrentReadPageActivity().getString(R.string.ReadPage_AlertPrintChapterNotPossible_Text_Part2));
            } else {
                application.printChapter(chapter);
            }
        } else {
            showDialog(application.getCurrentReadPageActivity().getString(R.string.ReadPage_AlertPrint_Title), application.getCurrentReadPageActivity().getString(R.string.ReadPage_AlertPrint_Text));
        }

        // As with mail, the reading position is stored whatever branch ran.
        application.setReadonTextPosition(printTextPosition);
    }

    private void showDialog(final String title, final String message) {
        // The page's script calls in on a thread of its own; the dialog is built on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            application.getCurrentReadPageActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialog(title, message);
                }
            });
            return;
        }
        // The custom layout supplies the title, message and button views used below.
        View dialogLayout = LayoutInflater.from(application.getCurrentReadPageActivity()).inflate(R.layout.dialog_cancel, null);

        TextView dialogTitle = dialogLayout.findViewById(R.id.title);
        dialogTitle.setText(title);

        TextView dialogMessage = dialogLayout.findViewById(R.id.message);
        dialogMessage.setText(message);

        Button cancelDialogButton = dialogLayout.findViewById(R.id.button);

        AlertDialog.Builder builder = new AlertDialog.Builder(application.getCurrentReadPageActivity());
        builder.setView(dialogLayout);

        final AlertDialog alertDialog = builder.create();
        // The layout's own button is the only close action wired up here.
        cancelDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setInverseBackgroundForced(true);
        alertDialog.show();
    }

    private void showNote(TextPosition textPosition) {
        Activity currentActivity = application.getCurrentReadPageActivity();

        // Other activity types get no note and no feedback.
        if (!((currentActivity instanceof StartActivity) || (currentActivity instanceof SearchActivity))) {
            return;
        }

        NoteFragment noteFragment = new NoteFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.INTENT_NOTE_TEXTPOSITION, textPosition);
        // The note opens without its go-to-chapter button, since the chapter is already being
        // read.
        bundle.putBoolean(Constants.INTENT_NOTE_BUTTONGOTOCHAPTERENABLED, false);
        noteFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction;
        if (currentActivity instanceof StartActivity) {
            fragmentTransaction = ((StartActivity) currentActivity).getFragmentManager().beginTransaction();
        } else {
            fragmentTransaction = ((SearchActivity) currentActivity).getFragmentManager().beginTransaction();
        }
        // Abklären, ob der ReadPage rechts daneben steht
        if (currentActivity.findViewById(R.id.fragment_readpage) != null) {
            fragmentTransaction.replace(R.id.fragment_readpage, noteFragment);
        } else {
            fragmentTransaction.replace(R.id.fragment_container, noteFragment);
        }
        // Added to the back stack so that Back returns to the reading page.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
