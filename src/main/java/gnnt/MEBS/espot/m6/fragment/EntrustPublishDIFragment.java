/*
 * Collects the delivery terms of an entrust order (delivery type, payment order, warehouse or free
 * address, preparation period as delay days or a fixed date, buyer and seller deposits, extra
 * terms) and sends them as an order submission, a template add/update, or both. onCreateView wires
 * every input to three shared listeners and hides controls according to mStartFrom, taken from the
 * host activity. checkData validates the text fields first and the selections second, caching each
 * value in an m-prefixed string that getDataFromUIForPublish and getDataFromUIForSaveTemplate
 * later copy into request VOs. When publishing also adds a template, onReceiveRep waits on
 * mPublishReqState and mAddToTemplateReqState until both replies are in.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.Config;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.activity.EntrustPublishActivity;
import gnnt.MEBS.espot.m6.activity.MarketTermActivity;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.util.EmojiFilter;
import gnnt.MEBS.espot.m6.vo.request.OrderSubmitReqVO;
import gnnt.MEBS.espot.m6.vo.request.TemplateAddOrUpdateReqVO;
import gnnt.MEBS.espot.m6.vo.response.DeliveryNoteDetailRepVO;
import gnnt.MEBS.espot.m6.vo.response.OrderSubmitRepVO;
import gnnt.MEBS.espot.m6.vo.response.SystemInfoRepVO;
import gnnt.MEBS.espot.m6.vo.response.TemplateAddOrUpdateRepVO;
import gnnt.MEBS.espot.m6.vo.response.TemplateDetailRepVO;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 交收委托Fragment
 */
public class EntrustPublishDIFragment extends EntrustPublishBaseFragment {

	/**
	 * Log tag; used when the shared warehouse list is missing or empty.
	 */
	private final String TAG = "PublishDIFragment";

	/**
	 * 输入框
	 */
	private EditText mEtDelayDeliveryTime;
	/**
	 * 交收地址
	 */
	private EditText mEtDeliveryAddress;
	/**
	 * 交收仓库Dialog
	 */
	private PickerDialogFragment mWareHousePickerDialogFragment;
	/**
	 * 指定日期Dialog
	 */
	private AlertDialog mDatePickDialog;
	/**
	 * 买方保证金
	 */
	private EditText mEtBuyerDeposit;
	/**
	 * 卖方保证金
	 */
	private EditText mEtSellerDeposit;
	/**
	 * 成交后延期
	 */
	private String mDelayTime;
	/**
	 * 交收地址
	 */
	private String mDeliveryAddress;
	/**
	 * 买方保证金
	 */
	private String mBuyerDeposit;
	/**
	 * 卖方保证金
	 */
	private String mSellerDeposit;
	/**
	 * 附加条款
	 */
	private EditText mEtExtraTerm;
	/**
	 * 点击发布时要获取的UI对象和从UI获取到的对应的值
	 */
	private CheckBox mCbAddToTemplate;// 添加到模板
	/**
	 * Its listener mirrors the checked state into mIsAgreeMarketTerm, which publish checks before
	 * sending.
	 */
	private CheckBox mCbAgreeMarketTerm;// 同意市场条款
	private LinearLayout mLlDeliveryWarehouseIdAll;// 交收仓库总布局
	/**
	 * All four RadioGroups share mOnCheckedChangeListener, which tells them apart by the checked
	 * button id.
	 */
	private RadioGroup mRgDeliveryType;// 交收方式
	private LinearLayout mLlPaymentType;// 资金结算方式总布局
	private RadioGroup mRgPaymentType;// 资金结算方式
	private RadioGroup mRgDeliveryPlaceType;// 交收地址选择类型
	private RadioGroup mRbPrepare;// 准备期类型
	private RadioButton mRbAgreementDelivery;// 协议交收
	private RadioButton mRbOwnDelivery;// 自主交收
	/**
	 * 交收仓库编号
	 */
	private String mDeliveryWarehouseId;
	private RadioButton mRbDesignedPlace;// 指定地点
	private RadioButton mRbDesignedWareHouse;// 指定仓库
	private RadioButton mRbMoneyFirst;// 货款单方支付 款先
	private RadioButton mRbGoodsFirst;// 货款单方支付 货先
	private RadioButton mRbNoLimit;// 货款单方支付 不限
	private String mExtraTerm;// 附加条款
	/**
	 * 界面上的各个选择框的id，算不上枚举类，也按枚举来理解
	 */
	/**
	 * 交收方式选择
	 */
	private final int AGREEMENT_DELIVERY = 0;
	/**
	 * These constants go into requests through String.valueOf, so agreement delivery is sent as
	 * "0" and own delivery as "1", the same strings fillDataToUI reads back.
	 */
	private final int OWN_DELIVERY = 1;
	private int mDeliveryType = AGREEMENT_DELIVERY;
	/**
	 * 货款单方支付的选择
	 */
	private final int MONEY_FIRST = 0;
	/**
	 * Sent as "0", "1" or "2"; fillDataToUI maps "0" to money first, "1" to goods first and any
	 * other value to no limit.
	 */
	private final int GOODS_FIRST = 1;
	private final int NO_LIMIT = 2;
	private int mPaymentType = MONEY_FIRST;
	/**
	 * 交收地址选择
	 */
	private final int DESIGNATED_WAREHOUSE = 1;
	/**
	 * Warehouse is sent as "1" and place as "2"; fillDataToUI treats "1" as warehouse and every
	 * other value as place.
	 */
	private final int DESIGNATED_PLACE = 2;
	/**
	 * 只指定地点时要显示交收地址的输入框
	 */
	private LinearLayout mLlDeliveryAddressAll;
	/**
	 * Warehouse mode is the default, so checkDeliveryWarehouseId requires a picked warehouse
	 * unless the user switches to a free address.
	 */
	private int mDeliveryPlaceType = DESIGNATED_WAREHOUSE;
	/**
	 * 准备期类型
	 */
	private final int DELAY_DELIVERY_TIME = 0;
	// 指定交收日期选择框所在控件，用于设置指定日期
	private RelativeLayout mRlDeliveryDate;
	/**
	 * Delay is sent as "0" and a fixed date as "1"; fillDataToUI treats "0" as delay and any other
	 * value as a fixed date.
	 */
	private final int DESIGNATED_DELIVERY_DATE = 1;
	/**
	 * Delay mode is the default, which is why onCreateView disables the date row at start.
	 */
	private int mPrepareTermType = DELAY_DELIVERY_TIME;
	/**
	 * 日期选择Dialog上的控件和指定的日期
	 */
	private TextView mTvDateConfirm;// 完成
	/**
	 * Created lazily in showDatePickDialog, so it is null until the date dialog has been opened
	 * once.
	 */
	private DatePicker mDatePicker;
	private View mViewDatePickDialog;
	/**
	 * Holds the date as yyyy-MM-dd, set by the date dialog or by fillDataToUI; checkDesignatedDate
	 * overwrites it in place with the dashes removed.
	 */
	private String mDesignatedDate;
	/**
	 * 各个操作按钮
	 */
	private TextView mTvPrev;// 上一步
	private TextView mTvAddToTemplate;// 保存为模板 或者 添加模板
	private TextView mTvPublish;// 点击发布
	private TextView mTvClickToReadTerm;// 阅读市场条款
	/**
	 * 界面的启动来源
	 */
	private int mStartFrom;
	/**
	 * 仓库列表
	 */
	private ArrayList<SystemInfoRepVO.War> mWareHouseList;
	/**
	 * 仓库列表Dialog，仓库选择时显示用
	 */
	private String[] mWareHouseStringArray;
	/**
	 * Created on the first publish and reused; onReceiveRep dismisses it once both request states
	 * have left REQ_NOT_COMPLETE.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * 指定交收日期
	 */
	private TextView mTvDesignatedDeliveryDate;
	/**
	 * 指定仓库
	 */
	private TextView mTvDeliveryWarehouseId;
	/**
	 * Row that opens the warehouse picker; fillDeliveryDetailDataToUI disables it to lock the
	 * warehouse taken from a delivery note.
	 */
	private RelativeLayout mRlDeliveryWarehouseId;
	/**
	 * 记录上一次选择的仓库，下一次显示时用于调用setSelectPosition方法，否则第一项恒被选择
	 */
	private int mCurPickerSelection = 0;

	/**
	 * 请求结果
	 */
	private final int REQ_NOT_COMPLETE = -1;// 还没有通信完成，初始值也为这个
	/**
	 * A state moves from REQ_NOT_COMPLETE to success or failure when its reply arrives;
	 * onReceiveRep acts once neither state is REQ_NOT_COMPLETE.
	 */
	private final int REQ_SUCCESS = 0;// 成功
	private final int REQ_FALSE = 1;// 失败
	/**
	 * 是否添加模板的成功状态
	 */
	private int mAddToTemplateReqState = REQ_NOT_COMPLETE;
	/**
	 * 是否发布成功的判断
	 */
	private int mPublishReqState = REQ_NOT_COMPLETE;
	/**
	 * UI获取和展示的数据，用于控制UI逻辑的数据
	 */
	private Drawable mDrawableChecked;
	/**
	 * 是否同意市场条款
	 */
	private boolean mIsAgreeMarketTerm;
	/**
	 * 是否添加模板
	 */
	private boolean mIsAddToTemplate = false;
	private AlertDialog mPublishSuccessDialog;// 发布成功后的提示
	/**
	 * Lets noteFirstErrorEditText move focus to the first bad field; checkData clears it again, so
	 * focus moves only during the validation of one publish press.
	 */
	private boolean mIsPressPublish = false;// 用户是否点击发布了，用户一点击将置为true
	/**
	 * 用来从上到下遍历显示修改错误的EditText
	 */
	private EditText mEtFirstError;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Warehouse list and display strings are built once here, before the view exists, from the
		// shared MemoryData list.
		super.onCreate(savedInstanceState);

		mWareHouseList = new ArrayList<SystemInfoRepVO.War>();
		// The copy keeps indexes in mWareHouseList and mWareHouseStringArray aligned, so a picker
		// position maps straight back to a warehouse.
		if (MemoryData.getInstance().getWarList() != null && MemoryData.getInstance().getWarList().size() != 0) {
			mWareHouseList.addAll(MemoryData.getInstance().getWarList());
			// 构造交收仓库的显示列表
			mWareHouseStringArray = new String[mWareHouseList.size()];
			for (int i = 0; i < mWareHouseList.size(); i++) {
				// Each entry reads as "ID-Name", the same form fillDataToUI and
				// fillDeliveryDetailDataToUI write into the warehouse TextView.
				mWareHouseStringArray[i] = mWareHouseList.get(i).getWarID() + "-"
						+ mWareHouseList.get(i).getWarName();
			}
		} else {
			// With no warehouses mWareHouseStringArray stays null, and showWareHousePickDialog
			// then returns without showing a picker.
			Log.e(TAG, "仓库列表无内容");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		mDrawableChecked = getResources().getDrawable(R.drawable.e_ic_selected);

		// Layout holding every delivery-term control; the lookups below bind them to fields.
		View view = inflater.inflate(R.layout.e_fragment_entrust_publish_di, null);

		mTvDesignatedDeliveryDate = (TextView) view.findViewById(R.id.tv_designated_delivery_date);
		mTvDeliveryWarehouseId = (TextView) view.findViewById(R.id.tv_delivery_warehouse_num);
		mEtDeliveryAddress = (EditText) view.findViewById(R.id.et_delivery_address);
		mEtDelayDeliveryTime = (EditText) view.findViewById(R.id.et_delay_delivery_time);
		mEtBuyerDeposit = (EditText) view.findViewById(R.id.et_buyer_deposit);
		mEtSellerDeposit = (EditText) view.findViewById(R.id.et_seller_deposit);
		mEtExtraTerm = (EditText) view.findViewById(R.id.et_extra_term);

		// 额外判断添加的模板/保存为模板的CheckBox
		mCbAddToTemplate = (CheckBox) view.findViewById(R.id.cb_add_template);
		// 市场条款中的同意CheckBox
		mCbAgreeMarketTerm = (CheckBox) view.findViewById(R.id.cb_agree_term);
		// 交收仓库和交收地址的总布局，用于跟随选择框显示、隐藏
		mLlDeliveryWarehouseIdAll = (LinearLayout) view.findViewById(R.id.ll_delivery_warehouse_num_all);
		mLlDeliveryAddressAll = (LinearLayout) view.findViewById(R.id.ll_delivery_address_all);

		mRgDeliveryType = (RadioGroup) view.findViewById(R.id.rg_delivery_type);
		mLlPaymentType = (LinearLayout) view.findViewById(R.id.ll_payment_type);
		mRgPaymentType = (RadioGroup) view.findViewById(R.id.rg_payment_type);
		mRgDeliveryPlaceType = (RadioGroup) view.findViewById(R.id.rg_delivery_place_type);
		mRbPrepare = (RadioGroup) view.findViewById(R.id.rg_prepare_money_and_goods_term);
		mRbDesignedPlace = (RadioButton) view.findViewById(R.id.rb_designated_place);
		mRbDesignedWareHouse = (RadioButton) view.findViewById(R.id.rb_designated_warehouse);
		mRbMoneyFirst = (RadioButton) view.findViewById(R.id.rb_money_first);
		mRbGoodsFirst = (RadioButton) view.findViewById(R.id.rb_goods_first);
		mRbNoLimit = (RadioButton) view.findViewById(R.id.rb_no_limit);
		mRbAgreementDelivery = (RadioButton) view.findViewById(R.id.rb_agreement_delivery);
		mRbOwnDelivery = (RadioButton) view.findViewById(R.id.rb_own_delivery);

		mRlDeliveryWarehouseId = (RelativeLayout) view.findViewById(R.id.rl_delivery_warehouse_num);
		mRlDeliveryDate = (RelativeLayout) view.findViewById(R.id.rl_designated_delivery_date);

		mTvPrev = (TextView) view.findViewById(R.id.tv_prev_second);
		mTvAddToTemplate = (TextView) view.findViewById(R.id.tv_add_to_template);
		mTvPublish = (TextView) view.findViewById(R.id.tv_click_publish);
		mTvClickToReadTerm = (TextView) view.findViewById(R.id.tv_read_term);

		// 设置附加条款和交收地址的过滤器
		mEtExtraTerm.setFilters(new InputFilter[] { new EmojiFilter(), new InputFilter.LengthFilter(256) });
		mEtDeliveryAddress.setFilters(new InputFilter[] { new EmojiFilter(), new InputFilter.LengthFilter(32) });
		// 设置参数校验的FocusChangeLisenter和选择框的动作监听器
		mEtDeliveryAddress.setOnFocusChangeListener(mOnFocusChangeListener);
		mEtDelayDeliveryTime.setOnFocusChangeListener(mOnFocusChangeListener);
		mEtBuyerDeposit.setOnFocusChangeListener(mOnFocusChangeListener);
		mEtSellerDeposit.setOnFocusChangeListener(mOnFocusChangeListener);
		mRgDeliveryType.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mRgPaymentType.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mRgDeliveryPlaceType.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mRbPrepare.setOnCheckedChangeListener(mOnCheckedChangeListener);

		// Mirrors the checkbox into mIsAddToTemplate, which publish reads to decide whether to
		// send a template request as well.
		mCbAddToTemplate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mIsAddToTemplate = isChecked;
			}
		});
		mCbAgreeMarketTerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mIsAgreeMarketTerm = isChecked;
			}
		});
		mRlDeliveryWarehouseId.setOnClickListener(mOnClickListener);
		mRlDeliveryDate.setOnClickListener(mOnClickListener);
		mTvPrev.setOnClickListener(mOnClickListener);
		mTvAddToTemplate.setOnClickListener(mOnClickListener);
		mTvPublish.setOnClickListener(mOnClickListener);
		mTvClickToReadTerm.setOnClickListener(mOnClickListener);

		// The checked-change listener fires only on changes, so the flag is seeded from the
		// checkbox's starting state.
		mIsAgreeMarketTerm = mCbAgreeMarketTerm.isChecked();
		// The date row starts disabled because the default preparation type is delay after trade.
		mRlDeliveryDate.setEnabled(false);
		// Prefills the delay field with the DPT value from the shared system info.
		mEtDelayDeliveryTime.setText(MemoryData.getInstance().getSystemInfo().getDPT());

		// Sources 1 and 2 keep only the template button (2 relabels it "保存模板") and hide publish,
		// the template checkbox, market terms and deposits; 3 keeps publish and hides the template
		// button; 4 hides both action buttons and widens "previous" with 25dp side margins.
		mStartFrom = mActivity.mStartFrom;
		if (mStartFrom == EntrustPublishActivity.OPEN_FROM_ADD_TEMPLATE) {
			mTvPublish.setVisibility(View.GONE);
			view.findViewById(R.id.ll_add_template).setVisibility(View.GONE);
			view.findViewById(R.id.ll_market_term).setVisibility(View.GONE);
			view.findViewById(R.id.ll_seller_deposit).setVisibility(View.GONE);
			view.findViewById(R.id.ll_buyer_deposit).setVisibility(View.GONE);
		} else if (mStartFrom == EntrustPublishActivity.OPEN_FROM_EDIT_TEMPLATE) {
			mTvPublish.setVisibility(View.GONE);
			mTvAddToTemplate.setText("保存模板");
			view.findViewById(R.id.ll_add_template).setVisibility(View.GONE);
			view.findViewById(R.id.ll_market_term).setVisibility(View.GONE);
			view.findViewById(R.id.ll_seller_deposit).setVisibility(View.GONE);
			view.findViewById(R.id.ll_buyer_deposit).setVisibility(View.GONE);
		} else if (mStartFrom == EntrustPublishActivity.OPEN_FROM_ENTRUST_PUBLISH) {
			mTvAddToTemplate.setVisibility(View.GONE);
		} else if (mStartFrom == EntrustPublishActivity.OPEN_FROM_SYSTEM_TEMPLATE) {
			mTvPublish.setVisibility(View.GONE);
			mTvAddToTemplate.setVisibility(View.GONE);
			view.findViewById(R.id.ll_add_template).setVisibility(View.GONE);
			view.findViewById(R.id.ll_market_term).setVisibility(View.GONE);
			view.findViewById(R.id.ll_seller_deposit).setVisibility(View.GONE);
			view.findViewById(R.id.ll_buyer_deposit).setVisibility(View.GONE);
			int marginLeftRight = DisplayUtil.dip2px(mContext, 25);
			((LinearLayout.LayoutParams) mTvPrev.getLayoutParams()).setMargins(marginLeftRight, 0, marginLeftRight, 0);
		}

		return view;
	}

	@Override
	protected void onReceiveRep(RepVO repVO) {
		// Handles replies for both request types and uses the two request states to decide when
		// the progress dialog and success dialog appear.
		if (repVO instanceof OrderSubmitRepVO) {// 发布
			OrderSubmitRepVO orderSubmitRepVO = (OrderSubmitRepVO) repVO;
			// A zero return code means success; if the template state is already resolved
			// (including being marked success in publish when no template was requested), the
			// success dialog shows now, otherwise the template branch shows it later.
			if (orderSubmitRepVO.getResult().getRetCode() == 0) {// 发布成功
				mPublishReqState = REQ_SUCCESS;
				if (mAddToTemplateReqState != REQ_NOT_COMPLETE) {// 两个状态都不为-1，即都有结果了，再进一步处理
					showPublishSuccessDialog();
				}
			} else {
				// 失败
				mPublishReqState = REQ_FALSE;
				Toast.makeText(mContext, orderSubmitRepVO.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
			}
			// In template-only sources 1 and 2 mPublishReqState stays REQ_NOT_COMPLETE, so this
			// dismissal is not reached there.
			if (mPublishReqState != REQ_NOT_COMPLETE && mAddToTemplateReqState != REQ_NOT_COMPLETE) {
				mProgressDialog.dismiss();// 两个请求都有结果时取消对话框
			}
		} else if (repVO instanceof TemplateAddOrUpdateRepVO) {// 保存/添加模板
			TemplateAddOrUpdateRepVO templateAddRepVO = (TemplateAddOrUpdateRepVO) repVO;
			// Template success: source 2 returns RESULT_OK and finishes, source 1 finishes without
			// a result, and source 3 only shows a toast because the publish flow goes on.
			if (templateAddRepVO.getResult().getRetCode() == 0) {// 成功
				mAddToTemplateReqState = REQ_SUCCESS;
				// 保存或添加模板成功时进行提示，必要时关闭界面
				if (mStartFrom == EntrustPublishActivity.OPEN_FROM_EDIT_TEMPLATE) {
					Toast.makeText(mContext, "保存模板成功", Toast.LENGTH_SHORT).show();
					mActivity.setResult(Activity.RESULT_OK);
					mActivity.finish();
				} else if (mStartFrom == EntrustPublishActivity.OPEN_FROM_ADD_TEMPLATE) {
					Toast.makeText(mContext, "添加模板成功", Toast.LENGTH_SHORT).show();
					mActivity.finish();
				} else if (mStartFrom == EntrustPublishActivity.OPEN_FROM_ENTRUST_PUBLISH) {
					Toast.makeText(mContext, "添加模板成功", Toast.LENGTH_SHORT).show();
				}
			} else {// 失败
				mAddToTemplateReqState = REQ_FALSE;
				Toast.makeText(mContext, templateAddRepVO.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
			}
			// Dismisses the progress dialog if this reply was the second of the pair to arrive.
			if (mPublishReqState != REQ_NOT_COMPLETE && mAddToTemplateReqState != REQ_NOT_COMPLETE) {
				mProgressDialog.dismiss();// 如果这时，两个都有结果了，则取消对话框
			}
			// During publish-with-template, a template reply that arrives after a successful
			// publish shows the success dialog; after a failed publish both states are reset to
			// REQ_NOT_COMPLETE so the next press starts clean.
			if (mStartFrom == EntrustPublishActivity.OPEN_FROM_ENTRUST_PUBLISH) {// 发布时同时添加模板的额外处理
				if (mPublishReqState == REQ_SUCCESS) {// 当发布成功时，进行提示
					showPublishSuccessDialog();
				} else if (mPublishReqState == REQ_FALSE) {// 发布失败则都重置
					mPublishReqState = REQ_NOT_COMPLETE;
					mAddToTemplateReqState = REQ_NOT_COMPLETE;
				}
			}
		}
	}

	/**
	 * 发布成功对话框，是否显示取决于是否成功发布
	 */
	private void showPublishSuccessDialog() {
		// Not cancelable, so the dialog can only be closed with its positive button, which returns
		// RESULT_OK and finishes the activity.
		mPublishSuccessDialog = new AlertDialog.Builder(mContext)
				.setTitle(getResources().getString(R.string.e_confirmDialogTitle))
				.setMessage("委托发布成功！")
				.setPositiveButton(getResources().getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.setResult(Activity.RESULT_OK);
						mActivity.finish();
					}
				})
				.create();
		mPublishSuccessDialog.setCancelable(false);
		mPublishSuccessDialog.show();
	}

	/**
	 * 动作监听器，点击仓库编号显示交收仓库Dialog；点击指定交收日期显示日期Dialog；日期Dialog的完成按钮点击后的动作
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One click listener serves the page controls and the date dialog's confirm and cancel
			// buttons, choosing the branch by view id.
			int viewID = v.getId();
			if (viewID == R.id.rl_delivery_warehouse_num) {// 交收仓库选择
				showWareHousePickDialog();
			} else if (viewID == R.id.rl_designated_delivery_date) {// 指定交收期选择
				showDatePickDialog();
			} else if (viewID == R.id.tv_prev_second) {
				// Moves the pager back one page, only when the host is EntrustPublishActivity and
				// the current page is not the first.
				if (mContext instanceof EntrustPublishActivity) {
					ViewPager viewPager = mActivity.mViewPager;
					if (viewPager.getCurrentItem() > 0) {
						viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
					}
				}
				hideInput(mActivity, v);
			} else if (viewID == R.id.tv_add_to_template) {
				// Only sources 1 and 2 save a template from this button; onCreateView hides it for
				// 3 and 4.
				if (mStartFrom == EntrustPublishActivity.OPEN_FROM_EDIT_TEMPLATE) {
					saveTemplate();
				} else if (mStartFrom == EntrustPublishActivity.OPEN_FROM_ADD_TEMPLATE) {
					saveTemplate();
				}
			} else if (viewID == R.id.tv_click_publish) {
				// Set before publish so that validation moves focus to the first field that fails.
				mIsPressPublish = true;
				publish();
			} else if (viewID == R.id.tv_date_confirm) {
				// DatePicker months are zero-based, hence the +1; month and day are zero-padded,
				// so month index 2 and day 5 give "03" and "05" in "yyyy-MM-dd".
				String year = String.valueOf(mDatePicker.getYear());
				String month = String.valueOf(mDatePicker.getMonth() + 1);
				String day = String.valueOf(mDatePicker.getDayOfMonth());
				if (month.length() == 1) {
					month = "0" + month;
				}
				if (day.length() == 1) {
					day = "0" + day;
				}
				mDesignatedDate = year + "-" + month + "-" + day;
				Log.d("选择日期", mDesignatedDate + "ghxa");
				mTvDesignatedDeliveryDate.setText(mDesignatedDate);
				mDatePickDialog.dismiss();
			} else if (viewID == R.id.tv_date_cancle) {
				// Cancel closes the dialog and leaves mDesignatedDate and the shown date as they
				// were.
				mDatePickDialog.dismiss();
			} else if (viewID == R.id.tv_read_term) {
				startActivity(new Intent(mActivity, MarketTermActivity.class));
			}
		}
	};
	/**
	 * FocusChange的Listener，完成各个输入框的单独的校验
	 */
	private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Validates a field as the user leaves it; outside a publish press mIsPressPublish is
			// false, so no focus jumps happen here.
			if (!hasFocus) {
				if (v == mEtDeliveryAddress) {
					checkDeliveryAddress();
				} else if (v == mEtDelayDeliveryTime) {
					checkDelayTime();
				} else if (v == mEtBuyerDeposit) {
					checkBuyerDeposite();
				} else if (v == mEtSellerDeposit) {
					checkSellerDeposite();
				}
			}
		}
	};

	/**
	 * 交收类型单选框CheckChanged的Listener，更改交收类型相关记录值，并调整界面元素的显示
	 */
	private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// This test stands apart from the else-if chain below; an agreement-delivery id
			// matches none of the later branches, so only this block runs for it.
			if (checkedId == R.id.rb_agreement_delivery) {// 协议交收
				mDeliveryType = AGREEMENT_DELIVERY;
				mLlPaymentType.setVisibility(View.GONE);
			}
			if (checkedId == R.id.rb_own_delivery) {// 自主交收
				mDeliveryType = OWN_DELIVERY;
				// Payment-order choices are shown only for own delivery, matching the request
				// builders that send a pay type only in that case.
				mLlPaymentType.setVisibility(View.VISIBLE);
			} else if (checkedId == R.id.rb_money_first) {// 资金单方支付类型：款先
				mPaymentType = MONEY_FIRST;
			} else if (checkedId == R.id.rb_goods_first) {// 资金单方支付类型：货先
				mPaymentType = GOODS_FIRST;
			} else if (checkedId == R.id.rb_no_limit) {// 资金单方支付类型：不限
				mPaymentType = NO_LIMIT;
			} else if (checkedId == R.id.rb_designated_warehouse) {// 指定仓库
				mDeliveryPlaceType = DESIGNATED_WAREHOUSE;
				// Only one of the warehouse block and the address block is visible, matching the
				// place type that checkDeliveryAddress and checkDeliveryWarehouseId look at.
				mLlDeliveryWarehouseIdAll.setVisibility(View.VISIBLE);
				mLlDeliveryAddressAll.setVisibility(View.GONE);
			} else if (checkedId == R.id.rb_designated_place) {// 只指定地点
				mDeliveryPlaceType = DESIGNATED_PLACE;
				mLlDeliveryWarehouseIdAll.setVisibility(View.GONE);
				mLlDeliveryAddressAll.setVisibility(View.VISIBLE);
			} else if (checkedId == R.id.rb_delay_delivery_date) {// 准备期类型：成交后延期
				mPrepareTermType = DELAY_DELIVERY_TIME;
				// Delay mode enables the delay field and disables the date row; text colours show
				// which one is active.
				mEtDelayDeliveryTime.setEnabled(true);
				mRlDeliveryDate.setEnabled(false);
				mEtDelayDeliveryTime.setTextColor(getResources().getColor(R.color.e_text_black));
				mTvDesignatedDeliveryDate.setTextColor(getResources().getColor(R.color.e_text_gray));
			} else if (checkedId == R.id.rb_designated_delivery_date) {// 准备期类型：指定交收日期
				mPrepareTermType = DESIGNATED_DELIVERY_DATE;
				mEtDelayDeliveryTime.setEnabled(false);
				mRlDeliveryDate.setEnabled(true);
				// 点击指定交收日期时，清除成交后延期的error
				mEtDelayDeliveryTime.setError(null);
				// 界面显示为指定交收日期的输入框可输入，而成交后延期的不可输入
				mEtDelayDeliveryTime.setTextColor(getResources().getColor(R.color.e_text_gray));
				mTvDesignatedDeliveryDate.setTextColor(getResources().getColor(R.color.e_text_black));
			}
		}
	};

	/**
	 * 显示日期Dialog，用于选择指定交收日期
	 */
	private void showDatePickDialog() {
		// The dialog is built once and reused, so the picker keeps the last chosen date between
		// openings.
		if (mDatePickDialog == null) {
			mViewDatePickDialog = LayoutInflater.from(mContext).inflate(R.layout.e_dialog_date_pick, null);
			mTvDateConfirm = (TextView) mViewDatePickDialog.findViewById(R.id.tv_date_confirm);
			mTvDateConfirm.setOnClickListener(mOnClickListener);
			TextView tvCancle = (TextView) mViewDatePickDialog.findViewById(R.id.tv_date_cancle);
			tvCancle.setOnClickListener(mOnClickListener);

			mDatePicker = (DatePicker) mViewDatePickDialog.findViewById(R.id.date_picker);
			// setMinDate exists from API 11, so older devices get no minimum in the picker.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {// 11以上才有
				String tradeDay = UserService.getInstance().getTradeDay();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				Date date = null;
				try {
					date = df.parse(tradeDay);
					// 最早只能选择交易日的下一天
					mDatePicker.setMinDate(date.getTime() + 24 * 60 * 60 * 1000);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			mDatePickDialog = new AlertDialog.Builder(mContext).setView(mViewDatePickDialog).create();
		}
		mDatePickDialog.show();
	}

	/**
	 * 点击交收仓库编号时，显示交收仓库列表
	 */
	private void showWareHousePickDialog() {
		// No list was built in onCreate, so there is nothing to pick.
		if (mWareHouseStringArray == null) {
			return;
		}
		// Created once; its callback maps the picked position back to mWareHouseList to store the
		// warehouse ID and shows the "ID-Name" string.
		if (mWareHousePickerDialogFragment == null) {
			mWareHousePickerDialogFragment = new PickerDialogFragment();
			mWareHousePickerDialogFragment.setTitle("选择仓库");
			mWareHousePickerDialogFragment.setStringArray(mWareHouseStringArray);
			mWareHousePickerDialogFragment.setOnStringCheckedListener(new PickerDialogFragment.OnStringCheckedListener() {
				@Override
				public void onStringChecked(int position, String selectString) {
					mCurPickerSelection = position;
					mDeliveryWarehouseId = mWareHouseList.get(mCurPickerSelection).getWarID();
					mTvDeliveryWarehouseId.setText(selectString);
				}
			});
		}
		// The isAdded guard keeps a second tap from showing the fragment twice; the last pick is
		// restored as the starting selection.
		if (!mWareHousePickerDialogFragment.isAdded()) {
			mWareHousePickerDialogFragment.setSelectPosition(mCurPickerSelection);
			mWareHousePickerDialogFragment.show(getFragmentManager(), "PickerDialogFragment");
		}
	}

	/**
	 * 在点击发布时调用，调用校验方法，若不通过，则不进行后续操作
	 */
	private void publish() {
		// 先进行参数校验，不通过则直接返回，不再进行后续操作
		if (!checkData()) {
			return;
		}
		// 若勾选框没有选中，是否同意市场条款，则提示用户
		if (!mIsAgreeMarketTerm) {
			showToast("请确认同意市场条款");
			return;// 前面参数验证通过，这里不通过，则不能继续操作
		}

		// 数据完整、有效，才继续后续的发布动作
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialog.show(mContext, null, "委托发布中，请稍后...", false, false);
		}
		mProgressDialog.show();
		mPublishReqState = REQ_NOT_COMPLETE;
		mAddToTemplateReqState = REQ_NOT_COMPLETE;
		// Without a template request the template state is marked success at once, so the publish
		// reply alone completes the pair in onReceiveRep.
		if (mIsAddToTemplate) {// 如果选择了添加模板，同时进行模板的添加
			saveTemplate();
		} else {
			mAddToTemplateReqState = REQ_SUCCESS;// 不选择添加模板，也标志为成功
		}
		// The task builds the request off the main thread and queues the network call in
		// onPostExecute.
		new PublishAsyncTask().execute();
	}

	/**
	 * 校验输入框和选择框的数据，输入框的校验未通过时不再校验选择框
	 * 
	 * @return 是否校验通过。true:校验通过；false:校验未通过
	 */
	private boolean checkData() {
		// Both paths clear mIsPressPublish and mEtFirstError; selection checks are skipped when
		// any text field fails.
		if (!checkAllEditText()) {
			mIsPressPublish = false;
			mEtFirstError = null;
			return false;
		}
		mIsPressPublish = false;// 重新整理，是为了防止修改的错误提示还在时，没有修改又点击
		mEtFirstError = null;// 每次一校验完就清空这个值，为下次用于做准备
		if (!checkAllSelectFrame()) {
			return false;
		}
		return true;
	}

	/**
	 * 校验所有EditText输入的数据
	 * 
	 * @return 是否校验通过。true:校验通过；false:校验未通过
	 */
	private boolean checkAllEditText() {
		mErrorHint = null;// 每次校验都清除上一次的错误提示
		// The non-short-circuit &= runs every check so each bad field gets its error mark, while
		// mErrorHint and mEtFirstError keep only the first failure in this top-to-bottom order.
		boolean flag = true;
		flag &= checkDeliveryAddress();
		flag &= checkDelayTime();
		flag &= checkBuyerDeposite();
		flag &= checkSellerDeposite();
		flag &= checkExtraTerm();
		return flag;
	}

	/**
	 * 交收地址正确性校验：空格输入及超过指定长度时错误
	 */
	private boolean checkDeliveryAddress() {
		// The old error is cleared first so a field that is now valid, or not in use in the
		// current mode, shows no stale mark.
		mEtDeliveryAddress.setError(null);
		// In warehouse mode the address is not read, and the request builders send the address
		// only in place mode.
		if (mDeliveryPlaceType == DESIGNATED_PLACE) {// 指定地点时才判断
			mDeliveryAddress = mEtDeliveryAddress.getText().toString().trim();
			if (mDeliveryAddress.equals("")) {
				noteFirstErrorEditText(mEtDeliveryAddress);
				mEtDeliveryAddress.setError("不能为空");
				if (mErrorHint == null) {// 只记录第一个错误
					mErrorHint = "交收地址不能为空";
				}
				return false;
			} else if (mDeliveryAddress.length() > 32) {
				noteFirstErrorEditText(mEtDeliveryAddress);
				mEtDeliveryAddress.setError("最多32个字符");
				if (mErrorHint == null) {
					mErrorHint = "交收地址最多32个字符";
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * 成交后延期正确性校验：为空和超出指定长度时错误
	 */
	private boolean checkDelayTime() {
		mEtDelayDeliveryTime.setError(null);
		// Checked only in delay mode; in fixed-date mode mDelayTime keeps its previous value,
		// which the builders do not send.
		if (mPrepareTermType == DELAY_DELIVERY_TIME) {// 成交后延期时才判断
			mDelayTime = mEtDelayDeliveryTime.getText().toString().trim();
			if (mDelayTime.equals("")) {
				noteFirstErrorEditText(mEtDelayDeliveryTime);
				mEtDelayDeliveryTime.setError("不能为空");
				if (mErrorHint == null) {
					mErrorHint = "成交后延期不能为空";
				}
				return false;
			} else if (mDelayTime.replaceFirst("^0+", "").length() > 5 || Integer.parseInt(mDelayTime) > 99999) {// 超出范围
				noteFirstErrorEditText(mEtDelayDeliveryTime);
				if (mErrorHint == null) {
					mErrorHint = "成交后延期最大值为99999";
				}
				mEtDelayDeliveryTime.setError("最大值为99999");
				return false;
			}
		}
		return true;
	}

	/**
	 * 买方保证金校验
	 */
	private boolean checkBuyerDeposite() {
		mEtBuyerDeposit.setError(null);
		mBuyerDeposit = mEtBuyerDeposit.getText().toString().trim();
		// Empty text or a lone "." fails before any parsing.
		if (mBuyerDeposit.equals("") || ".".equals(mBuyerDeposit)) {// 单个点也为有问题的情况
			noteFirstErrorEditText(mEtBuyerDeposit);
			mEtBuyerDeposit.setError("不能为空");
			if (mErrorHint == null) {
				mErrorHint = "买方履约保证金不能为空";
			}
			return false;
		}
		// Decimal places are counted after the dot: "12.345" has length 6 and dot index 2, so
		// 6−2−1 = 3 fails; "12." gives 0 and passes.
		int digitPart = 0;// 对小数部分的位数进行判断，位数不能超过2位
		if (mBuyerDeposit.contains(".")) {
			digitPart = mBuyerDeposit.length() - mBuyerDeposit.indexOf(".") - 1;
		}
		if (digitPart > 2) {
			noteFirstErrorEditText(mEtBuyerDeposit);
			mEtBuyerDeposit.setError("最多2位小数");
			if (mErrorHint == null) {
				mErrorHint = "买方履约保证金最多2位小数";
			}
			return false;
		}
		// Upper bound 9999999999999.99, the largest value with two decimals below 10^13.
		if (Double.parseDouble(mBuyerDeposit) > Config.MAX_NUMBER) {
			noteFirstErrorEditText(mEtBuyerDeposit);
			mEtBuyerDeposit.setError("最大值为9999999999999.99");
			if (mErrorHint == null) {
				mErrorHint = "买方履约保证金最大值为9999999999999.99";
			}
			return false;
		}
		return true;
	}

	/**
	 * 卖方保证金校验
	 */
	private boolean checkSellerDeposite() {
		mEtSellerDeposit.setError(null);
		mSellerDeposit = mEtSellerDeposit.getText().toString().trim();
		// Same rules as the buyer deposit: empty or a lone dot fails, then at most two decimals,
		// then the 9999999999999.99 ceiling.
		if (mSellerDeposit.equals("") || ".".equals(mSellerDeposit)) {// 只有一个“.”也算有问题
			noteFirstErrorEditText(mEtSellerDeposit);
			mEtSellerDeposit.setError("不能为空");
			if (mErrorHint == null) {
				mErrorHint = "卖方履约保证金不能为空";
			}
			return false;
		}
		int digitPart = 0;// 对小数部分的位数进行判断，位数不能超过2位
		if (mSellerDeposit.contains(".")) {
			// Counts digits after the dot exactly as checkBuyerDeposite does.
			digitPart = mSellerDeposit.length() - mSellerDeposit.indexOf(".") - 1;
		}
		if (digitPart > 2) {
			noteFirstErrorEditText(mEtSellerDeposit);
			mEtSellerDeposit.setError("最多2位小数");
			if (mErrorHint == null) {
				mErrorHint = "卖方履约保证金最多2位小数";
			}
			return false;
		}
		if (Double.parseDouble(mSellerDeposit) > Config.MAX_NUMBER) {
			noteFirstErrorEditText(mEtSellerDeposit);
			mEtSellerDeposit.setError("最大值为9999999999999.99");
			if (mErrorHint == null) {
				mErrorHint = "卖方履约保证金最大值为9999999999999.99";
			}
			return false;
		}
		return true;
	}

	/**
	 * 附加条款正确性校验：可以为空，但不能超过指定长度
	 */
	private boolean checkExtraTerm() {
		mEtExtraTerm.setError(null);
		mExtraTerm = mEtExtraTerm.getText().toString().trim();
		// Empty text passes; only a trimmed length over 256 fails, the same as the input filter.
		if (mExtraTerm.length() > 256) {
			noteFirstErrorEditText(mEtExtraTerm);
			mEtExtraTerm.setError("最多256个字符");
			if (mErrorHint == null) {
				mErrorHint = "附加条款最多256个字符";
			}
			return false;
		}
		return true;
	}

	/**
	 * 标记首次出现错误的EditText，requestFocus获取焦点，仅在点击发布时生效
	 * 
	 * @param editText
	 *            出现错误的EditText
	 */
	private void noteFirstErrorEditText(EditText editText) {
		// Only the first failing field of a publish press takes focus; focus-loss checks leave
		// mIsPressPublish false and never move focus.
		if (mEtFirstError == null && mIsPressPublish) {
			mEtFirstError = editText;
			mEtFirstError.requestFocus();
		}
	}

	/**
	 * 校验界面上的选择框：仓库选择和日期选择
	 * 
	 * @return 是否校验通过。true:校验通过；false:校验未通过
	 */
	private boolean checkAllSelectFrame() {
		// Warehouse is checked before date; the first failure shows a toast and stops.
		if (!checkDeliveryWarehouseId()) {
			return false;
		}
		if (!checkDesignatedDate()) {
			return false;
		}
		return true;
	}

	/**
	 * 校验交收仓库的值，当指定仓库时，不能为空；<br/>
	 * 指定地点时，本参数不起作用
	 */
	private boolean checkDeliveryWarehouseId() {
		if (mDeliveryPlaceType == DESIGNATED_WAREHOUSE) {// 指定仓库时
			// Null until picked in the dialog or filled from a template or delivery note;
			// deleteDeliveryDetailDataFromUI sets it back to null.
			if (mDeliveryWarehouseId == null) {
				showToast("请选择交收仓库");
				return false;
			}
		}
		return true;
	}

	/**
	 * 校验指定交收日期：当指定交收日期时，日期必须晚于交易日；<br/>
	 * 成交后延期时，不起作用
	 */
	private boolean checkDesignatedDate() {
		if (mPrepareTermType == DESIGNATED_DELIVERY_DATE) {
			if (mDesignatedDate == null) {
				showToast("请选择交货日期");
				return false;
			}
			// Removing dashes turns yyyy-MM-dd into an 8-digit yyyyMMdd number, so a later date
			// compares larger; a date equal to the trade day fails the <= test.
			String tradeDay = MemoryData.getInstance().getSystemInfo().getTradeDay().replace("-", "");
			// mDesignatedDate keeps the dashless form afterwards; the request builders read the
			// date from mTvDesignatedDeliveryDate, so the dashed text is what gets sent.
			mDesignatedDate = mDesignatedDate.replace("-", "");
			int startDatePickerValueDate = Integer.parseInt(mDesignatedDate);
			if (startDatePickerValueDate <= Integer.parseInt(tradeDay)) {
				showToast("日期必须晚于" + tradeDay);
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds the order request from the cached field values; the reply is handled by the
	 * OrderSubmitRepVO branch of onReceiveRep.
	 */
	private class PublishAsyncTask extends AsyncTask<Void, Void, OrderSubmitReqVO> {

		@Override
		protected OrderSubmitReqVO doInBackground(Void... params) {
			// 此处获取固定值，用户数据（通过静态数据获取），从UI获取数据（写方法提取），把这些类型的值收集起来提交服务器
			OrderSubmitReqVO reqVO = new OrderSubmitReqVO();
			// User and session come from UserService; the host activity's getDataFromUIForPublish
			// fills in the remaining order fields.
			reqVO.setUserID(UserService.getInstance().getUser().getUserId());
			reqVO.setSessionID(UserService.getInstance().getUser().getSessionId());
			mActivity.getDataFromUIForPublish(reqVO);
			return reqVO;
		}

		@Override
		protected void onPostExecute(OrderSubmitReqVO orderSubmitReqVO) {
			// onPostExecute runs on the main thread and queues the call with dialog type 2, the
			// type saveTemplate also uses inside a publish.
			CommunicateTask communicateTask = new CommunicateTask(EntrustPublishDIFragment.this, orderSubmitReqVO);
			communicateTask.setDialogType(2);
			MemoryData.getInstance().addTask(communicateTask);
		}
	}

	/**
	 * 保存交收预约模板，保存或修改
	 */
	private void saveTemplate() {
		// Validation runs again here; when publish calls this method the same checks have just
		// passed.
		if (!checkData()) {
			return;
		}

		// With no logged-in user nothing is sent and no toast is shown.
		if (UserService.getInstance().getUser() == null) {
			return;
		}

		TemplateAddOrUpdateReqVO reqVO = new TemplateAddOrUpdateReqVO();
		reqVO.setUserID(UserService.getInstance().getUser().getUserId());
		reqVO.setSessionID(UserService.getInstance().getUser().getSessionId());
		// A template id is sent only for source 2, so that source updates an existing template
		// while the others add a new one.
		if (mStartFrom == EntrustPublishActivity.OPEN_FROM_EDIT_TEMPLATE && mActivity.mTemplateId != null) {
			reqVO.setTemplateId(mActivity.mTemplateId);
		}
		mActivity.getDataFromUIForSavaTemplate(reqVO);

		CommunicateTask communicateTask = new CommunicateTask(EntrustPublishDIFragment.this, reqVO);
		// 保存为模板时，显示带提示的加载对话框
		if (mStartFrom != EntrustPublishActivity.OPEN_FROM_ENTRUST_PUBLISH) {
			communicateTask.setDialogType(1);
			communicateTask.setDialogMessage("模板上传中，请稍后...");
		} else {// 发布时
			communicateTask.setDialogType(2);
		}
		MemoryData.getInstance().addTask(communicateTask);
	}

	/**
	 * 保存交收预约模板时使用的获取UI数据方法
	 * 
	 * @param templateAddOrUpdateReqVO
	 *            要填充数据的VO
	 */
	@Override
	public void getDataFromUIForSaveTemplate(TemplateAddOrUpdateReqVO templateAddOrUpdateReqVO) {
		// 此处获取固定值，用户数据（通过静态数据获取），从UI获取数据（写方法提取），把这些类型的值收集起来提交服务器
		templateAddOrUpdateReqVO.setDepositPayTerm(MemoryData.getInstance().getSystemInfo().getTPT());// 设置货款支付期限
		// Copies the cached m-prefixed values, so checkData must run first to refresh them; only
		// fields for the chosen modes are set, plus TPT from system info as the payment term.
		templateAddOrUpdateReqVO.setSettlementType(String.valueOf(mDeliveryType));
		if (mDeliveryType == OWN_DELIVERY) {
			templateAddOrUpdateReqVO.setPayType(String.valueOf(mPaymentType));
		}
		templateAddOrUpdateReqVO.setSettlementAddressType(String.valueOf(mDeliveryPlaceType));
		if (mDeliveryPlaceType == DESIGNATED_WAREHOUSE) {
			templateAddOrUpdateReqVO.setSettlementWareID(mDeliveryWarehouseId);
		} else if (mDeliveryPlaceType == DESIGNATED_PLACE) {
			templateAddOrUpdateReqVO.setSettlementAddress(mDeliveryAddress);
		}
		templateAddOrUpdateReqVO.setSettlementDayType(String.valueOf(mPrepareTermType));
		if (mPrepareTermType == DELAY_DELIVERY_TIME) {
			templateAddOrUpdateReqVO.setSettlementTerm(mDelayTime);
		} else if (mPrepareTermType == DESIGNATED_DELIVERY_DATE) {
			// The date comes from the TextView, so it keeps the yyyy-MM-dd form even after
			// checkDesignatedDate has stripped mDesignatedDate.
			templateAddOrUpdateReqVO.setSettlementDate(mTvDesignatedDeliveryDate.getText().toString());
		}
		
		templateAddOrUpdateReqVO.setBuyerSecurityDeposit(mBuyerDeposit);
		templateAddOrUpdateReqVO.setSellerSecurityDesposit(mSellerDeposit);
		templateAddOrUpdateReqVO.setCodicil(mExtraTerm);
	}

	/**
	 * 根据基准数据填充到UI上
	 * 
	 * @param templateDetailRepVO
	 *            要填充的基准数据
	 */
	@Override
	public void fillDataToUI(TemplateDetailRepVO templateDetailRepVO) {
		// 界面上显示设置
		mEtDelayDeliveryTime.setError(null);
		// Old error marks are cleared before the template values replace the field contents.
		mEtDeliveryAddress.setError(null);
		mEtBuyerDeposit.setError(null);
		mEtSellerDeposit.setError(null);

		// 交收方式
		if ("0".equals(templateDetailRepVO.getResult().getSettlementType())) {// 协议交收
			// Checking a radio button fires mOnCheckedChangeListener when the selection changes,
			// which updates mDeliveryType and the payment block's visibility.
			mRgDeliveryType.check(R.id.rb_agreement_delivery);
		} else {// 自主交收
			mRgDeliveryType.check(R.id.rb_own_delivery);
			String payType = templateDetailRepVO.getResult().getPayType();
			if ("0".equals(payType)) {// 款先
				mRgPaymentType.check(R.id.rb_money_first);
			} else if ("1".equals(payType)) {// 货先
				mRgPaymentType.check(R.id.rb_goods_first);
			} else {// 不限
				mRgPaymentType.check(R.id.rb_no_limit);
			}
		}
		// 交收地址类型
		if ("1".equals(templateDetailRepVO.getResult().getSettlementAddressType())) {// 选择的指定仓库
			// Finds the warehouse by ID to restore the picker position and the "ID-Name" label; an
			// ID not in the list still sets mDeliveryWarehouseId but leaves the label unchanged.
			mRgDeliveryPlaceType.check(R.id.rb_designated_warehouse);
			mDeliveryWarehouseId = templateDetailRepVO.getResult().getSettlementWareID();
			for (int i = 0; i < mWareHouseList.size(); i++) {
				SystemInfoRepVO.War war = mWareHouseList.get(i);
				if (war.getWarID().equals(mDeliveryWarehouseId)) {
					mCurPickerSelection = i;
					// 选择指定仓库时，显示地点为仓库号-仓库名
					String displayPlace = mDeliveryWarehouseId + "-" + war.getWarName();
					mTvDeliveryWarehouseId.setText(displayPlace);
					break;
				}
			}
		} else {// 选择的指定地点
			mRgDeliveryPlaceType.check(R.id.rb_designated_place);
			mEtDeliveryAddress.setText(templateDetailRepVO.getResult().getSettlementAddress());
		}
		// 准备期类型
		if ("0".equals(templateDetailRepVO.getResult().getSettlementDayType())) {// 准备期为成交后延期
			// The listener sets delay mode and enables the field before the stored term is written
			// into it.
			mRbPrepare.check(R.id.rb_delay_delivery_date);
			mEtDelayDeliveryTime.setText(templateDetailRepVO.getResult().getSettlementTerm());
		} else {// 准备期为指定交收期
			mRbPrepare.check(R.id.rb_designated_delivery_date);
			mTvDesignatedDeliveryDate.setText(templateDetailRepVO.getResult().getSettlementDate());
			// Also set here so checkDesignatedDate finds a date without the dialog being opened.
			mDesignatedDate = templateDetailRepVO.getResult().getSettlementDate();
		}

		// 附加条款
		mEtExtraTerm.setText(templateDetailRepVO.getResult().getCodicil());
	}

	/**
	 * 填入交收单详情中的仓库信息
	 * 
	 * @param deliveryNoteDetailRepVO
	 *            交收单详情
	 */
	@Override
	public void fillDeliveryDetailDataToUI(DeliveryNoteDetailRepVO deliveryNoteDetailRepVO) {
		mEtBuyerDeposit.setError(null);
		mEtSellerDeposit.setError(null);
		// 只填入指定仓库的信息
		mDeliveryWarehouseId = deliveryNoteDetailRepVO.getResult().getWareHouseId();
		List<SystemInfoRepVO.War> data = MemoryData.getInstance().getWarList();
		for (int i = 0; i < data.size(); i++) {
			if (mDeliveryWarehouseId.equals(data.get(i).getWarID())) {
				// 选择指定仓库时，显示地点为仓库号-仓库名
				String displayPlace = mDeliveryWarehouseId + "-" + data.get(i).getWarName();
				mTvDeliveryWarehouseId.setText(displayPlace);
			}
		}
		// The check fires the listener so the warehouse block shows; the row is then disabled and
		// the place option hidden, locking the choice.
		mRgDeliveryPlaceType.check(R.id.rb_designated_warehouse);
		mRlDeliveryWarehouseId.setEnabled(false);
		mRbDesignedPlace.setVisibility(View.GONE);
	}

	/**
	 * 清除交收单带入的仓库信息，恢复到默认界面
	 */
	@Override
	public void deleteDeliveryDetailDataFromUI() {
		// Undoes fillDeliveryDetailDataToUI: clears the warehouse, unlocks the row and shows the
		// place option again.
		mDeliveryWarehouseId = null;
		mRlDeliveryWarehouseId.setEnabled(true);
		mTvDeliveryWarehouseId.setText("");
		mRbDesignedPlace.setVisibility(View.VISIBLE);
	}

	@Override
	public void getDataFromUIForPublish(OrderSubmitReqVO orderSubmitReqVO) {
		// 此处获取固定值，用户数据（通过静态数据获取），从UI获取数据（写方法提取），把这些类型的值收集起来提交服务器
		orderSubmitReqVO.setDepositPayTerm(MemoryData.getInstance().getSystemInfo().getTPT());// 货款支付期限
		orderSubmitReqVO.setSettlementType(String.valueOf(mDeliveryType));
		if (mDeliveryType == OWN_DELIVERY) {
			orderSubmitReqVO.setPayType(String.valueOf(mPaymentType));
		}
		orderSubmitReqVO.setSettlementAddressType(String.valueOf(mDeliveryPlaceType));
		if (mDeliveryPlaceType == DESIGNATED_WAREHOUSE) {
			orderSubmitReqVO.setSettlementWareID(mDeliveryWarehouseId);
		} else if (mDeliveryPlaceType == DESIGNATED_PLACE) {
			orderSubmitReqVO.setSettlementAddress(mDeliveryAddress);
		}
		orderSubmitReqVO.setSettlementDayType(String.valueOf(mPrepareTermType));
		if (mPrepareTermType == DELAY_DELIVERY_TIME) {
			orderSubmitReqVO.setSettlementTerm(mDelayTime);
		} else if (mPrepareTermType == DESIGNATED_DELIVERY_DATE) {
			orderSubmitReqVO.setSettlementDate(mTvDesignatedDeliveryDate.getText().toString());
		}
		orderSubmitReqVO.setBuyerSecurityDeposit(mBuyerDeposit);
		orderSubmitReqVO.setSellerSecurityDesposit(mSellerDeposit);
		orderSubmitReqVO.setCodicil(mExtraTerm);
	}

	/**
	 * 定价方式为定价时，需要设置下买方/卖方的保证金，
	 * 
	 * @param strQuantity
	 *            数量
	 * @param strPrice
	 *            价格
	 * @param isSetBuyerDesposite
	 *            是否设置买方保证金，true为设置买方保证金，否则为设置卖方
	 * @param isChangeHint
	 *            是否提示保证金“发生改变”
	 */
	public void setBuyerOrSellerDepositWhenFixedValue(String strQuantity, String strPrice, boolean isSetBuyerDesposite, boolean isChangeHint) {
		// Only the quantity is tested for empty; the deposit is quantity × price with two
		// decimals, HALF_UP, so 3 × 1.125 = 3.375 becomes "3.38".
		if (TextUtils.isEmpty(strQuantity)) {// 没有委托数量的时候
			return;
		}
		double quantity = Double.parseDouble(strQuantity);
		double price = Double.parseDouble(strPrice);
		double depositNum = quantity * price;
		DecimalFormat df = new DecimalFormat("0.00");
		df.setRoundingMode(RoundingMode.HALF_UP);
		if (isSetBuyerDesposite) {
			String oriBuyerDesposite = mEtBuyerDeposit.getText().toString();
			String afterBuyerDesposite = df.format(depositNum);
			// The text before and after formatting is compared; the toast fires when isChangeHint
			// is true and the two strings are equal.
			boolean isEqualForBuyer = oriBuyerDesposite.equals(afterBuyerDesposite);
			mEtBuyerDeposit.setText(df.format(depositNum));
			if (isChangeHint && isEqualForBuyer) {// 填充前后数据相同， 且isChangeHint为true，需要传递“发生改变”的值
				showToast("履约保证金发生改变");
			}
		} else {
			String oriSellerDesposite = mEtSellerDeposit.getText().toString();
			String afterSellerDesposite = df.format(depositNum);
			boolean isEqualForSeller = oriSellerDesposite.equals(afterSellerDesposite);
			mEtSellerDeposit.setText(df.format(depositNum));
			if (isChangeHint && isEqualForSeller) {
				showToast("履约保证金发生改变");
			}
		}
	}

	/**
	 * 定价方式为抵价时，需要设置下买方/卖方的保证金，
	 * 
	 * @param strQuantity
	 *            数量
	 * @param strPrice
	 *            价格
	 * @param strRate
	 *            比例
	 * @param isSetBuyerDesposite
	 *            是否设置买方保证金，true为设置买方保证金，否则为设置卖方
	 * @param isChangeHint
	 *            是否提示保证金“发生改变”
	 */
	public void setBuyerOrSellerDepositWhenRate(String strQuantity, String strPrice, String strRate, boolean isSetBuyerDesposite, boolean isChangeHint) {
		// Empty quantity or price leaves the deposit unchanged; an empty rate counts as 0, so the
		// deposit becomes "0.00".
		if (TextUtils.isEmpty(strQuantity) || TextUtils.isEmpty(strPrice)) {// 委托数量或价格为空时
			return;
		}
		// 比例为空时按0计算
		if (TextUtils.isEmpty(strRate)) {
			strRate = "0";
		}
		double quantity = Double.parseDouble(strQuantity);
		double price = Double.parseDouble(strPrice);
		double rate = Double.parseDouble(strRate);
		// Deposit is quantity × price × rate, formatted like the fixed-price case: 10 × 4 × 0.5 =
		// 20 gives "20.00".
		double depositNum = quantity * price * rate;
		DecimalFormat df = new DecimalFormat("0.00");
		df.setRoundingMode(RoundingMode.HALF_UP);
		if (isSetBuyerDesposite) {
			String oriBuyerDesposite = mEtBuyerDeposit.getText().toString();
			String afterBuyerDesposite = df.format(depositNum);
			// Same before/after comparison and toast rule as
			// setBuyerOrSellerDepositWhenFixedValue.
			boolean isEqualForBuyer = oriBuyerDesposite.equals(afterBuyerDesposite);
			mEtBuyerDeposit.setText(df.format(depositNum));
			if (isChangeHint && isEqualForBuyer) {// 填充前后数据相同， 且isChangeHint为true，需要传递“发生改变”的值
				showToast("履约保证金发生改变");
			}
		} else {
			String oriSellerDesposite = mEtSellerDeposit.getText().toString();
			String afterSellerDesposite = df.format(depositNum);
			boolean isEqualForSeller = oriSellerDesposite.equals(afterSellerDesposite);
			mEtSellerDeposit.setText(df.format(depositNum));
			if (isChangeHint && isEqualForSeller) {
				showToast("履约保证金发生改变");
			}
		}
	}
}
