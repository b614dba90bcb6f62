/*
 * Shows a form for proposing changed terms on an existing order and sends them to the server as a
 * bargain request. The terms are price, quantity, settlement warehouse, a payment deadline given
 * as hours or as a date, buyer and seller bonds, and free-text terms. onCreate either takes the
 * order data straight from the Intent or, given only an order ID, fetches it; both routes end in
 * initViewData, which shows each original value next to an editable copy. Validators run when a
 * field loses focus, and all of them run together on the submit button; requestBargain is called
 * only when every one passes. Server replies come back through onReceiveRep, which branches on the
 * response type, while mOrderInfo, mWareHouseList and mCurrentWarePosition hold the state shared
 * between these steps.
 */
package gnnt.MEBS.espot.m6.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.Config;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.fragment.PickerDialogFragment;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.util.EmojiFilter;
import gnnt.MEBS.espot.m6.util.FormatUtil;
import gnnt.MEBS.espot.m6.util.NumberValid;
import gnnt.MEBS.espot.m6.vo.BargainOrderInfo;
import gnnt.MEBS.espot.m6.vo.Format;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.BargainReqVO;
import gnnt.MEBS.espot.m6.vo.request.SubOrderInfoReqVO;
import gnnt.MEBS.espot.m6.vo.response.BargainRepVO;
import gnnt.MEBS.espot.m6.vo.response.SubOrderInfoRepVO;
import gnnt.MEBS.espot.m6.vo.response.SystemInfoRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 订单提交议价申请界面
 */

public class BargainActivity extends BaseActivity {

    private static final String TAG = "BargainActivity";

    /**
     * Both extras use the same key string, so a caller supplies either the order object or the ID,
     * through the matching getStartIntent overload.
     */
    public static final String EXTRA_ORDER_INFO = "data";
    public static final String EXTRA_ENTRUST_ID = "data";

    private TextView mTvCommodityName;
    private TextView mTvOrderID;
    private EditText mEdtPrice;
    private TextView mTvOrgPrice;
    private TextView mTvNumberLabel;
    private EditText mEdtNumber;
    private TextView mTvOrgNumber;
    private TextView mTvSellBillNum; //销售票据可处理量
    private LinearLayout mLayoutWarehouse;
    private TextView mTvWarehouse;
    private TextView mTvSellBillWare; //销售票据仓库号
    private TextView mTvOrgWarehouse;
    private TextView mTvOrgPayDeadline;
    private RadioButton mRbPostpone;
    private EditText mEdtHours;
    private RadioButton mRbDate;
    private TextView mTvDate;
    private EditText mEdtBuyerBond;
    private TextView mTvOrgBuyerBond;
    private EditText mEdtSellerBond;
    private TextView mTvOrgSellerBond;
    private EditText mEdtAdditionalTerms;

    /**
     * Copy of the global warehouse list, filled only when the order's settlement address type is
     * "1" and that list is non-empty; while it is non-null, requestBargain refuses to submit until
     * a warehouse is chosen.
     */
    private ArrayList<SystemInfoRepVO.War> mWareHouseList;

    /**
     * Built on the first open and reused afterwards, so the labels and the listener come from that
     * first build.
     */
    private PickerDialogFragment mWareHousePickerDialog;
    /**
     * Built lazily on the first tap of the date field and reused after that.
     */
    private AlertDialog mDatePickDialog;

    /**
     * Index into mWareHouseList, or -1 when nothing is chosen; set either by initViewData matching
     * the order's warehouse or by the picker.
     */
    private int mCurrentWarePosition = -1;

    /**
     * Time of the last submit click that was accepted, used by the one-second debounce in
     * onClickListener.
     */
    private long lastClickTime;

    /**
     * Stays null until it comes from the Intent or from the order-info reply; checkPrice,
     * checkNumber and requestBargain read it directly.
     */
    private BargainOrderInfo mOrderInfo;
    /**
     * Order ID from the Intent, sent by requestOrderInfo when no full order object was passed.
     */
    private String mOrderID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_bargain);
        // Views must be bound before the extras are read, because initViewData writes into them.
        initView();

        mOrderInfo = getIntent().getParcelableExtra(EXTRA_ORDER_INFO);
        mOrderID = getIntent().getStringExtra(EXTRA_ENTRUST_ID);

        // A full order object is preferred; an ID alone triggers a fetch; with neither, the screen
        // cannot work, so it shows a toast and closes.
        if (mOrderInfo != null) {
            initViewData(mOrderInfo);
        } else if (!TextUtils.isEmpty(mOrderID)) {
            requestOrderInfo();
        } else {
            Toast.makeText(mContext, R.string.bargain_not_find_order_data, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Binds every view and attaches the shared listeners, so all clicks, focus changes and radio
     * changes go through the three listener fields further down.
     */
    private void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        mTvCommodityName = (TextView) findViewById(R.id.tv_bargain_commodity_name);
        mTvOrderID = (TextView) findViewById(R.id.tv_bargain_order_id);
        mEdtPrice = (EditText) findViewById(R.id.edt_bargain_price);
        mTvOrgPrice = (TextView) findViewById(R.id.tv_bargain_price_original);
        mTvNumberLabel = (TextView) findViewById(R.id.tv_bargain_num_label);
        mEdtNumber = (EditText) findViewById(R.id.edt_bargain_num);
        mTvOrgNumber = (TextView) findViewById(R.id.tv_bargain_num_original);
        mTvSellBillNum = (TextView) findViewById(R.id.tv_bargain_num_sell_bill);
        mLayoutWarehouse = (LinearLayout) findViewById(R.id.layout_bargain_warehouse);
        mTvWarehouse = (TextView) findViewById(R.id.tv_bargain_warehouse);
        mTvSellBillWare = (TextView) findViewById(R.id.tv_bargain_warehouse_sell_bill);
        mTvOrgWarehouse = (TextView) findViewById(R.id.tv_bargain_warehouse_original);
        mTvOrgPayDeadline = (TextView) findViewById(R.id.tv_bargain_pay_deadline_original);
        mRbPostpone = (RadioButton) findViewById(R.id.rb_bargain_postpone);
        mEdtHours = (EditText) findViewById(R.id.edt_bargain_hours);
        mRbDate = (RadioButton) findViewById(R.id.rb_bargain_date);
        mTvDate = (TextView) findViewById(R.id.tv_bargain_date);
        mEdtBuyerBond = (EditText) findViewById(R.id.edt_bargain_buyer_bond);
        mTvOrgBuyerBond = (TextView) findViewById(R.id.tv_bargain_buyer_bond_original);
        mEdtSellerBond = (EditText) findViewById(R.id.edt_bargain_seller_bond);
        mTvOrgSellerBond = (TextView) findViewById(R.id.tv_bargain_seller_bond_original);
        mEdtAdditionalTerms = (EditText) findViewById(R.id.edt_bargain_additional_terms);
        Button btnBargainDo = (Button) findViewById(R.id.btn_bargain_do);

        // Additional terms have emoji stripped and are capped at 128 characters.
        mEdtAdditionalTerms.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.
                LengthFilter(128)});

        mRbPostpone.setOnCheckedChangeListener(onCheckedChangeListener);
        mRbDate.setOnCheckedChangeListener(onCheckedChangeListener);
        titleBar.setOnLeftButtonClickListener(onClickListener);
        mTvWarehouse.setOnClickListener(onClickListener);
        mTvDate.setOnClickListener(onClickListener);
        btnBargainDo.setOnClickListener(onClickListener);

        // Each edited field is validated as soon as it loses focus, so errors appear before
        // submit.
        mEdtPrice.setOnFocusChangeListener(onEditFocusChangeListener);
        mEdtNumber.setOnFocusChangeListener(onEditFocusChangeListener);
        mEdtHours.setOnFocusChangeListener(onEditFocusChangeListener);
        mEdtBuyerBond.setOnFocusChangeListener(onEditFocusChangeListener);
        mEdtSellerBond.setOnFocusChangeListener(onEditFocusChangeListener);

        // Only price and quantity edits trigger the watcher, which clears any error markers on the
        // bond fields.
        mEdtPrice.addTextChangedListener(onTextChangedListener);
        mEdtNumber.addTextChangedListener(onTextChangedListener);

        // The hint mentions two decimal places, which is the same limit that checkBuyerBond and
        // checkSellerBond enforce.
        mEdtBuyerBond.setHint(getString(R.string.bargain_decimal_hint, String.valueOf(2)));
        mEdtSellerBond.setHint(getString(R.string.bargain_decimal_hint, String.valueOf(2)));
    }

    /**
     * Fills the form from an order: each original value is shown formatted in yuan in a read-only
     * TextView, and the raw value is preset in the matching editor, so an untouched field
     * resubmits the original.
     */
    private void initViewData(BargainOrderInfo info) {
        mTvCommodityName.setText(info.getCommodityName());
        mTvOrderID.setText(info.getOrderId());

        mTvOrgPrice.setText(FormatUtil.getFormatResult(info.getPrice(), Format.YUAN));
        mEdtPrice.setText(info.getPrice());

        // The original-quantity label shows both the number and the trace number, but the editor
        // is preset with the trace number, which is also the default quantity in requestBargain.
        mTvOrgNumber.setText(getString(R.string.bargain_num_value, info.getNumber(), info.getTraceNumber()));
        mEdtNumber.setText(info.getTraceNumber());
        mTvNumberLabel.setText(getString(R.string.bargain_num, info.getUnit()));

        mTvOrgBuyerBond.setText(FormatUtil.getFormatResult(info.getBuyerBond(), Format.YUAN));
        mEdtBuyerBond.setText(info.getBuyerBond());
        mTvOrgSellerBond.setText(FormatUtil.getFormatResult(info.getSellerBond(), Format.YUAN));
        mEdtSellerBond.setText(info.getSellerBond());

        // buyOrSell 1 gets the sell-side hint; checkPrice treats 1 as a floor on the price and 2
        // as a ceiling.
        if (info.getBuyOrSell() == BargainOrderInfo.TRADE_BUY) {
            mEdtPrice.setHint(getString(R.string.bargain_price_sell_hint, info.getPrice()));
        } else {
            mEdtPrice.setHint(getString(R.string.bargain_price_buy_hint, info.getPrice()));
        }

        // For a sell-bill order the quantity is locked, and the extra sell-bill label is shown.
        if (info.isSellBill()) {
            mEdtNumber.setEnabled(false);
            mTvSellBillNum.setVisibility(View.VISIBLE);
        }

        // Settlement day type "0" means a deadline in hours; any other value means a fixed date.
        // Checking a radio fires onCheckedChangeListener, which empties the other mode's field, so
        // only one mode's value is left for requestBargain.
        if ("0".equals(info.getSettlementDayType())) {
            mRbPostpone.setChecked(true);
            mEdtHours.setText(info.getSettlementTerm());
            mTvOrgPayDeadline.setText(getString(R.string.bargain_pay_deadline_hours, info.getSettlementTerm()));
        } else {
            // The date is parsed and formatted again to normalise it to zero-padded yyyy-MM-dd.
            // Because parse reads only from the start of the string, trailing time text is
            // dropped. The normalised value is written back into mOrderInfo; if parsing fails, the
            // raw string is shown unchanged.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String date = info.getSettlementDate();
            try {
                Date d = simpleDateFormat.parse(date);
                date = simpleDateFormat.format(d);
                mOrderInfo.setSettlementDate(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRbDate.setChecked(true);
            mTvDate.setText(date);
            mTvOrgPayDeadline.setText(getString(R.string.bargain_pay_deadline_date, date));
        }

        // Address type "1" means the settlement warehouse can be changed. The raw ID is shown
        // first and is replaced by "ID-Name" once the ID is found in the list.
        if ("1".equals(info.getSettlementAddressType())) {
            mTvOrgWarehouse.setText(info.getSettlementWareID());

            List<SystemInfoRepVO.War> warList = MemoryData.getInstance().getWarList();
            if (warList != null && warList.size() > 0) {
                mWareHouseList = new ArrayList<>();
                mWareHouseList.addAll(warList);

                // Preselects the order's own warehouse. If no entry matches, mCurrentWarePosition
                // stays -1, and submit will ask the user to pick one.
                for (int i = 0; i < mWareHouseList.size(); i++) {
                    SystemInfoRepVO.War war = mWareHouseList.get(i);
                    if (TextUtils.equals(info.getSettlementWareID(), war.getWarID())) {
                        mCurrentWarePosition = i;
                        mTvWarehouse.setText(war.getWarID() + "-" + war.getWarName());
                        mTvOrgWarehouse.setText(war.getWarID() + "-" + war.getWarName());
                        break;
                    }
                }
            } else {
                Log.e(TAG, "仓库列表无内容");
            }

            // A sell-bill order cannot change its warehouse either.
            if (info.isSellBill()) {
                mTvWarehouse.setEnabled(false);
                mTvSellBillWare.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a selectable warehouse the row is hidden and mWareHouseList stays null, so
            // requestBargain skips the warehouse check.
            mLayoutWarehouse.setVisibility(View.GONE);
            mTvWarehouse.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isNeedUserLogin() {
        return true;
    }

    /**
     * Handles both request types this screen sends. Bargain replies end in a message dialog;
     * order-info replies either fill the form or offer retry and exit.
     */
    @Override
    protected void onReceiveRep(RepVO vo) {
        if (vo instanceof BargainRepVO) {
            BargainRepVO.BargainResult bargainResult = ((BargainRepVO) vo).getResult();
            long retCode = bargainResult.getRetCode();
            // Any non-negative return code counts as success, and dismissing the dialog closes the
            // screen; on failure the server's message is shown and the form stays open for edits.
            if (retCode >= 0) {
                DialogTool.createMessageDialog(this,
                        getString(R.string.e_confirmDialogTitle),
                        "提交议价申请操作成功！",
                        getString(R.string.e_ensure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }, -1).show();
            } else {
                DialogTool.createMessageDialog(this,
                        getString(R.string.e_confirmDialogTitle),
                        bargainResult.getRetMessage(),
                        getString(R.string.e_ensure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, -1).show();
            }
        } else if (vo instanceof SubOrderInfoRepVO) {
            SubOrderInfoRepVO.SubOrderInfoResult subOrderInfoResult = ((SubOrderInfoRepVO) vo).getResult();
            long retCode = subOrderInfoResult.getRetCode();
            // The order-info reply succeeds only on a return code of exactly 0. Every field is
            // copied into a new BargainOrderInfo (the trace quantity becomes the trace number)
            // before the form is filled, so later validators read from this object.
            if (retCode == 0) {
                mOrderInfo = new BargainOrderInfo();
                mOrderInfo.setOrderId(subOrderInfoResult.getOrderId());
                mOrderInfo.setCommodityName(subOrderInfoResult.getCommodityName());
                mOrderInfo.setPrice(subOrderInfoResult.getPrice());
                mOrderInfo.setUnit(subOrderInfoResult.getUnit());
                mOrderInfo.setNumber(subOrderInfoResult.getNumber());
                mOrderInfo.setMinNumber(subOrderInfoResult.getMinNumber());
                mOrderInfo.setBuyerBond(subOrderInfoResult.getBuyerBond());
                mOrderInfo.setSellerBond(subOrderInfoResult.getSellerBond());
                mOrderInfo.setBuyOrSell(subOrderInfoResult.getBuyOrSell());
                mOrderInfo.setSettlementAddressType(subOrderInfoResult.getSettlementAddressType());
                mOrderInfo.setSettlementWareID(subOrderInfoResult.getSettlementWareID());
                mOrderInfo.setSettlementDayType(subOrderInfoResult.getSettlementDayType());
                mOrderInfo.setSettlementTerm(subOrderInfoResult.getSettlementTerm());
                mOrderInfo.setSettlementDate(subOrderInfoResult.getSettlementDate());
                mOrderInfo.setSellBill(subOrderInfoResult.isSellBill());
                mOrderInfo.setTraceNumber(subOrderInfoResult.getTraceQuantity());
                mOrderInfo.setTradeUnit(subOrderInfoResult.getTradeUnit());

                initViewData(mOrderInfo);
            } else {
                // Retry sends the same order-info request again; exit closes the screen.
                DialogTool.createConfirmDialog(this, getString(R.string.e_confirmDialogTitle),
                        subOrderInfoResult.getRetMessage(), getString(R.string.e_retry), getString(R.string.e_exit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestOrderInfo();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }, -1).show();
            }
        }
    }

    /**
     * 获取订单信息
     */
    private void requestOrderInfo() {
        // Without a logged-in user the session ID and user ID cannot be sent, so the screen
        // closes.
        User user = UserService.getInstance().getUser();
        if (user == null) {
            Toast.makeText(mContext, R.string.e_main_login_failure, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            SubOrderInfoReqVO subOrderInfoReqVO = new SubOrderInfoReqVO();
            subOrderInfoReqVO.setSessionID(user.getSessionId());
            subOrderInfoReqVO.setUserID(user.getUserId());
            subOrderInfoReqVO.setOrderId(mOrderID);

            // The task is queued on MemoryData, and its reply arrives later through onReceiveRep.
            CommunicateTask communicateTask = new CommunicateTask(this, subOrderInfoReqVO);
            MemoryData.getInstance().addTask(communicateTask);
        }
    }

    /**
     * 提交议价申请
     */
    private void requestBargain() {
        // Builds the bargain request from the form. It assumes the validators have already passed
        // and that mOrderInfo is set.
        User user = UserService.getInstance().getUser();
        if (user != null) {
            String price = mEdtPrice.getText().toString();
            String number = mEdtNumber.getText().toString();
            String warehouse = mTvWarehouse.getText().toString();
            String hours = mEdtHours.getText().toString();
            String date = mTvDate.getText().toString();
            String buyerBond = mEdtBuyerBond.getText().toString();
            String sellerBond = mEdtSellerBond.getText().toString();
            String additionalTerms = mEdtAdditionalTerms.getText().toString();

            // Every field starts at the original order value, so any field left blank is sent
            // unchanged.
            BargainReqVO bargainReqVO = new BargainReqVO();
            bargainReqVO.setUserID(user.getUserId());
            bargainReqVO.setSessionID(user.getSessionId());
            bargainReqVO.setOrderID(mOrderInfo.getOrderId());
            bargainReqVO.setPrice(mOrderInfo.getPrice());
            bargainReqVO.setQuantity(mOrderInfo.getTraceNumber());
            bargainReqVO.setType("1");
            bargainReqVO.setWarID(mOrderInfo.getSettlementWareID());
            bargainReqVO.setHours(mOrderInfo.getSettlementTerm());
            bargainReqVO.setDate(mOrderInfo.getSettlementDate());
            bargainReqVO.setBuyerBond(mOrderInfo.getBuyerBond());
            bargainReqVO.setSellerBond(mOrderInfo.getSellerBond());

            // The day type follows the radio button, not the order's original type.
            if (mRbPostpone.isChecked()) {
                bargainReqVO.setDayType("0");
            } else {
                bargainReqVO.setDayType("1");
            }

            // Non-empty inputs replace the defaults one field at a time.
            if (!TextUtils.isEmpty(price)) {
                bargainReqVO.setPrice(price);
            }
            if (!TextUtils.isEmpty(number)) {
                bargainReqVO.setQuantity(number);
            }
            if (!TextUtils.isEmpty(warehouse)) {
                bargainReqVO.setType("1");
                bargainReqVO.setWarID(warehouse);
            }
            // Hours and date exclude each other: whichever is sent empties the other. The date is
            // checked second, so it would win if both held text, but the radio listener keeps one
            // of them empty.
            if (!TextUtils.isEmpty(hours)) {
                bargainReqVO.setHours(hours);
                bargainReqVO.setDate("");
            }
            if (!TextUtils.isEmpty(date)) {
                bargainReqVO.setDate(date);
                bargainReqVO.setHours("");
            }
            if (!TextUtils.isEmpty(buyerBond)) {
                bargainReqVO.setBuyerBond(buyerBond);
            }
            if (!TextUtils.isEmpty(sellerBond)) {
                bargainReqVO.setSellerBond(sellerBond);
            }
            // The additional terms are always sent, even when empty.
            bargainReqVO.setOther(additionalTerms);

            // When a warehouse list exists, a selection is required, and the ID taken from the
            // list entry replaces the "ID-Name" display text set a few lines above.
            if (mWareHouseList != null && mWareHouseList.size() > 0) {
                if (mCurrentWarePosition < 0) {
                    Toast.makeText(mContext, R.string.select_warehouse_please, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    bargainReqVO.setType("1");
                    bargainReqVO.setWarID(mWareHouseList.get(mCurrentWarePosition).getWarID());
                }
            }

            CommunicateTask communicateTask = new CommunicateTask(this, bargainReqVO);
            communicateTask.setDialogType(1);
            MemoryData.getInstance().addTask(communicateTask);
        } else {
            Toast.makeText(mContext, R.string.e_main_login_failure, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 展示仓库选择框
     */
    private void showWarePickDialog() {
        // Nothing opens when there are no warehouses to choose from.
        if (mWareHouseList == null || mWareHouseList.isEmpty()) return;

        // The labels use the same "ID-Name" form that initViewData writes into mTvWarehouse.
        String[] warehouseArray = new String[mWareHouseList.size()];
        for (int i = 0; i < mWareHouseList.size(); i++) {
            warehouseArray[i] = mWareHouseList.get(i).getWarID() + "-" + mWareHouseList.get(i).getWarName();
        }

        // The dialog is created once, and on every later open only the highlighted position is
        // refreshed.
        if (mWareHousePickerDialog == null) {
            mWareHousePickerDialog = new PickerDialogFragment();
            mWareHousePickerDialog.setTitle("选择仓库");
            mWareHousePickerDialog.setStringArray(warehouseArray);
            mWareHousePickerDialog.setOnStringCheckedListener(new PickerDialogFragment.OnStringCheckedListener() {
                @Override
                public void onStringChecked(int position, String value) {
                    // Only the index is kept; requestBargain reads the warehouse ID from
                    // mWareHouseList at that index.
                    mCurrentWarePosition = position;
                    mTvWarehouse.setText(value);
                }
            });
        }
        mWareHousePickerDialog.setSelectPosition(mCurrentWarePosition);
        mWareHousePickerDialog.show(getSupportFragmentManager(), "PickerDialogFragment");
    }

    /**
     * 展示日期选择框
     */
    private void showDatePickDialog() {
        // The dialog view, its buttons and the minimum date are set up once, on the first call.
        if (mDatePickDialog == null) {
            View containView = LayoutInflater.from(mContext).inflate(R.layout.e_dialog_date_pick, null);
            TextView tvConfirm = (TextView) containView.findViewById(R.id.tv_date_confirm);
            tvConfirm.setOnClickListener(onClickListener);
            TextView tvCancel = (TextView) containView.findViewById(R.id.tv_date_cancle);
            tvCancel.setOnClickListener(onClickListener);
            final DatePicker datePicker = (DatePicker) containView.findViewById(R.id.date_picker);

            mDatePickDialog = new AlertDialog.Builder(mContext)
                    .setView(containView).create();
            // This listener replaces the shared onClickListener set on the confirm button above,
            // so confirming writes the date into mTvDate.
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The deprecated Date constructor takes years since 1900 and a 0-based month,
                    // which is what DatePicker.getMonth returns; the yyyy-MM-dd output is the form
                    // checkDate expects.
                    Date date = new Date(datePicker.getYear() - 1900, datePicker.getMonth(), datePicker.getDayOfMonth());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    mTvDate.setText(simpleDateFormat.format(date));
                    mDatePickDialog.dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDatePickDialog.dismiss();
                }
            });
            // DatePicker.setMinDate exists only from API level 11, so older devices get no lower
            // bound in the picker and depend on checkDate.
            if (Build.VERSION.SDK_INT >= 11) {
                String tradeDate = MemoryData.getInstance().getSystemInfo().getTradeDay();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                try {
                    // Adding 24*60*60*1000 = 86,400,000 ms moves the minimum to the day after the
                    // trade day, which matches checkDate's rule that the date must be strictly
                    // later.
                    Date date = simpleDateFormat.parse(tradeDate);
                    // 最早可选交易日的下一天
                    datePicker.setMinDate(date.getTime() + 24 * 60 * 60 * 1000);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        mDatePickDialog.show();
    }

    /**
     * 校验议价申请价格
     */
    private boolean checkPrice() {
        // Checks run in order: empty, more than two decimals, the side-dependent bound against the
        // original price, positive, and finally the upper cap. The first failure sets the field
        // error and returns false.
        String price = mEdtPrice.getText().toString();

        if (!TextUtils.isEmpty(price)) {
            int decimalPlaces = 0;
            if (price.contains(".")) {
                // Decimals are counted as the characters after the first dot; for "12.345" that is
                // 6 - 2 - 1 = 3, which is rejected.
                decimalPlaces = price.length() - price.indexOf(".") - 1;
            }

            if (decimalPlaces > 2) {
                mEdtPrice.setError(getString(R.string.e_format_max_decimal_places, String.valueOf(2)));
                return false;
            }

            try {
                DecimalFormat df = new DecimalFormat("0.00");
                double priceInput = Double.parseDouble(price);
                double orgPrice = Double.parseDouble(mOrderInfo.getPrice());

                // With buyOrSell 2 the new price may not go above the original; with 1 it may not
                // go below. For example, an original of 100 with side 2 rejects 101.
                if (mOrderInfo.getBuyOrSell() == BargainOrderInfo.TRADE_SELL) {
                    if (priceInput > orgPrice) {
                        mEdtPrice.setError(getString(R.string.e_format_max_value, String.valueOf(mOrderInfo.getPrice())));
                        return false;
                    }
                } else if (mOrderInfo.getBuyOrSell() == BargainOrderInfo.TRADE_BUY) {
                    if (priceInput < orgPrice) {
                        mEdtPrice.setError(getString(R.string.e_format_min_value, String.valueOf(mOrderInfo.getPrice())));
                        return false;
                    }
                }

                if (priceInput <= 0) {
                    mEdtPrice.setError(getString(R.string.bargain_price_must_more_than_zero));
                    return false;
                }

                // The cap Config.MAX_NUMBER is shown through the "0.00" pattern as
                // 9999999999999.99.
                if (priceInput > Config.MAX_NUMBER) {
                    mEdtPrice.setError(getString(R.string.e_format_max_value, df.format(Config.MAX_NUMBER)));
                    return false;
                }

                return true;

            } catch (NumberFormatException e) {
                // An unparseable input is reported and the field is cleared. A bad original price
                // in mOrderInfo throws the same exception and gets the same message.
                mEdtPrice.setError(getString(R.string.bargain_format_error));
                mEdtPrice.setText("");
                return false;
            }
        } else {
            mEdtPrice.setError(getString(R.string.e_format_empty_error));
            return false;
        }
    }

    /**
     * 校验订单数量
     */
    private boolean checkNumber() {
        // Quantity must be non-empty, have at most two decimals, be at least the minimum, stay
        // under the same cap as price, and step up from the minimum in whole trade units.
        String number = mEdtNumber.getText().toString();

        if (!TextUtils.isEmpty(number)) {
            int decimalPlaces = 0;
            if (number.contains(".")) {
                decimalPlaces = number.length() - number.indexOf(".") - 1;
            }

            if (decimalPlaces > 2) {
                mEdtNumber.setError(getString(R.string.e_format_max_decimal_places, String.valueOf(2)));
                return false;
            }

            try {
                DecimalFormat df = new DecimalFormat("0.00");
                double numberInput = Double.parseDouble(number);
                // A blank minimum defaults to 0 and a blank trade unit to 1.
                double minNumber = 0;
                double tradeUnit = 1;
                if (!TextUtils.isEmpty(mOrderInfo.getMinNumber())) {
                    minNumber = Double.parseDouble(mOrderInfo.getMinNumber());
                }
                if (!TextUtils.isEmpty(mOrderInfo.getTradeUnit())) {
                    tradeUnit = Double.parseDouble(mOrderInfo.getTradeUnit());
                }

                if (numberInput < minNumber) {
                    mEdtNumber.setError(getString(R.string.bargain_number_less_min, mOrderInfo.getMinNumber()));
                    return false;
                }

                if (numberInput > Config.MAX_NUMBER) {
                    mEdtNumber.setError(getString(R.string.e_format_max_value, df.format(Config.MAX_NUMBER)));
                    return false;
                }

                // The difference from the minimum is rounded to two decimals to absorb
                // floating-point noise before NumberValid.integralMultipleValid compares it with
                // the trade unit. For example, 10.1 - 10 yields 0.09999999999999964, which rounds
                // to 0.10.
                double minus = new BigDecimal(numberInput - minNumber).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (!NumberValid.integralMultipleValid(minus, tradeUnit)) {
                    mEdtNumber.setError(getString(R.string.order_error_number_with_trade_unit,
                            mOrderInfo.getMinNumber(), mOrderInfo.getUnit(),
                            mOrderInfo.getTradeUnit(), mOrderInfo.getUnit()));
                    return false;
                }

                return true;

            } catch (NumberFormatException e) {
                mEdtNumber.setError(getString(R.string.bargain_format_error));
                // Unparseable input, including a bad minimum or trade unit from the order, clears
                // the field.
                mEdtNumber.setText("");
                return false;
            }
        } else {
            mEdtNumber.setError(getString(R.string.e_format_empty_error));
            return false;
        }
    }

    /**
     * 校验备款小时数
     */
    private boolean checkHours() {
        // Hours only have to parse as an integer. The TPT value from the system info, "0" when
        // that info is missing, must also parse, and if it does not the error is shown on the
        // hours field.
        String hours = mEdtHours.getText().toString();
        if (!TextUtils.isEmpty(hours)) {
            String tpt = "0";
            if (MemoryData.getInstance().getSystemInfo() != null) {
                tpt = MemoryData.getInstance().getSystemInfo().getTPT();
            }

            try {
                Integer.parseInt(hours);
                Integer.parseInt(tpt);

                return true;
            } catch (NumberFormatException e) {
                mEdtHours.setError(getString(R.string.bargain_format_error));
                mEdtHours.setText("");
                return false;
            }
        } else {
            mEdtHours.setError(getString(R.string.e_format_empty_error));
            return false;
        }
    }

    /**
     * 校验日期
     */
    private boolean checkDate() {
        // Both dates have their dashes stripped and are parsed as eight-digit yyyyMMdd integers,
        // so numeric order matches calendar order. The chosen date must be strictly later than the
        // trade day.
        String date = mTvDate.getText().toString();
        if (!TextUtils.isEmpty(date)) {
            String tradeDate = MemoryData.getInstance().getSystemInfo().getTradeDay().replace("-", "");
            int dateInput = Integer.parseInt(date.replace("-", ""));
            int dateTrade = Integer.parseInt(tradeDate);

            if (dateInput <= dateTrade) {
                // Errors are shown as toasts because mTvDate is a tapped TextView, not an edited
                // field, so setError would not be seen there.
                Toast.makeText(mContext, "日期必须晚于" + tradeDate, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        }
        // Reached only when no date has been chosen yet.
        Toast.makeText(mContext, "备款/备货期限不能为空", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 校验买家保证金
     */
    private boolean checkBuyerBond() {
        // Same two-decimal and upper-cap rules as price, but with no side-dependent bound and no
        // lower bound.
        String buyerBond = mEdtBuyerBond.getText().toString();
        if (!TextUtils.isEmpty(buyerBond)) {
            int decimalPlaces = 0;
            if (buyerBond.contains(".")) {
                decimalPlaces = buyerBond.length() - buyerBond.indexOf(".") - 1;
            }

            if (decimalPlaces > 2) {
                mEdtBuyerBond.setError(getString(R.string.e_format_max_decimal_places, String.valueOf(2)));
                return false;
            }

            try {
                DecimalFormat df = new DecimalFormat("0.00");
                double valueInput = Double.parseDouble(buyerBond);

                if (valueInput > Config.MAX_NUMBER) {
                    mEdtBuyerBond.setError(getString(R.string.e_format_max_value, df.format(Config.MAX_NUMBER)));
                    return false;
                }
            } catch (NumberFormatException e) {
                mEdtBuyerBond.setError(getString(R.string.bargain_format_error));
                return false;
            }

            return true;
        } else {
            mEdtBuyerBond.setError(getString(R.string.e_format_empty_error));
            return false;
        }
    }

    /**
     * 校验卖家保证金
     */
    private boolean checkSellerBond() {
        // Mirrors checkBuyerBond for the seller bond field.
        String sellerBond = mEdtSellerBond.getText().toString();
        if (!TextUtils.isEmpty(sellerBond)) {
            int decimalPlaces = 0;
            if (sellerBond.contains(".")) {
                decimalPlaces = sellerBond.length() - sellerBond.indexOf(".") - 1;
            }

            if (decimalPlaces > 2) {
                mEdtSellerBond.setError(getString(R.string.e_format_max_decimal_places, String.valueOf(2)));
                return false;
            }

            try {
                DecimalFormat df = new DecimalFormat("0.00");
                double valueInput = Double.parseDouble(sellerBond);

                if (valueInput > Config.MAX_NUMBER) {
                    mEdtSellerBond.setError(getString(R.string.e_format_max_value, df.format(Config.MAX_NUMBER)));
                    return false;
                }
            } catch (NumberFormatException e) {
                mEdtSellerBond.setError(getString(R.string.bargain_format_error));
                return false;
            }

            return true;
        } else {
            mEdtSellerBond.setError(getString(R.string.e_format_empty_error));
            return false;
        }
    }

    /**
     * The two radio buttons are paired by hand: checking one unchecks the other, enables its own
     * input, disables the other input and empties it. Emptying matters because requestBargain
     * sends whichever of hours or date holds text.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            if (checked) {
                if (compoundButton == mRbPostpone) {
                    mRbDate.setChecked(false);
                    mTvDate.setEnabled(false);
                    mEdtHours.setEnabled(true);
                    mTvDate.setText("");
                } else {
                    mRbPostpone.setChecked(false);
                    mEdtHours.setEnabled(false);
                    mTvDate.setEnabled(true);
                    mEdtHours.setText("");
                    mEdtHours.setError(null);
                }
            }
        }
    };

    /**
     * Shared by the title bar's back button, the warehouse and date fields, and the submit button,
     * and told apart by view ID.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_bargain_warehouse) {
                showWarePickDialog();
            } else if (id == R.id.tv_bargain_date) {
                showDatePickDialog();
            } else if (id == R.id.btn_bargain_do) {
                long currentTime = System.currentTimeMillis();
                // Submit clicks within 1000 ms of the last accepted one are ignored, so a fast
                // double tap cannot queue two bargain requests.
                if (currentTime - lastClickTime < 1000) {
                    return;
                }

                lastClickTime = currentTime;

                // Every validator runs, even after a failure, so all bad fields show their errors
                // at once. Focus goes only to the first failing field that can take it.
                boolean isValid = true;

                if (!checkPrice()) {
                    mEdtPrice.requestFocus();
                    isValid = false;
                }

                if (!checkNumber()) {
                    if (isValid) mEdtNumber.requestFocus();
                    isValid = false;
                }

                // Hours are checked only in postpone mode, and the date only in date mode,
                // matching the field that the radio listener leaves enabled.
                if (mRbPostpone.isChecked() && !checkHours()) {
                    if (isValid) mEdtHours.requestFocus();
                    isValid = false;
                }

                // The date check moves no focus because its error is a toast.
                if (mRbDate.isChecked() && !checkDate()) {
                    isValid = false;
                }

                if (!checkBuyerBond()) {
                    if (isValid) mEdtBuyerBond.requestFocus();
                    isValid = false;
                }

                if (!checkSellerBond()) {
                    if (isValid) mEdtSellerBond.requestFocus();
                    isValid = false;
                }

                if (isValid) {
                    requestBargain();
                }
            } else if (id == R.id.title_left_button) {
                finish();
            }
        }
    };

    /**
     * Validates a field as soon as it loses focus. Hours are skipped outside postpone mode, since
     * in date mode that field is disabled and kept empty.
     */
    View.OnFocusChangeListener onEditFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                int id = view.getId();
                if (id == R.id.edt_bargain_price) {
                    checkPrice();
                } else if (id == R.id.edt_bargain_num) {
                    checkNumber();
                } else if (id == R.id.edt_bargain_hours) {
                    if (mRbPostpone.isChecked()) {
                        checkHours();
                    }
                } else if (id == R.id.edt_bargain_buyer_bond) {
                    checkBuyerBond();
                } else if (id == R.id.edt_bargain_seller_bond) {
                    checkSellerBond();
                }
            }
        }
    };

    /**
     * Attached only to the price and quantity editors.
     */
    TextWatcher onTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Editing price or quantity clears the error markers on both bond fields.
            mEdtBuyerBond.setError(null);
            mEdtSellerBond.setError(null);
        }
    };

    /**
     * 跳转到BargainActivity
     */
    public static Intent getStartIntent(Context context, BargainOrderInfo info) {
        // Passes the full order, so onCreate fills the form without a network request.
        Intent intent = new Intent(context, BargainActivity.class);
        intent.putExtra(EXTRA_ORDER_INFO, info);
        return intent;
    }

    /**
     * 跳转到BargainActivity
     */
    public static Intent getStartIntent(Context context, String entrustId) {
        // Passes only the order ID, so onCreate fetches the order through requestOrderInfo.
        Intent intent = new Intent(context, BargainActivity.class);
        intent.putExtra(EXTRA_ENTRUST_ID, entrustId);
        return intent;
    }
}
