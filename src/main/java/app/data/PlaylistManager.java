/*
 * Writes playlists and track rows through MyProvider's content URIs and turns each provider answer
 * into a boolean. addToPlaylist checks that a playlist row exists before inserting, and
 * moveToPlaylist deletes the old row only after that add succeeded. Duplicates are not checked
 * here: the provider's UNIQUE rules refuse them, and the refusal comes back as a null Uri.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import zenrezo.xxvideoplayer.Model.Track;
import zenrezo.xxvideoplayer.db.MyProvider;

/**
 * Playlist changes through MyProvider. Each method says whether it succeeded.
 */
public class PlaylistManager {

	/** False for an empty name or one that stands already. */
	public static boolean createPlaylist(Context context, String name) {
		if (name == null || name.isEmpty())
			return false;
		ContentValues values = new ContentValues();
		values.put("playlist_name", name);
		// A null Uri means the provider ignored the row under its UNIQUE playlist_name rule, so a
		// repeated name gives false.
		return context.getContentResolver().insert(MyProvider.PLAYLIST_URI, values) != null;
	}

	/** Records the track in the list of that name; false when it stands there already. */
	public static boolean addTrack(Context context, Track track, String tableName) {
		ContentValues values = new ContentValues();
		values.put("title", track.getTitle());
		values.put("path", track.getPath());
		values.put("table_name", tableName);
		return context.getContentResolver().insert(MyProvider.TRACK_URI, values) != null;
	}

	/** False when no playlist has that name or the track is in it already. */
	public static boolean addToPlaylist(Context context, Track track, String name) {
		Cursor cursor = context.getContentResolver().query(MyProvider.PLAYLIST_URI, null,
				"playlist_name = ?", new String[] { name }, null);
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		// The && skips addTrack when no playlist row matched, so a track is never filed here under
		// a name that has no playlist.
		return exists && addTrack(context, track, name);
	}

	/** Adds the track to the playlist, then takes it out of its old list; false if the add fails. */
	public static boolean moveToPlaylist(Context context, Track track, String name) {
		if (!addToPlaylist(context, track, name))
			return false;
		// This runs only after the add succeeded. If the track already stands in the target list,
		// or the target is its own list, the add fails and the old row stays.
		context.getContentResolver().delete(MyProvider.TRACK_URI, "path = ? AND table_name = ?",
				new String[] { track.getPath(), track.getTableName() });
		return true;
	}
}
