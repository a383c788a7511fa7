/*
 * Lists every row of the tracks table through a CursorLoader and sends a tap to one of two screens
 * by the row's table_name. MyProvider.query ties the cursor to TRACK_URI, and inserts and deletes
 * notify that URI. The loader therefore reloads the list after each change, and no code here has
 * to refresh it.
 */
package zenrezo.xxvideoplayer;

import android.app.ListActivity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import zenrezo.xxvideoplayer.Model.Track;
import zenrezo.xxvideoplayer.db.MyProvider;

/**
 * The start screen: every track in MyProvider, with its title and the name of its list. Tapping a
 * library video opens MoveToPlaylistActivity; tapping a playlist's track opens
 * MoveToOtherPlaylistActivity.
 */
public class Start_Activity extends ListActivity implements LoaderManager.LoaderCallbacks<Cursor> {

	private SimpleCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter starts with no cursor, and rows appear only once onLoadFinished swaps one
		// in. SimpleCursorAdapter needs an _id column, which the tracks table has.
		adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
				new String[] { "title", "table_name" },
				new int[] { android.R.id.text1, android.R.id.text2 }, 0);
		setListAdapter(adapter);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// getItem returns the adapter's cursor moved to that position, so the column reads below
		// come from the tapped row.
		Cursor cursor = (Cursor) adapter.getItem(position);
		Track track = new Track(cursor.getString(cursor.getColumnIndex("title")),
				cursor.getString(cursor.getColumnIndex("path")),
				cursor.getString(cursor.getColumnIndex("table_name")));
		// Only the exact string "videos" counts as the library. A row with table_name "Fav", for
		// example, opens MoveToOtherPlaylistActivity.
		Class<?> screen = "videos".equals(track.getTableName()) ? MoveToPlaylistActivity.class
				: MoveToOtherPlaylistActivity.class;
		startActivity(new Intent(this, screen).putExtra("EXTRA_TRACK", track));
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(this, MyProvider.TRACK_URI, null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// swapCursor does not close the old cursor; the loader owns it and closes it after this
		// reset.
		adapter.swapCursor(null);
	}
}
