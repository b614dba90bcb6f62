/*
 * Hands response objects to the UI through a PostRepVOToUIHandler created in onCreate. Subclasses
 * register their receiver with setOnReceiveRepVOListener, and onDestroy detaches it.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;

/**
 * 公共Activity类，它会提供常用的方法给子类
 */
public class BaseActivity extends FragmentActivity implements IPostRepVOToUI
{
    protected String           mTag = this.getClass().getName();

    private PostRepVOToUIHandler postRepVOToUIHandler;
    /**
     * Call this only after onCreate, because the handler field is null until then.
     */
    protected void setOnReceiveRepVOListener(OnReceiveRepVOListener listener)
    {
        postRepVOToUIHandler.setOnReceiveRepVOListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        postRepVOToUIHandler = new PostRepVOToUIHandler();
    }

    @Override
    public void postRepVOToUI(RepVO repVO)
    {
        postRepVOToUIHandler.postRepVOToUI(repVO);
    }

    @Override
    protected void onDestroy()
    {

        // The null check covers a screen destroyed before onCreate assigned the handler. Clearing
        // the listener detaches whatever receiver the subclass registered.
        if (postRepVOToUIHandler != null)
        {
            postRepVOToUIHandler.setOnReceiveRepVOListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {

        super.onBackPressed();
    }

    @Override
    public Activity getActivity()
    {

        return this;
    }
}
