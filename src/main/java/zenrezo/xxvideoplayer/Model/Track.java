/*
 * An immutable value that carries a video's title, file path and list name between screens as a
 * Parcelable extra.
 */
package zenrezo.xxvideoplayer.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video file as it stands in one list: the library ("videos") or a playlist, named by
 * getTableName().
 */
public class Track implements Parcelable {

	private final String title;
	private final String path;
	private final String tableName;

	public Track(String title, String path, String tableName) {
		this.title = title;
		this.path = path;
		this.tableName = tableName;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public String getTableName() {
		return tableName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of the writes is the contract with createFromParcel. Swapping two writes would
		// silently swap those fields on the other side.
		dest.writeString(title);
		dest.writeString(path);
		dest.writeString(tableName);
	}

	public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
		@Override
		public Track createFromParcel(Parcel in) {
			// Java evaluates the three readString calls left to right, which matches the order
			// title, path, tableName in writeToParcel.
			return new Track(in.readString(), in.readString(), in.readString());
		}

		@Override
		public Track[] newArray(int size) {
			return new Track[size];
		}
	};
}
