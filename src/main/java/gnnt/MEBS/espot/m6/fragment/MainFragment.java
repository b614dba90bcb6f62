/*
 * Hosts a tabbed screen whose four radio buttons switch between child fragments in
 * R.id.main_container. onCreate reads the function key from the arguments, and initView checks the
 * matching tab. Checking a tab makes the listener look up that tab's child by tag, add it if
 * absent, then call showFragment. showFragment hides every child and shows the chosen one. Three
 * tabs reuse HomeFragment under the tags "Home", "Supply" and "Purchase", and the fourth uses
 * UserCenterFragment. Because children are found by tag, fragments already held by the child
 * manager are reused rather than added twice.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6EspotFunctionKey;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.util.StateUtil;

/**
 * Describe:  有Tab的主界面.
 */
public class MainFragment extends BaseFragment {
    public static final String TAG = "MainFragment";
    protected FragmentManager mChildFragmentManager;

    private RadioGroup mRadioGroupMain;
    private E_M6EspotFunctionKey mFunctionKey;
    private View mView;

    private Bundle savedInstanceState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;

        Bundle bundle = getArguments();
        if (bundle != null) {
            // This key decides which tab is checked first in initView.
            mFunctionKey = (E_M6EspotFunctionKey) bundle.getSerializable("functionKey");
        }

        //初始化StateUtil
        StateUtil.init(getActivity());
        mChildFragmentManager = getChildFragmentManager();
    }

    @Override
    protected void onReceiveRep(RepVO paramRepVO) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.e_activity_main, container, false);
        initView();
        return mView;
    }

    private void initView() {
        int checkId = 0;
        mRadioGroupMain = mView.findViewById(R.id.rg_espot_main_tab);
        // The listener is registered before setChecked below, so checking the initial tab fires it
        // and puts the first child fragment on screen.
        mRadioGroupMain.setOnCheckedChangeListener(onCheckedChangeListener);
        if (mFunctionKey == E_M6EspotFunctionKey.Trade_Home) {
            checkId = R.id.rb_main_home;
        } else if (mFunctionKey == E_M6EspotFunctionKey.Trade_supply) {
            checkId = R.id.rb_main_supply;
        } else if (mFunctionKey == E_M6EspotFunctionKey.Trade_purchase) {
            checkId = R.id.rb_main_purchase;
        } else if (mFunctionKey == E_M6EspotFunctionKey.Trade_center) {
            // The Trade_center key opens the user-center tab.
            checkId = R.id.rb_main_user;
        }
        RadioButton btn = mView.findViewById(checkId);
        btn.setChecked(true);
    }

    /**
     * Hides all current children and shows the given one in a single transaction. The target is
     * also hidden inside the loop, but its later show operation runs after the hide, so it ends up
     * visible.
     */
    public void showFragment(BaseFragment fragment) {
        FragmentTransaction transaction = mChildFragmentManager.beginTransaction();
        // If the child manager reports no fragment list, nothing is committed and the visible
        // child is unchanged.
        if (mChildFragmentManager.getFragments() == null) {
            return;
        }
        // A child added just before this call in its own committed transaction is executed first,
        // because pending transactions run in commit order.
        for (Fragment child : mChildFragmentManager.getFragments()) {
            transaction.hide(child);
        }
        transaction.show(fragment);
        transaction.commit();
    }

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            HomeFragment homeFragment;
            if (checkedId == R.id.rb_main_home) {//首页
                // The same string is both the fragment's tag and the argument given to
                // HomeFragment.getInstance, so lookup and creation must use matching values.
                homeFragment = (HomeFragment) mChildFragmentManager.findFragmentByTag("Home");
                if (homeFragment == null) {
                    homeFragment = HomeFragment.getInstance("Home");
                    // commitAllowingStateLoss does not throw if the host's state has already been
                    // saved, unlike the plain commit used for the other two tabs.
                    mChildFragmentManager.beginTransaction().add(R.id.main_container, homeFragment, "Home").commitAllowingStateLoss();
                }
                showFragment(homeFragment);
            } else if (checkedId == R.id.rb_main_supply) {
                homeFragment = (HomeFragment) mChildFragmentManager.findFragmentByTag("Supply");
                if (homeFragment == null) {
                    homeFragment = HomeFragment.getInstance("Supply");
                    mChildFragmentManager.beginTransaction().add(R.id.main_container, homeFragment, "Supply").commitAllowingStateLoss();
                }
                showFragment(homeFragment);
            } else if (checkedId == R.id.rb_main_purchase) {
                homeFragment = (HomeFragment) mChildFragmentManager.findFragmentByTag("Purchase");
                if (homeFragment == null) {
                    homeFragment = HomeFragment.getInstance("Purchase");
                    mChildFragmentManager.beginTransaction().add(R.id.main_container, homeFragment, "Purchase").commit();
                }
                showFragment(homeFragment);
            } else if (checkedId == R.id.rb_main_user) {//个人中心
                UserCenterFragment centerFragment = (UserCenterFragment) mChildFragmentManager.findFragmentByTag("UserCenterFragment");
                if (centerFragment == null) {
                    centerFragment = new UserCenterFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.main_container, centerFragment, "UserCenterFragment").commit();
                }
                showFragment(centerFragment);
            }
        }
    };
}
