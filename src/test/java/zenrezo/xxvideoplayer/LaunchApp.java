/*
 * Prints what the launcher activity shows instead of asserting it. It gets the launch intent from
 * the package manager and builds that activity through create, start and resume. It then advances
 * the main looper past the splash's delay and walks the view tree, printing visible texts and any
 * permission request.
 */
package zenrezo.xxvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a tap on its icon does, under Robolectric as the Android host, and prints
 * what the screen shows after the splash's one-second check. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher activity is resolved from the manifest, so the run follows whichever class
		// is declared there rather than a fixed one.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
		// The extra 100 ms beyond one second leaves a margin, so work posted for exactly one
		// second has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		printTexts(screen.getWindow().getDecorView());
		// Only a request made up to this point is seen. Null means the screen has asked for
		// nothing so far.
		if (shadowOf(screen).getLastRequestedPermission() != null)
			System.out.println("Asks for: " + Arrays.toString(
					shadowOf(screen).getLastRequestedPermission().requestedPermissions));
	}

	private static void printTexts(View view) {
		// Hidden views and empty texts are skipped, so only text a user could read is printed.
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
			System.out.println("Shows: \"" + ((TextView) view).getText() + "\"");
		// Recurses depth-first, so texts print in view-tree order.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
