/*
 * Stand-in for the maker's library gnnt.MEBS.HttpTrade (class util.HttpCommunicateMemoryData),
 * which is not available. Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.HttpTrade.util;

import android.content.Context;

/**
 * Process-wide object of the HTTP library, initialised once with the application's context.
 */
public class HttpCommunicateMemoryData {

	private static final HttpCommunicateMemoryData sInstance = new HttpCommunicateMemoryData();

	private HttpCommunicateMemoryData() {
	}

	public static HttpCommunicateMemoryData getInstance() {
		return sInstance;
	}

	/** Called once with the application's context; nothing here needs it. */
	public void init(Context context) {
	}
}
