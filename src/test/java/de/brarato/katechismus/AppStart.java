package de.brarato.katechismus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: runs the app under Robolectric as Android would start it from the
 * launcher, does the WebView engine's part that Robolectric lacks (the splash WebView's
 * page-finished callbacks), prints the start screen's rows and writes a screenshot of it to
 * target/start-screen.png. Not a test: it asserts nothing, and the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		launcher.setClassName("de.brarato.katechismus", StartActivity.class.getName());
		StartActivity startActivity = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();

		// The splash, which StartActivity starts for a result
		ShadowActivity.IntentForResult splashIntent = shadowOf(startActivity).getNextStartedActivityForResult();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent.intent).setup().get();
		WebView webView = NakKatechismusApplication.getInstance().getWebViewReadPage();
		// The WebView engine's part: the page and then its anchor a0.1 have loaded
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		shadowOf(startActivity).receiveResult(splashIntent.intent, shadowOf(splash).getResultCode(), shadowOf(splash).getResultIntent());
		shadowOf(android.os.Looper.getMainLooper()).idle();

		ListView list = startActivity.findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		System.out.println("Start screen of " + startActivity.getString(R.string.app_name) + ":");
		for (int row = 0; row < adapter.getCount(); row++) {
			System.out.println((adapter.isEnabled(row) ? "    " : "  ") + texts(adapter.getView(row, null, list)));
		}

		View screen = startActivity.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder texts = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = texts(((ViewGroup) view).getChildAt(i));
				if (text.length() > 0) {
					texts.append(texts.length() > 0 ? " - " : "").append(text);
				}
			}
		}
		return texts.toString();
	}
}
