/*
 * Dialog base that owns one PostRepVOToUIHandler per instance and routes each result given to
 * postRepVOToUI through it to onReceiveRep. The handler and its listener are built in onAttach, so
 * a result posted before the first attach is dropped by the null check. onDestroy unhooks the
 * listener so results arriving afterwards no longer reach the subclass.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.content.Context;
import android.support.v4.app.DialogFragment;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;

/**
 * 公共DialogFragment类：通讯结果在UI线程交给onReceiveRep处理。
 */
public class BaseDialogFragment extends DialogFragment implements IPostRepVOToUI {
    protected String mTag = this.getClass().getName();

    protected Context mContext;

    private PostRepVOToUIHandler postRepVOToUIHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Created only once; a later attach reuses the same handler and listener instead of
        // replacing them.
        if (postRepVOToUIHandler == null) {
            postRepVOToUIHandler = new PostRepVOToUIHandler();
            postRepVOToUIHandler.setOnReceiveRepVOListener(new OnReceiveRepVOListener() {
                @Override
                public void onReceiveRepVO(RepVO repVO) {
                    onReceiveRep(repVO);
                }
            });
        }
    }

    @Override
    public void postRepVOToUI(RepVO repVO) {
        // The handler is null before the first onAttach, and the result is then discarded rather
        // than queued.
        if (postRepVOToUIHandler != null) {
            postRepVOToUIHandler.postRepVOToUI(repVO);
        }
    }

    /**
     * 接收通讯结果（UI线程），子类重写
     */
    protected void onReceiveRep(RepVO repVO) {
    }

    @Override
    public void onDestroy() {
        if (postRepVOToUIHandler != null) {
            // The listener is the only path to onReceiveRep, so clearing it stops a late response
            // from touching a destroyed dialog.
            postRepVOToUIHandler.setOnReceiveRepVOListener(null);
        }
        super.onDestroy();
    }
}
