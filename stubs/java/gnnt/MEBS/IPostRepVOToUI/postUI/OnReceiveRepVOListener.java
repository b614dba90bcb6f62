/*
 * Stand-in for the maker's library gnnt.MEBS.IPostRepVOToUI (postUI.OnReceiveRepVOListener),
 * which is not available. Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.IPostRepVOToUI.postUI;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/** Receives responses on the UI thread (see {@link PostRepVOToUIHandler}). */
public interface OnReceiveRepVOListener {

	void onReceiveRepVO(RepVO repVO);
}
