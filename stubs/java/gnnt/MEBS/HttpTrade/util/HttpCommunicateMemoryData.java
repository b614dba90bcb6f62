/*
 * Stand-in for the maker's library gnnt.MEBS.HttpTrade (class util.HttpCommunicateMemoryData),
 * which is not available. Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.HttpTrade.util;

import android.content.Context;

/**
 * Process-wide state of the HTTP library, initialised once with the application's context.
 */
public class HttpCommunicateMemoryData {

	private static final HttpCommunicateMemoryData sInstance = new HttpCommunicateMemoryData();

	private Context mContext;

	private HttpCommunicateMemoryData() {
	}

	public static HttpCommunicateMemoryData getInstance() {
		return sInstance;
	}

	/** Keeps the application context. */
	public void init(Context context) {
		if (context == null) {
			return;
		}
		Context app = context.getApplicationContext();
		mContext = app != null ? app : context;
	}
}
