/*
 * Walks external storage depth-first on IntentService's worker thread. It inserts a "videos" row
 * for every file whose lowercased name ends in one of five video extensions. A second run adds no
 * duplicates, because the provider ignores a repeated (path, "videos") pair.
 */
package zenrezo.xxvideoplayer.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import app.data.PlaylistManager;
import zenrezo.xxvideoplayer.Model.Track;

/**
 * Sets up the video library: walks the external storage, off the main thread, and records each
 * video file once per path in the "videos" list.
 */
public class SetupService extends IntentService {

	public SetupService() {
		super("SetupService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		scan(Environment.getExternalStorageDirectory());
	}

	private void scan(File folder) {
		File[] files = folder.listFiles();
		// listFiles gives null for a folder that cannot be read or for a non-directory. Only that
		// branch is skipped; the rest of the scan goes on.
		if (files == null)
			return;
		for (File file : files) {
			if (file.isDirectory())
				scan(file);
			else if (file.getName().toLowerCase().matches(".*\\.(mp4|3gp|mkv|webm|avi)"))
				PlaylistManager.addTrack(this, new Track(file.getName(), file.getPath(), "videos"),
						"videos");
		}
	}
}
