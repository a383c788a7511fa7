// Stand-in for the support library's obfuscated permission request (not served by any registry
// here): handed on to the Android framework.
package android.support.v4.app;

import android.app.Activity;

public class a_2 {
	public static void a(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
