/*
 * Base for dialog fragments that receive server replies. postRepVOToUI reads each reply's result
 * by reflection. For return codes in Config.LOGIN_VERIFY_FAIL, it dismisses the dialog and hands
 * the code and message to UserService instead of calling onReceiveRep. Other replies go to
 * onReceiveRep on the UI thread while the dialog is still attached.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.espot.m6.Config;
import gnnt.MEBS.espot.m6.activity.BaseActivity;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.lang.reflect.Method;

public abstract class BaseDialogFragment extends DialogFragment implements IPostRepVOToUI {
    
    /**
     * The hosting activity, captured in onCreate.
     */
    protected Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
    }

    /**
     * Closes the dialog when the user logs out.
     */
    public void onUserLoginStatusChanged(boolean isLogined) {
        if (!isLogined) dismiss();
    }

    @Override
    public void postRepVOToUI(final RepVO vo) {
        try {
            // A reply without getResult, getRetMessage or getRetCode, or with a null result,
            // throws here. The exception is logged and the reply is delivered normally.
            Method method = vo.getClass().getDeclaredMethod("getResult");
            final Object resultObj = method.invoke(vo);
            Class currentClass = resultObj.getClass();
            final String retMessage = (String) currentClass.getDeclaredMethod("getRetMessage").invoke(resultObj);
            final long retCode = (long) currentClass.getDeclaredMethod("getRetCode").invoke(resultObj);
            if (Config.LOGIN_VERIFY_FAIL.contains(retCode)) {
                // The login failure is handled only when the host is a BaseActivity; in every case
                // onReceiveRep is skipped for these codes.
                if (getActivity() != null && getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();

                            UserService.getInstance().loginFailure(retCode, retMessage);
                        }
                    });
                }
                return;
            }
        } catch (Exception e) {
            GnntLog.e(TAG, e.getMessage());
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips delivery if the dialog was detached, or is being removed, while the
                    // task ran.
                    if (!isDetached() && !isRemoving()) {
                        onReceiveRep(vo);
                    }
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

    private static final String TAG = "BaseFragment";
}
