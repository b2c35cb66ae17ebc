/*
 * Runs the real launch path under Robolectric. The launcher activity is built, the intent it
 * started is read back from its shadow, and that intent builds the next activity by class name.
 * The same is then done for the tab host's current tab. show() drains the main looper for about
 * five seconds so network work can finish. It then walks the view tree printing the visible texts
 * and renders the decor view to a PNG.
 */
package com.norbemex.wisdom.teaching;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.basic.main.LauncherActivity;
import com.norbemex.wisdom.teaching.basic.main.MainActivityForXuriTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import java.io.FileOutputStream;

/**
 * Starts the app as its host would, against the backend at the app's default service URL (start
 * the backend stand-in on port 8080 first, as the README says): runs LauncherActivity, follows it
 * to the screen it opens and to that screen's current tab, prints what each shows and saves a
 * picture of it under target/. Not a test: run it with mvn test -Dtest=LaunchExample.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MainActivityForXuriTest.TabsInTheirWidget.class)
public class LaunchExample {

	@Test
	public void launch() throws Exception {
		// Robolectric reports external storage removed unless told otherwise.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// setup() runs create, start and resume; if the launcher starts no activity, opened is
		// null and the next line throws.
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		Intent opened = shadowOf(launcher).getNextStartedActivity();
		// The class comes from the name in the intent, so whichever screen the launcher picks is
		// the one that runs, with that intent as its starting intent.
		Activity main = show(Robolectric.buildActivity(
				Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get());

		// Robolectric's TabHost never starts a tab's activity: start the current one from the
		// intent the main screen gave its tab.
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		// A main screen without a tabhost ends the run here.
		if (tabHost != null) {
			ShadowTabHost tabs = Shadow.extract(tabHost);
			Intent tabIntent = shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent();
			show(Robolectric.buildActivity(
					Class.forName(tabIntent.getComponent().getClassName()).asSubclass(Activity.class), tabIntent).setup().get());
		}
	}

	/** Lets the screen load for a few seconds, then prints its texts and saves its picture. */
	private static Activity show(Activity activity) throws Exception {
		// Fifty rounds of idling plus a 100 ms sleep give background threads about five seconds to
		// post their results to the main thread.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
		printTexts(root);
		// Math.max keeps both sizes at least 1, because createBitmap rejects a zero width or
		// height when the view was never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		// The path is relative to the working directory; the target folder must already exist, or
		// FileOutputStream throws.
		String file = "target/" + activity.getClass().getSimpleName() + ".png";
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== saved " + file);
		return activity;
	}

	private static void printTexts(View view) {
		// Any view that is not VISIBLE ends the walk for its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
