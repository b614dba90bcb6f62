/*
 * Hosts the main screen, a bottom tab bar in which each checked tab is mapped to a page fragment
 * that is looked up by tag or newly created. showFragment hides every attached fragment and then
 * shows or adds the chosen one in main_container, so only one page is visible at a time. onCreate
 * must set the fragment manager before initView, because initView checks the home tab, and that
 * fires the tab listener at once. A back press asks for confirmation through a cached dialog.
 * Confirming sends a logoff request if a user is logged in, then finishes and tears down the image
 * loader, the user service and the MemoryData singleton.
 */
package gnnt.MEBS.espot.m6.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.fragment.HomeFragment;
import gnnt.MEBS.espot.m6.fragment.UserManagerFragment;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.util.StateUtil;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.LogoffReqVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;

public class MainActivity extends BaseActivity {

    private final String TAG_NOTICE = "notice";


    private FragmentManager mFragmentManager;
    /**
     * Built on the first back press and reused on every later one.
     */
    private Dialog mExitDialog;
    /**
     * Built in initView. Its positive button opens LoginActivity and its negative button only
     * closes the dialog.
     */
    private Dialog mLoginFailureDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UserService.getInstance().initService();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_main);
        StateUtil.init(getApplicationContext());
        // Must be assigned before initView runs, since checking the home tab there calls
        // onCheckedChangeListener, which reads this manager.
        mFragmentManager = getSupportFragmentManager();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean isNeedUserLogin() {
        return false;
    }

    @Override
    protected void onReceiveRep(RepVO repVO) {

    }

    @Override
    public void onLoginFailure(long errorCode, String errorDesc) {
        mLoginFailureDialog.show();
    }

    @Override
    public void onBackPressed() {
        if (mExitDialog == null) {
            // The cancel listener is null, so the cancel button only closes the dialog. Only the
            // confirm button leads to exit().
            mExitDialog = DialogTool.createConfirmDialog(mContext, mContext.getString(R.string.e_confirmDialogTitle),
                    getString(R.string.e_exitMessage), getString(R.string.e_ensure), getString(R.string.e_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            exit();
                        }
                    }, null, -1);
            // Lets the back key or a touch outside dismiss the dialog without exiting.
            mExitDialog.setCancelable(true);
        }
        mExitDialog.show();
    }

    private void initView() {
        RadioGroup rgTab = (RadioGroup) findViewById(R.id.rg_espot_main_tab);
        rgTab.setOnCheckedChangeListener(onCheckedChangeListener);
        RadioButton rbHome = (RadioButton) rgTab.findViewById(R.id.rb_main_home);
        mLoginFailureDialog = new AlertDialog.Builder(mContext).setTitle(getString(R.string.e_confirmDialogTitle))
                .setMessage(R.string.e_main_login_failure).setPositiveButton(getString(R.string.e_login_title), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton(getString(R.string.e_cancel), null).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mLoginFailureDialog.create();
        }
        // Checking the tab here triggers onCheckedChangeListener, so the home page is added to
        // main_container while onCreate is still running.
        rbHome.setChecked(true);
    }

    /**
     * Builds one transaction that hides every fragment the manager holds, then either shows
     * showFragment (if it is already attached) or adds it under showTag. After commit only the
     * chosen page is visible. getFragments can return null before anything is attached, hence the
     * null checks.
     */
    public void showFragment(@NonNull Fragment showFragment, @NonNull String showTag) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        List<Fragment> fragmentList = mFragmentManager.getFragments();
        if (fragmentList != null) {
            for (int i = 0, count = fragmentList.size(); i < count; i++) {
                ft.hide(fragmentList.get(i));
            }
        }
        if (fragmentList != null && fragmentList.contains(showFragment)) {
            ft.show(showFragment);
        } else {
            ft.add(R.id.main_container, showFragment, showTag);
        }
        // commit schedules the transaction rather than running it at once. A fragment added here
        // may not yet appear in getFragments on an immediate second call.
        ft.commit();
    }

    /**
     * tab page选择监听
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each branch first looks up its fragment by tag, so returning to a tab reuses the
            // existing page and its state instead of adding a duplicate. Home, Supply and Purchase
            // all use HomeFragment, told apart only by the tag. For example, the first Supply tap
            // creates HomeFragment.getInstance("Supply") and adds it under "Supply". A later tap
            // finds it by that tag and only shows it.
            if (checkedId == R.id.rb_main_home) {
                String tag = "Home";
                Fragment showFragment = mFragmentManager.findFragmentByTag(tag);
                if (showFragment == null) {
                    showFragment = HomeFragment.getInstance(tag);
                }
                showFragment(showFragment, tag);
            } else if (checkedId == R.id.rb_main_supply) {
                String tag = "Supply";
                Fragment showFragment = mFragmentManager.findFragmentByTag(tag);
                if (showFragment == null) {
                    showFragment = HomeFragment.getInstance(tag);
                }
                showFragment(showFragment, tag);
            } else if (checkedId == R.id.rb_main_purchase) {
                String tag = "Purchase";
                Fragment showFragment = mFragmentManager.findFragmentByTag(tag);
                if (showFragment == null) {
                    showFragment = HomeFragment.getInstance(tag);
                }
                showFragment(showFragment, tag);
            } else if (checkedId == R.id.rb_main_news) {
                // the news tab shows no page
            } else if (checkedId == R.id.rb_main_user) {
                // Uses its own tag so the user page is reused in the same way as the other tabs.
                String tag = "UserManagerFragment";
                Fragment userManagerFragment = mFragmentManager.findFragmentByTag(tag);
                if (userManagerFragment == null) {
                    userManagerFragment = new UserManagerFragment();
                }
                showFragment(userManagerFragment, tag);
            }
        }
    };

    private void exit() {
        User user = UserService.getInstance().getUser();
        // A logoff request is sent only when a user exists. It carries that user's session ID and
        // user ID.
        if (user != null) {
            LogoffReqVO reqVO = new LogoffReqVO();
            reqVO.setSessionID(user.getSessionId());
            reqVO.setUserID(user.getUserId());
            CommunicateTask exitVM = new CommunicateTask(this, reqVO);
            exitVM.setDialogType(2);
            // The task is queued before the teardown below, so the request is built from the user
            // before UserService is destroyed.
            MemoryData.getInstance().addTask(exitVM);
        }
        // Finishing comes first, then the shared image loader, user service and MemoryData
        // instance are released in turn.
        finish();
        GnntImageLoader.destroy();
        UserService.getInstance().destroy();
        MemoryData.destroyInstance();
    }
}
