/*
 * Serves as the common base for the app's screens. It stores the context, tracks whether the
 * screen is destroyed, and registers every screen except WelcomeActivity with UserService for
 * state callbacks, unregistering in onDestroy. Responses arrive through postRepVOToUI, which reads
 * the return code and message reflectively. Codes listed in Config.LOGIN_VERIFY_FAIL show a dialog
 * that finishes the screen. All other responses go to the subclass's onReceiveRep on the UI
 * thread, unless the screen is finishing or destroyed. It also hides the soft keyboard when a
 * touch lands outside the focused EditText.
 */
package gnnt.MEBS.espot.m6.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.espot.m6.Config;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.fragment.BaseFragment;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.lang.reflect.Method;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements IPostRepVOToUI {

    private static final String TAG = "BaseActivity";
    /**
     * Context
     */
    protected Context mContext;
    /**
     * 是否已销毁
     */
    protected boolean mDestroyed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every creation; the flag is checked before delivering responses, so a destroyed
        // screen never receives one.
        mDestroyed = false;
        mContext = this;
        // WelcomeActivity returns before registering and so gets no UserService callbacks;
        // onDestroy still calls unregister for it.
        if (this instanceof WelcomeActivity) {
            return;
        }
        UserService.getInstance().registerStateChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        // Pairs with the registration in onCreate, so UserService stops calling back a destroyed
        // screen.
        UserService.getInstance().unRegisterStateChangedListener(this);
    }

    @Override
    public void postRepVOToUI(final RepVO repVO) {
        try {
            // Each response class must declare getResult itself, and the result class must declare
            // getRetMessage and a getRetCode returning Long; getDeclaredMethod does not find
            // inherited methods. If any step fails, the exception is only logged and the response
            // still goes to onReceiveRep.
            Object result = repVO.getClass().getDeclaredMethod("getResult").invoke(repVO);
            Class<?> resultCls = result.getClass();
            Method getRetMsgMethod = resultCls.getDeclaredMethod("getRetMessage");
            Method getRetCodeMethod = resultCls.getDeclaredMethod("getRetCode");
            final String retMsg = (String) getRetMsgMethod.invoke(result);
            long retCode = (Long) getRetCodeMethod.invoke(result);
            // A login-verification failure stops here: the subclass never sees this response, and
            // confirming the dialog finishes the screen.
            if (Config.LOGIN_VERIFY_FAIL.contains(retCode)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogTool.createMessageDialog(BaseActivity.this, getString(R.string.e_confirmDialogTitle),
                                retMsg, getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }, -1).show();
                    }
                });
                return;
            }
        } catch (Exception e) {
            GnntLog.e(TAG, e.getMessage());
        }
        // Delivery runs on the UI thread, and the finishing and destroyed checks are made there at
        // delivery time, not when the runnable is posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !mDestroyed) {
                    onReceiveRep(repVO);
                }
            }
        });
    }

    /**
     * Only screens that require login close; the code and message are not used here.
     */
    public void onLoginFailure(long retCode, String retMsg) {
        if (isNeedUserLogin()) {
            finish();
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onTradeDayChanged() {
    }

    /**
     * 登录用户改变（UserService.startService），转给本界面的Fragment
     */
    public void onLoginUserChanged(User user) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) return;
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) ((BaseFragment) fragment).onLoginUserChanged(user);
        }
    }

    /**
     * 返回是否需要登录
     *
     * @return true 需要登录 false 不需要登录
     */
    public abstract boolean isNeedUserLogin();

    /**
     * 解析返回数据
     *
     * @param repVO
     */
    protected abstract void onReceiveRep(RepVO repVO);

    @Override
    public Activity getActivity() {
        // Hands this activity to IPostRepVOToUI callers.
        return BaseActivity.this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touch-down events are checked, and the method returns true for every event,
        // consuming it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    if (v != null && v.getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        return true;
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Builds the focused EditText's rectangle from its window position and size, then
            // reports whether the touch falls outside it. Example: at (100, 200) with size 300x50,
            // the box spans x 100–400 and y 200–250, so a touch at (50, 220) returns true. The
            // comparisons are strict, so a touch exactly on an edge counts as outside.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // Null focus or any non-EditText view never triggers hiding.
        return false;
    }

    /**
     * Hides the keyboard for whatever view has focus, using HIDE_NOT_ALWAYS; any exception is
     * printed and otherwise ignored.
     */
    protected void hideInputMethod() {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = getActivity().getCurrentFocus();
            if (v != null) {
                if (v.getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
