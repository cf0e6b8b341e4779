package de.brarato.katechismus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
		StartActivity startActivity = AppRunner.startApp();

		ListView list = startActivity.findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		System.out.println("Start screen of " + startActivity.getString(R.string.app_name) + ":");
		for (int row = 0; row < adapter.getCount(); row++) {
			// Rows that can be clicked are indented four spaces, the others two.
			System.out.println((adapter.isEnabled(row) ? "    " : "  ") + AppRunner.texts(adapter.getView(row, null, list)));
		}

		View screen = startActivity.getWindow().getDecorView();
		// The window is measured, laid out and drawn by hand at 480 by 800 pixels, in that order,
		// before the bitmap holds anything.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory. A missing target directory makes
		// FileOutputStream throw.
		File file = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
