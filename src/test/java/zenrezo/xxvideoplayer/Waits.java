/*
 * until polls a condition while draining the main looper, so loader results and posted UI work are
 * delivered between checks. listsOf reads the tracks table directly through the content resolver,
 * without going through any screen.
 */
package zenrezo.xxvideoplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import zenrezo.xxvideoplayer.db.MyProvider;

/** Test helpers: waiting on background work, and reading the lists a track stands in. */
final class Waits {

	/** Runs the main looper until the state holds, for 15 s at most. */
	static void until(BooleanSupplier state) throws InterruptedException {
		// 300 rounds with a 50 ms sleep make the 15 s ceiling. idle() runs main-thread tasks that
		// background work posted in the meantime.
		for (int i = 0; i < 300 && !state.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// If the state never held, this fails the test with no message.
		assertTrue(state.getAsBoolean());
	}

	static List<String> listsOf(String path) {
		List<String> lists = new ArrayList<>();
		try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
				MyProvider.TRACK_URI, null, "path = ?", new String[] { path }, null)) {
			// An empty list means the path has no row, as for a skipped "notes.txt".
			while (cursor.moveToNext())
				lists.add(cursor.getString(cursor.getColumnIndex("table_name")));
		}
		return lists;
	}
}
