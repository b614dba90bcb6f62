/*
 * Stand-in for the maker's library gnnt.MEBS.gnntUtil (tools.DisplayUtil), which is not
 * available. Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;

/** Screen unit conversions. */
public final class DisplayUtil {

	private DisplayUtil() {
	}

	/** dp to pixels, rounded. */
	public static int dip2px(Context context, float dipValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * density + 0.5f);
	}
}
