/*
 * Base for the module's pages. On attach it prepares the child fragment manager and a result
 * handler. It loads data through initData once MemoryData reports that initialisation is finished,
 * and it reruns refresh when the page is shown again or when data changes. Unlike the dialog base,
 * the handler starts without a listener; subclasses attach one with setOnReceiveRepVOListener,
 * which may be called even before onAttach. Activity results are passed down to the child
 * fragments that are visible.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ERefreshDataType;

import java.util.List;

/**
 * 公共Fragment类，它会提供常用的方法给子类：
 * 通讯结果在UI线程回调、初始化数据、刷新数据、把Activity结果转给子Fragment。
 */
public class BaseFragment extends Fragment implements IPostRepVOToUI {
    protected String mTag = this.getClass().getName();

    protected Context mContext;

    /** 子Fragment管理器，onCreate之前(onAttach)就赋值，子类在onCreateView中即可使用 */
    protected FragmentManager mChildFragmentManager;

    private PostRepVOToUIHandler postRepVOToUIHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mChildFragmentManager = getChildFragmentManager();
        // Created here only if setOnReceiveRepVOListener has not already made one, so a listener
        // registered early survives the attach.
        if (postRepVOToUIHandler == null) {
            postRepVOToUIHandler = new PostRepVOToUIHandler();
        }
    }

    /**
     * 设置通讯结果的回调，回调在UI线程执行
     */
    protected void setOnReceiveRepVOListener(OnReceiveRepVOListener listener) {
        // Lets a subclass register before onAttach; the null check in onAttach then keeps this
        // handler and its listener.
        if (postRepVOToUIHandler == null) {
            postRepVOToUIHandler = new PostRepVOToUIHandler();
        }
        postRepVOToUIHandler.setOnReceiveRepVOListener(listener);
    }

    @Override
    public void postRepVOToUI(RepVO repVO) {
        if (postRepVOToUIHandler != null) {
            postRepVOToUIHandler.postRepVOToUI(repVO);
        }
    }

    /**
     * 子类在onViewCreated最后调用super：如果初始化数据已完成（页面在启动之后才打开），在这里加载数据；
     * 否则由ManagerFragment在初始化完成后调用initData。
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (MemoryData.getInstance().initIsFinish()) {
            initData();
        }
    }

    /**
     * 初始化数据，子类重写
     */
    public void initData() {
    }

    /**
     * 刷新数据，子类重写
     */
    public void refresh(ERefreshDataType type) {
    }

    /**
     * 数据变化时由MemoryData在UI线程调用；界面已不存在时不刷新
     */
    public void executeRefresh(ERefreshDataType type) {
        // All of these conditions must hold before refreshing, because a fragment that is
        // detached, has no view yet or has lost its activity would touch widgets that are gone.
        if (!isAdded() || isDetached() || getView() == null || getActivity() == null) {
            return;
        }
        refresh(type);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change from hidden to shown triggers refresh, and only after initialisation, so
        // a page shown before its data exists does not refresh with SHOW; hiding never refreshes.
        if (!hidden && getView() != null && MemoryData.getInstance().initIsFinish()) {
            refresh(ERefreshDataType.SHOW);
        }
    }

    /**
     * 把结果转给可见的子Fragment（如MainFragment中的下单页面）
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isAdded()) {
            return;
        }
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            // isVisible skips hidden or detached children, so only the page on screen receives the
            // request and result codes.
            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (postRepVOToUIHandler != null) {
            // Same unhooking as in the dialog base: after destruction, subclass listeners no
            // longer receive results.
            postRepVOToUIHandler.setOnReceiveRepVOListener(null);
        }
        super.onDestroy();
    }
}
