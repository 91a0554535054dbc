/*
 * Runs the app's start-up under Robolectric against the content server that ContentServerTest
 * starts. It builds the launcher activity from the package's launch intent and idles the main
 * looper until that activity starts another one, then builds that one too. Once the main screen's
 * loading layout is gone and two more seconds of looper time have passed, it prints the visible
 * texts depth first and draws the decor view into a PNG.
 */
package com.torvevo.hainan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.hainan.database.downnewsvoid.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, against the content server: the launcher activity, then the
 * activity it opens (the main screen with the home page). Prints the texts on screen and writes a
 * screenshot. Not a test (the name keeps it out of the test run): mvn test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends ContentServerTest {

	@Test
	public void start() throws Exception {
		// The launch intent is resolved from the package's launcher entry, so it names the same
		// activity a device's launcher would start.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.torvevo.hainan");
		Activity splash = show(launch);
		System.out.println("== " + splash.getClass().getSimpleName());
		Intent next = null;
		// Runs up to 30 rounds, and each round advances the looper clock one second and sleeps 200
		// ms of real time so that background threads can post. It stops at the first started
		// activity; if none comes, next stays null and show throws on it.
		for (int s = 0; s < 30 && next == null; s++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(200);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// Android delivers the service's binder to bindService, which Robolectric leaves to the caller.
		Application app = RuntimeEnvironment.getApplication();
		// Registered before show(next), so any bindService made while the main activity is set up
		// receives this binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				Robolectric.setupService(DownloadService.class).onBind(null));
		Activity main = show(next);
		// Gives up after the 15 seconds that waitFor allows.
		waitFor(() -> main.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		// Twenty rounds of 100 ms of looper time plus 100 ms of real sleep each.
		for (int s = 0; s < 20; s++) { // images and the later sections
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		System.out.println("== " + main.getClass().getSimpleName());
		View root = main.getWindow().getDecorView();
		print(root);
		// The decor view's size sets the bitmap size, so it must already be laid out; a zero width
		// or height makes createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The output path comes from the screenshot system property and defaults to
		// target/app-start.png. mkdirs creates the folder if it is missing.
		File file = new File(System.getProperty("screenshot", "target/app-start.png")).getAbsoluteFile();
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot " + file);
	}

	private static Activity show(Intent intent) throws Exception {
		// The class comes from the intent's component name, so the intent must be explicit.
		// asSubclass throws ClassCastException if that name is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(View v) {
		// A hidden view prunes its whole subtree, since isShown is false for anything under a
		// hidden parent.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
