/*
 * Lists bargains in one of six fragments, chosen by two radio groups: current or history, and
 * started, received or all. A state filter from a popup list narrows them further. Every radio
 * change re-resolves the choice from mCurrOrHis and mBargainType. It then looks up the matching
 * fragment by tag or creates one, passes it the current state filter and shows it through
 * showFragment, which hides all the others. Choosing a state in the popup pushes the new filter to
 * every existing fragment at once. sPreDataChangeTime is a static timestamp exposed through static
 * accessors.
 */
package gnnt.MEBS.espot.m6.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.adapter.StateSelectAdapter;
import gnnt.MEBS.espot.m6.fragment.BargainManageFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 成交管理页面
 */
public class BargainManageActivity extends BaseActivity {

    private ImageButton mImgBtnBack;
    private RadioGroup mRgTime, mRgBargainType;
    private TextView mTvState;
    private FragmentManager mFragmentManager;
    /**
     * Static, so one value is shared by all instances and outlives any single activity; within
     * this class only the setter writes it.
     */
    public static long sPreDataChangeTime = 0;
    /**
     * 0 means current and 1 means history; the time radio group sets it.
     */
    private short mCurrOrHis;
    /**
     * mBargainType is 1 for started, 2 for received and 3 for all. Only mBargainState gets the -1
     * initializer, which matches the first popup entry; mBargainType starts at 0 and selects no
     * fragment until a type button is checked.
     */
    private short mBargainType, mBargainState = -1;

    private PopupWindow mPopupWindow;
    private String[] mBargainStateArr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_bargain_manage);

        mFragmentManager = getSupportFragmentManager();

        mImgBtnBack = (ImageButton) findViewById(R.id.imgBtn_back);
        mRgTime = (RadioGroup) findViewById(R.id.rg_time);
        mRgBargainType = (RadioGroup) findViewById(R.id.rg_bargain_type);
        mTvState = (TextView) findViewById(R.id.tv_state);

        mImgBtnBack.setOnClickListener(onClickListener);
        mRgTime.setOnCheckedChangeListener(onCheckedChangeListener);
        mRgBargainType.setOnCheckedChangeListener(onCheckedChangeListener);
        // Listeners are attached before the first buttons are checked, so those checks run the
        // listener. After the time check alone, mBargainType is still 0 and nothing is shown; the
        // type check then resolves and shows the first fragment.
        mTvState.setOnClickListener(onClickListener);

        ((RadioButton) mRgTime.getChildAt(0)).setChecked(true);
        ((RadioButton) mRgBargainType.getChildAt(0)).setChecked(true);

        // Loaded after the initial radio checks; that order works because the checked-change
        // listener never reads this array.
        mBargainStateArr = getResources().getStringArray(R.array.e_bargain_state);
        // The default label is the first state, matching mBargainState's initial -1.
        mTvState.setText(mBargainStateArr[0]);

    }

    @Override
    protected void onReceiveRep(RepVO repVO) {

    }

    @Override
    public boolean isNeedUserLogin() {
        return true;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.imgBtn_back) {
                finish();
            } else if (id == R.id.tv_state) {
                showPopupWindow();
            }
        }
    };


    /**
     * Shared by both radio groups: it updates the selector for the group that changed, then always
     * resolves the fragment from both selectors together.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int groupId = group.getId();
            if (groupId == R.id.rg_time) {
                if (checkedId == R.id.rdBtn_current) {
                    mCurrOrHis = 0;
                } else if (checkedId == R.id.rdBtn_history) {
                    mCurrOrHis = 1;
                }
            } else if (groupId == R.id.rg_bargain_type) {
                if (checkedId == R.id.rdBtn_start_bargain) {
                    mBargainType = 1;
                } else if (checkedId == R.id.rdBtn_receive_bargain) {
                    mBargainType = 2;
                } else if (checkedId == R.id.rdBtn_all_bargain) {
                    mBargainType = 3;
                }
            }

            // Each of the six combinations maps to a fixed tag. A fragment already held under that
            // tag is reused, so its contents survive switching, and it receives the current state
            // filter before being shown. Example: history plus received resolves to tag
            // "history_receive_bargain".
            if (mCurrOrHis == 0) {//当前
                if (mBargainType == 1) {//发起
                    BargainManageFragment currentFragment = (BargainManageFragment) mFragmentManager.findFragmentByTag("current_start_bargain");
                    if(currentFragment == null) {
                        currentFragment = BargainManageFragment.getInstance("current_start_bargain");
                    }
                    currentFragment.setBargainState(mBargainState);
                    showFragment(currentFragment, "current_start_bargain");
                } else if (mBargainType == 2) {//接收
                    BargainManageFragment currentFragment = (BargainManageFragment) mFragmentManager.findFragmentByTag("current_receive_bargain");
                    if(currentFragment == null) {
                        currentFragment = BargainManageFragment.getInstance("current_receive_bargain");
                    }
                    currentFragment.setBargainState(mBargainState);
                    showFragment(currentFragment, "current_receive_bargain");
                } else if (mBargainType == 3) {//全部
                    BargainManageFragment currentFragment = (BargainManageFragment) mFragmentManager.findFragmentByTag("current_all_bargain");
                    if(currentFragment == null) {
                        currentFragment = BargainManageFragment.getInstance("current_all_bargain");
                    }
                    currentFragment.setBargainState(mBargainState);
                    showFragment(currentFragment, "current_all_bargain");
                }
            } else if (mCurrOrHis == 1) {//历史
                if (mBargainType == 1) {//发起
                    BargainManageFragment historyFragment = (BargainManageFragment) mFragmentManager.findFragmentByTag("history_start_bargain");
                    if(historyFragment == null) {
                        historyFragment = BargainManageFragment.getInstance("history_start_bargain");
                    }
                    historyFragment.setBargainState(mBargainState);
                    showFragment(historyFragment, "history_start_bargain");
                } else if (mBargainType == 2) {//接收
                    BargainManageFragment historyFragment = (BargainManageFragment) mFragmentManager.findFragmentByTag("history_receive_bargain");
                    if(historyFragment == null) {
                        historyFragment = BargainManageFragment.getInstance("history_receive_bargain");
                    }
                    historyFragment.setBargainState(mBargainState);
                    showFragment(historyFragment, "history_receive_bargain");
                } else if (mBargainType == 3) {//全部
                    BargainManageFragment historyFragment = (BargainManageFragment) mFragmentManager.findFragmentByTag("history_all_bargain");
                    if(historyFragment == null) {
                        historyFragment = BargainManageFragment.getInstance("history_all_bargain");
                    }
                    historyFragment.setBargainState(mBargainState);
                    showFragment(historyFragment, "history_all_bargain");
                }
            }
        }
    };

    private void showPopupWindow() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.e_popupwindow_state_list, null);
        ListView lvState = (ListView) contentView.findViewById(R.id.lv_state);
        lvState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTvState.setText(mBargainStateArr[position]);
                // The stored state is one less than the list position: position 0 becomes -1 and
                // position 2 becomes 1.
                mBargainState = (short) (position - 1);
                // Hidden fragments get the new filter too, so every tab agrees on the filter; this
                // cast requires the manager to hold only BargainManageFragment instances.
                List<Fragment> fragments = mFragmentManager.getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        ((BargainManageFragment) fragment).setBargainState(mBargainState);
                    }
                }
                // Dismissing and clearing the field means the next tap on the state label builds a
                // fresh popup.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });
        StateSelectAdapter adapter = new StateSelectAdapter(mContext);
        lvState.setAdapter(adapter);

        adapter.addDataList(Arrays.asList(mBargainStateArr));
        // The width is 115dp converted to pixels for the display density, for example 345 px at a
        // density of 3; the height wraps the list.
        mPopupWindow = new PopupWindow(contentView, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, getResources().getDisplayMetrics())), WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // A transparent background (color 0) is set together with outside touch and focus, so a
        // tap outside the popup closes it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Shown under the state label and shifted up 15 pixels so that it overlaps the label
        // slightly.
        mPopupWindow.showAsDropDown(mTvState, 0, -15);
    }

    /**
     * In one committed transaction, hides every fragment the manager holds, then either shows the
     * requested one if it is already added or adds it to fl_container under its tag. That tag is
     * what later findFragmentByTag lookups match.
     */
    private void showFragment(Fragment fragment, String fragmentTag) {

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        List<Fragment> fragments = mFragmentManager.getFragments();

        if (fragments != null) {
            for (Fragment f : fragments) {
                fragmentTransaction.hide(f);
            }
        }

        // A newly created instance is not yet in the manager's list, so it goes to add; a reused
        // one is only shown again.
        if (fragments != null && fragments.contains(fragment)) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.fl_container, fragment, fragmentTag);
        }
        fragmentTransaction.commit();

    }

    /**
     * Static accessors for the shared timestamp; any caller reads and writes the same value.
     */
    public static long getPreDataChangeTime() {
        return sPreDataChangeTime;
    }

    public static void setPreDataChangeTime(long preDataChangeTime) {
        sPreDataChangeTime = preDataChangeTime;
    }
}
