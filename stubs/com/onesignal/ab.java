// Stand-in for the push-notification service's start-up call. The service is not rebuilt:
// this only lets the splash's ab.a(context).a() run, and does nothing.
package com.onesignal;

import android.content.Context;

public class ab {
	public static ab a(Context context) {
		return new ab();
	}

	public void a() {
	}
}
