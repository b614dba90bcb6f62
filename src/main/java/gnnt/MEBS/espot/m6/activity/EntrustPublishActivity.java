/*
 * Hosts a three-step form used to add, edit or view an order template, or to publish an
 * entrustment. The form is made of three EntrustPublishBaseFragment pages in a NoScrollViewPager.
 * The launch mode and an optional template id come from the intent extras. When a template id is
 * present, or one is picked in OrderTemplateActivity, a TemplateDetailReqVO is queued, and
 * onReceiveRep pushes the reply into every page. The pages reach each other only through this
 * activity: the broadcast methods fan a call out to all pages, and the typed getters and setters
 * find the one page of a given class and forward to it.
 */
package gnnt.MEBS.espot.m6.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.fragment.EntrustPublishBIFragment;
import gnnt.MEBS.espot.m6.fragment.EntrustPublishBaseFragment;
import gnnt.MEBS.espot.m6.fragment.EntrustPublishDIFragment;
import gnnt.MEBS.espot.m6.fragment.EntrustPublishTIFragment;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.view.MultipleStepView;
import gnnt.MEBS.espot.m6.view.NoScrollViewPager;
import gnnt.MEBS.espot.m6.vo.request.OrderSubmitReqVO;
import gnnt.MEBS.espot.m6.vo.request.TemplateAddOrUpdateReqVO;
import gnnt.MEBS.espot.m6.vo.request.TemplateDetailReqVO;
import gnnt.MEBS.espot.m6.vo.response.DeliveryNoteDetailRepVO;
import gnnt.MEBS.espot.m6.vo.response.TemplateDetailRepVO;

import java.util.ArrayList;

/**
 * 功能：发布委托页面
 */
public class EntrustPublishActivity extends BaseActivity {
    private final String TAG = EntrustPublishActivity.class.getSimpleName();
    /**
     * Request code for picking a template in OrderTemplateActivity; onActivityResult acts only on
     * results that carry this code together with RESULT_OK.
     */
    public static final int REQ_CODE = 55;

    /**
     * Launch modes passed as the "startFrom" extra; initView accepts only these four values and
     * chooses the title and the right title-bar button from them, while 0 means the extra was
     * absent because Bundle.getInt returns 0 for a missing key.
     */
    public static final int OPEN_FROM_ADD_TEMPLATE = 1;
    public static final int OPEN_FROM_EDIT_TEMPLATE = 2;
    public static final int OPEN_FROM_ENTRUST_PUBLISH = 3;
    public static final int OPEN_FROM_SYSTEM_TEMPLATE = 4;

    private MultipleStepView mMultipleStepView;
    public NoScrollViewPager mViewPager;

    /**
     * Launch mode read from the intent; it stays 0 until initView has read a value.
     */
    public int mStartFrom = 0;
    private TitleBar mTileBar;
    private String mTitle;
    /**
     * Template id from the intent, or null when no template is to be preloaded.
     */
    public String mTemplateId;

    /**
     * The three pages in step order, BI at 0, TI at 1 and DI at 2; the pager adapter and every
     * forwarding method below iterate this same list.
     */
    private ArrayList<EntrustPublishBaseFragment> mFragmentList;

    /**
     * Index of the page now shown, kept equal to the pager position by onPageSelected.
     */
    public int mCurPage = 0;

    /**
     * The template id is put into the extras only when non-null, so initView reads it back as null
     * in every other case.
     */
    public static Intent getStartIntent(Context context, int startFrom, String templateId) {
        Intent intent = new Intent(context, EntrustPublishActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("startFrom", startFrom);
        if (templateId != null) {
            bundle.putString("templateId", templateId);
        }
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_entrust_publish);
        initView();
    }

    /**
     * Validates the extras first and returns before any view is bound if the bundle is missing or
     * startFrom is not one of the four modes. Otherwise it queues the template detail request
     * before the pages exist; the pages are filled later, when onReceiveRep runs.
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            Log.e(TAG, "intent's bundle is null");
            return;
        }
        mStartFrom = bundle.getInt("startFrom");
        if (mStartFrom == 0) {
            Log.e(TAG, "startFrom is not in bundle");
            return;
        } else if ((mStartFrom != OPEN_FROM_ADD_TEMPLATE) && (mStartFrom != OPEN_FROM_EDIT_TEMPLATE) &&
                (mStartFrom != OPEN_FROM_ENTRUST_PUBLISH) && (mStartFrom != OPEN_FROM_SYSTEM_TEMPLATE)) {
            Log.e(TAG, "startFrom is not valid");
            return;
        }
        mTemplateId = bundle.getString("templateId", null);
        if (mTemplateId != null) {
            TemplateDetailReqVO reqVO = new TemplateDetailReqVO();
            reqVO.setU(UserService.getInstance().getUser().getUserId());
            reqVO.setSI(UserService.getInstance().getUser().getSessionId());
            reqVO.setN(mTemplateId);
            // The request goes onto the shared task queue in MemoryData instead of running here;
            // its reply comes back through onReceiveRep.
            CommunicateTask task = new CommunicateTask(this, reqVO);
            MemoryData.getInstance().addTask(task);
        }

        mMultipleStepView = (MultipleStepView) findViewById(R.id.multipleStepView);
        mViewPager = (NoScrollViewPager) findViewById(R.id.noScrollViewPager);
        mTileBar = (TitleBar) findViewById(R.id.title_bar);
        mTileBar.setOnLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only the publish mode keeps a right title-bar button. It opens the template picker, but
        // while the BI page reports a delivery-note link it shows a toast instead and opens
        // nothing.
        if (mStartFrom == OPEN_FROM_ADD_TEMPLATE) {
            mTitle = "添加模板";
            mTileBar.setTitle(mTitle);
            mTileBar.clearRightButton();
        } else if (mStartFrom == OPEN_FROM_EDIT_TEMPLATE) {
            mTitle = "编辑模板";
            mTileBar.setTitle(mTitle);
            mTileBar.clearRightButton();
        } else if (mStartFrom == OPEN_FROM_ENTRUST_PUBLISH) {
            mTitle = "发布委托";
            mTileBar.setTitle(mTitle);
            mTileBar.setOnRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isRelatedToDeliveryNote()) {
                        Toast.makeText(mContext, "请先取消仓单关联", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivityForResult(OrderTemplateActivity.getStartIntent(mContext, OrderTemplateActivity.PAGE_CHOICE_TEMPLATE), REQ_CODE);
                    }
                }
            });
        } else if (mStartFrom == OPEN_FROM_SYSTEM_TEMPLATE) {
            mTitle = "模板详情";
            mTileBar.setTitle(mTitle);
            mTileBar.clearRightButton();
        }

        // List order is page order: the pager shows the fragments by index, and the step indicator
        // is moved to that same index.
        mFragmentList = new ArrayList<>(3);
        mFragmentList.add(new EntrustPublishBIFragment());
        mFragmentList.add(new EntrustPublishTIFragment());
        mFragmentList.add(new EntrustPublishDIFragment());

        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // A limit of 3 with only three pages keeps every page in memory whichever one is shown, so
        // the forwarding methods can reach pages that are off screen.
        mViewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
            String templateId = data.getStringExtra("templateId");
            TemplateDetailReqVO reqVO = new TemplateDetailReqVO();
            reqVO.setSI(UserService.getInstance().getUser().getSessionId());
            reqVO.setU(UserService.getInstance().getUser().getUserId());
            reqVO.setN(templateId);
            CommunicateTask task = new CommunicateTask(this, reqVO);
            task.setDialogType(1);
            MemoryData.getInstance().addTask(task);
        }
    }

    @Override
    public void onBackPressed() {
        if (mViewPager.getCurrentItem() > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        } else {
            final AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("信息提示")
                    .setMessage("确定退出" + mTitle + "？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消", null).create();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    @Override
    public boolean isNeedUserLogin() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Detaches the page listener that initView added to the pager.
        super.onDestroy();
        mViewPager.removeOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Serves fragments from mFragmentList and writes back into the list any instance the pager
     * restores, so the forwarding methods address the instances shown; the count is the list size.
     */
    private FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentList.set(position, (EntrustPublishBaseFragment) fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mCurPage = position;
            mMultipleStepView.setCurStepPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 收到模板详情后填充到各页面
     */
    @Override
    protected void onReceiveRep(RepVO vo) {
        if (vo instanceof TemplateDetailRepVO) {
            TemplateDetailRepVO rep = (TemplateDetailRepVO) vo;
            if (rep.getResult().getRetCode() == 0) {
                mViewPager.setCurrentItem(0);
                fillDataToUI(rep);
            } else {
                Toast.makeText(mContext, rep.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each page copies from the reply the fields it owns; pages are visited in list order.
     */
    public void fillDataToUI(TemplateDetailRepVO rep) {
        for (EntrustPublishBaseFragment fragment : mFragmentList) {
            fragment.fillDataToUI(rep);
        }
    }

    /**
     * Passes delivery-note details to every page, each taking what it shows.
     */
    public void fillDeliveryDetailDataToUI(DeliveryNoteDetailRepVO rep) {
        for (EntrustPublishBaseFragment fragment : mFragmentList) {
            fragment.fillDeliveryDetailDataToUI(rep);
        }
    }

    /**
     * Tells every page to clear the delivery-note data it holds.
     */
    public void deleteDeliveryDetailDataFromUI() {
        for (EntrustPublishBaseFragment fragment : mFragmentList) {
            fragment.deleteDeliveryDetailDataFromUI();
        }
    }

    /**
     * All three pages write their fields into the same request object, so the request is complete
     * only after the loop finishes.
     */
    public void getDataFromUIForSavaTemplate(TemplateAddOrUpdateReqVO addReq) {
        for (EntrustPublishBaseFragment fragment : mFragmentList) {
            fragment.getDataFromUIForSaveTemplate(addReq);
        }
    }

    public void getDataFromUIForPublish(OrderSubmitReqVO vo) {
        for (EntrustPublishBaseFragment fragment : mFragmentList) {
            fragment.getDataFromUIForPublish(vo);
        }
    }

    /**
     * 获取发布委托页面委托价格
     *
     * @return 委托价格
     */
    public String getEntrustPrice() {
        for (EntrustPublishBaseFragment fragment : mFragmentList) {
            if (fragment instanceof EntrustPublishTIFragment) {
                return ((EntrustPublishTIFragment) fragment).getEntrustPrice();
            }
        }
        return "";
    }

    /**
     * 获取发布委托页面委托数量
     *
     * @return 委托数量
     */
    public String getEntrustQuantity() {
        // Reads from the first TI page in the list, or returns an empty string when there is none.
        for (EntrustPublishBaseFragment fragment : mFragmentList) {
            if (fragment instanceof EntrustPublishTIFragment) {
                return ((EntrustPublishTIFragment) fragment).getEntrustQuantity();
            }
        }
        return "";
    }

    /**
     * 当保证金模式为固定值方式时，交给保证金页面计算买方保证金和卖方保证金
     *
     * @param entrustPriceStr    委托价格
     * @param entrustQuantityStr 委托数量
     * @param isComputeBySelf    是否由我方自己计算后再显示买卖方支付保证金
     */
    public void setBuyerOrSellerDepositWhenFixedValue(final String entrustPriceStr, final String entrustQuantityStr, boolean isComputeBySelf) {
        if (!TextUtils.isEmpty(entrustPriceStr) && !".".equals(entrustPriceStr)
                && !TextUtils.isEmpty(entrustQuantityStr)) {

            for (EntrustPublishBaseFragment fragment : mFragmentList) {
                if (fragment instanceof EntrustPublishDIFragment) {
                    ((EntrustPublishDIFragment) fragment).setBuyerOrSellerDepositWhenFixedValue(entrustPriceStr, entrustQuantityStr, isComputeBySelf, false);
                }
            }
        }
    }

    /**
     * 当保证金模式为比率方式时，交给保证金页面计算买方保证金和卖方保证金
     *
     * @param entrustFundStr     委托总资金
     * @param entrustPriceStr    委托价格
     * @param entrustQuantityStr 委托数量
     * @param isComputeBySelf    是否由我方自己计算后再显示买卖方支付保证金
     */
    public void setBuyerOrSellerDepositWhenRate(final String entrustFundStr, final String entrustPriceStr, final String entrustQuantityStr, boolean isComputeBySelf) {
        if (!TextUtils.isEmpty(entrustFundStr) && !TextUtils.isEmpty(entrustPriceStr) &&
                !".".equals(entrustFundStr) && !".".equals(entrustPriceStr) && !TextUtils.isEmpty(entrustQuantityStr)) {

            for (EntrustPublishBaseFragment fragment : mFragmentList) {
                if (fragment instanceof EntrustPublishDIFragment) {
                    ((EntrustPublishDIFragment) fragment).setBuyerOrSellerDepositWhenRate(entrustFundStr, entrustPriceStr, entrustQuantityStr, isComputeBySelf, false);
                }
            }
        }
    }

    /**
     * Asks the BI page; returns false when the list holds no BI page.
     */
    private boolean isRelatedToDeliveryNote() {
        for (EntrustPublishBaseFragment fragment : mFragmentList) {
            if (fragment instanceof EntrustPublishBIFragment) {
                return ((EntrustPublishBIFragment) fragment).isRelatedToDeliveryNote();
            }
        }
        return false;
    }

    /**
     * Forwards the quantity unit to every TI page in the list.
     */
    public void addQuantityUnitToTI(String quantityUnit) {
        for (EntrustPublishBaseFragment fragment : mFragmentList) {
            if (fragment instanceof EntrustPublishTIFragment) {
                ((EntrustPublishTIFragment) fragment).addQuantityUnitToTI(quantityUnit);
            }
        }
    }

    /**
     * Shows or hides the deposit layout on every TI page in the list.
     */
    public void showOrHidePayDepositLayout(boolean isShow) {
        for (EntrustPublishBaseFragment fragment : mFragmentList) {
            if (fragment instanceof EntrustPublishTIFragment) {
                ((EntrustPublishTIFragment) fragment).showOrHidePayDepositLayout(isShow);
            }
        }
    }

    /**
     * Reads from the BI page, or returns null when there is none.
     */
    public String getCurCommodityTradeMode() {
        for (EntrustPublishBaseFragment fragment : mFragmentList) {
            if (fragment instanceof EntrustPublishBIFragment) {
                return ((EntrustPublishBIFragment) fragment).getCurCommodityTradeMode();
            }
        }
        return null;
    }

    /**
     * Reads from the BI page, or returns null when there is none.
     */
    public String getCurCommodityTypeId() {
        for (EntrustPublishBaseFragment fragment : mFragmentList) {
            if (fragment instanceof EntrustPublishBIFragment) {
                return ((EntrustPublishBIFragment) fragment).getCurCommodityTypeId();
            }
        }
        return null;
    }

    /**
     * Reads from the BI page, or returns 0 when there is none.
     */
    public int getCurBuyOrSell() {
        for (EntrustPublishBaseFragment fragment : mFragmentList) {
            if (fragment instanceof EntrustPublishBIFragment) {
                return ((EntrustPublishBIFragment) fragment).getCurBuyOrSell();
            }
        }
        return 0;
    }
}
