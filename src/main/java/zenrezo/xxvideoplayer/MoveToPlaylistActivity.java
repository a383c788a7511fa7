/*
 * Shows the saved playlists and adds the track from the launching intent to the one the user taps,
 * then closes. The playlist rows come from a CursorLoader with id 12345 over
 * MyProvider.PLAYLIST_URI and are swapped into a SimpleCursorAdapter. The add runs
 * PlaylistManager.addToPlaylist on a worker thread, and the handler carries the result back to the
 * UI thread for a toast and finish. Creating a playlist goes through MakePlaylistActivity; the
 * name it returns is created in the background, and the loader is restarted to list it.
 */
package zenrezo.xxvideoplayer;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import app.data.PlaylistManager;
import zenrezo.xxvideoplayer.Model.Track;
import zenrezo.xxvideoplayer.db.MyProvider;

public class MoveToPlaylistActivity extends Activity implements
		LoaderManager.LoaderCallbacks, View.OnClickListener {

	Track track;
	private ListView listView;

	private ImageView newButton;

	@Override
	public void onLoadFinished(Loader loader, Object object) {
		Cursor cursor = (Cursor) object;
		// The loader result is applied only when both the adapter and the cursor exist; a null
		// cursor leaves the current rows in place.
		if (adapter != null && cursor != null)
			adapter.swapCursor(cursor);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call stays ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		track = getIntent().getParcelableExtra("EXTRA_TRACK");
		if (track == null) {
			finish();
		}
		setContentView(R.layout.activity_move_to_playlist);
		listView = findViewById(R.id.grid);

		newButton = findViewById(R.id.newButton);
		newButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MoveToPlaylistActivity.this,
						MakePlaylistActivity.class);
				// 3340: request code for creating a new playlist
				startActivityForResult(intent, 3340);
			}
		});
		findViewById(R.id.cancel).setOnClickListener(this);
		// The ok and cancel buttons share the activity's onClick and are told apart there by view
		// id.
		findViewById(R.id.ok).setOnClickListener(this);

		String[] columns = { "playlist_name" };
		int[] viewIds = { R.id.title };
		adapter = new PlaylistCursorAdapter(this, R.layout.row_add_to_playlist,
				null, columns, viewIds, 0);
		// The list is empty until the loader's first cursor arrives in onLoadFinished.
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// The returned cursor is already positioned on the tapped row, so its
				// playlist_name is the name of the tapped playlist.
				Cursor cursor = (Cursor) parent.getItemAtPosition(position);
				if (cursor != null) {
					String playlistName = cursor.getString(cursor
							.getColumnIndex("playlist_name"));
					addToPlaylist(playlistName);
				}
			}
		});

		// Same id as the restartLoader call in onActivityResult, so that call refreshes this
		// loader instead of adding another.
		getLoaderManager().initLoader(12345, null, this);
	}

	private PlaylistCursorAdapter adapter;

	public final class PlaylistCursorAdapter extends SimpleCursorAdapter {

		public PlaylistCursorAdapter(Context context, int layout,
				Cursor cursor, String[] from, int[] to, int flags) {
			// The constructor arguments for layout, cursor and flags are replaced by the row
			// layout, null and 0, so every list row uses row_add_to_playlist. Without an observer
			// flag, updates arrive only through the loader.
			super(context, R.layout.row_add_to_playlist, null, from, to, 0);
			LayoutInflater.from(context).inflate(R.layout.row_add_to_playlist,
					null);
		}

		@Override
		public final void bindView(View view, Context context, Cursor cursor) {
			super.bindView(view, context, cursor);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Uri uri = MyProvider.PLAYLIST_URI;
		// No projection, selection or sort order, so every row and column the provider returns is
		// listed in its default order.
		return new CursorLoader(this, uri, null, null, null, null);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Releases the cursor before the loader closes it, so the list is never left reading a
		// closed cursor.
		if (null != adapter)
			adapter.swapCursor(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only a successful result for request code 3340; a cancelled creation leaves the
		// list untouched.
		if (resultCode == Activity.RESULT_OK && requestCode == 3340) {
			final String playlistName = data.getStringExtra("EXTRA_ALBUM_TITLE");
			new Thread(new Runnable() {
				@Override
				public void run() {
					final boolean created = PlaylistManager
							.createPlaylist(getApplicationContext(),
									playlistName);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (created) {
								// The restart reruns the query so the new playlist shows up in the
								// list.
								getLoaderManager().restartLoader(12345, null,
										MoveToPlaylistActivity.this);
							} else
								Toast.makeText(MoveToPlaylistActivity.this,
										R.string.playlist_created_fail,
										Toast.LENGTH_LONG).show();
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Bound to the looper of the thread that builds the activity, the main thread, so runnables
	 * posted from worker threads run on the UI thread.
	 */
	Handler handler = new Handler();

	/**
	 * A toast appears for both outcomes, but RESULT_OK is set only on success. After a failure no
	 * result is set, so the caller receives Android's default RESULT_CANCELED, and the activity
	 * closes in both cases.
	 */
	final void addToPlaylist(final String name) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final boolean added = PlaylistManager.addToPlaylist(
						getApplicationContext(), track, name);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (added) {
							Toast.makeText(
									MoveToPlaylistActivity.this,
									track.getTitle()
											+ " "
											+ getResources()
													.getString(
															R.string.added_in_favorite),
									Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
						} else {
							Toast.makeText(
									MoveToPlaylistActivity.this,
									track.getTitle()
											+ " "
											+ getResources()
													.getString(
															R.string.cannot_add_into_favorite),
									Toast.LENGTH_SHORT).show();
						}
						finish();
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.ok:
			// Passes an empty name rather than a name read from a list row.
			addToPlaylist("");
			break;
		default:
			break;
		}
	}
}
