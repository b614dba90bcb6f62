/*
 * Stand-in for the maker's library gnnt.MEBS.gnntUtil (tools.DevicesInfo), which is not
 * available. Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.gnntUtil.tools;

/** Facts about the device. */
public final class DevicesInfo {

	private DevicesInfo() {
	}

	/** Number of CPU cores, at least 1. */
	public static int getNumCores() {
		return Math.max(1, Runtime.getRuntime().availableProcessors());
	}
}
