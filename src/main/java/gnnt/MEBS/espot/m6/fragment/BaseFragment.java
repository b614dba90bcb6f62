/*
 * Base fragment whose subclasses receive server replies through onReceiveRep on the UI thread.
 * Before that, postRepVOToUI checks each reply's return code by reflection and handles login
 * failures itself. It also offers empty hooks for login user, trading day and refresh events, a
 * refresh on showing driven by onHiddenChanged, a keyboard hider and a reusable toast. Subclasses
 * override refresh to react when shown or when MemoryData reports newer data.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.espot.m6.Config;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.vo.ERefreshType;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

public abstract class BaseFragment extends Fragment implements IPostRepVOToUI {
    /**
     * Set to the hosting activity in onCreate; null before then.
     */
    protected Context mContext;

    private Toast mToast;

    /**
     * Time the fragment was last hidden; zero until the first hide.
     */
    private long mHiddenTime;
    /**
     * Time of the last refresh started from onHiddenChanged; it is compared with the change times
     * in MemoryData.
     */
    private long mPreRefreshTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
    }

    /**
     * Empty hook; subclasses override it, like onTradeDayChanged below, to react to these events.
     */
    public void onLoginUserChanged(User user) {

    }

    public void onTradeDayChanged() {

    }

    /**
     * 刷新功能     *
     *
     * @param eRefreshType 刷新类型
     */
    public void refresh(ERefreshType eRefreshType) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mHiddenTime = System.currentTimeMillis();
        } else {
            // Any time elapsed since the hide, or since zero if the fragment was never hidden,
            // leads to refresh(SHOW), and the change-time loop below is then skipped.
            if (System.currentTimeMillis() - mHiddenTime > 0) {
                refresh(ERefreshType.SHOW);
                mPreRefreshTime = System.currentTimeMillis();
                return;
            } else {
                HashMap<ERefreshType, Long> map = MemoryData.getInstance().getPreDataChangeTimeMap();
                if (map == null) return;
                // Calls refresh for each type whose change time in MemoryData is newer than the
                // last refresh. mPreRefreshTime is updated inside the loop, so later entries are
                // compared against the new time. Example: last refresh 100 and map {A:150, B:120};
                // whichever entry comes first refreshes and moves the mark to now, so the other
                // entry no longer refreshes.
                Iterator<ERefreshType> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    ERefreshType next = iterator.next();
                    long l = map.get(next);
                    if (mPreRefreshTime < l) {
                        refresh(next);
                        mPreRefreshTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    @Override
    public void postRepVOToUI(final RepVO vo) {
        try {
            // Missing result methods or a null result throw here. The exception is logged and the
            // reply still reaches onReceiveRep.
            Method method = vo.getClass().getDeclaredMethod("getResult");
            final Object resultObj = method.invoke(vo);
            Class currentClass = resultObj.getClass();
            final String retMessage = (String) currentClass.getDeclaredMethod("getRetMessage").invoke(resultObj);
            final long retCode = (long) currentClass.getDeclaredMethod("getRetCode").invoke(resultObj);
            // On a login-verification failure, a dialog shows the server message and finishes the
            // activity, and onReceiveRep is skipped. This dialog is posted to the UI thread.
            if (Config.LOGIN_VERIFY_FAIL.contains(retCode)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogTool.createMessageDialog(getActivity(), getString(R.string.e_confirmDialogTitle), retMessage, getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        }, -1).show();
                    }
                });
                return;
            }
        } catch (Exception e) {
            GnntLog.e(TAG, e.getMessage());
        }
        // Replies that arrive after the fragment has left its activity are dropped. Otherwise
        // onReceiveRep runs on the UI thread unless the fragment is being removed or is detached.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isRemoving() && !isDetached()) onReceiveRep(vo);
                }
            });
        }
    }

    /**
     * 网络请求接收回调     *
     *
     * @param repVO 回调数据
     */
    protected abstract void onReceiveRep(RepVO repVO);

    /**
     * 隐藏虚拟键盘     *
     */
    protected void hideInputMethod() {
        try {
            // Hides the keyboard only when the focused view has a window token. Any exception,
            // such as one from a missing activity, is printed and ignored.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                if (view.getWindowToken() != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示Toast信息     *
     *
     * @param message 信息内容
     */
    public void showToast(String message) {
        // One Toast is created on first use and then reused, so a new message replaces the old
        // text.
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    private static final String TAG = "BaseFragment";
}
