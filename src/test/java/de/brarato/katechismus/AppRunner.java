package de.brarato.katechismus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does and does the WebView engine's part that Robolectric lacks: the
 * page-finished callbacks and the calls that the read page's scripts make.
 */
final class AppRunner {

	private AppRunner() {
	}

	/** Starts StartActivity from the launcher, with its splash. */
	static StartActivity startApp() {
		StartActivity startActivity = launch();
		runSplash(startActivity);
		return startActivity;
	}

	/** Starts StartActivity from the launcher; its splash waits. */
	static StartActivity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		launcher.setClassName("de.brarato.katechismus", StartActivity.class.getName());
		// setup() runs create, start and resume. The splash that onCreate starts for a result is
		// only queued, not run.
		return Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
	}

	/** Runs the splash that the host started for a result, and hands its result back. */
	static SplashActivity runSplash(Activity host) {
		// This takes the next queued start-for-result intent. If none is queued it is null, and
		// the next line fails.
		ShadowActivity.IntentForResult splashIntent = shadowOf(host).getNextStartedActivityForResult();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent.intent).setup().get();
		// A splash that finished in onCreate had its WebViews already and loads no page.
		if (!splash.isFinishing()) {
			// The page, then its anchor a0.1, have loaded
			pageFinished(NakKatechismusApplication.getInstance().getWebViewReadPage());
			pageFinished(NakKatechismusApplication.getInstance().getWebViewReadPage());
		}
		// The result is handed back as the system would, which runs
		// StartActivity.onActivityResult.
		shadowOf(host).receiveResult(splashIntent.intent, shadowOf(splash).getResultCode(), shadowOf(splash).getResultIntent());
		// idle(0) runs the tasks already posted to the main looper without advancing its clock.
		idle(0);
		return splash;
	}

	static void pageFinished(WebView webView) {
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		idle(0);
	}

	/** The object that the read page's scripts call. */
	static ReadPageWebAppInterface script(WebView webView) {
		return (ReadPageWebAppInterface) shadowOf(webView).getJavascriptInterface("ReadPageWebAppInterface");
	}

	static String lastUrl(WebView webView) {
		return shadowOf(webView).getLastLoadedUrl();
	}

	static void idle(long millis) {
		// This advances the paused main looper's clock by millis and runs every task that falls
		// due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static Fragment fragmentIn(Activity activity, int containerId) {
		return activity.getFragmentManager().findFragmentById(containerId);
	}

	/** The settings' list, or the list in the activity's main container. */
	static ListView list(Activity activity) {
		if (activity instanceof ListActivity) {
			return ((ListActivity) activity).getListView();
		}
		// This assumes the fragment's view holds a list with android.R.id.list. Otherwise it fails
		// with a NullPointerException.
		return (ListView) fragmentIn(activity, R.id.fragment_container).getView().findViewById(android.R.id.list);
	}

	/** The texts of each row of the activity's list. */
	static List<String> rows(Activity activity) {
		ListView list = list(activity);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int row = 0; row < adapter.getCount(); row++) {
			rows.add(texts(adapter.getView(row, null, list)));
		}
		return rows;
	}

	static void clickRow(Activity activity, int position) {
		ListView list = list(activity);
		// The position also serves as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// 200 ms lets work that the click posted with a short delay run.
		idle(200);
	}

	static void clickRow(Activity activity, String text) {
		// A text that no row has gives -1, and getView then fails.
		clickRow(activity, rows(activity).indexOf(text));
	}

	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder texts = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = texts(((ViewGroup) view).getChildAt(i));
				if (text.length() > 0) {
					// Empty texts are skipped. Children "A", "" and "B" give "A - B".
					texts.append(texts.length() > 0 ? " - " : "").append(text);
				}
			}
		}
		return texts.toString();
	}

	/** Searches as the search dialog does, and lets the highlighted copy of the text load. */
	static SearchActivity search(String term) {
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, term);
		// AsyncTasks then run inline, so the search results exist when setup() returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		idle(0);
		WebView webView = NakKatechismusApplication.getInstance().getWebViewReadPageSearchResult();
		// The page-finished callbacks are faked only when the highlighted copy was loaded.
		if (lastUrl(webView) != null && lastUrl(webView).endsWith("index_modified.html")) {
			pageFinished(webView);
			pageFinished(webView);
		}
		return activity;
	}
}
