/*
 * Robolectric tests of the playlist flows. They check PlaylistManager's rules against the real
 * MyProvider and drive MoveToPlaylistActivity, MoveToOtherPlaylistActivity and
 * MakePlaylistActivity with taps and faked results. Robolectric gives each test a fresh
 * application and data directory, so every test can create "Fav" without clashing. Outcomes that
 * arrive later are awaited with Waits.until, and toasts and results are then read from shadows.
 */
package zenrezo.xxvideoplayer;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.data.PlaylistManager.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import zenrezo.xxvideoplayer.Model.Track;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

	/**
	 * A library track. The provider holds only rows a test adds, so a test that moves TRACK must
	 * first insert its "videos" row.
	 */
	static final Track TRACK = new Track("clip.mp4", "/sdcard/clip.mp4", "videos");
	final Context app = RuntimeEnvironment.getApplication();

	/**
	 * The track travels in EXTRA_TRACK, as Start_Activity sends it. setup() runs create, start and
	 * resume, so the screen is ready for taps. Passing null gives an intent whose extra is null.
	 */
	private static <T extends Activity> T open(Class<T> screen, Track track) {
		return Robolectric.buildActivity(screen, new Intent().putExtra("EXTRA_TRACK", track))
				.setup().get();
	}

	/**
	 * Needs exactly one playlist made beforehand. It waits for that row, taps position 0, then
	 * waits until the screen finishes.
	 */
	private static void tapFirstPlaylist(Activity screen) throws Exception {
		ListView grid = screen.findViewById(R.id.grid);
		Waits.until(() -> grid.getCount() == 1);
		grid.performItemClick(null, 0, 0);
		Waits.until(screen::isFinishing);
	}

	@Test
	public void tappedPlaylistGetsTheTrack() throws Exception {
		createPlaylist(app, "Fav");
		MoveToPlaylistActivity screen = open(MoveToPlaylistActivity.class, TRACK);
		tapFirstPlaylist(screen);
		// The toast names the track by its title, "clip.mp4".
		assertEquals("clip.mp4 was added to the playlist", ShadowToast.getTextOfLatestToast());
		assertEquals(RESULT_OK, shadowOf(screen).getResultCode());
		// Only "Fav" is listed, because this test never recorded TRACK under "videos".
		assertEquals(asList("Fav"), Waits.listsOf(TRACK.getPath()));
	}

	@Test
	public void okAddsToNoPlaylist() throws Exception {
		MoveToPlaylistActivity screen = open(MoveToPlaylistActivity.class, TRACK);
		// Ok with no playlist tapped is expected to end as a failed add, as the toast below shows.
		screen.findViewById(R.id.ok).performClick();
		Waits.until(screen::isFinishing);
		assertEquals("clip.mp4 could not be added to the playlist",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moveTakesTheTrackOutOfItsList() throws Exception {
		// This "videos" row is what the move must delete. Afterwards only "Fav" remains for the
		// path.
		addTrack(app, TRACK, "videos");
		createPlaylist(app, "Fav");
		MoveToOtherPlaylistActivity screen = open(MoveToOtherPlaylistActivity.class, TRACK);
		tapFirstPlaylist(screen);
		assertEquals("clip.mp4 was moved to Fav", ShadowToast.getTextOfLatestToast());
		assertEquals(RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(asList("Fav"), Waits.listsOf(TRACK.getPath()));
	}

	@Test
	public void moveWithoutTrackClosesAtOnce() {
		// With no track, the screen must already be finishing when setup returns.
		assertTrue(open(MoveToOtherPlaylistActivity.class, null).isFinishing());
	}

	@Test
	public void madePlaylistShowsAndAnExistingNameFails() throws Exception {
		MoveToPlaylistActivity screen = open(MoveToPlaylistActivity.class, TRACK);
		// The new-playlist button must start MakePlaylistActivity for a result; the next lines
		// check this without running that screen.
		screen.findViewById(R.id.newButton).performClick();
		IntentForResult make = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MakePlaylistActivity.class.getName(),
				make.intent.getComponent().getClassName());
		Intent named = new Intent().putExtra("EXTRA_ALBUM_TITLE", "Road");
		// receiveResult hands the screen the reply as if MakePlaylistActivity had answered. The
		// first "Road" creates one playlist.
		shadowOf(screen).receiveResult(make.intent, RESULT_OK, named);
		ListView grid = screen.findViewById(R.id.grid);
		Waits.until(() -> grid.getCount() == 1);
		// The same name a second time is refused by the UNIQUE playlist_name rule, so the failure
		// toast must appear.
		shadowOf(screen).receiveResult(make.intent, RESULT_OK, named);
		Waits.until(() -> "The playlist could not be created"
				.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void makePlaylistReturnsTheTypedNameOnOkOnly() {
		MakePlaylistActivity make = Robolectric.setupActivity(MakePlaylistActivity.class);
		((EditText) make.findViewById(R.id.name)).setText("Road");
		make.findViewById(R.id.ok).performClick();
		assertEquals("Road", shadowOf(make).getResultIntent().getStringExtra("EXTRA_ALBUM_TITLE"));
		// A fresh instance is needed because the Ok click finished the first one.
		make = Robolectric.setupActivity(MakePlaylistActivity.class);
		make.findViewById(R.id.cancel).performClick();
		assertEquals(RESULT_CANCELED, shadowOf(make).getResultCode());
	}

	@Test
	public void playlistManagerRules() {
		// The empty name fails before any insert.
		assertFalse("empty name", createPlaylist(app, ""));
		assertTrue(createPlaylist(app, "Fav") && addToPlaylist(app, TRACK, "Fav"));
		// TRACK already has a "Fav" row, so the provider ignores this insert.
		assertFalse("already in it", addToPlaylist(app, TRACK, "Fav"));
		addTrack(app, TRACK, "videos");
		// The add step fails for the same reason, so the move must return false without deleting
		// the "videos" row.
		assertFalse("add fails", moveToPlaylist(app, TRACK, "Fav"));
		// Both rows remain. The expected order is the order in which the rows were inserted.
		assertEquals(asList("Fav", "videos"), Waits.listsOf(TRACK.getPath()));
	}
}
