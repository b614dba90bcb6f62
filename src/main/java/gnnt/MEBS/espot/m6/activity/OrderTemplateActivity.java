/*
 * Lists order templates in one of three modes chosen by the "type" extra: the user's templates,
 * system templates, or a chooser. The first two modes add a single OrderTemplateFragment during
 * onCreate. The chooser shows a tab group whose listener creates or reuses one fragment per tab
 * and swaps them through showFragment. Template taps come back through onTemplateClick. In the
 * first mode the tap opens EntrustPublishActivity for a result and refreshes the list on
 * RESULT_OK. In the second mode it opens EntrustPublishActivity without waiting. In the chooser it
 * checks the user's buy or sell right and returns the template ID. A title-bar popup sets a
 * buy/sell filter that is pushed to every attached fragment.
 */
package gnnt.MEBS.espot.m6.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.adapter.StateSelectAdapter;
import gnnt.MEBS.espot.m6.fragment.OrderTemplateFragment;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.response.TemplateRepVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单模板
 *
 */

public class OrderTemplateActivity extends BaseActivity implements OrderTemplateFragment.OnTemplateClickListener {

    public static final String EXTRA_PAGE_TYPE = "type";                //页面类型
    public static final String EXTRA_TEMPLATE_ID = "templateId";        //模板ID
    /**
     * These page-type values double as fragment tags in the chooser, written as strings ("1", "2",
     * "3").
     */
    public static final int PAGE_SYSTEM_TEMPLATE = 1;                   //系统模板
    public static final int PAGE_MY_TEMPLATE = 2;                       //我的模板
    public static final int PAGE_CHOICE_TEMPLATE = 3;                   //选择模板
    /**
     * Compared with the template's buy/sell field and passed to the fragments as the filter value.
     */
    public static final String TRADE_BUY = "1";                         //买
    public static final String TRADE_SELL = "2";                        //卖

    private TitleBar mTitleBar;                                         //标题栏
    private FragmentManager mFragmentManager;
    private RadioGroup mRgTab;
    private int mPageType;                                              //当前页类型
    private PopupWindow mPopupWindow;                                   //买卖方向选择框
    /**
     * The empty string stands for the "all" popup item. Chooser fragments created later receive
     * the current value, so a tab opened after filtering starts out filtered.
     */
    private String mBuyOrSell = "";                                     //买卖方向

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_order_template);
        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mRgTab = (RadioGroup) findViewById(R.id.rg_order_template_tab);
        mTitleBar.setOnLeftButtonClickListener(onClickListener);
        mTitleBar.setOnRightButtonClickListener(onClickListener);
        mRgTab.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Defaults to PAGE_MY_TEMPLATE (2) when the extra is absent. A value outside 1 to 3
        // matches no branch, so no title is set and no fragment is added.
        mPageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, PAGE_MY_TEMPLATE);
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft;
        if (mPageType == PAGE_MY_TEMPLATE) {
            mTitleBar.setTitle(getString(R.string.template_user));
            // Only the user's own template page is created with true as the second argument. The
            // empty third argument means no buy/sell filter.
            OrderTemplateFragment fragment = OrderTemplateFragment.newInstance(PAGE_MY_TEMPLATE, true, "");
            fragment.setOnTemplateClickListener(this);
            ft = mFragmentManager.beginTransaction();
            //这里只有一个fragment
            ft.add(R.id.fragment_container, fragment, String.valueOf(PAGE_MY_TEMPLATE));
            ft.commit();
        } else if (mPageType == PAGE_SYSTEM_TEMPLATE) {
            mTitleBar.setTitle(getString(R.string.template_system));
            OrderTemplateFragment fragment = OrderTemplateFragment.newInstance(PAGE_SYSTEM_TEMPLATE, false, "");
            fragment.setOnTemplateClickListener(this);
            ft = mFragmentManager.beginTransaction();
            //这里只有一个fragment
            ft.add(R.id.fragment_container, fragment, String.valueOf(PAGE_MY_TEMPLATE));
            ft.commit();
        } else if (mPageType == PAGE_CHOICE_TEMPLATE) {
            mTitleBar.setTitle(getString(R.string.template_choice));
            // The tab group is shown only in chooser mode. Checking the "all" button fires
            // onCheckedChangeListener, which adds the first fragment.
            mRgTab.setVisibility(View.VISIBLE);
            RadioButton rdBtnAll = (RadioButton) mRgTab.findViewById(R.id.rdBtn_order_template_all);
            rdBtnAll.setChecked(true);
        }
    }

    /**
     * 模板点击
     */
    @Override
    public void onTemplateClick(TemplateRepVO.TemplateInfo template) {
        if (mPageType == PAGE_MY_TEMPLATE) {
            Intent intent = EntrustPublishActivity.getStartIntent(mContext, EntrustPublishActivity.OPEN_FROM_EDIT_TEMPLATE, template.getID());
            // Started for a result so that onActivityResult can refresh this list when the publish
            // screen reports RESULT_OK.
            startActivityForResult(intent, 0);
        } else if (mPageType == PAGE_SYSTEM_TEMPLATE) {
            Intent intent = EntrustPublishActivity.getStartIntent(mContext, EntrustPublishActivity.OPEN_FROM_SYSTEM_TEMPLATE, template.getID());
            startActivity(intent);
        } else if (mPageType == PAGE_CHOICE_TEMPLATE) {
            User user = UserService.getInstance().getUser();
            // With no logged-in user the chooser shows a toast and closes without calling
            // setResult, so the caller receives the default RESULT_CANCELED.
            if (user == null) {
                Toast.makeText(mContext, R.string.e_main_login_failure, Toast.LENGTH_SHORT).show();
                finish();
                return;
            } else {
                //根据用户的权限决定模板是否可选
                if (TRADE_BUY.equals(template.getBuyOrSell())) {
                    if (!"1".equals(user.getUserInfo().getBuyEntrustRight())) {
                        Toast.makeText(mContext, R.string.template_user_no_buy_right, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (TRADE_SELL.equals(template.getBuyOrSell())) {
                    if (!"1".equals(user.getUserInfo().getSellEntrustRight())) {
                        Toast.makeText(mContext, R.string.template_user_no_sell_right, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            Intent intent = new Intent();
            // The caller reads the chosen template's ID from EXTRA_TEMPLATE_ID.
            intent.putExtra(EXTRA_TEMPLATE_ID, template.getID());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK. It refreshes the first fragment the manager lists, which in the
        // user-template mode is the only one added.
        if (resultCode == RESULT_OK) {
            if (mFragmentManager.getFragments() != null && mFragmentManager.getFragments().get(0) != null) {
                ((OrderTemplateFragment) mFragmentManager.getFragments().get(0)).requestData(true, true);
            }
        }
    }

    @Override
    public boolean isNeedUserLogin() {
        return true;
    }

    @Override
    protected void onReceiveRep(RepVO repVO) {

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.title_left_button) {        //返回
                // In chooser mode, leaving through the title bar reports RESULT_CANCELED
                // explicitly before finishing.
                if (mPageType == PAGE_CHOICE_TEMPLATE) {
                    setResult(RESULT_CANCELED);
                }
                finish();
            } else if (id == R.id.title_right_button) {
                showPopupWindow();
            }
        }
    };

    //显示弹框
    private void showPopupWindow() {
        // Built on demand and set to null after each selection, so the next tap on the right
        // button builds the popup again.
        if (mPopupWindow == null) {
            final List<String> items = new ArrayList<>();
            items.add(getString(R.string.e_all));
            items.add(getString(R.string.e_buy));
            items.add(getString(R.string.e_sell));

            ListView listView;
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.e_popupwindow_state_list, null);
            listView = (ListView) contentView.findViewById(R.id.lv_state);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions map to filters as follows: 0 "all" to "", 1 to TRADE_BUY, 2 to
                    // TRADE_SELL. For example, picking the sell row sets mBuyOrSell to "2", shows
                    // the sell label on the title button, and calls setBuyOrSell("2") on every
                    // attached fragment.
                    mTitleBar.setRightButtonText(items.get(position));

                    if (position == 1) {
                        mBuyOrSell = TRADE_BUY;
                    } else if (position == 2) {
                        mBuyOrSell = TRADE_SELL;
                    } else {
                        mBuyOrSell = "";
                    }
                    List<Fragment> fragments = mFragmentManager.getFragments();
                    if (fragments != null) {
                        for (final Fragment fragment : fragments) {
                            // The fragment list can contain null slots, hence the check before
                            // casting.
                            if (fragment != null) {
                                ((OrderTemplateFragment) fragment).setBuyOrSell(mBuyOrSell);
                            }
                        }
                    }
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                    }
                }
            });
            StateSelectAdapter adapter = new StateSelectAdapter(mContext);
            listView.setAdapter(adapter);
            adapter.addDataList(items);

            // Converts 115dp to pixels for the current screen. At a density of 2.0 this gives 230
            // px.
            int popupWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115f, getResources().getDisplayMetrics()));
            mPopupWindow = new PopupWindow(contentView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background together with outside touch lets a tap outside close the
            // popup. Focusable lets the popup receive the back key.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Anchored below the right title button and shifted up by 15 px.
        mPopupWindow.showAsDropDown(mTitleBar.getRightButton(), 0, -15);
    }

    /**
     * 设置Fragment的显示
     */
    private void showFragment(Fragment showFragment, String showTag) {
        // Hides every attached fragment, then shows showFragment if the manager already holds it,
        // or adds it to fragment_container under showTag. All of this happens in one transaction.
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
            ft.add(R.id.fragment_container, showFragment, showTag);
        }
        ft.commit();
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Tags are page types written as strings, so Integer.valueOf(tag) recovers the type
            // for newInstance. For example, the "my" tab uses tag "2" and creates newInstance(2,
            // false, mBuyOrSell). An unknown button id falls back to the "all" tag "3".
            String tag;
            if (checkedId == R.id.rdBtn_order_template_all) {
                tag = String.valueOf(PAGE_CHOICE_TEMPLATE);
            } else if (checkedId == R.id.rdBtn_order_template_my) {
                tag = String.valueOf(PAGE_MY_TEMPLATE);
            } else if (checkedId == R.id.rdBtn_order_template_system) {
                tag = String.valueOf(PAGE_SYSTEM_TEMPLATE);
            } else {
                tag = String.valueOf(PAGE_CHOICE_TEMPLATE);
            }

            // Looking up by tag first means switching tabs reuses each fragment and keeps its
            // loaded list instead of adding another copy.
            OrderTemplateFragment fragment = (OrderTemplateFragment) mFragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = OrderTemplateFragment.newInstance(Integer.valueOf(tag), false, mBuyOrSell);
            }
            fragment.setOnTemplateClickListener(OrderTemplateActivity.this);
            showFragment(fragment, tag);
        }
    };

    /**
     * @param type    {@link #PAGE_SYSTEM_TEMPLATE} or {@link #PAGE_MY_TEMPLATE}
     */
    public static Intent getStartIntent(Context context, int type) {
        // The intent carries only the page type. A caller that passes PAGE_CHOICE_TEMPLATE gets
        // the chosen ID back in EXTRA_TEMPLATE_ID.
        Intent intent = new Intent(context, OrderTemplateActivity.class);
        intent.putExtra(EXTRA_PAGE_TYPE, type);
        return intent;
    }
}
