/*
 * Tests sending a chapter by mail and printing it. The mail is read from the chooser intent that
 * the app starts. Printing goes through a shadow of PrintManager that records the job name, while
 * the print page itself is taken from StartActivity.printWebView. Where the WebView engine would
 * make a script's call on a thread of its own, onScriptThread makes it there and then idles the
 * main looper.
 */
package de.brarato.katechismus;

import static de.brarato.katechismus.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MailAndPrintTest.RecordingPrintManager.class)
public class MailAndPrintTest {

	/** The print service: records what it is handed. */
	@Implements(PrintManager.class)
	public static class RecordingPrintManager {
		static String printJobName;

		@Implementation
		protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
			RecordingPrintManager.printJobName = printJobName;
			// The tests read only the job name, so no PrintJob is returned.
			return null;
		}
	}

	private final NakKatechismusApplication application = NakKatechismusApplication.getInstance();

	@Before
	public void noPrintJobYet() {
		RecordingPrintManager.printJobName = null;
	}

	/** The mail in the chooser that was started last, if any. */
	private Intent sentMail() {
		// Drains the application's queue of started activities and returns the intent wrapped in
		// the first chooser found, or null. Drained intents are gone, so each call sees only later
		// starts.
		for (Intent started; (started = shadowOf(application).getNextStartedActivity()) != null; ) {
			if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
				return started.getParcelableExtra(Intent.EXTRA_INTENT);
			}
		}
		return null;
	}

	private static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	/** Makes a script's call as the WebView engine does, on a thread of its own. */
	private static void onScriptThread(Runnable call) throws InterruptedException {
		// The join makes sure the call has finished; the idle then runs what it posted to the main
		// thread through runOnUiThread.
		Thread scriptThread = new Thread(call);
		scriptThread.start();
		scriptThread.join();
		idle(0);
	}

	@Test
	public void sendMailOpensAChooserWithTheChapterAndItsNote() {
		StartActivity activity = startApp();
		// A note on the same anchor is appended to the mail body after a Notes heading.
		application.addNote(new de.brarato.katechismus.objects.Note("1.1 The Creator", "a1.1", "Read Genesis"));
		clickRow(activity, "1 God and creation");
		clickRow(activity, "1.1 The Creator");
		shadowOf(activity).clickMenuItem(R.id.menu_sendmail);
		assertTrue(lastUrl(application.getWebViewReadPage()).endsWith("ReadPageWebAppInterface.sendChapterAsMail(pos, link.name);"));
		script(application.getWebViewReadPage()).sendChapterAsMail("0", "a1.1");

		Intent mail = sentMail();
		// The mail is an ACTION_SENDTO intent wrapped in a chooser.
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("Catechism: 1.1 The Creator", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("1.1 The Creator\n\n- God made all that is\n\n"
				+ "The Bible begins with the words of Genesis 1:1: In the beginning God created the heavens and the earth.\n\n"
				+ "\n\nNotes:\n\nRead Genesis", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void mailBodyEndsAtTheSummaryOrNextChapterAndMarksListItems() {
		StartActivity activity = startApp();
		clickRow(activity, "1 God and creation");
		clickRow(activity, "1.2 Man");
		shadowOf(activity).clickMenuItem(R.id.menu_sendmail);
		script(application.getWebViewReadPage()).sendChapterAsMail("0", "a1.2");
		// Without a note the body has no Notes part and ends after the chapter's own text.
		assertEquals("1.2 Man\n\nMan is made in the image of God. He is called to live in faith, hope and love.\n\n", sentMail().getStringExtra(Intent.EXTRA_TEXT));

		script(application.getWebViewReadPage()).sendChapterAsMail("0", "a1.1.1");
		// List items in the chapter come out as lines prefixed with "- ", each followed by a blank
		// line.
		assertEquals("1.1.1 Heaven and earth\n\nCreation holds the visible and the invisible world:\n\n- the heavens and the stars,\n\n"
				+ "- the earth with all that lives on it,\n\n- the angels, whom no eye sees.\n\n", sentMail().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void mailAndPrintRefuseTheAppendixTables() throws InterruptedException {
		StartActivity activity = startApp();
		clickRow(activity, "Appendix");
		clickRow(activity, "Table of feasts");
		shadowOf(activity).clickMenuItem(R.id.menu_sendmail);
		onScriptThread(() -> script(application.getWebViewReadPage()).sendChapterAsMail("0", "aA.4"));
		// A refused chapter shows a dialog with its title instead of starting a chooser.
		assertEquals("The chapter \"Table of feasts\" cannot be sent by mail.", dialogMessage());
		assertNull(sentMail());

		shadowOf(activity).clickMenuItem(R.id.menu_print);
		onScriptThread(() -> script(application.getWebViewReadPage()).printChapter("0", "aA.4"));
		assertEquals("The chapter \"Table of feasts\" cannot be printed.", dialogMessage());
		// No print WebView is created for a refused chapter.
		assertNull(StartActivity.printWebView);
	}

	@Test
	public void printHandsTheChapterToThePrintService() throws InterruptedException {
		StartActivity activity = startApp();
		clickRow(activity, "2 Prayer");
		shadowOf(activity).clickMenuItem(R.id.menu_print);
		assertTrue(lastUrl(application.getWebViewReadPage()).endsWith("ReadPageWebAppInterface.printChapter(pos, link.name);"));
		onScriptThread(() -> script(application.getWebViewReadPage()).printChapter("0", "a2"));

		// printWebView holds the page only until its load finishes, when onPageFinished hands it
		// to the print service.
		WebView printPage = StartActivity.printWebView;
		String html = shadowOf(printPage).getLastLoadDataWithBaseURL().data;
		// The chapter's HTML is wrapped in html and body tags, starting with its heading and
		// anchor.
		assertTrue(html.startsWith("<html><body><h1><a name=\"a2\" class=\"anker\"></a> <span class=\"hx_titel\">2 Prayer</span></h1><p>Prayer is"));
		assertTrue(html.endsWith("hallowed be your name.</p></body></html>"));
		// The simulated page-finished callback makes the print call, with the app's name as the
		// job name.
		pageFinished(printPage);
		assertEquals("Catechism", RecordingPrintManager.printJobName);
	}

	@Test
	public void printWorksFromASearchResultsReadPage() {
		startApp();
		SearchActivity activity = search("faith");
		clickRow(activity, 2);
		// Row 2 of the results opens the shared search-result WebView in the container.
		assertSame(application.getWebViewReadPageSearchResult(), fragmentIn(activity, R.id.fragment_container).getView());
		shadowOf(activity).clickMenuItem(R.id.menu_print);
		// Called on the test's own thread: runOnUiThread then runs the block at once, so the print
		// WebView already exists on the next line.
		script(application.getWebViewReadPageSearchResult()).printChapter("0", "a1");

		pageFinished(StartActivity.printWebView);
		assertEquals("Catechism", RecordingPrintManager.printJobName);
	}
}
