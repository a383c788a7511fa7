/*
 * Tests the library scan and the start screen against the real provider. The first test creates
 * files under Robolectric's external storage and runs SetupService twice, to show that the scan
 * filters by extension and adds no duplicates. The second fills the tracks table, checks the rows
 * shown and the screen each tap opens, then moves a track. It waits for the list to reload through
 * the provider's change notification.
 */
package zenrezo.xxvideoplayer;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.PlaylistManager;
import zenrezo.xxvideoplayer.Model.Track;
import zenrezo.xxvideoplayer.service.SetupService;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Test
	public void setupRecordsEachVideoOnceAndSkipsOtherFiles() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "Movies/trip");
		folder.mkdirs();
		File video = new File(folder, "Beach.MP4");
		File notes = new File(folder, "notes.txt");
		video.createNewFile();
		notes.createNewFile();
		// The second run finds the same file, and the UNIQUE (path, table_name) rule keeps
		// Beach.MP4 at one row.
		Robolectric.buildIntentService(SetupService.class).handleIntent().handleIntent();
		// The upper-case extension still matches, because the scan lowercases names.
		assertEquals(asList("videos"), Waits.listsOf(video.getPath()));
		assertEquals(emptyList(), Waits.listsOf(notes.getPath()));
	}

	@Test
	public void listsTracksAndOpensTheScreenForTheTappedOne() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Track video = new Track("a.mp4", "/sdcard/a.mp4", "videos");
		PlaylistManager.addTrack(app, video, "videos");
		// b.mp4 is filed under "Fav" without any playlist row; addTrack does not check for one.
		PlaylistManager.addTrack(app, new Track("b.mp4", "/sdcard/b.mp4", "Fav"), "Fav");
		Start_Activity start = Robolectric.setupActivity(Start_Activity.class);
		ListView list = start.getListView();
		// Rows arrive through the loader after setup, so the test polls for both.
		Waits.until(() -> list.getCount() == 2);
		// The test expects insertion order: a.mp4 at position 0, b.mp4 at 1.
		assertEquals("b.mp4", textAt(list, 1, android.R.id.text1));
		assertEquals("Fav", textAt(list, 1, android.R.id.text2));

		// onListItemClick uses only the position, so a null view and id 0 are enough.
		list.performItemClick(null, 0, 0);
		Intent opened = shadowOf(start).getNextStartedActivity();
		assertEquals(MoveToPlaylistActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("a.mp4", ((Track) opened.getParcelableExtra("EXTRA_TRACK")).getTitle());
		list.performItemClick(null, 1, 0);
		assertEquals(MoveToOtherPlaylistActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());

		PlaylistManager.createPlaylist(app, "Fav");
		PlaylistManager.moveToPlaylist(app, video, "Fav");
		// After the move the rows are b.mp4 and a.mp4, both under "Fav". Row 0 shows "Fav" only
		// once the delete's notification has reloaded the list.
		Waits.until(() -> "Fav".equals(textAt(list, 0, android.R.id.text2)));
	}

	private static String textAt(ListView list, int position, int id) {
		// With a null convertView the adapter builds a fresh row, so this works without the list
		// having laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
