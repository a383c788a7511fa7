// Stand-in for the support library's obfuscated permission check (not served by any registry
// here): handed on to the Android framework.
package android.support.v4.a;

import android.content.Context;
import android.os.Process;

public class b {
	public static int a(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
