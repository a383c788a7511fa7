/*
 * Tests the splash activity's permission flow. After a one-second wait the splash either requests
 * both storage permissions with code 1 or opens Start_Activity and finishes; the second happens
 * when the permissions are granted or on API 21. A grant result starts SetupService and, once the
 * progress text reaches 99%, opens the start screen. A denial shows a dialog whose Ok finishes the
 * splash. onRequestPermissionsResult is called directly, because Robolectric does not answer
 * permission requests itself.
 */
package zenrezo.xxvideoplayer;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import zenrezo.xxvideoplayer.service.SetupService;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * assertArrayEquals compares in order, so the request must list write before read.
	 */
	static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE };

	/**
	 * idleFor advances the main looper's clock by one second, running whatever the splash posted
	 * for that time.
	 */
	private static Pheasant_Hdultra_Splash startPastCheck() {
		Pheasant_Hdultra_Splash splash = Robolectric.setupActivity(Pheasant_Hdultra_Splash.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return splash;
	}

	/**
	 * Fails with a NullPointerException if the splash started no activity.
	 */
	private static String nextScreen(Pheasant_Hdultra_Splash splash) {
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstStartAsksForBothStoragePermissions() {
		PermissionsRequest request = shadowOf(startPastCheck()).getLastRequestedPermission();
		// The code 1 checked here is the same one the grant and denial tests pass back.
		assertEquals(1, request.requestCode);
		assertArrayEquals(STORAGE, request.requestedPermissions);
	}

	@Test
	public void grantedStorageOpensStartScreen() {
		// These grants are what Context.checkPermission reports, and the b stub uses that call.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		Pheasant_Hdultra_Splash splash = startPastCheck();
		assertEquals(Start_Activity.class.getName(), nextScreen(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void api21OpensStartScreen() {
		// SDK_INT is changed by reflection for this test only. The finally block puts back 35 so
		// that later tests in the same run are not affected.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
		try {
			assertEquals(Start_Activity.class.getName(), nextScreen(startPastCheck()));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		}
	}

	@Test
	public void grantStartsSetupAndOpensStartScreenAfterCount() throws Exception {
		Pheasant_Hdultra_Splash splash = startPastCheck();
		splash.onRequestPermissionsResult(1, STORAGE,
				new int[] { PERMISSION_GRANTED, PERMISSION_GRANTED });
		assertEquals(SetupService.class.getName(),
				shadowOf(splash).getNextStartedService().getComponent().getClassName());
		// Finishing comes after a progress count, so the test polls instead of idling once.
		Waits.until(splash::isFinishing);
		assertEquals(Start_Activity.class.getName(), nextScreen(splash));
		assertEquals("99%", splash.progressText.getText().toString());
	}

	@Test
	public void denialShowsDialogWhoseOkClosesTheApp() {
		Pheasant_Hdultra_Splash splash = startPastCheck();
		splash.onRequestPermissionsResult(1, STORAGE,
				new int[] { PERMISSION_DENIED, PERMISSION_DENIED });
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Permission", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle() runs the work the Ok click posted before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}
}
