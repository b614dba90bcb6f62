/*
 * Shows funds-flow records in two tabs, current and history. Each tab is a FundsFlowFragment that
 * is looked up by tag, created once, and then hidden or shown in one container. A drop-down list
 * of business names filters the records: the chosen position is mapped to a business number,
 * stored in mBusinessNo and pushed to every attached fragment. The stored number is also applied
 * to a tab's fragment whenever that tab is selected. Checking the first radio button in onCreate
 * fires the tab listener, so the current tab is shown at once.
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
import android.view.ViewGroup;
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
import gnnt.MEBS.espot.m6.fragment.FundsFlowFragment;

import java.util.Arrays;
import java.util.List;

public class FundsFlowActivity extends BaseActivity {
    private ImageButton mImgBtnBack;
    /** radioGroup 定义 标识时间 */
    private RadioGroup mRgTime;
    /**
     * Label showing the chosen business name; tapping it opens the selection popup.
     */
    private TextView mTvState;
    private FragmentManager mFragmentManager;
    private PopupWindow mPopupWindow;
    /**
     * Business names from a string array resource; index 0 is shown at start, and a position in
     * this list is what getBusinessNo maps.
     */
    private String[] mBusinessNameArr;
    /**
     * Business filter number; -1 is the start value and also what position 0 maps to.
     */
    private int mBusinessNo = -1;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is taken before the views are bound because the tab listener, fired by
        // checking the first button below, uses it.
        mFragmentManager = getSupportFragmentManager();
        setContentView(R.layout.e_activity_funds_flow);
        mImgBtnBack = (ImageButton) findViewById(R.id.imgBtn_back);
        mImgBtnBack.setOnClickListener(onClickListener);
        mRgTime = (RadioGroup) findViewById(R.id.rg_time);
        // The listener is registered before the first button is checked, so that check runs
        // onCheckedChanged and shows the current tab.
        mRgTime.setOnCheckedChangeListener(onCheckedChangeListener);
        ((RadioButton)mRgTime.getChildAt(0)).setChecked(true);

        mTvState = (TextView) findViewById(R.id.tv_state);
        mTvState.setOnClickListener(onClickListener);
        mBusinessNameArr = getResources().getStringArray(R.array.e_funds_flow_business_name);
        mTvState.setText(mBusinessNameArr[0]);
    }

    /**
     * Hides every fragment the manager holds, then shows the target if it is already there or adds
     * it under the tag, all in one commit, so one tab is visible at a time and the tag lookup in
     * onCheckedChanged finds the fragment next time.
     */
    private void showFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        List<Fragment> fragmentList = mFragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment f : fragmentList) {
                transaction.hide(f);
            }
        }
        if (fragmentList != null

                && fragmentList.contains(fragment)) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_container, fragment, tag);
        }
        transaction.commit();
    }

    @Override protected void onReceiveRep(RepVO repVO) {

    }

    @Override public boolean isNeedUserLogin() {
        return true;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.imgBtn_back) {
                finish();
            } else if (id == R.id.tv_state) {
                showPopupWindow();
            }
        }
    };

    /**
     * Builds a new popup on every tap. Choosing an item sets the label, maps the position, pushes
     * the number to every fragment the manager holds, then dismisses the popup and clears the
     * field.
     */
    private void showPopupWindow() {
        View conentView = LayoutInflater.from(mContext).inflate(R.layout.e_popupwindow_state_list, null);
        ListView mList = (ListView) conentView.findViewById(R.id.lv_state);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTvState.setText(((TextView) view).getText().toString());
                mBusinessNo = getBusinessNo(position);
                List<Fragment> fragmentList = mFragmentManager.getFragments();
                if (fragmentList != null) {
                    for (Fragment fragment : fragmentList) {
                        ((FundsFlowFragment) fragment).setBusinessNo(mBusinessNo);
                    }
                }
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });
        StateSelectAdapter adapter = new StateSelectAdapter(mContext);
        mList.setAdapter(adapter);

        adapter.addDataList(Arrays.asList(mBusinessNameArr));

        // Width is 150dp converted to pixels for this display; height wraps the list.
        mPopupWindow = new PopupWindow(conentView, Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics())),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置点击窗口外边窗口消失
        mPopupWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        mPopupWindow.setFocusable(true);
        // A transparent background drawable is set along with outside-touchable so a touch outside
        // the popup dismisses it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // Drops the popup below the label, raised by 15 pixels.
        mPopupWindow.showAsDropDown(mTvState, 0, -15);
    }

    /**
     * Maps list positions 1 to 9 to fixed business numbers; position 0 and any other position give
     * -1. For example, position 3 gives 304005.
     */
    private int getBusinessNo(int position) {
        int businessNo = -1;

        if (position == 1) {
            businessNo = 304003;
        } else if (position == 2) {
            businessNo = 304004;
        } else if (position == 3) {
            businessNo = 304005;
        } else if (position == 4) {
            businessNo = 304006;
        } else if (position == 5) {
            businessNo = 304007;
        } else if (position == 6) {
            businessNo = 304009;
        } else if (position == 7) {
            businessNo = 304011;
        } else if (position == 8) {
            businessNo = 304013;
        } else if (position == 9) {
            businessNo = 304014;
        }

        return businessNo;
    }

    /**
     * Finds the tab's fragment by tag and creates it through getInstance only the first time. The
     * current filter is applied before showing it, so a tab chosen after a filter change uses that
     * filter.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener =
            new RadioGroup.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rdBtn_current) {
                FundsFlowFragment currentFragment =
                        (FundsFlowFragment) mFragmentManager.findFragmentByTag("current");
                if (currentFragment == null) {
                    currentFragment = FundsFlowFragment.getInstance("current");
                }
                currentFragment.setBusinessNo(mBusinessNo);
                showFragment(currentFragment, "current");
            } else if (checkedId == R.id.rdBtn_history) {
                FundsFlowFragment historyFragment =
                        (FundsFlowFragment) mFragmentManager.findFragmentByTag("history");
                if (historyFragment == null) {
                    historyFragment = FundsFlowFragment.getInstance("history");
                }
                historyFragment.setBusinessNo(mBusinessNo);
                showFragment(historyFragment, "history");
            }
        }
    };
}
