/*
 * Collects the price, quantity, minimum order, increment, trade way, deposit choice and listing
 * validity for one page of a paged order-publishing flow. It also keeps the host activity's buyer
 * and seller deposits in step with what is typed. Edits to the quantity or price boxes feed the
 * two deposit recalculation methods, which pick a margin source (the user's own setting for the
 * commodity type, else the breed's, else the system default) and pass the results to the host
 * activity. Each box is checked when it loses focus, and all of them are checked together when
 * Next is pressed. The check methods also store the trimmed values that the two request-filling
 * methods later copy out, so a passing Next must come before either of those is called.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.Config;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.activity.EntrustPublishActivity;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.util.NumberValid;
import gnnt.MEBS.espot.m6.vo.request.OrderSubmitReqVO;
import gnnt.MEBS.espot.m6.vo.request.TemplateAddOrUpdateReqVO;
import gnnt.MEBS.espot.m6.vo.response.BreedCommodityQueryRepVO;
import gnnt.MEBS.espot.m6.vo.response.DeliveryNoteDetailRepVO;
import gnnt.MEBS.espot.m6.vo.response.TemplateDetailRepVO;
import gnnt.MEBS.espot.m6.vo.response.UserInfoRepVO;

/**
 * 委托发布 价格、数量、交易方式、信息有效期 填写页面
 */
public class EntrustPublishTIFragment extends EntrustPublishBaseFragment {

    //布局控件
    private TextView mTvEntrustNumTitle;
    /**
     * Title labels for the quantity and minimum-order boxes; addQuantityUnitToTI rewrites both
     * with the unit in parentheses.
     */
    private TextView mTvOderMinNumTitle;
    private EditText mEtCommodityPrice;//商品单价
    private EditText mEtEntrustNum;//委托数量
    private EditText mEtOderMinNum;//起订量
    private EditText mEtUnit;//递增
    private EditText mEtDesignatedInfoTerm;//指定信息有效期
    private RadioButton mRbNoBargain;//不可议价
    private RadioButton mRbCanBargain;//可议价
    private RadioButton mRbHaveToBargain;//必须议价
    private RadioButton mRbInfoTermLong;//长期有效
    private RadioButton mRbDesignatedInfoTerm;//指定信息有效期
    private RadioButton mRbPayDeposit;//直接支付
    private RadioButton mRbNotPayDeposit;//未直接支付
    /**
     * Hidden at creation unless the host was opened for a new entrust publish;
     * showOrHidePayDepositLayout can toggle it later.
     */
    private ViewGroup mLlIsPayDepositAll;//是否直接支付保证金区域
    /**
     * Shown only while the designated-term button is checked; for long term it is made INVISIBLE
     * rather than GONE, so the row keeps its space.
     */
    private ViewGroup mLlDesignatedInfoTerm;//指定信息有效期区域
    /**
     * The three radio groups share one checked-change listener, which tells them apart by the
     * checked button's id.
     */
    private RadioGroup rg_transaction_mode;
    private RadioGroup rg_is_pay_deposit;
    private RadioGroup rg_info_term;
    private TextView mTvPrev;
    private TextView mTvNext;

    //通用
    private EditText mEtFirstError;//第一个错误输入框
    /**
     * Trimmed box values stored by the check methods as a side effect. The request-filling methods
     * copy these fields, not the live box text, so they stay null until the matching check has run
     * and hold whatever that check last read.
     */
    private String mCommodityPrice;
    private String mEntrustNum;
    private String mUnit;
    private String mOderMinNum;
    /**
     * Set only when checkInfoTerm runs with the designated term selected; for long term the
     * request gets "-1" instead.
     */
    private String mDesignedInfoTerm;

    //公用数据标志
    private Drawable mDrawableChecked;
    /**
     * Built lazily on the first refusal and reused after that.
     */
    private AlertDialog noHaveToBargainPermissionHintDialog;//没有选择必须议价权限提示弹框

    //交易方式--1不可议价;2可议价;3必须议价
    private final int DIRECT_TRANSACTION = 1;
    /**
     * The mode goes out verbatim as the trade way via String.valueOf, so these numbers are the
     * codes that are sent; fillDataToUI maps "1" and "2" back and treats any other value as 3, the
     * must-bargain button.
     */
    private final int CAN_BARGAIN_TRANSACTION = 2;
    private final int NO_BARGAIN_TRANSACTION = 3;
    /**
     * Starts at 2 and holds until the radio listener reports a change.
     */
    private int mTransactionMode = CAN_BARGAIN_TRANSACTION;

    //是否直接支付保证金--1是;2否
    private final int DIRECT_PAY_DEPOSIT = 1;
    /**
     * Sent as the pay-deposit code on publish, unless the commodity trade mode is "2", which
     * forces "1".
     */
    private final int NO_DIRECT_PAY_DEPOSIT = 2;
    private int mIsPayDeposit = NO_DIRECT_PAY_DEPOSIT;

    //信息有效期--0长期有效;其他为指定信息有效期
    private final int LONG_TIME_AVAILABLE = 0;
    /**
     * Compared only inside this class: long term is sent as "-1" and a designated term as the
     * typed hours.
     */
    private final int DESIGNED_TERM = 1;
    private int mInfoTerm = DESIGNED_TERM;

    //其他
    private boolean mIsPressNext = false;
    /**
     * Copied from the host activity in onCreateView; when it is not OPEN_FROM_ENTRUST_PUBLISH, the
     * deposit area is hidden and the must-bargain permission check is skipped.
     */
    private int mStartFrom;


    /**
     * Builds the page in this order: find the views, prefill the designated term, wire the focus,
     * text, click and radio listeners, then hide the deposit area unless the host was opened for a
     * new entrust publish. The host must be an EntrustPublishActivity, because its mStartFrom is
     * read through a cast.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //初始化
        mDrawableChecked = getResources().getDrawable(R.drawable.e_ic_selected);

        //装载布局
        View root = inflater.inflate(R.layout.e_fragment_entrust_publish_ti, null);

        //找到控件
        mTvEntrustNumTitle = (TextView) root.findViewById(R.id.tv_num_title);
        mTvOderMinNumTitle = (TextView) root.findViewById(R.id.tv_min_num_title);
        mEtCommodityPrice = (EditText) root.findViewById(R.id.et_commodity_price);
        mEtEntrustNum = (EditText) root.findViewById(R.id.et_entrust_num);
        mEtOderMinNum = (EditText) root.findViewById(R.id.et_oder_min_num);
        mEtUnit = (EditText) root.findViewById(R.id.et_unit);
        mEtDesignatedInfoTerm = (EditText) root.findViewById(R.id.et_designated_info_term);
        mRbNoBargain = (RadioButton) root.findViewById(R.id.rb_no_bargain_transaction);
        mRbCanBargain = (RadioButton) root.findViewById(R.id.rb_can_bargain_transaction);
        mRbHaveToBargain = (RadioButton) root.findViewById(R.id.rb_have_to_bargain_transaction);
        mRbInfoTermLong = (RadioButton) root.findViewById(R.id.rb_info_term_long);
        mRbDesignatedInfoTerm = (RadioButton) root.findViewById(R.id.rb_designated_info_term);
        mRbPayDeposit = (RadioButton) root.findViewById(R.id.rb_pay_deposit);
        mRbNotPayDeposit = (RadioButton) root.findViewById(R.id.rb_not_pay_deposit);
        mLlIsPayDepositAll = (ViewGroup) root.findViewById(R.id.ll_is_pay_deposit);
        mLlDesignatedInfoTerm = (ViewGroup) root.findViewById(R.id.ll_designated_info_term);
        rg_transaction_mode = (RadioGroup) root.findViewById(R.id.rg_transaction_mode);
        rg_is_pay_deposit = (RadioGroup) root.findViewById(R.id.rg_is_pay_deposit);
        rg_info_term = (RadioGroup) root.findViewById(R.id.rg_info_term);
        mTvPrev = (TextView) root.findViewById(R.id.tv_prev_first);
        mTvNext = (TextView) root.findViewById(R.id.tv_next_second);

        // Prefills the designated validity with the system default before any listener is
        // attached, so this setText runs no check.
        mEtDesignatedInfoTerm.setText(MemoryData.getInstance().getSystemInfo().getOVT());

        //设置监听
        //监听EditText焦点变化
        mEtCommodityPrice.setOnFocusChangeListener(onFocusChangeListener);
        // Losing focus runs only that box's check; mIsPressNext is false at that time, so the box
        // gets an error marker but focus does not move.
        mEtEntrustNum.setOnFocusChangeListener(onFocusChangeListener);
        mEtOderMinNum.setOnFocusChangeListener(onFocusChangeListener);
        mEtUnit.setOnFocusChangeListener(onFocusChangeListener);
        mEtDesignatedInfoTerm.setOnFocusChangeListener(onFocusChangeListener);

        //设置保证金相关文本监听改变
        mEtEntrustNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and a lone dot are skipped because neither is a number; clearing the
                // box therefore leaves the last computed deposits in place.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                String entrustNum = s.toString();
                if (".".equals(entrustNum)) {
                    //防止用户输入一个点导致数据出错
                    return;
                }
                reCalculateDepositQuantity(entrustNum);
            }
        });
        // Same guard as the quantity watcher; a price change refreshes only the rate-based
        // deposits.
        mEtCommodityPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                String commodityPrice = s.toString();
                if (".".equals(commodityPrice)) {
                    //防止用户输入一个点导致数据出错
                    return;
                }
                reCalculateDepositPrice(commodityPrice);
            }
        });

        //设置单击事件
        mTvPrev.setOnClickListener(onClickListener);
        mTvNext.setOnClickListener(onClickListener);

        //设置选择事件
        rg_transaction_mode.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_is_pay_deposit.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_info_term.setOnCheckedChangeListener(onCheckedChangeListener);

        //控制相关控件状态
        mStartFrom = ((EntrustPublishActivity) getActivity()).mStartFrom;
        // Only a fresh entrust publish offers the choice of paying the deposit directly.
        if (mStartFrom != EntrustPublishActivity.OPEN_FROM_ENTRUST_PUBLISH) {
            mLlIsPayDepositAll.setVisibility(View.GONE);
        }
        return root;
    }

    /**
     * 重新计算保证金数量
     *
     * @param amount
     */
    private void reCalculateDepositQuantity(String amount) {
        // Source priority: the logged-in user's margin setting for the current commodity type,
        // else the breed's deposit when both its type and value are non-empty, else the system's
        // DMM type and DMR value. Type "1" is applied as a fixed value with the quantity alone;
        // any other type is passed as a rate together with the current price box text. The boolean
        // argument chooses the side.
        UserInfoRepVO.MarginSetting marginSetting = null;
        if (UserService.getInstance().getUser() != null) {
            marginSetting = UserService.getInstance().getUser().getMarginSettingByBreedID(mActivity.getCurCommodityTypeId());
        }
        BreedCommodityQueryRepVO.BreedInfo breedInfo = MemoryData.getInstance().getBreedInfo(mActivity.getCurCommodityTypeId());
        // A personal setting applies only to the side the user publishes on (true when buying,
        // false when selling); the other side falls back to the breed or system setting.
        if (marginSetting != null) {
            //用户个人设置保证金
            if (mActivity.getCurBuyOrSell() == EntrustPublishBIFragment.FLAG_BUY) {//用户选择为买进
                // Example: buying with personal type "1", an empty breed deposit and system DMM
                // "2" calls the fixed-value setter with the personal value for side true, and the
                // rate setter with DMR and the price text for side false.
                if ("1".equals(marginSetting.getMarginType())) {//如果用户个人设置保证金为数量，则说明该用户买进、卖出保证金均为数量。
                    mActivity.setBuyerOrSellerDepositWhenFixedValue(amount, marginSetting.getMarginValue(), true);
                    String tempType = "";
                    String tempDeposit = "";
                    // Breed-or-system fallback for the counterparty side; the same block repeats
                    // in all four personal-setting branches.
                    if (isBreedInfoDepositEmpty(breedInfo)) {
                        tempType = MemoryData.getInstance().getSystemInfo().getDMM();
                        tempDeposit = MemoryData.getInstance().getSystemInfo().getDMR();
                    } else {
                        tempType = breedInfo.getDepositType();
                        tempDeposit = breedInfo.getDeposit();
                    }
                    if ("1".equals(tempType)) {//如果品种的保证金设置为数量，则说明这个品种的卖出保证金为数量。
                        mActivity.setBuyerOrSellerDepositWhenFixedValue(amount, tempDeposit, false);
                    } else {//此时品种保证金设置为比例，那么用户卖出保证金必定为比例
                        mActivity.setBuyerOrSellerDepositWhenRate(amount, mEtCommodityPrice.getText().toString(), tempDeposit, false);
                    }
                } else {//此时用户保证金设置为比例，那么用户卖出保证金必定为比例
                    // A personal type other than "1" is passed as a rate, together with the price
                    // text.
                    mActivity.setBuyerOrSellerDepositWhenRate(amount, mEtCommodityPrice.getText().toString(), marginSetting.getMarginValue(), true);
                    String tempType = "";
                    String tempDeposit = "";
                    if (isBreedInfoDepositEmpty(breedInfo)) {
                        tempType = MemoryData.getInstance().getSystemInfo().getDMM();
                        tempDeposit = MemoryData.getInstance().getSystemInfo().getDMR();
                    } else {
                        tempType = breedInfo.getDepositType();
                        tempDeposit = breedInfo.getDeposit();
                    }
                    if ("1".equals(tempType)) {//如果品种的保证金设置为数量，则说明这个品种的卖出保证金为数量。
                        mActivity.setBuyerOrSellerDepositWhenFixedValue(amount, tempDeposit, false);
                    } else {//此时品种保证金设置为比例，那么用户卖出保证金必定为比例
                        mActivity.setBuyerOrSellerDepositWhenRate(amount, mEtCommodityPrice.getText().toString(), tempDeposit, false);
                    }
                }
            } else if (mActivity.getCurBuyOrSell() == EntrustPublishBIFragment.FLAG_SELL) {//用户选择为卖出
                // Selling mirrors the buy branch with the side flags swapped.
                if ("1".equals(marginSetting.getMarginType())) {//如果用户个人保证金设置为数量，则说明该用户买进、卖出保证金均为数量。
                    mActivity.setBuyerOrSellerDepositWhenFixedValue(amount, marginSetting.getMarginValue(), false);
                    String tempType = "";
                    String tempDeposit = "";
                    if (isBreedInfoDepositEmpty(breedInfo)) {
                        tempType = MemoryData.getInstance().getSystemInfo().getDMM();
                        tempDeposit = MemoryData.getInstance().getSystemInfo().getDMR();
                    } else {
                        tempType = breedInfo.getDepositType();
                        tempDeposit = breedInfo.getDeposit();
                    }
                    if ("1".equals(tempType)) {//如果品种的保证金设置为数量，则说明这个品种的买进保证金为数量。
                        mActivity.setBuyerOrSellerDepositWhenFixedValue(amount, tempDeposit, true);
                    } else {//此时品种保证金设置为比例，那么用户买进保证金必定为比例
                        mActivity.setBuyerOrSellerDepositWhenRate(amount, mEtCommodityPrice.getText().toString(), tempDeposit, true);
                    }
                } else {//此时用户保证金设置为比例，那么用户买进保证金必定为比例
                    mActivity.setBuyerOrSellerDepositWhenRate(amount, mEtCommodityPrice.getText().toString(), marginSetting.getMarginValue(), false);
                    String tempType = "";
                    String tempDeposit = "";
                    if (isBreedInfoDepositEmpty(breedInfo)) {
                        tempType = MemoryData.getInstance().getSystemInfo().getDMM();
                        tempDeposit = MemoryData.getInstance().getSystemInfo().getDMR();
                    } else {
                        tempType = breedInfo.getDepositType();
                        tempDeposit = breedInfo.getDeposit();
                    }
                    if ("1".equals(tempType)) {//如果品种的保证金设置为数量，则说明这个品种的买进保证金为数量。
                        mActivity.setBuyerOrSellerDepositWhenFixedValue(amount, tempDeposit, true);
                    } else {//此时品种保证金设置为比例，那么用户买进保证金必定为比例
                        mActivity.setBuyerOrSellerDepositWhenRate(amount, mEtCommodityPrice.getText().toString(), tempDeposit, true);
                    }
                }
            }
        } else {//用户个人没有设置保证金
            // With no personal setting, both sides get the same breed value, or the system value
            // when the breed's is empty.
            if (!isBreedInfoDepositEmpty(breedInfo)) {//品种设置了保证金
                // Example: breed type "2", deposit "10" and quantity "5" send ("5", price text,
                // "10") to the rate setter once for each side.
                if ("1".equals(breedInfo.getDepositType())) {//如果品种的保证金设置为数量，且数额为DEPOSIT，则说明这个品种的买进、卖出保证金均为数量
                    mActivity.setBuyerOrSellerDepositWhenFixedValue(amount, breedInfo.getDeposit(), true);
                    mActivity.setBuyerOrSellerDepositWhenFixedValue(amount, breedInfo.getDeposit(), false);
                } else {//此时品种保证金设置为比例，那么用户买进、卖出保证金必定为比例
                    mActivity.setBuyerOrSellerDepositWhenRate(amount, mEtCommodityPrice.getText().toString(), breedInfo.getDeposit(), true);
                    mActivity.setBuyerOrSellerDepositWhenRate(amount, mEtCommodityPrice.getText().toString(), breedInfo.getDeposit(), false);
                }
            } else {//品种没有设置保证金，使用系统设置
                if ("1".equals(MemoryData.getInstance().getSystemInfo().getDMM())) {//系统设置的保证金为数量
                    mActivity.setBuyerOrSellerDepositWhenFixedValue(amount, MemoryData.getInstance().getSystemInfo().getDMR(), true);
                    mActivity.setBuyerOrSellerDepositWhenFixedValue(amount, MemoryData.getInstance().getSystemInfo().getDMR(), false);
                } else {//系统设置的保证金为比例
                    mActivity.setBuyerOrSellerDepositWhenRate(amount, mEtCommodityPrice.getText().toString(), MemoryData.getInstance().getSystemInfo().getDMR(), true);
                    mActivity.setBuyerOrSellerDepositWhenRate(amount, mEtCommodityPrice.getText().toString(), MemoryData.getInstance().getSystemInfo().getDMR(), false);
                }
            }
        }
    }

    /**
     * 价格变化时重新计算保证金
     *
     * @param price
     */
    private void reCalculateDepositPrice(String price) {
        // Only rate deposits depend on price, so fixed-value sources are left alone here; the
        // quantity is read from the live box text.
        UserInfoRepVO.MarginSetting marginSetting = null;
        if (UserService.getInstance().getUser() != null) {
            marginSetting = UserService.getInstance().getUser().getMarginSettingByBreedID(mActivity.getCurCommodityTypeId());
        }
        BreedCommodityQueryRepVO.BreedInfo breedInfo = MemoryData.getInstance().getBreedInfo(mActivity.getCurCommodityTypeId());
        if (marginSetting != null) {
            //用户个人设置保证金
            if (mActivity.getCurBuyOrSell() == EntrustPublishBIFragment.FLAG_BUY) {//用户选择为买进
                // The personal setting affects only the user's own side, and only when its type is
                // "2".
                if ("2".equals(marginSetting.getMarginType())) {//如果用户个人设置保证金为比例，则说明该用户买进、卖出保证金均为比例
                    mActivity.setBuyerOrSellerDepositWhenRate(mEtEntrustNum.getText().toString(), price, marginSetting.getMarginValue(), true);
                }
                String tempDeposit = null;
                // Counterparty side: the system DMR when the breed deposit is empty and DMM is
                // "2", else the breed deposit when its type is "2"; a null tempDeposit means that
                // side is fixed-value and is skipped.
                if (isBreedInfoDepositEmpty(breedInfo) && "2".equals(MemoryData.getInstance().getSystemInfo().getDMM())) {
                    tempDeposit = MemoryData.getInstance().getSystemInfo().getDMR();
                } else if (!isBreedInfoDepositEmpty(breedInfo) && "2".equals(breedInfo.getDepositType())) {
                    tempDeposit = breedInfo.getDeposit();
                }
                if (tempDeposit != null) {
                    mActivity.setBuyerOrSellerDepositWhenRate(mEtEntrustNum.getText().toString(), price, tempDeposit, false);
                }
            } else if (mActivity.getCurBuyOrSell() == EntrustPublishBIFragment.FLAG_SELL) {//用户选择为卖出
                // Selling mirrors the buy branch with the side flags swapped.
                if ("2".equals(marginSetting.getMarginType())) {//如果用户个人设置保证金为比例，则说明该用户买进、卖出保证金均为比例
                    mActivity.setBuyerOrSellerDepositWhenRate(mEtEntrustNum.getText().toString(), price, marginSetting.getMarginValue(), false);
                }
                String tempDeposit = null;
                if (isBreedInfoDepositEmpty(breedInfo) && "2".equals(MemoryData.getInstance().getSystemInfo().getDMM())) {
                    tempDeposit = MemoryData.getInstance().getSystemInfo().getDMR();
                } else if (!isBreedInfoDepositEmpty(breedInfo) && "2".equals(breedInfo.getDepositType())) {
                    tempDeposit = breedInfo.getDeposit();
                }
                if (tempDeposit != null) {
                    mActivity.setBuyerOrSellerDepositWhenRate(mEtEntrustNum.getText().toString(), price, tempDeposit, true);
                }
            }
        } else {//用户个人没有设置保证金
            if (!isBreedInfoDepositEmpty(breedInfo)) {//品种设置了保证金
                // Both sides share the breed rate; a fixed-value breed deposit needs no update on
                // a price change.
                if ("2".equals(breedInfo.getDepositType())) {//设置品种保证金类型为比例，则用户买进、卖出保证金均为比例
                    mActivity.setBuyerOrSellerDepositWhenRate(mEtEntrustNum.getText().toString(), price, breedInfo.getDeposit(), true);
                    mActivity.setBuyerOrSellerDepositWhenRate(mEtEntrustNum.getText().toString(), price, breedInfo.getDeposit(), false);
                }
            } else {//品种没有设置保证金，使用系统设置
                if ("2".equals(MemoryData.getInstance().getSystemInfo().getDMM())) {//系统设置的保证金为比例
                    mActivity.setBuyerOrSellerDepositWhenRate(mEtEntrustNum.getText().toString(), price, MemoryData.getInstance().getSystemInfo().getDMR(), true);
                    mActivity.setBuyerOrSellerDepositWhenRate(mEtEntrustNum.getText().toString(), price, MemoryData.getInstance().getSystemInfo().getDMR(), false);
                }
            }
        }
    }

    /**
     * 判断 商品品种保证金 是否为空
     *
     * @param breedInfo 品种信息
     * @return 为空 true, 不为空 false
     */
    private boolean isBreedInfoDepositEmpty(BreedCommodityQueryRepVO.BreedInfo breedInfo) {
        // A breed counts as having no deposit when it is missing or its type or value is null or
        // empty, which sends callers to the system DMM and DMR.
        return breedInfo == null || TextUtils.isEmpty(breedInfo.getDepositType()) || TextUtils.isEmpty(breedInfo.getDeposit());
    }

    /**
     * 显示必须议价权限提示Dialog
     */
    private void showNoHaveToBargainPermissionHintDialog() {
        // Created once and reused, so repeated refusals show the same dialog instead of building a
        // new one each time.
        if (noHaveToBargainPermissionHintDialog == null) {
            noHaveToBargainPermissionHintDialog = new AlertDialog.Builder(mContext)
                    .setTitle(getResources().getString(R.string.e_confirmDialogTitle))
                    .setMessage("对不起，您没有选择必须议价的权限")
                    .setPositiveButton(getResources().getString(R.string.e_ensure), null)
                    .create();
            noHaveToBargainPermissionHintDialog.setCancelable(true);
        }
        noHaveToBargainPermissionHintDialog.show();
    }

    /**
     * 检测数据
     *
     * @return 检测通过 true, 否则 false
     */
    private boolean checkData() {
        // Both outcomes clear mIsPressNext and mEtFirstError. Later focus-loss checks then mark
        // errors without moving focus, and the next Next press can record a fresh first error.
        if (!checkAllEditText()) {
            mIsPressNext = false;
            mEtFirstError = null;
            return false;
        } else {
            mIsPressNext = false;
            mEtFirstError = null;
            return true;
        }
    }

    /**
     * 集中式检测所有输入框
     *
     * @return 检测通过 true, 否则 false
     */
    private boolean checkAllEditText() {
        // mErrorHint is cleared first, and each check writes it only while it is null, so it ends
        // up holding the message of the first failure in the order below.
        mErrorHint = null;
        boolean checkPass = false;
        // The non-short-circuit & runs every check even after one fails, so every invalid box gets
        // an error marker; during a Next press, focus goes to the first failing box in this order.
        checkPass = checkCommodityPrice()//商品单价
                & checkEntrustNum()//委托数量
                & checkOderMinNum()//起订量
                & checkUnit()//递增
                & checkInfoTerm();//信息有效期
        return checkPass;
    }

    /**
     * 检测商品单价
     *
     * @return 检测通过 true, 否则 false
     */
    private boolean checkCommodityPrice() {
        boolean checkPass = false;
        // Clears the previous marker so a corrected value shows no stale error.
        mEtCommodityPrice.setError(null);
        mCommodityPrice = mEtCommodityPrice.getText().toString().trim();
        // A blank box and a lone dot both count as empty.
        if (mCommodityPrice.equals("") || ".".equals(mCommodityPrice)) {
            noteFirstErrorEditText(mEtCommodityPrice);
            mEtCommodityPrice.setError("不能为空");
            if (mErrorHint == null) mErrorHint = "商品单价不能为空";
            return false;
        }
        int nums = 0;
        if (mCommodityPrice.contains(".")) {
            // Counts the digits after the dot: "12.345" has length 6 and dot index 2, giving 6 - 2
            // - 1 = 3, which fails; "12.3" gives 1, which passes.
            nums = mCommodityPrice.length() - mCommodityPrice.indexOf(".") - 1;
        }
        if (nums > 2) {
            noteFirstErrorEditText(mEtCommodityPrice);
            mEtCommodityPrice.setError("最多2位小数");
            if (mErrorHint == null) mErrorHint = "商品单价最多2位小数";
            return false;
        }
        // The range is checked only after the format checks pass.
        double commodityPrice = Double.parseDouble(mCommodityPrice);
        if (commodityPrice > Config.MAX_NUMBER) {
            noteFirstErrorEditText(mEtCommodityPrice);
            mEtCommodityPrice.setError("最大值为9999999999999.99");
            if (mErrorHint == null) mErrorHint = "商品单价最大值为9999999999999.99";
            return false;
        }
        // The lower bound of 0.01 also rejects zero.
        if (commodityPrice < 0.01) {
            noteFirstErrorEditText(mEtCommodityPrice);
            mEtCommodityPrice.setError("最小值为0.01");
            if (mErrorHint == null) mErrorHint = "商品单价最小值为0.01";
            return false;
        }
        checkPass = true;
        return checkPass;
    }

    /**
     * 检测委托数量
     *
     * @return 检测通过 true, 否则 false
     */
    private boolean checkEntrustNum() {
        // Same rules as the price: non-empty, at most two decimals, and from 0.01 up to
        // Config.MAX_NUMBER.
        boolean checkPass = false;
        mEtEntrustNum.setError(null);
        mEntrustNum = mEtEntrustNum.getText().toString().trim();
        if (mEntrustNum.equals("") || ".".equals(mEntrustNum)) {
            noteFirstErrorEditText(mEtEntrustNum);
            mEtEntrustNum.setError("不能为空");
            if (mErrorHint == null) mErrorHint = "委托数量不能为空";
            return false;
        }
        int nums = 0;
        if (mEntrustNum.contains(".")) {
            nums = mEntrustNum.length() - mEntrustNum.indexOf(".") - 1;
        }
        if (nums > 2) {
            noteFirstErrorEditText(mEtEntrustNum);
            mEtEntrustNum.setError("最多2位小数");
            if (mErrorHint == null) mErrorHint = "委托数量最多2位小数";
            return false;
        }
        double entrustNum = Double.parseDouble(mEntrustNum);
        if (entrustNum > Config.MAX_NUMBER) {
            noteFirstErrorEditText(mEtEntrustNum);
            mEtEntrustNum.setError("最大值为9999999999999.99");
            if (mErrorHint == null) mErrorHint = "委托数量最大值为9999999999999.99";
            return false;
        }
        if (entrustNum < 0.01) {
            noteFirstErrorEditText(mEtEntrustNum);
            mEtEntrustNum.setError("最小值为0.01");
            if (mErrorHint == null) mErrorHint = "委托数量最小值为0.01";
            return false;
        }
        checkPass = true;
        return checkPass;
    }

    /**
     * 检测起订量
     *
     * @return 检测通过 true, 否则 false
     */
    private boolean checkOderMinNum() {
        boolean checkPass = false;
        // Reads the quantity and increment fresh from their boxes so the cross-field checks below
        // use the current text, and stores them in the shared fields.
        mEntrustNum = mEtEntrustNum.getText().toString().trim();
        mOderMinNum = mEtOderMinNum.getText().toString().trim();
        mUnit = mEtUnit.getText().toString().trim();
        mEtOderMinNum.setError(null);
        if (mOderMinNum.equals("") || ".".equals(mOderMinNum)) {
            noteFirstErrorEditText(mEtOderMinNum);
            mEtOderMinNum.setError("不能为空");
            if (mErrorHint == null) mErrorHint = "起订量不能为空";
            return false;
        }
        int nums = 0;
        if (mOderMinNum.contains(".")) {
            nums = mOderMinNum.length() - mOderMinNum.indexOf(".") - 1;
        }
        if (nums > 2) {
            noteFirstErrorEditText(mEtOderMinNum);
            mEtOderMinNum.setError("最多2位小数");
            if (mErrorHint == null) mErrorHint = "起订量最多2位小数";
            return false;
        }
        double oderMinNum = Double.parseDouble(mOderMinNum);
        if (oderMinNum > Config.MAX_NUMBER) {
            noteFirstErrorEditText(mEtOderMinNum);
            mEtOderMinNum.setError("最大值为9999999999999.99");
            if (mErrorHint == null) mErrorHint = "起订量最大值为9999999999999.99";
            return false;
        }
        if (oderMinNum < 0.01) {
            noteFirstErrorEditText(mEtOderMinNum);
            mEtOderMinNum.setError("最小值为0.01");
            if (mErrorHint == null) mErrorHint = "起订量最小值为0.01";
            return false;
        }
        // The cross-checks are skipped while the quantity or increment is blank or a lone dot,
        // leaving those errors to their own checks.
        if (!TextUtils.isEmpty(mEntrustNum) && !".".equals(mEntrustNum)) {
            double entrustNum = Double.parseDouble(mEntrustNum);
            if (oderMinNum > entrustNum) {
                noteFirstErrorEditText(mEtOderMinNum);
                mEtOderMinNum.setError("不能大于交易总量");
                if (mErrorHint == null) mErrorHint = "起订量不能大于交易总量";
                return false;
            }
        }
        if (!TextUtils.isEmpty(mUnit) && !".".equals(mUnit)) {
            double unit = Double.parseDouble(mUnit);
            // The increment has not been range-checked here, so only a positive one is passed to
            // NumberValid.integralMultipleValid; a false result puts the error on this box.
            if (unit > 0) {
                if (!NumberValid.integralMultipleValid(oderMinNum, unit)) {
                    noteFirstErrorEditText(mEtOderMinNum);
                    mEtOderMinNum.setError("起订量必须为超出部分递增值的整数倍");
                    if (mErrorHint == null) mErrorHint = "起订量必须为超出部分递增值的整数倍";
                    return false;
                }
            }
        }
        checkPass = true;
        return checkPass;
    }

    /**
     * 检测递增
     *
     * @return 检测通过 true, 否则 false
     */
    private boolean checkUnit() {
        boolean check = false;
        // Unlike the min-quantity check, this one does not re-read the quantity box; it uses
        // mEntrustNum as stored by the last quantity or min-quantity check.
        mUnit = mEtUnit.getText().toString().trim();
        mOderMinNum = mEtOderMinNum.getText().toString().trim();
        mEtUnit.setError(null);
        if (mUnit.equals("") || ".".equals(mUnit)) {
            noteFirstErrorEditText(mEtUnit);
            mEtUnit.setError("不能为空");
            if (mErrorHint == null) mErrorHint = "超出递增不能为空";
            return false;
        }
        int nums = 0;
        if (mUnit.contains(".")) {
            nums = mUnit.length() - mUnit.indexOf(".") - 1;
        }
        if (nums > 2) {
            noteFirstErrorEditText(mEtUnit);
            mEtUnit.setError("最多2位小数");
            if (mErrorHint == null) mErrorHint = "超出递增最多2位小数";
            return false;
        }
        double unit = Double.parseDouble(mUnit);
        if (unit > Config.MAX_NUMBER) {
            noteFirstErrorEditText(mEtUnit);
            mEtUnit.setError("最大值为9999999999999.99");
            if (mErrorHint == null) mErrorHint = "超出递增最大值为9999999999999.99";
            return false;
        }
        // Passing this bound makes the increment at least 0.01, so the multiple check below needs
        // no positivity guard.
        if (unit < 0.01) {
            noteFirstErrorEditText(mEtUnit);
            mEtUnit.setError("最小值为0.01");
            if (mErrorHint == null) mErrorHint = "超出递增最小值为0.01";
            return false;
        }
        if (!TextUtils.isEmpty(mEntrustNum) && !".".equals(mEntrustNum)) {
            double entrustNum = Double.parseDouble(mEntrustNum);
            if (unit > entrustNum) {
                noteFirstErrorEditText(mEtUnit);
                mEtUnit.setError("不能大于委托数量");
                if (mErrorHint == null) mErrorHint = "超出递增不能大于委托数量";
                return false;
            }
        }
        if (!TextUtils.isEmpty(mOderMinNum) && !".".equals(mOderMinNum)) {
            double oderMinNum = Double.parseDouble(mOderMinNum);
            // A failure here marks the min-quantity box, not the increment box, so editing either
            // box reports the same conflict on the same field.
            if (!NumberValid.integralMultipleValid(oderMinNum, unit)) {
                noteFirstErrorEditText(mEtOderMinNum);
                mEtOderMinNum.setError("起订量必须为超出部分递增值的整数倍");
                if (mErrorHint == null) mErrorHint = "起订量必须为超出部分递增值的整数倍";
                return false;
            }
        }
        check = true;
        return check;
    }

    /**
     * 检测指定信息有效期
     *
     * @return 检测通过 true, 否则 false
     */
    private boolean checkInfoTerm() {
        // Long-term validity needs no input and always passes.
        boolean checkPass = false;
        mEtDesignatedInfoTerm.setError(null);
        int designedInfoTerm = 0;
        // Designated hours must be a whole number from 1 to 99999.
        if (mInfoTerm == DESIGNED_TERM) {//指定信息有效期
            mDesignedInfoTerm = mEtDesignatedInfoTerm.getText().toString().trim();
            if (mDesignedInfoTerm.equals("")) {
                noteFirstErrorEditText(mEtDesignatedInfoTerm);
                mEtDesignatedInfoTerm.setError("不能为空");
                if (mErrorHint == null) mErrorHint = "信息有效期不能为空";
                return false;
            }
            designedInfoTerm = Integer.parseInt(mDesignedInfoTerm);
            if (designedInfoTerm < 1) {
                noteFirstErrorEditText(mEtDesignatedInfoTerm);
                mEtDesignatedInfoTerm.setError("最小值为1");
                if (mErrorHint == null) mErrorHint = "信息有效期最小值为1";
                return false;
            }
            if (designedInfoTerm > 99999) {
                noteFirstErrorEditText(mEtDesignatedInfoTerm);
                mEtDesignatedInfoTerm.setError("最大值为99999");
                if (mErrorHint == null) mErrorHint = "信息有效期最大值为99999";
                return false;
            }
        }
        checkPass = true;
        return checkPass;
    }

    /**
     * 记下第一个输入错误的输入框，方便显示提醒信息
     *
     * @param errorEditText 错误EditText
     */
    private void noteFirstErrorEditText(EditText errorEditText) {
        // Records and focuses a box only during a Next press, which is while mIsPressNext is true,
        // and only for the first failure, so the user lands on the earliest invalid box in check
        // order.
        if (mEtFirstError == null && mIsPressNext) {
            mEtFirstError = errorEditText;
            mEtFirstError.requestFocus();
        }
    }

    /**
     * Loads a saved template. It clears old errors and fills the number boxes, which runs the
     * deposit watchers. It then checks the matching radio buttons so the shared listener updates
     * the mode and term fields. Trade way "1" and "2" map to no-bargain and can-bargain; any other
     * value selects must-bargain, which the listener may refuse. Valid hours of "-1" match the
     * long-term code written by the request methods.
     */
    @Override
    public void fillDataToUI(TemplateDetailRepVO templateDetailVO) {
        //初始化空值提示语
        mEtCommodityPrice.setError(null);
        mEtEntrustNum.setError(null);
        mEtOderMinNum.setError(null);
        mEtUnit.setError(null);
        mEtDesignatedInfoTerm.setError(null);
        //setText()
        mEtCommodityPrice.setText(templateDetailVO.getResult().getPrice());
        mEtEntrustNum.setText(templateDetailVO.getResult().getQuantity());
        mEtOderMinNum.setText(templateDetailVO.getResult().getMinTradeQuantity());
        mEtUnit.setText(templateDetailVO.getResult().getTradeUnit());
        String tradeWay = templateDetailVO.getResult().getTradeWay();
        if ("1".equals(tradeWay)) {
            rg_transaction_mode.check(R.id.rb_no_bargain_transaction);
        } else if ("2".equals(tradeWay)) {
            rg_transaction_mode.check(R.id.rb_can_bargain_transaction);
        } else {
            rg_transaction_mode.check(R.id.rb_have_to_bargain_transaction);
        }
        String vaildHours = templateDetailVO.getResult().getVaildHours();
        if ("-1".equals(vaildHours)) {
            rg_info_term.check(R.id.rb_info_term_long);
        } else {
            rg_info_term.check(R.id.rb_designated_info_term);
            mEtDesignatedInfoTerm.setText(vaildHours);
        }
    }

    /**
     * Locks quantity, min quantity and increment to the delivery note's amount: all three get the
     * same value and are disabled. The direct-pay radio button is also hidden. Setting the
     * quantity text runs the deposit watcher.
     */
    @Override
    public void fillDeliveryDetailDataToUI(DeliveryNoteDetailRepVO deliveryDetail) {
        //初始化空值提示语
        mEtEntrustNum.setError(null);
        mEtOderMinNum.setError(null);
        mEtUnit.setError(null);
        //setText()
        mEtEntrustNum.setText(deliveryDetail.getResult().getNum());
        mEtOderMinNum.setText(deliveryDetail.getResult().getNum());
        mEtUnit.setText(deliveryDetail.getResult().getNum());
        //setEnable()
        mEtEntrustNum.setEnabled(false);
        mEtOderMinNum.setEnabled(false);
        mEtUnit.setEnabled(false);
        mRbPayDeposit.setVisibility(View.GONE);
    }

    /**
     * Undoes the delivery-note lock; the emptied quantity box triggers no deposit recalculation,
     * because the watcher ignores empty text.
     */
    @Override
    public void deleteDeliveryDetailDataFromUI() {
        //setText()
        mEtEntrustNum.setText("");
        mEtOderMinNum.setText("");
        mEtUnit.setText("");
        //setEnable()
        mEtEntrustNum.setEnabled(true);
        mEtOderMinNum.setEnabled(true);
        mEtUnit.setEnabled(true);
        mRbPayDeposit.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onReceiveRep(RepVO vo) {
    }

    /**
     * Copies the values stored by the last checks, so a passing checkData (the Next press) must
     * have run first. Commodity trade mode "2" forces deposit code "1" whatever the radio choice.
     */
    @Override
    public void getDataFromUIForPublish(OrderSubmitReqVO reqVO) {
        reqVO.setPrice(mCommodityPrice);
        reqVO.setQuantity(mEntrustNum);
        reqVO.setMinQuantity(mOderMinNum);
        reqVO.setTradeUnit(mUnit);
        reqVO.setTradeWay(String.valueOf(mTransactionMode));
        if ("2".equals(mActivity.getCurCommodityTradeMode())){
            reqVO.setPaySecurityDeposit("1");
        }else {
            reqVO.setPaySecurityDeposit(String.valueOf(mIsPayDeposit));
        }
        // Long term is sent as "-1"; a designated term sends the trimmed hours stored by
        // checkInfoTerm.
        if (mInfoTerm == LONG_TIME_AVAILABLE) {
            reqVO.setVaildHours("-1");
        } else if (mInfoTerm == DESIGNED_TERM) {
            reqVO.setVaildHours(mDesignedInfoTerm);
        }
    }

    /**
     * Same copy as for publishing, except that the deposit code is always "1".
     */
    @Override
    public void getDataFromUIForSaveTemplate(TemplateAddOrUpdateReqVO reqVO) {
        reqVO.setPrice(mCommodityPrice);
        reqVO.setQuantity(mEntrustNum);
        reqVO.setMinQuantity(mOderMinNum);
        reqVO.setTradeUnit(mUnit);
        reqVO.setTradeWay(String.valueOf(mTransactionMode));
        reqVO.setPaySecurityDeposit("1");
        if (mInfoTerm == LONG_TIME_AVAILABLE) {
            reqVO.setVaildHours("-1");
        } else if (mInfoTerm == DESIGNED_TERM) {
            reqVO.setVaildHours(mDesignedInfoTerm);
        }
    }

    /**
     * 从 EditText 获取价格信息
     *
     * @return 价格
     */
    public String getEntrustPrice(){
        // Returns the raw box text, untrimmed and unchecked, unlike the stored mCommodityPrice.
        return mEtCommodityPrice.getText().toString();
    }

    /**
     * 从 EditText 获取数量信息
     * @return 数量
     */
    public String getEntrustQuantity(){
        // Raw, untrimmed box text, which can differ from the checked mEntrustNum.
        return mEtEntrustNum.getText().toString();
    }

    /**
     * 把数量单位信息添加到 数量文本后
     * @param quantityUnit 数量单位
     */
    public void addQuantityUnitToTI(String quantityUnit){
        // Example: unit "kg" turns each title into its string resource followed by "（kg）", using
        // full-width parentheses.
        String prefix = "（" + quantityUnit + "）";
        String temp = getResources().getString(R.string.entrust_publish_num) + prefix;
        mTvEntrustNumTitle.setText(temp);
        temp = getResources().getString(R.string.entrust_publish_min_num) + prefix;
        mTvOderMinNumTitle.setText(temp);
    }

    /**
     * 显示或隐藏 保证金相关
     * @param showDeposit true 显示，false 隐藏
     */
    public void showOrHidePayDepositLayout(boolean showDeposit){
        if (showDeposit) {
            mLlIsPayDepositAll.setVisibility(View.VISIBLE);
        } else {
            mLlIsPayDepositAll.setVisibility(View.GONE);
        }
    }

    //单击事件回调
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both buttons, told apart by view id.
            int viewId = v.getId();
            if (viewId == R.id.tv_prev_first) {
                //返回
                if (mContext instanceof EntrustPublishActivity) {
                    ViewPager viewPager = ((EntrustPublishActivity) mContext).mViewPager;
                    // Back moves one page left unless the pager is already on the first page;
                    // hideInput runs either way.
                    if (viewPager.getCurrentItem() > 0){
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }
                }
                hideInput(mActivity, v);
            } else if (viewId == R.id.tv_next_second) {
                //下一步
                mIsPressNext = true;
                // mIsPressNext is set just before this, so failing checks move focus to the first
                // bad box; on failure the page stays where it is.
                if (!checkData()) {
                    return;
                }
                if (mContext instanceof EntrustPublishActivity) {
                    ViewPager viewPager = ((EntrustPublishActivity) mContext).mViewPager;
                    // Advances only while the pager's child count exceeds the current index.
                    if (viewPager.getChildCount() > viewPager.getCurrentItem()){
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                }
                hideInput(mActivity, v);
            }
        }
    };

    //选择事件回调
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The buttons of the three groups have distinct ids, so one chain of id tests covers
            // them all.
            if (checkedId == R.id.rb_no_bargain_transaction) {
                mTransactionMode = DIRECT_TRANSACTION;
            } else if (checkedId == R.id.rb_can_bargain_transaction) {
                mTransactionMode = CAN_BARGAIN_TRANSACTION;
            } else if (checkedId == R.id.rb_have_to_bargain_transaction) {
                // When the user's flag is "0" and the page belongs to a fresh entrust publish, the
                // must-bargain choice is refused. The earlier button is re-checked, which
                // re-enters this listener and leaves mTransactionMode as it was. The dialog
                // appears only when mActivity.mCurPage is 1, so a programmatic check, such as one
                // from fillDataToUI, reverts silently at other times.
                if ("0".equals(UserService.getInstance().getUser().getUserInfo().getCanCheckMustBargain())
                        && mStartFrom == EntrustPublishActivity.OPEN_FROM_ENTRUST_PUBLISH) {//用户没有选择必须议价的权限，恢复之前的选择
                    if (mActivity.mCurPage == 1) {
                        showNoHaveToBargainPermissionHintDialog();
                    }
                    if (mTransactionMode == DIRECT_TRANSACTION) {
                        rg_transaction_mode.check(R.id.rb_no_bargain_transaction);
                    } else {
                        rg_transaction_mode.check(R.id.rb_can_bargain_transaction);
                    }
                    return;
                }
                mTransactionMode = NO_BARGAIN_TRANSACTION;
            } else if (checkedId == R.id.rb_pay_deposit) {
                mIsPayDeposit = DIRECT_PAY_DEPOSIT;
            } else if (checkedId == R.id.rb_not_pay_deposit) {
                mIsPayDeposit = NO_DIRECT_PAY_DEPOSIT;
            } else if (checkedId == R.id.rb_info_term_long) {
                mLlDesignatedInfoTerm.setVisibility(View.INVISIBLE);
                mInfoTerm = LONG_TIME_AVAILABLE;
            } else if (checkedId == R.id.rb_designated_info_term) {
                mLlDesignatedInfoTerm.setVisibility(View.VISIBLE);
                mInfoTerm = DESIGNED_TERM;
            }
        }
    };

    //焦点改变回调
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only a loss of focus triggers a check, and only the check for that box.
            if (!hasFocus) {//LostFocus
                if (v == mEtCommodityPrice) {
                    checkCommodityPrice();
                } else if (v == mEtEntrustNum) {
                    checkEntrustNum();
                } else if (v == mEtOderMinNum) {
                    checkOderMinNum();
                } else if (v == mEtUnit) {
                    checkUnit();
                } else if (v == mEtDesignatedInfoTerm) {
                    checkInfoTerm();
                }
            }
        }
    };

}
