/*
 * A small screen that hands a typed playlist name back to whichever screen started it for a
 * result.
 */
package zenrezo.xxvideoplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Asks for a playlist name. Ok finishes with RESULT_OK and the name in "EXTRA_ALBUM_TITLE";
 * Cancel finishes with RESULT_CANCELED.
 */
public class MakePlaylistActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_playlist);
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok) {
			// The text is passed on as typed, even when it is empty. This screen refuses no name;
			// PlaylistManager.createPlaylist is what refuses an empty one.
			String name = ((EditText) findViewById(R.id.name)).getText().toString();
			setResult(RESULT_OK, new Intent().putExtra("EXTRA_ALBUM_TITLE", name));
		} else
			setResult(RESULT_CANCELED);
		// Both buttons finish, so the result set just above is what the caller receives.
		finish();
	}
}
