/*
 * Stand-in for the maker's library gnnt.MEBS.gnntUtil (log.ELogLevel), which is not available.
 * Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.gnntUtil.log;

/** Threshold of {@link GnntLog}: DEBUG prints everything, ERROR only errors. */
public enum ELogLevel {
	DEBUG, ERROR
}
