/*
 * Stand-in for the maker's library gnnt.MEBS.IPostRepVOToUI (postUI.IPostRepVOToUI), which is not
 * available. Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.IPostRepVOToUI.postUI;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * A screen that receives responses. Tasks call {@link #postRepVOToUI(RepVO)} on their worker
 * thread; the implementation moves the work to the UI thread.
 */
public interface IPostRepVOToUI {

	/** The activity of the screen, or null when it is gone. */
	Activity getActivity();

	/** Hands a response to the screen. */
	void postRepVOToUI(RepVO repVO);
}
