/*
 * Stand-in for the maker's library gnnt.MEBS.gnntUtil (tools.Path), which is not available.
 * Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;

import java.io.File;

/** Storage locations. */
public final class Path {

	private Path() {
	}

	/**
	 * The app's directory on external storage (its files directory when there is none), ending
	 * in "/".
	 */
	public static String getExternalStorageDirectory(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath() + "/";
	}
}
