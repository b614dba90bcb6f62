/*
 * Stand-in for the maker's library gnnt.MEBS.IPostRepVOToUI (postUI.PostRepVOToUIHandler), which
 * is not available. Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.IPostRepVOToUI.postUI;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * Carries responses from worker threads to the UI thread. The listener set at the moment of
 * delivery receives the response; with no listener the response is dropped.
 */
public class PostRepVOToUIHandler {

	private volatile OnReceiveRepVOListener mListener;

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			OnReceiveRepVOListener listener = mListener;
			if (listener != null) {
				listener.onReceiveRepVO((RepVO) msg.obj);
			}
		}
	};

	public PostRepVOToUIHandler() {
	}

	public void setOnReceiveRepVOListener(OnReceiveRepVOListener listener) {
		mListener = listener;
	}

	/** May be called from any thread; the listener is called later on the main looper. */
	public void postRepVOToUI(RepVO repVO) {
		mHandler.sendMessage(mHandler.obtainMessage(0, repVO));
	}
}
