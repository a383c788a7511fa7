/*
 * Backs all app data with one SQLite file and maps each content URI to the table named by its last
 * path segment. Inserts skip rows that break a UNIQUE or NOT NULL rule and report them as null,
 * which PlaylistManager reads as failure. Successful inserts and deletes notify the same URI that
 * query registers its cursors on, so loaders watching that URI reload.
 */
package zenrezo.xxvideoplayer.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's library and playlists. PLAYLIST_URI holds the playlists (_id, playlist_name);
 * TRACK_URI holds the tracks (_id, title, path, table_name), where table_name is "videos" for the
 * library or the name of the playlist the track stands in.
 */
public class MyProvider extends ContentProvider {

	/**
	 * The resolver reaches this provider only when this authority is the one it is registered
	 * under.
	 */
	public static final String AUTHORITY = "zenrezo.xxvideoplayer.provider";
	public static final Uri PLAYLIST_URI = Uri.parse("content://" + AUTHORITY + "/playlists");
	public static final Uri TRACK_URI = Uri.parse("content://" + AUTHORITY + "/tracks");

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// SQLiteOpenHelper opens or creates the file only on the first getReadableDatabase or
		// getWritableDatabase call, not here.
		helper = new SQLiteOpenHelper(getContext(), "videos.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " playlist_name TEXT NOT NULL UNIQUE)");
				// With UNIQUE (path, table_name) one file can stand in several lists, but only
				// once per list. /sdcard/clip.mp4 may have one row under "videos" and one under
				// "Fav"; a second "Fav" row is ignored.
				db.execSQL("CREATE TABLE tracks (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " title TEXT, path TEXT NOT NULL, table_name TEXT NOT NULL,"
						+ " UNIQUE (path, table_name))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/** The table is the URI's last segment: "playlists" or "tracks". */
	private static String table(Uri uri) {
		// No URI matching is done, and the segment is used directly as the table name. For
		// example, .../tracks gives "tracks".
		return uri.getLastPathSegment();
	}

	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection,
				selectionArgs, null, null, sortOrder);
		// The notification URI is the queried URI itself, so a notifyChange on that same URI from
		// insert or delete makes observers such as a CursorLoader requery.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/** Returns null when the row breaks a rule, such as a name or a path that stands already. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// CONFLICT_IGNORE skips a row that breaks a constraint instead of throwing. A skipped row
		// gives an id below zero, which becomes null here.
		long id = helper.getWritableDatabase().insertWithOnConflict(table(uri), null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
		if (id < 0)
			return null;
		// Only a real insert notifies, so an ignored duplicate does not reload any list.
		notifyChange(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		// A delete that matched nothing sends no notification.
		if (count > 0)
			notifyChange(uri);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
