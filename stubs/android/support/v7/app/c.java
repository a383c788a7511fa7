// Stand-in for the support library's obfuscated activity base class (not served by any
// registry here): a plain Activity.
package android.support.v7.app;

import android.app.Activity;

public class c extends Activity {
}
