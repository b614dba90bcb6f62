/*
 * Stand-in for the maker's library gnnt.MEBS.gnntUtil (log.GnntLog), which is not available.
 * Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.gnntUtil.log;

import android.util.Log;

/**
 * Process-wide log through android.util.Log, filtered by one level. Null tags and messages are
 * printed as "null".
 */
public final class GnntLog {

	private static volatile ELogLevel sLevel = ELogLevel.DEBUG;

	private GnntLog() {
	}

	/** Sets the threshold for the whole process. */
	public static void setLogLevel(ELogLevel level) {
		if (level != null) {
			sLevel = level;
		}
	}

	public static void d(String tag, String msg) {
		if (sLevel == ELogLevel.DEBUG) {
			Log.d(String.valueOf(tag), String.valueOf(msg));
		}
	}

	/** Warnings are printed below the ERROR threshold. */
	public static void w(String tag, String msg) {
		if (sLevel == ELogLevel.DEBUG) {
			Log.w(String.valueOf(tag), String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		Log.e(String.valueOf(tag), String.valueOf(msg));
	}
}
