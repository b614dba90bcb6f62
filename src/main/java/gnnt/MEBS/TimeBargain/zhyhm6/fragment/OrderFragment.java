/*
 * Fragment for a trading order screen: it combines an order-entry form, a live five-summary-field
 * quotation with a buy/sell book, and the user's holding list. The user picks a commodity in the
 * spinner, which resets the form, fetches the book and asks the server for the maximum quantity. A
 * background thread then re-requests the book at a fixed interval. Radio groups switch between
 * plain buy/sell (delegate type 1) and rot buy/sell (delegate type 2), and the latter adds a
 * close-out mode with time or price options. The fields mCurCommodity, mDelegateType, mCurBuySell,
 * mCmType and mTfType are shared by every handler and form the order request. Server replies come
 * back through mOnReceiveRepVOListener, and holding updates also arrive as EventBus events
 * registered in onCreate.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import gnnt.MEBS.AutoLayout.AutoArrayAdapter;
import gnnt.MEBS.AutoLayout.utils.AutoUtils;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.TimeBargain.zhyhm6.Config;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.activity.SearchCommodityActivity;
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.AdjustSizeAdapter;
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.HoldListAdapter;
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.ViewHolder;
import gnnt.MEBS.TimeBargain.zhyhm6.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SharedPreferenceUtils;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Format;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.HoldQueryEvent;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.CommodityDataQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.HoldQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.OrderReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.QueryBuySellQuantityReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.CommodityDataQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.CommodityQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.HoldQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.OrderRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.QueryBuySellQuantityRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.SpinnerItem;
import gnnt.MEBS.Widget.TradeKeyBoard;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 交易-下单，报盘、持仓合并
 */
public class OrderFragment extends BaseFragment {

    public static final String TAG = "OrderFragment";


    /**
     * Request code passed when launching SearchCommodityActivity; onActivityResult only handles
     * results carrying this code with RESULT_OK.
     */
    public static final int REQUEST = 1;


    private View mView;
    /**
     * Keyboard supplied by the framework interface; it can stay null when no framework or keyboard
     * is present, so every use is null-checked.
     */
    private TradeKeyBoard mKeyBoard;

    /**
     * Extra radio buttons that chooseWhenFormHolding checks just before checking the visible buy,
     * sell, rot buy or rot sell button.
     */
    private RadioButton mRdBtnHide1;
    private RadioButton mRdBtnHide2;
    private ImageView mSpnArrow;
    private Button mBtnSearch;
    private EditText mEdtPrice;
    private TextView mTvLimitDown;
    private TextView mTvLimitUp;
    private LinearLayout mLlLimitDown;
    private LinearLayout mLlLimitUp;
    private EditText mEdtQuantity;
    private TextView mTvAbleBuySell;
    private TextView mTvAbleQuantity;
    private Button mBtnAddNum;
    private Button mBtnSubtractNum;

    /**
     * Specified-price input, made visible only when close-out mode 3 is chosen; executeOrder
     * parses it into the specify-price field of the request.
     */
    private EditText mEdtPrices;
    private Button mBtnOrder;
    /**
     * Confirmation dialog and its content view are created on the first permitted order and reused
     * afterwards; the texts and button listeners are refilled on each order.
     */
    private Dialog mDialogConfirm;
    private View mConfirmView;

    private LinearLayout mLlEmpty;
    private LinearLayout mLlGuide1;
    private LinearLayout mLlGuide2;

    private RadioGroup mRgBuy;
    private RadioGroup mRgSell;
    private RadioButton mRdBtnRotSell;
    private RadioButton mRdBtnSell;
    private RadioButton mRdBtnRotBuy;
    private RadioButton mRdBtnBuy;
    private RadioGroup mRgCloseOut;
    private RadioButton mRdBtnNoAssign;
    private RelativeLayout mRlAssignDayOrHis;

    private Spinner mSpnCommodity;
    private Spinner mSpnAssignTime;

    private ListView mLvBuy;
    private ListView mLvSell;

    private ListView mLvHolding;

    private QuotationListAdapter mBuyAdapter;
    private QuotationListAdapter mSellAdapter;

    private HoldListAdapter mHoldingAdapter;
    private SharedPreferenceUtils mSpUtils;

    /**
     * 1 for plain buy/sell, 2 for rot buy/sell. It is sent as the order flag of the quantity query
     * and as the order-change value of the order. It also selects the error text, the dialog title
     * and whether a non-forced quantity query runs.
     */
    private short mDelegateType = 1;
    /**
     * 1 means buy and 2 means sell; it picks the red or blue styling, the visible radio group and
     * the direction of both requests.
     */
    private short mCurBuySell = 1;

    /**
     * Holdings shown in the list: the entries of mHoldSumDataList whose quantity is nonzero,
     * sorted before being handed to the adapter.
     */
    private List<HoldQueryRepVO.HoldInfo> mHoldingDataList = new ArrayList<>();
    /**
     * Accumulated holdings, re-merged with every non-empty reply or event through
     * HoldSumFragment.getMergeHoldInfoList.
     */
    private List<HoldQueryRepVO.HoldInfo> mHoldSumDataList = new ArrayList<>();
    /**
     * Book rows as maps keyed "getType", "getPrice" and "getQuantity"; both adapters hold these
     * same list objects, so the lists are cleared and refilled in place, never replaced.
     */
    private List<HashMap<String, Object>> mBuyDataList = new ArrayList<>();
    private List<HashMap<String, Object>> mSellDataList = new ArrayList<>();


    /**
     * Close-out mode: 1 for no assignment, 2 for assigned time, 3 for assigned price. It is reset
     * to 1 by commodity and direction changes and is only sent when mDelegateType is 2.
     */
    private short mCmType;
    /**
     * Time flag taken from the assign-time spinner: position 0 gives 1 and position 1 gives 2; it
     * is sent only with close-out mode 2.
     */
    private short mTfType;

    /**
     * Polling thread started in initData; it is paused and restored with visibility and stopped in
     * onDestroy.
     */
    private CommodityDataQueryThread mCommodityDataQuery;
    private AdjustSizeAdapter<SpinnerItem> mCommAdapter;
    /**
     * Price text captured by the latest quantity query and sent with it.
     */
    private String mPrice;
    private CommodityQueryRepVO.CommodityInfo mCurCommodity;
    /**
     * Set when the page is opened from a holding, so the next successful quantity reply also fills
     * the quantity field; that reply always clears it.
     */
    private boolean mIsFromHolding = false;
    /**
     * Update time from the last holding reply, sent back with the next hold query; "" is sent
     * after a reset or before any reply.
     */
    private String mHoldLastUpdateTime = "";
    /**
     * Trade mode of the selected commodity, read in order() to decide whether the chosen direction
     * is allowed.
     */
    private int mTradeMode;
    /**
     * Map from MemoryData whose keys are compared with the current commodity ID in the permission
     * checks.
     */
    private Map<String, String> mBreedIDsMap;


    /**
     * 键盘
     */
    private TradeKeyBoard.OnCustomKeyListener onCustomKeyListener = new TradeKeyBoard.OnCustomKeyListener() {
        // Keys 1 to 4 fill the quantity with all, half, a third or a quarter of the available
        // quantity using long division, so an available quantity of 10 with key 3 gives 3. Nothing
        // happens while the available label is empty. For any other key code the text is
        // unchanged, but the cursor still moves to its end.
        @Override
        public void onCustomKey(int keyCode) {
            if (TextUtils.isEmpty(mTvAbleQuantity.getText())) {
                return;
            }
            Long num = Long.parseLong(mTvAbleQuantity.getText().toString());
            switch (keyCode) {
                case 1:
                    mEdtQuantity.setText(String.valueOf(num));
                    break;
                case 2:
                    num = num / 2;
                    mEdtQuantity.setText(String.valueOf(num));
                    break;
                case 3:
                    num = num / 3;
                    mEdtQuantity.setText(String.valueOf(num));
                    break;
                case 4:
                    num = num / 4;
                    mEdtQuantity.setText(String.valueOf(num));
                    break;
            }
            mEdtQuantity.setSelection(mEdtQuantity.getText().length());
        }
    };

    /**
     * 商品、时间、仓单类型决策器
     */
    private AdapterView.OnItemSelectedListener spinnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        // Shared by both spinners, told apart by view id.
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // A commodity change resets everything tied to the old commodity:
            // direction-independent close-out settings, the three inputs and their errors, the
            // available label and the book. It then stores the choice in preferences and asks for
            // a fresh quantity and book at once instead of waiting for the polling thread.
            int viewId = parent.getId();
            if (viewId == R.id.spn_commodity) {
                String key = ((SpinnerItem) mSpnCommodity.getSelectedItem()).getKey();
                mCurCommodity = MemoryData.getInstance().getCommodityMap().get(key);
                mSpUtils.setLastOrderCommodityID(mCurCommodity.getCommodityID());//设置本地记录，为了app重启后下单页面展示记录

                mTradeMode = mCurCommodity.getTradeMode();
                // Clearing the group fires the shared radio listener with an id that matches no
                // branch; checking the no-assign button afterwards runs its branch, which hides
                // the time and price options.
                mRgCloseOut.clearCheck();
                mRdBtnNoAssign.setChecked(true);
                mSpnAssignTime.setSelection(0);
                mTfType = 1;
                mCmType = 1;

                mEdtPrice.setError(null, null);
                mEdtPrice.setText("");
                mEdtQuantity.setError(null, null);
                mEdtQuantity.setText("");
                mEdtPrices.setError(null, null);
                mEdtPrices.setText("");

                // Limit down and limit up are shown with two decimals; the onClick handlers copy
                // these bounds into the price field.
                mTvLimitDown.setText(StrConvertTool.fmtDoublen(mCurCommodity.getSpreadPriceDown(), 2));
                mTvLimitUp.setText(StrConvertTool.fmtDoublen(mCurCommodity.getSpreadPriceUp(), 2));

                mEdtPrice.requestFocus();

                mTvAbleQuantity.setText("");
                clearQuotationData();
                // With plain orders and the price just cleared, this forced query stops at the
                // empty-price check and only blanks the available label; with rot orders it is
                // sent with an empty price.
                queryBuyOrSellQuantity(true);
                getCommodityData();
            } else if (viewId == R.id.spn_assign_time) {
                switch (position) {
                    case 0:
                        mTfType = 1;
                        break;
                    case 1:
                        mTfType = 2;
                        break;
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * 价格(输入格式验证)
     */
    private TextWatcher mPriceTextWatcher = new TextWatcher() {
        // Keeps the price to one decimal point with at most two decimals. A lone "." is cleared,
        // and a second dot drops the last character. For "12.345", posDol is 2 and 3 digits
        // follow, so the character at index 5 is deleted, leaving "12.34". The setText calls
        // re-enter this watcher with the new text.
        public void afterTextChanged(Editable editable) {
            if (editable.length() == 1) {
                if (editable.toString().equals(".")) {
                    mEdtPrice.setText("");
                }
            }
            if (editable.length() > 1) {
                if (mEdtPrice.getText().toString().indexOf(".") >= 0
                        && mEdtPrice.getText().toString()
                        .indexOf(".", mEdtPrice.getText().toString().indexOf(".") + 1) > 0) {
                    mEdtPrice.setText(mEdtPrice.getText().toString().substring(0, mEdtPrice.getText().toString().length() - 1));
                    mEdtPrice.setSelection(mEdtPrice.getText().toString().length());
                }
            }
            String temp = editable.toString();
            int posDol = temp.indexOf(".");
            // A negative index (no dot) or 0 (leading dot) needs no decimal trimming.
            if (posDol <= 0)
                return;
            if (temp.length() - posDol - 1 > 2) {
                editable.delete(posDol + 3, posDol + 4);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    /**
     * 单选组-买卖方式、是否平仓、仓单类型，决策器
     */
    private RadioGroup.OnCheckedChangeListener rgOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        // Serves the buy group, the sell group and the close-out group. The plain buy/sell
        // branches hide every close-out option and set delegate type 1. The rot branches show the
        // close-out group and set delegate type 2. The last three branches only switch close-out
        // mode and the matching inputs. Each direction branch clears price, quantity and errors,
        // and relabels the available caption.
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rdBtn_buy) {
                // Checking no-assign here re-enters this listener through the close-out group,
                // which already sets mCmType to 1 and hides both option views.
                mRdBtnNoAssign.setChecked(true);
                mSpnAssignTime.setSelection(0);
                mTfType = 1;
                mCmType = 1;

                mRgCloseOut.setVisibility(View.GONE);
                mRlAssignDayOrHis.setVisibility(View.GONE);
                mEdtPrices.setVisibility(View.GONE);

                mDelegateType = 1;
                mCurBuySell = 1;

                mEdtPrice.setText("");
                mEdtPrice.setError(null, null);
                mEdtQuantity.setText("");
                mEdtQuantity.setError(null, null);
                mTvAbleQuantity.setText("");
                mTvAbleBuySell.setText(getString(R.string.tm6_able_order));

                // The price was just cleared, so this non-forced call ends at the empty-price
                // check and only blanks the available label.
                queryBuyOrSellQuantity(false);
            } else if (checkedId == R.id.rdBtn_sell) {
                mRdBtnNoAssign.setChecked(true);
                mSpnAssignTime.setSelection(0);
                mTfType = 1;
                mCmType = 1;

                mRgCloseOut.setVisibility(View.GONE);
                mRlAssignDayOrHis.setVisibility(View.GONE);
                mEdtPrices.setVisibility(View.GONE);

                mDelegateType = 1;
                mCurBuySell = 2;

                mEdtPrice.setText("");
                mEdtPrice.setError(null, null);
                mEdtQuantity.setText("");
                mEdtQuantity.setError(null, null);
                mTvAbleQuantity.setText("");
                mTvAbleBuySell.setText(getString(R.string.tm6_able_order));

                queryBuyOrSellQuantity(false);
            } else if (checkedId == R.id.rdBtn_rot_buy) {
                mSpnAssignTime.setSelection(0);
                mTfType = 1;
                mCurBuySell = 1;

                mDelegateType = 2;
                mRgCloseOut.setVisibility(View.VISIBLE);
                mRdBtnNoAssign.setChecked(true);
                mCmType = 1;
                // The option views are shown again if their button is still checked after
                // no-assign was checked above.
                if (((RadioButton) mView.findViewById(R.id.rdBtn_assign_price_transfer)).isChecked()) {
                    mEdtPrices.setVisibility(View.VISIBLE);
                }
                if (((RadioButton) mView.findViewById(R.id.rdBtn_assign_time)).isChecked()) {
                    mRlAssignDayOrHis.setVisibility(View.VISIBLE);
                }

                mEdtPrice.setText("");
                mEdtPrice.setError(null, null);
                mEdtQuantity.setText("");
                mEdtQuantity.setError(null, null);
                mTvAbleQuantity.setText("");
                mTvAbleBuySell.setText(getString(R.string.tm6_able_transfer));

                mEdtPrices.setText("");
                mEdtPrices.setError(null, null);

                // Forced, because a non-forced query returns early for delegate type 2; rot
                // queries skip the price checks, so this one goes out even with the empty price.
                queryBuyOrSellQuantity(true);
            } else if (checkedId == R.id.rdBtn_rot_sell) {
                mSpnAssignTime.setSelection(0);
                mTfType = 1;
                mCurBuySell = 2;

                mDelegateType = 2;
                mRgCloseOut.setVisibility(View.VISIBLE);
                mRdBtnNoAssign.setChecked(true);
                mCmType = 1;
                if (((RadioButton) mView.findViewById(R.id.rdBtn_assign_price_transfer)).isChecked()) {
                    mEdtPrices.setVisibility(View.VISIBLE);
                }
                if (((RadioButton) mView.findViewById(R.id.rdBtn_assign_time)).isChecked()) {
                    mRlAssignDayOrHis.setVisibility(View.VISIBLE);
                }

                mEdtPrice.setText("");
                mEdtPrice.setError(null, null);
                mEdtQuantity.setText("");
                mEdtQuantity.setError(null, null);
                mTvAbleQuantity.setText("");
                mTvAbleBuySell.setText(getString(R.string.tm6_able_transfer));

                mEdtPrices.setText("");
                mEdtPrices.setError(null, null);

                queryBuyOrSellQuantity(true);
            } else if (checkedId == R.id.rdBtn_assign_time) {
                mEdtPrices.setVisibility(View.GONE);
                mRlAssignDayOrHis.setVisibility(View.VISIBLE);
                mSpnAssignTime.setSelection(0);

                mCmType = 2;
            } else if (checkedId == R.id.rdBtn_assign_price_transfer) {
                mRlAssignDayOrHis.setVisibility(View.GONE);
                mEdtPrices.setVisibility(View.VISIBLE);

                mCmType = 3;
            } else if (checkedId == R.id.rdBtn_no_assign) {
                mRlAssignDayOrHis.setVisibility(View.GONE);
                mEdtPrices.setVisibility(View.GONE);

                mCmType = 1;
            }
        }
    };

    /**
     * Before quantity entry, the price must be filled and within the limits; otherwise focus
     * returns to the price with an error and the quantity cursor is hidden. A valid price shows
     * the trade keyboard and forces a quantity query for that price, and losing focus hides the
     * keyboard.
     */
    private View.OnFocusChangeListener etQuantityOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mEdtQuantity.setCursorVisible(true);

                if (TextUtils.isEmpty(mEdtPrice.getText().toString())) {
                    mEdtPrice.setError(getActivity().getString(R.string.tm6_is_not_empty));
                    mEdtPrice.requestFocus();
                    mEdtQuantity.setCursorVisible(false);
                    return;
                }
                if (mCurCommodity != null
                        && (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadPriceDown() || StrConvertTool
                        .strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadPriceUp())) {
                    mEdtPrice.setError(getActivity().getString(R.string.tm6_et_error_correct_price));
                    mEdtPrice.requestFocus();
                    mEdtPrice.setSelection(mEdtPrice.getText().length());
                    mEdtQuantity.setCursorVisible(false);
                    return;
                }

                if (mKeyBoard != null) {
                    mKeyBoard.showKeyboard(mEdtQuantity);
                }
                queryBuyOrSellQuantity(true);
            } else {
                if (mKeyBoard != null) {
                    mKeyBoard.hideKeyboard();
                }
            }
        }
    };

    private InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Deletions arrive as an empty source and pass through; returning null accepts the
            // edit unchanged.
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            // When the existing text already has more than one decimal digit, text inserted after
            // the point is shortened by the excess. For example, with dest "1.23", diff is 1 and
            // one character is cut from the end of the insertion.
            String[] splitArray = dValue.split("\\.");
            // Only insertions placed after an existing decimal point are shortened; text typed
            // before the point is accepted as is.
            if (splitArray.length > 1 && dstart > dValue.indexOf(".")) {
                String dotValue = splitArray[1];
                int diff = dotValue.length() - 1;
                if (diff > 0) {
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };
    /**
     * 数量的变化监听
     */
    private TextWatcher etQuantityTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-validates against the available quantity on every edit, including text set by the
            // keyboard keys and the plus/minus buttons.
            compareQuantity();
        }
    };

    /**
     * 下单（下单、改单按钮，左右加减按钮）
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // A tap on a limit copies that bound into the price field only when the limit label
            // has text. A non-forced quantity query follows, which runs only for plain orders.
            if (viewId == R.id.ll_limit_down) {
                if (!TextUtils.isEmpty(mTvLimitDown.getText().toString())) {
                    mEdtPrice.requestFocus();
                    mEdtPrice.setText(StrConvertTool.fmtDoublen(mCurCommodity.getSpreadPriceDown(), 2));
                    mEdtPrice.setSelection(mEdtPrice.getText().length());
                    mEdtPrice.setError(null, null);
                    queryBuyOrSellQuantity(false);
                }
            } else if (viewId == R.id.ll_limit_up) {
                if (!TextUtils.isEmpty(mTvLimitUp.getText().toString())) {
                    mEdtPrice.requestFocus();
                    mEdtPrice.setText(StrConvertTool.fmtDoublen(mCurCommodity.getSpreadPriceUp(), 2));
                    mEdtPrice.setSelection(mEdtPrice.getText().length());
                    mEdtPrice.setError(null, null);
                    queryBuyOrSellQuantity(false);
                }
            } else if (viewId == R.id.btn_order) {
                order();
            } else if (viewId == R.id.edt_price) {
                mEdtPrice.setError(null, null);
            } else if (viewId == R.id.btn_add_num) {
                // Requesting focus runs the focus listener, which moves focus back to the price
                // when the price is missing or out of range; the hasFocus check then skips the
                // change.
                mEdtQuantity.requestFocus();
                if (mEdtQuantity.hasFocus()) {
                    String content = mEdtQuantity.getText().toString();
                    int num = 0;
                    if (!TextUtils.isEmpty(content)) {
                        // An empty field counts as 0, so the first tap sets the quantity to 1.
                        num = Integer.parseInt(content);
                    }
                    num++;
                    mEdtQuantity.setText(num + "");
                    mEdtQuantity.setSelection(mEdtQuantity.getText().length());
                }
            } else if (viewId == R.id.btn_subtract_num) {
                mEdtQuantity.requestFocus();
                if (mEdtQuantity.hasFocus()) {
                    String content = mEdtQuantity.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        int num = Integer.parseInt(content);
                        // Decrementing stops at 1 and never produces 0 or a negative value; an
                        // empty field is left alone.
                        if (num > 1) {
                            num--;
                            mEdtQuantity.setText(num + "");
                            mEdtQuantity.setSelection(mEdtQuantity.getText().length());
                        }
                    }
                }
            } else if (viewId == R.id.btn_search) {
                Intent intent = new Intent(getActivity(), SearchCommodityActivity.class);
                getActivity().startActivityForResult(intent, REQUEST);
            } else if (viewId == R.id.ll_guide1) {
                mLlGuide1.setVisibility(View.GONE);
                mSpUtils.setOrderGuide(false);
            } else if (viewId == R.id.ll_guide2) {
                mLlGuide2.setVisibility(View.GONE);
                mLlGuide1.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onHoldQueryEvent can receive events
        // across hide/show cycles.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tm6_fragment_order, container, false);
        return mView;
    }

    /**
     * Binds the views, attaches the shared listeners, sets up the keyboard and the adapters, and
     * builds the initial book before the base class runs.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mRdBtnHide1 = (RadioButton) view.findViewById(R.id.rdBtn_hide1);
        mRdBtnHide2 = (RadioButton) view.findViewById(R.id.rdBtn_hide2);
        mSpnArrow = (ImageView) view.findViewById(R.id.spn_arrow);
        mBtnSearch = (Button) view.findViewById(R.id.btn_search);
        mEdtPrice = (EditText) view.findViewById(R.id.edt_price);
        mTvLimitDown = (TextView) view.findViewById(R.id.tv_limit_down);
        mTvLimitUp = (TextView) view.findViewById(R.id.tv_limit_up);
        mLlLimitDown = (LinearLayout) view.findViewById(R.id.ll_limit_down);
        mLlLimitUp = (LinearLayout) view.findViewById(R.id.ll_limit_up);
        mEdtQuantity = (EditText) view.findViewById(R.id.edt_sum);
        mTvAbleBuySell = (TextView) view.findViewById(R.id.tv_able_buy_sell);
        mTvAbleQuantity = (TextView) view.findViewById(R.id.tv_able_quantity);
        mBtnAddNum = (Button) view.findViewById(R.id.btn_add_num);
        mBtnSubtractNum = (Button) view.findViewById(R.id.btn_subtract_num);

        mEdtPrices = (EditText) view.findViewById(R.id.edt_prices);
        mBtnOrder = (Button) view.findViewById(R.id.btn_order);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLlGuide1 = (LinearLayout) view.findViewById(R.id.ll_guide1);
        mLlGuide2 = (LinearLayout) view.findViewById(R.id.ll_guide2);

        mRgBuy = (RadioGroup) view.findViewById(R.id.rg_buy);
        mRgSell = (RadioGroup) view.findViewById(R.id.rg_sell);
        mRdBtnRotSell = (RadioButton) view.findViewById(R.id.rdBtn_rot_sell);
        mRdBtnSell = (RadioButton) view.findViewById(R.id.rdBtn_sell);
        mRdBtnRotBuy = (RadioButton) view.findViewById(R.id.rdBtn_rot_buy);
        mRdBtnBuy = (RadioButton) view.findViewById(R.id.rdBtn_buy);
        mRgCloseOut = (RadioGroup) view.findViewById(R.id.rg_close_out);
        mRdBtnNoAssign = (RadioButton) view.findViewById(R.id.rdBtn_no_assign);
        mRlAssignDayOrHis = (RelativeLayout) view.findViewById(R.id.rl_assign_day_or_his);

        mSpnCommodity = (Spinner) view.findViewById(R.id.spn_commodity);
        mSpnAssignTime = (Spinner) view.findViewById(R.id.spn_assign_time);

        mLvBuy = (ListView) view.findViewById(R.id.lv_buy);
        mLvSell = (ListView) view.findViewById(R.id.lv_Sell);

        mLvHolding = (ListView) view.findViewById(R.id.lv_holding);

        mEdtPrice.setOnClickListener(onClickListener);
        mBtnSearch.setOnClickListener(onClickListener);
        mLlLimitDown.setOnClickListener(onClickListener);
        mLlLimitUp.setOnClickListener(onClickListener);
        mBtnAddNum.setOnClickListener(onClickListener);
        mBtnSubtractNum.setOnClickListener(onClickListener);
        mBtnOrder.setOnClickListener(onClickListener);
        mLlGuide1.setOnClickListener(onClickListener);
        mLlGuide2.setOnClickListener(onClickListener);

        // The filter limits decimals while typing; the watcher then handles extra dots and
        // leading-dot input.
        mEdtPrice.setFilters(new InputFilter[]{lengthFilter});
        mEdtPrice.addTextChangedListener(mPriceTextWatcher);

        mEdtQuantity.addTextChangedListener(etQuantityTextChangedListener);

        mRgCloseOut.setOnCheckedChangeListener(rgOnCheckedChangeListener);
        mRgBuy.setOnCheckedChangeListener(rgOnCheckedChangeListener);
        mRgSell.setOnCheckedChangeListener(rgOnCheckedChangeListener);
        mSpnAssignTime.setOnItemSelectedListener(spinnerItemSelectedListener);
        mSpnCommodity.setOnItemSelectedListener(spinnerItemSelectedListener);
        // Touching the commodity spinner hides the system soft keyboard; returning false lets the
        // spinner still open normally.
        mSpnCommodity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view = getActivity().getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return false;
            }
        });

        //初始化键盘
        I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
        if (frameworkInterface != null) {
            mKeyBoard = frameworkInterface.getTradeKeyboard();
            if (mKeyBoard != null) {
                mKeyBoard.registerEditText(mEdtQuantity);
                mKeyBoard.setOnCustomKeyListener(onCustomKeyListener);
            }
        }
        mEdtQuantity.setOnFocusChangeListener(etQuantityOnFocusChangeListener);

        ArrayAdapter<String> arr_adapter = new AutoArrayAdapter<String>(mContext, R.layout.tm6_item_order_assign_spinner, Arrays.asList(getResources().getStringArray(R.array.tm6_assign_time)));
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnAssignTime.setAdapter(arr_adapter);

        mBuyAdapter = new QuotationListAdapter(getActivity(), R.layout.tm6_item_order_quotation_listview, mBuyDataList);
        mLvBuy.setAdapter(mBuyAdapter);
        mSellAdapter = new QuotationListAdapter(getActivity(), R.layout.tm6_item_order_quotation_listview, mSellDataList);
        mLvSell.setAdapter(mSellAdapter);

        mHoldingAdapter = new HoldListAdapter(getActivity());
        mLvHolding.setAdapter(mHoldingAdapter);
        mHoldingAdapter.setOnHoldListChickListener(mHoldListClickListener);
        mSpUtils = new SharedPreferenceUtils(mContext);
        // Guide 2 is the first one shown; its click handler leads on to guide 1.
        if (mSpUtils.isOrderGuide()) {
            mLlGuide2.setVisibility(View.VISIBLE);
        }

        // Three placeholder rows per side, each with price and quantity 0, which the adapter shows
        // as "--".
        initBuySellList(3);//初始化买卖列表
        // Runs while both columns are only inflated, so it relies on measure(0, 0) rather than
        // laid-out heights.
        adjustUI();

        //数据请求回调
        setOnReceiveRepVOListener(mOnReceiveRepVOListener);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the commodity spinner from SpinnerUtil, selects the default commodity, requests
     * holdings and starts book polling. The spinner selection made here triggers the spinner
     * listener, which sets mCurCommodity.
     */
    @Override
    public void initData() {
        super.initData();
        //可交易的品种集合
        mBreedIDsMap = MemoryData.getInstance().getVarietyMap();
        //商品
        mCommAdapter = new AdjustSizeAdapter<>(getActivity(), R.layout.tm6_item_order_spinner, SpinnerUtil.getCommodityItemList());
        mCommAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCommAdapter.setTextSize(34);
        mSpnCommodity.setAdapter(mCommAdapter);

        showDefaultCommodity();

        getHoldingCommodity();
        mCommodityDataQuery = new CommodityDataQueryThread();
        mCommodityDataQuery.start();
    }

    /**
     * A commodity ID in MemoryData, set by another page, takes priority; otherwise the last
     * ordered commodity from preferences is used. If neither matches a spinner key, the spinner
     * keeps its default position.
     */
    private void showDefaultCommodity() {
        if (setSpinnerItemSelectedByValue(MemoryData.getInstance().getCommodityID())) {//如果下单页面已选中了商品（从其他页面跳转过来）
            // When an order direction flag is pending, the ID is kept so chooseWhenFormHolding can
            // use it and clear it.
            if (MemoryData.getInstance().getOrderBSFlag() == -1) {//如果没有兄弟页面，再清除。否则，兄弟页面清除会有问题
                MemoryData.getInstance().setCommodityID(null);
            }
            return;
        }
        setSpinnerItemSelectedByValue(mSpUtils.getLastOrderCommodityID());
    }

    /**
     * 初始化买卖列表
     *
     * @param size 买卖列表条数
     */
    private void initBuySellList(int size) {
        mBuyDataList.clear();
        mSellDataList.clear();
        Integer integer = 0;//初始化值
        for (int i = 0; i < size; i++) {
            HashMap<String, Object> zoomMap = new HashMap<>();
            zoomMap.put("getType", getResources().getString(R.string.tm6_order_buy) + (i + 1));
            zoomMap.put("getPrice", integer);
            zoomMap.put("getQuantity", integer);
            mBuyDataList.add(zoomMap);

            zoomMap = new HashMap<>();
            zoomMap.put("getType", getResources().getString(R.string.tm6_order_sell) + (i + 1));
            zoomMap.put("getPrice", integer);
            zoomMap.put("getQuantity", integer);
            mSellDataList.add(0, zoomMap);
        }
        mBuyAdapter.notifyDataSetChanged();
        mSellAdapter.notifyDataSetChanged();
    }

    /**
     * 动态调整中间横线的位置
     */
    private void adjustUI() {
        LinearLayout llLeft = (LinearLayout) mView.findViewById(R.id.ll_left);
        LinearLayout llRight = (LinearLayout) mView.findViewById(R.id.ll_right);
        llLeft.measure(0, 0);
        llRight.measure(0, 0);
        int heightLeft = llLeft.getMeasuredHeight();
        int heightRight = llRight.getMeasuredHeight();
        if (heightLeft != heightRight) {
            int NegativePercent = 30;
            int diff = heightRight - heightLeft;
            if (Math.abs(diff) < AutoUtils.getPercentHeightSize(NegativePercent)) {
                View divider = mView.findViewById(R.id.divider);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        AutoUtils.getPercentHeightSize(18) + diff));
            }
        }
    }

    /**
     * 下单 买 or 卖
     */
    public void changeBuySellType() {
        if (mCurBuySell == 1) {
            mRgBuy.setVisibility(View.VISIBLE);
            mRgSell.setVisibility(View.GONE);
            mSpnCommodity.setBackgroundResource(R.drawable.tm6_border_red);
            mSpnArrow.setImageResource(R.drawable.tm6_spinner_arrow_red);
            mEdtPrice.setBackgroundResource(R.drawable.tm6_border_red);
            mEdtPrice.setHint(getString(R.string.tm6_hint_buy_price));
            mEdtQuantity.setBackgroundResource(R.drawable.tm6_border_red);
            mEdtQuantity.setHint(getString(R.string.tm6_hint_buy_quantity));
            mBtnSubtractNum.setBackgroundResource(R.drawable.tm6_btn_bg_red);
            mBtnAddNum.setBackgroundResource(R.drawable.tm6_btn_bg_red);
            mBtnOrder.setBackgroundResource(R.drawable.tm6_btn_bg_red);
            mEdtPrices.setBackgroundResource(R.drawable.tm6_border_red);
        } else if (mCurBuySell == 2) {
            mRgBuy.setVisibility(View.GONE);
            mRgSell.setVisibility(View.VISIBLE);
            mSpnCommodity.setBackgroundResource(R.drawable.tm6_border_blue);
            mSpnArrow.setImageResource(R.drawable.tm6_spinner_arrow_blue);
            mEdtPrice.setBackgroundResource(R.drawable.tm6_border_blue);
            mEdtPrice.setHint(getString(R.string.tm6_hint_sell_price));
            mEdtQuantity.setBackgroundResource(R.drawable.tm6_border_blue);
            mEdtQuantity.setHint(getString(R.string.tm6_hint_sell_quantity));
            mBtnSubtractNum.setBackgroundResource(R.drawable.tm6_btn_bg_blue);
            mBtnAddNum.setBackgroundResource(R.drawable.tm6_btn_bg_blue);
            mBtnOrder.setBackgroundResource(R.drawable.tm6_btn_bg_blue);
            mEdtPrices.setBackgroundResource(R.drawable.tm6_border_blue);
        }
        chooseWhenFormHolding();
    }

    /**
     * When MemoryData holds an order direction flag (not -1), the page jumps to the top, selects
     * the stored commodity and checks rot buy for flag 1 or rot sell for flag 2. It also sets
     * mIsFromHolding so the quantity field is filled from the next reply. With no flag, the plain
     * button for mCurBuySell is checked.
     */
    private void chooseWhenFormHolding() {
        int temp = MemoryData.getInstance().getOrderBSFlag();
        if (temp != -1) {//如果是从持仓页面跳转过来的
            ScrollView mScrollView = ((ScrollView) mView.findViewById(R.id.scrollview));
            mScrollView.fullScroll(ScrollView.FOCUS_UP);//滑动到顶部

            CommodityQueryRepVO.CommodityInfo info =
                    MemoryData.getInstance().getCommodityMap().get(MemoryData.getInstance().getCommodityID());
            // If the commodity is unknown or missing from the spinner, it returns before clearing
            // the flag or checking any button.
            if (info == null) {
                return;
            }
            mCurCommodity = info;
            if (!setSpinnerItemSelectedByValue(MemoryData.getInstance().getCommodityID())) {
                return;
            }

            // The stored ID and flag are consumed here so the same jump is not repeated on the
            // next resume.
            MemoryData.getInstance().setCommodityID(null);
            if (temp == 1) {
                mRdBtnHide1.setChecked(true);
                mRdBtnRotBuy.setChecked(true);
            } else if (temp == 2) {
                mRdBtnHide2.setChecked(true);
                mRdBtnRotSell.setChecked(true);
            }
            mIsFromHolding = true;
            MemoryData.getInstance().ClearBSFlag();
        } else {
            if (mCurBuySell == 1) {
                mRdBtnHide1.setChecked(true);
                mRdBtnBuy.setChecked(true);
            } else if (mCurBuySell == 2) {
                mRdBtnHide2.setChecked(true);
                mRdBtnSell.setChecked(true);
            }
        }
    }

    /**
     * 持仓
     */
    private void getHoldingCommodity() {
        HoldQueryReqVO reqVO = new HoldQueryReqVO();
        reqVO.setCommodityID("");
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setUpdateTime(mHoldLastUpdateTime);
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 行情 买卖列表
     */
    private void getCommodityData() {
        if (mCurCommodity == null) {
            return;
        }

        CommodityDataQueryReqVO reqVO = new CommodityDataQueryReqVO();
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setCommodityID(mCurCommodity.getCommodityID());
        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        task.setDialogType(2);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 比较购买数量和可买/卖数量
     */
    private void compareQuantity() {
        String able = mTvAbleQuantity.getText().toString();
        String quantity = mEdtQuantity.getText().toString();

        if (TextUtils.isEmpty(quantity) || TextUtils.isEmpty(able)) {
            return;
        }

        String errorMsg = "";
        if (mDelegateType == 1) {
            errorMsg = getResources().getString(R.string.tm6_et_error_balance_insufficient);
        } else {
            errorMsg = getResources().getString(R.string.tm6_et_error_holding_not_sum);
        }

        if (Long.parseLong(quantity) > Long.parseLong(able)) {
            mEdtQuantity.setError(errorMsg);
            return;
        }

        if (Long.parseLong(quantity) > 0 && quantity.length() <= 6) {//6有待确认
            mEdtQuantity.setError(null, null);
        }
    }

    /**
     * 价格改变之后查询 最大买卖开仓量（可买、可卖）
     *
     * @param forceQuery 是否强制刷新，否则当选择当前报盘时不刷新
     */
    protected void queryBuyOrSellQuantity(final boolean forceQuery) {
        if (mCurCommodity == null) {
            return;
        }

        // A non-forced call for rot orders returns here; only forced calls refresh the quantity
        // for delegate type 2.
        if (!forceQuery && mDelegateType == 2) {//如果是非强制查询，且是当前报盘，则不需要刷新可用买卖数量
            return;
        }


        final CommodityQueryRepVO.CommodityInfo commodity = mCurCommodity;
        final short type = mDelegateType;
        final short buySell = mCurBuySell;
        mPrice = mEdtPrice.getText().toString();

        if (type == 1) {
            if (TextUtils.isEmpty(mPrice)) {
                mTvAbleQuantity.setText("");
                return;
            }

            if (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadPriceDown() ||
                    StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadPriceUp()) {
                mEdtPrice.requestFocus();
                mTvAbleQuantity.setText("");
                return;
            }
        }

        final QueryBuySellQuantityReqVO reqVO = new QueryBuySellQuantityReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setCommodityID(commodity.getCommodityID());
        reqVO.setBuySell(buySell);
        reqVO.setPrice(mPrice);
        //1 :普通   2：持仓
        reqVO.setOrderFlag(type);
        // Each call starts its own thread; getActivity() is checked afterwards because the
        // fragment may be detached before the reply returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final QueryBuySellQuantityRepVO repVO =
                        (QueryBuySellQuantityRepVO) MemoryData.getInstance().getHttpCommunicate().getResponseVO(reqVO);
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (repVO != null && repVO.getResult().getRetcode() >= 0) {
                            // A reply is shown only while the type, direction and commodity it was
                            // sent for are still selected; otherwise it is dropped.
                            if (type == mDelegateType && buySell == mCurBuySell && commodity == mCurCommodity) {
                                //根据不同"报盘/持仓",设置"可用/可卖"的真实值
                                //由于接口设计不合理，根据"普通/持仓"，而不是"买/卖"

                                String str = StrConvertTool.fmtDoublen(repVO.getResult().getQuantity(), 0);
                                mTvAbleQuantity.setText(str);
                                compareQuantity();
                            }

                            // The flag is cleared by the first successful reply even when that
                            // reply does not match the current state and fills nothing.
                            if (mIsFromHolding) {
                                if (type == mDelegateType && buySell == mCurBuySell && commodity == mCurCommodity) {
                                    mEdtQuantity.setText(StrConvertTool.fmtDoublen(repVO.getResult().getQuantity(), 0));
                                }
                                mIsFromHolding = false;
                            }
                        } else {
                            // A null reply or a negative return code blanks the label, which also
                            // turns off compareQuantity until a new value is shown.
                            mTvAbleQuantity.setText("");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 下单
     */
    protected void order() {
        if (mCurCommodity == null) {
            return;
        }

        if (TextUtils.isEmpty(mEdtPrice.getText().toString())) {
            mEdtPrice.setError(getActivity().getString(R.string.tm6_is_not_empty));
            mEdtPrice.requestFocus();
            return;
        } else if (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadPriceDown() ||
                StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadPriceUp()) {
            mEdtPrice.setError(getActivity().getString(R.string.tm6_et_error_correct_price));
            mEdtPrice.requestFocus();
            return;
        } else if (!Arith.divideExactly(Double.parseDouble(mEdtPrice.getText().toString()), mCurCommodity.getMinPriceChange())) {
            mEdtPrice.setError(getActivity().getString(R.string.tm6_et_error_correct_price_spread));
            mEdtPrice.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(mEdtQuantity.getText().toString())) {
            mEdtQuantity.setError(getActivity().getString(R.string.tm6_is_not_empty));
            mEdtQuantity.requestFocus();
            return;
        } else if (mEdtQuantity.getText().toString().toCharArray().length > 6) {//6有待确认
            mEdtQuantity.setError(getActivity().getString(R.string.tm6_et_error_sum_very_much));
            mEdtQuantity.requestFocus();
            return;
        } else if (Long.parseLong(mEdtQuantity.getText().toString()) <= 0) {
            mEdtQuantity.setError(getActivity().getString(R.string.tm6_et_error_sum_zero));
            mEdtQuantity.requestFocus();
            return;
        } else if (!Arith.divideExactly(Double.parseDouble(mEdtQuantity.getText().toString()), mCurCommodity.getMinQuantityChange())) {
            mEdtQuantity.setError(getActivity().getString(R.string.tm6_et_error_correct_quantity_spread));
            mEdtQuantity.requestFocus();
            return;
        }

        // An error already set, for example by compareQuantity when the quantity exceeds the
        // available amount, blocks the order; setting it again re-shows its message.
        CharSequence error = mEdtQuantity.getError();
        if (error != null) {
            mEdtQuantity.setError(mEdtQuantity.getError());
            mEdtQuantity.requestFocus();
            return;
        }

        if (mCmType == 3) {
            if (TextUtils.isEmpty(mEdtPrices.getText().toString())) {
                mEdtPrices.setError(getActivity().getString(R.string.tm6_is_not_empty));
                mEdtPrices.requestFocus();
                return;
            } else if (Double.parseDouble(mEdtPrices.getText().toString()) < 0) {
                mEdtPrices.setError(getActivity().getString(R.string.tm6_et_error_sum_very_much));
                mEdtPrices.requestFocus();
                return;
            }
        }

        // Both the system soft keyboard and the trade keyboard are hidden before the dialog opens.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (mKeyBoard != null) {
            mKeyBoard.hideKeyboard();
        }
        // 按商品交易模式判断当前买卖方向是否允许下单
        boolean hasPermission = false;
        if (mTradeMode == 0) {
            hasPermission = true;
        } else if (mTradeMode == 1) {
            if (mBreedIDsMap.containsKey(mCurCommodity.getCommodityID())) {
                hasPermission = true;
            } else {
                if (mCurBuySell == 2 && mRdBtnSell.isChecked()) {//卖出
                    hasPermission = true;
                } else if (mCurBuySell == 1 && mRdBtnRotBuy.isChecked()) {
                    hasPermission = true;
                }
            }
        } else if (mTradeMode == 2) {
            if (mBreedIDsMap.containsKey(mCurCommodity.getCommodityID())) {
                hasPermission = true;
            } else {
                if (mCurBuySell == 1 && mRdBtnBuy.isChecked()) {//买入
                    hasPermission = true;
                } else if (mCurBuySell == 2 && mRdBtnRotSell.isChecked()) {
                    hasPermission = true;
                }
            }
        } else if (mTradeMode == 3) {
            if (!mBreedIDsMap.containsKey(mCurCommodity.getCommodityID())) {
                if (mCurBuySell == 2 && mRdBtnSell.isChecked()) {//卖出
                    hasPermission = true;
                }
            } else if (mCurBuySell == 1 && mRdBtnBuy.isChecked()) {//买入
                hasPermission = true;
            }
        } else if (mTradeMode == 4) {
            if (!mBreedIDsMap.containsKey(mCurCommodity.getCommodityID())) {
                if (mCurBuySell == 1 && mRdBtnBuy.isChecked()) {//买入
                    hasPermission = true;
                }
            } else if (mCurBuySell == 2 && mRdBtnSell.isChecked()) {//卖出
                hasPermission = true;
            }
        }
        if (hasPermission) {
            // The dialog is not cancelable, so only the confirm and cancel buttons close it.
            if (mDialogConfirm == null) {
                mConfirmView = LayoutInflater.from(mContext).inflate(R.layout.tm6_dialog_order_confirm, null);
                mDialogConfirm = new AlertDialog.Builder(mContext)
                        .setView(mConfirmView)
                        .setCancelable(false)
                        .create();
            }

            TextView tvTitle = (TextView) mConfirmView.findViewById(R.id.tv_title);
            TextView tvCommodityName = (TextView) mConfirmView.findViewById(R.id.tv_commodity_name);
            tvCommodityName.setText(mCurCommodity.getCommodityName());
            TextView tvCommodityId = (TextView) mConfirmView.findViewById(R.id.tv_commodity_id);
            tvCommodityId.setText(mCurCommodity.getCommodityID());
            TextView tvQuantity = (TextView) mConfirmView.findViewById(R.id.tv_quantity);
            tvQuantity.setText(mEdtQuantity.getText().toString());
            TextView tvPrice = (TextView) mConfirmView.findViewById(R.id.tv_price);
            tvPrice.setText(StrConvertTool.fmtDoublen(Double.parseDouble(mEdtPrice.getText().toString()), 2));
            Button btnConfirm = (Button) mConfirmView.findViewById(R.id.btn_confirm);
            // Buy shows red and sell blue; delegate type 1 uses the order texts and type 2 the
            // change texts.
            if (mCurBuySell == 1) {
                btnConfirm.setBackgroundResource(R.drawable.tm6_btn_bg_red);

                if (mDelegateType == 1) {
                    tvTitle.setText(getString(R.string.tm6_dialog_buy_order_affirm));
                    btnConfirm.setText(getString(R.string.tm6_dialog_buy_order));
                } else {
                    tvTitle.setText(getString(R.string.tm6_dialog_buy_change_affirm));
                    btnConfirm.setText(getString(R.string.tm6_dialog_buy_change));
                }
            } else {
                btnConfirm.setBackgroundResource(R.drawable.tm6_btn_bg_blue);

                if (mDelegateType == 1) {
                    tvTitle.setText(getString(R.string.tm6_dialog_sell_order_affirm));
                    btnConfirm.setText(getString(R.string.tm6_dialog_sell_order));
                } else {
                    tvTitle.setText(getString(R.string.tm6_dialog_sell_change_affirm));
                    btnConfirm.setText(getString(R.string.tm6_dialog_sell_change));
                }
            }
            // The listeners are replaced on every call; confirming sends the order built from the
            // field values at that moment.
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogConfirm.dismiss();
                    executeOrder();
                }
            });
            Button btnCancel = (Button) mConfirmView.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogConfirm.dismiss();
                }
            });
            mDialogConfirm.show();
        } else {
            DialogTool.createMessageDialog(mContext, getString(R.string.tm6_confirm_dialog_title),
                    getString(R.string.tm6_dialog_sorry_no_permission), getString(R.string.tm6_ok), null, -1).show();
        }
    }

    /**
     * Builds the order from the current inputs. Close-out mode is added only for delegate type 2,
     * with the time flag for mode 2 or the specified price for mode 3. Storage mode is always 0.
     * The reply arrives as an OrderRepVO in mOnReceiveRepVOListener.
     */
    private void executeOrder() {
        OrderReqVO reqVO = new OrderReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setCommodityID(mCurCommodity.getCommodityID());
        reqVO.setBuySell(mCurBuySell);
        reqVO.setOrderChange(mDelegateType);
        if (mDelegateType == 2) {
            reqVO.setChangeMode(mCmType);
            if (mCmType == 2) {
                reqVO.setTimeMark(mTfType);
            } else if (mCmType == 3) {
                reqVO.setSpecifyPrice(Double.parseDouble(mEdtPrices.getText().toString()));
            }
        }
        reqVO.setOrderPrice(Double.parseDouble(mEdtPrice.getText().toString()));
        reqVO.setOrderQuantity(Long.parseLong(mEdtQuantity.getText().toString()));
        reqVO.setStorageMode(0);
        CommunicateTask task = new CommunicateTask(this, reqVO, true);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 清空买卖列表数据
     */
    private void clearQuotationData() {
        TextView tvHeight = (TextView) mView.findViewById(R.id.tv_height);
        tvHeight.setText("--");
        tvHeight.setTextColor(getResources().getColor(R.color.tm6_black));

        TextView tvLowest = (TextView) mView.findViewById(R.id.tv_lowest);
        tvLowest.setText("--");
        tvLowest.setTextColor(getResources().getColor(R.color.tm6_black));

        TextView tvNewest = (TextView) mView.findViewById(R.id.tv_newest);
        tvNewest.setText("--");
        tvNewest.setTextColor(getResources().getColor(R.color.tm6_black));

        TextView tvChange = (TextView) mView.findViewById(R.id.tv_change);
        tvChange.setText("--");
        tvChange.setTextColor(getResources().getColor(R.color.tm6_black));

        TextView tvRange = (TextView) mView.findViewById(R.id.tv_range);
        tvRange.setText("--");
        tvRange.setTextColor(getResources().getColor(R.color.tm6_black));

        // Passes the current size, so the book keeps the row count of the last reply rather than
        // returning to three.
        initBuySellList(mBuyDataList.size());
    }

    /**
     * 更新报盘列表
     */
    private void updateQuotationData(CommodityDataQueryRepVO repVO) {
        if (isRemoving() || isDetached() || repVO.getResult() == null ||
                repVO.getResult().getRetcode() < 0 ||
                repVO.getResult().getTotalRecord() <= 0) {
            return;
        }

        CommodityDataQueryRepVO.CommodityDataInfo info =
                repVO.getResultList().getCommodityDataResultList().get(0);
        List<CommodityDataQueryRepVO.BuySellInfo> buySellInfoList = null;
        int buySellInfoSize = 0;
        if (info.getBuySellList() != null
                && info.getBuySellList().getBuySellInfoList() != null
                && info.getBuySellList().getBuySellInfoList().size() > 0) {
            buySellInfoList = info.getBuySellList().getBuySellInfoList();
            buySellInfoSize = buySellInfoList.size();
        }
        if (mCurCommodity != null && !info.getCommodityID().equals(mCurCommodity.getCommodityID())) {
            return;
        }
        TextView tvHeight = (TextView) mView.findViewById(R.id.tv_height);
        tvHeight.setText(getPrice(info.getHighPrice()));
        tvHeight.setTextColor(getColor(info.getHighPrice()));

        TextView tvLowest = (TextView) mView.findViewById(R.id.tv_lowest);
        tvLowest.setText(getPrice(info.getLowPrice()));
        tvLowest.setTextColor(getColor(info.getLowPrice()));

        TextView tvNewest = (TextView) mView.findViewById(R.id.tv_newest);
        tvNewest.setText(getPrice(info.getCurPrice()));
        tvNewest.setTextColor(getColor(info.getCurPrice()));

        TextView tvChange = (TextView) mView.findViewById(R.id.tv_change);
        double change = 0f;
        // The change uses yesterday's settle price and shows "--" when either price is 0. Cur 105
        // with settle 100 gives "5.00" in red.
        if (info.getYestSettlePrice() == 0 || info.getCurPrice() == 0) {
            tvChange.setText("--");
        } else {
            if (info.getYestSettlePrice() > 0) {
                change = info.getCurPrice() - info.getYestSettlePrice();
            }
            tvChange.setText(getPrice(change));
        }
        int color = getResources().getColor(R.color.tm6_black);
        if (change > 0) {
            color = getResources().getColor(R.color.tm6_text_color_red);
        } else if (change < 0) {
            color = getResources().getColor(R.color.tm6_text_color_green);
        }
        tvChange.setTextColor(color);
        TextView tvRange = (TextView) mView.findViewById(R.id.tv_range);
        // The range is measured against the commodity's yesterday balance price: cur 105 against
        // 100 gives "5.00%". It takes the change colour; an exactly zero range forces the change
        // text to "0.00".
        if (info.getCurPrice() != 0 && mCurCommodity.getYestBanlancePrice() != 0) {
            double range = (info.getCurPrice() - mCurCommodity.getYestBanlancePrice()) /
                    mCurCommodity.getYestBanlancePrice() * 100;
            tvRange.setText(String.format("%.2f%%", range));
            tvRange.setTextColor(color);
            if (range == 0) {
                tvChange.setText("0.00");
            }
        } else {
            tvRange.setText("--");
            tvRange.setTextColor(getColor(0));
        }

        // The book is rebuilt with the reply's own row count, with the sell side reversed as in
        // initBuySellList.
        mBuyDataList.clear();
        mSellDataList.clear();
        // When the reply has no book rows, the lists stay empty and the adapters are still notified.
        if (buySellInfoList != null) {
            for (int i = 0; i < buySellInfoSize; i++) {
                CommodityDataQueryRepVO.BuySellInfo buySellInfo = buySellInfoList.get(i);
                HashMap<String, Object> zoomMap = new HashMap<>();
                zoomMap.put("getType", getResources().getString(R.string.tm6_order_buy) + (i + 1));
                zoomMap.put("getPrice", buySellInfo.getBuyPrice());
                zoomMap.put("getQuantity", buySellInfo.getBuyQuantity());
                mBuyDataList.add(zoomMap);

                zoomMap = new HashMap<>();
                zoomMap.put("getType", getResources().getString(R.string.tm6_order_sell) + (i + 1));
                zoomMap.put("getPrice", buySellInfo.getSellPrice());
                zoomMap.put("getQuantity", buySellInfo.getSellQuantity());
                mSellDataList.add(0, zoomMap);
            }
        }
        mBuyAdapter.notifyDataSetChanged();
        mSellAdapter.notifyDataSetChanged();
    }

    /**
     * Returns black for 0 (no price), red above yesterday's balance price, green below it, and
     * black when equal; it needs mCurCommodity to be set.
     */
    private int getColor(double price) {
        int color = getActivity().getResources().getColor(R.color.tm6_black);
        if (price == 0) {
            return color;
        }
        if (price > mCurCommodity.getYestBanlancePrice()) {
            color = getActivity().getResources().getColor(R.color.tm6_text_color_red);
        } else if (price < mCurCommodity.getYestBanlancePrice()) {
            color = getActivity().getResources().getColor(R.color.tm6_text_color_green);
        }

        return color;
    }

    /**
     * 0 is shown as "--"; other values always get two decimals, so 3.5 becomes "3.50".
     */
    private String getPrice(double price) {
        if (price == 0) {
            return "--";
        } else {
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            return df.format(price);
        }
    }

    /**
     * 0 is shown as "--"; other values are formatted with no decimals through StrConvertTool.
     */
    private String getQuantity(double quantity) {
        if (quantity == 0) {
            return "--";
        } else {
            return StrConvertTool.fmtDoublen(quantity, 0);
        }
    }

    /**
     * On SHOW or TRADE_DATA_CHANGE the update time is reset so the next hold query starts from "".
     * On REFRESHBTN the commodity list is rebuilt, the previous selection is restored by key and
     * holdings are queried with the stored update time. Other types are ignored.
     */
    @Override
    public void refresh(ERefreshDataType changedDataType) {
        if (changedDataType == ERefreshDataType.SHOW
                || changedDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            mHoldLastUpdateTime = "";
            getHoldingCommodity();
        } else if (changedDataType == ERefreshDataType.REFRESHBTN) {
            String commodityId = ((SpinnerItem) mSpnCommodity.getSelectedItem()).getKey();
            mCommAdapter.clear();

            for (int i = 0; i < SpinnerUtil.getCommodityItemList().size(); i++) {
                mCommAdapter.add(SpinnerUtil.getCommodityItemList().get(i));
            }
            setSpinnerItemSelectedByValue(commodityId);
            getHoldingCommodity();//查询持仓
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST && resultCode == Activity.RESULT_OK) {
            String commodityId = data.getStringExtra("COMMODITYID");
            if (TextUtils.isEmpty(commodityId)) {
                return;
            }
            List<SpinnerItem> itemList = SpinnerUtil.getCommodityItemList();
            int size = itemList.size();
            for (int i = 0; i < size; i++) {
                if (commodityId.equals(itemList.get(i).getKey())) {
                    mSpnCommodity.setSelection(i, true);
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (mCommodityDataQuery != null) {
                mCommodityDataQuery.pause();
            }
        } else {
            if (mCommodityDataQuery != null) {
                mCommodityDataQuery.restore();
            }
            changeBuySellType();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        changeBuySellType();
        if (mCommodityDataQuery != null) {
            mCommodityDataQuery.restore();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCommodityDataQuery != null) {
            mCommodityDataQuery.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (mCommodityDataQuery != null) {
            mCommodityDataQuery.pleaseStop();
        }
        if (mKeyBoard != null) {
            mKeyBoard.setOnCustomKeyListener(null);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Without a view or while invisible, only the field changes; the styling is applied later by
     * onResume or onHiddenChanged.
     */
    public void setCurBuySell(short curBuySell) {
        mCurBuySell = curBuySell;
        // Switching Buy <-> Sell directly keeps this page shown, so onHiddenChanged does not run
        if (mView != null && isVisible()) {
            changeBuySellType();
        }
    }

    /**
     * 根据商品查询
     */
    public boolean setSpinnerItemSelectedByValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        List<SpinnerItem> itemList = SpinnerUtil.getCommodityItemList();
        int size = itemList.size();
        for (int i = 0; i < size; i++) {
            if (value.equals(itemList.get(i).getKey())) {
                mSpnCommodity.setSelection(i, true);
                return true;
            }
        }
        return false;
    }

    /**
     * 持仓查询回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoldQueryEvent(HoldQueryEvent event) {
        if (event.mHoldInfoList != null && event.mHoldInfoList.size() > 0) {
            mHoldLastUpdateTime = event.mUpdateTime;
            //获取合并后的List
            mHoldSumDataList = HoldSumFragment.getMergeHoldInfoList(event.mHoldInfoList, mHoldSumDataList);
            if (mHoldSumDataList.size() > 0) {
                //持仓查询回来的数量为0时, 不显示在下方的持仓列表中
                mHoldingDataList.clear();
                for (int i = 0; i < mHoldSumDataList.size(); i++) {
                    HoldQueryRepVO.HoldInfo holdInfo = mHoldSumDataList.get(i);
                    if (holdInfo.getHoldQuantity() != 0) {
                        mHoldingDataList.add(holdInfo);
                    }
                }
            }

            if (mHoldingDataList.size() == 0) {
                mLlEmpty.setVisibility(View.VISIBLE);
            } else {
                mLlEmpty.setVisibility(View.GONE);
                Collections.sort(mHoldingDataList);
            }
            mHoldingAdapter.setDataList(mHoldingDataList);
        }
    }

    /**
     * 报盘查询线程
     */
    private class CommodityDataQueryThread extends Thread {
        String tag = getClass().getName();
        private volatile boolean stop = false;
        private volatile boolean pause = false;

        public void pause() {
            pause = true;
        }

        public void restore() {
            pause = false;
        }

        public void pleaseStop() {
            GnntLog.d(tag, "stop CommodityDataQuery");
            this.stop = true;
            try {
                interrupt();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void run() {
            // getCommodityData runs on this thread and only queues a task, so the reply is handled
            // by the fragment's reply listener.
            while (!stop) {
                try {
                    if (!pause) {
                        getCommodityData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e.getMessage() != null) {
                        GnntLog.e(tag, e.getMessage());
                    }
                } finally {
                    try {
                        sleep(Config.QUOTATIONQUERY_TIMESPACE);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
    }

    /**
     * 报盘适配器
     */
    private class QuotationListAdapter extends CommonAdapter<HashMap<String, Object>> {

        public QuotationListAdapter(Context context, int layoutId, List<HashMap<String, Object>> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, final HashMap<String, Object> item, int position) {
            int color = getColor(StrConvertTool.strToDouble(item.get("getPrice").toString()));
            holder.setText(R.id.tv_buy_sell_type, item.get("getType").toString());
            holder.setText(R.id.tv_price, getPrice(StrConvertTool.strToDouble(item.get("getPrice").toString())))
                    .setTextColor(R.id.tv_price, color);
            holder.setText(R.id.tv_quantity, getQuantity(StrConvertTool.strToDouble(item.get("getQuantity").toString())))
                    .setTextColor(R.id.tv_quantity, color);
            holder.setAutoLayout();
            // Tapping a row copies its price into the price field in two-decimal format and runs a
            // non-forced quantity query; placeholder rows with price 0 ignore taps.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String price = item.get("getPrice").toString();
                    if (StrConvertTool.strToDouble(price) == 0) {
                        return;
                    }
                    mEdtPrice.requestFocus();
                    mEdtPrice.setText(getFormatResult(price, Format.DOUBLE2));
                    mEdtPrice.setSelection(mEdtPrice.getText().length());
                    mEdtPrice.setError(null, null);

                    queryBuyOrSellQuantity(false);
                }
            });
        }
    }

    // 持仓商品点击事件
    private HoldListAdapter.HoldListClickListener mHoldListClickListener = new HoldListAdapter.HoldListClickListener() {
        @Override
        public void onChickGoQuotation(String commodityId) {
            try {
                I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
                if (frameworkInterface != null) {
                    //对外接口
                    I_QuotationInterface quotationInterfaceDao = frameworkInterface.getQuotationInterfaceDao();
                    if (quotationInterfaceDao != null) {
                        CommodityVO commodityVO = new CommodityVO();
                        commodityVO.setCommodityId(commodityId);
                        commodityVO.setMarketId(MemoryData.getInstance().getMarketID());
                        //传递过去固定行情界面
                        commodityVO.setTradeMode(4);
                        quotationInterfaceDao.gotoCommodityQuote(mContext, commodityVO);
                    }
                }
            } catch (
                    Exception e) {
                GnntLog.e("errorMessage", e.getMessage());
            }

        }

        @Override
        public void onChangeCommodity(String value) {
            // Searches the spinner's own items rather than the SpinnerUtil list; the selection
            // triggers the spinner listener, which resets the form for that commodity.
            for (int i = 0; i < mSpnCommodity.getCount(); i++) {
                if (((SpinnerItem) mSpnCommodity.getItemAtPosition(i)).getKey().equals(value)) {
                    ScrollView mScrollView = ((ScrollView) mView.findViewById(R.id.scrollview));
                    mScrollView.fullScroll(ScrollView.FOCUS_UP);//滑动到顶部
                    mSpnCommodity.setSelection(i);
                    mEdtPrice.requestFocus();
                    break;
                }
            }
        }
    };

    /**
     * 报文回调
     */
    private OnReceiveRepVOListener mOnReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO vo) {
            if (vo == null) {
                return;
            }
            if (vo instanceof OrderRepVO) {
                OrderRepVO orderRepVO = (OrderRepVO) vo;
                // A missing or failed result shows the server message, or an empty message when
                // there is no result, and keeps the inputs for correction.
                if (orderRepVO.getResult() == null || orderRepVO.getResult().getRetcode() < 0) {
                    String message = orderRepVO.getResult() == null ? "" : orderRepVO.getResult().getMessage();
                    String confirm = getActivity().getString(R.string.tm6_ok);
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.tm6_confirm_dialog_title),
                            message, confirm, "", null, null, -1).show();
                    return;
                }
                String message = getActivity().getString(R.string.tm6_order_success);
                String confirm = getActivity().getString(R.string.tm6_ok);
                DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.tm6_confirm_dialog_title),
                        message, confirm, "", null, null, -1).show();

                // After a successful order the inputs and the available label are cleared.
                mEdtPrice.setText("");
                mEdtPrice.requestFocus();
                mEdtPrices.setText("");
                mEdtQuantity.setText("");
                mTvAbleQuantity.setText("");

                // After one second, the available quantity is re-queried and TRADE_DATA_CHANGE is
                // published; refresh() handles that type with a full holding query.
                new Handler().postDelayed(new Runnable() {// 1s 延迟刷新数据
                    public void run() {
                        queryBuyOrSellQuantity(true);
                        MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
                    }
                }, 1000);
            } else if (vo instanceof CommodityDataQueryRepVO) {
                CommodityDataQueryRepVO commodityDataQueryRepVO = (CommodityDataQueryRepVO) vo;
                updateQuotationData(commodityDataQueryRepVO);
            } else if (vo instanceof HoldQueryRepVO) {
                HoldQueryRepVO res = (HoldQueryRepVO) vo;
                // A failed hold query shows its message and leaves the existing holdings
                // unchanged.
                if (res.getResult() == null || res.getResult().getRetcode() < 0) {
                    String tips = res.getResult() == null ? "" : res.getResult().getMessage();
                    String confirm = getActivity().getString(R.string.tm6_confirm_dialog_positive_btn_name);
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.tm6_confirm_dialog_title),
                            tips, confirm, "", null, null, -1).show();
                    return;
                }

                // An empty result list leaves the merged list and the stored update time as they
                // were.
                if (res.getResultList() != null && res.getResultList().getHoldInfoResultList() != null
                        && res.getResultList().getHoldInfoResultList().size() > 0) {
                    //合并查询结果
                    ArrayList<HoldQueryRepVO.HoldInfo> list = res.getResultList().getHoldInfoResultList();
                    mHoldSumDataList = HoldSumFragment.getMergeHoldInfoList(list, mHoldSumDataList);
                    mHoldLastUpdateTime = res.getResult().getUpdateTime();
                }
                // Zero-quantity holdings stay in the merged list but are left out of the display;
                // when the merged list is empty, the display list is not rebuilt.
                if (mHoldSumDataList.size() > 0) {
                    //持仓查询回来的数量为0时, 不显示在下方的持仓列表中
                    mHoldingDataList.clear();//只清除顺序表
                    for (int i = 0; i < mHoldSumDataList.size(); i++) {
                        HoldQueryRepVO.HoldInfo holdInfo = mHoldSumDataList.get(i);
                        if (holdInfo.getHoldQuantity() != 0) {
                            mHoldingDataList.add(holdInfo);
                        }
                    }
                }

                if (mHoldingDataList.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                    Collections.sort(mHoldingDataList);
                }
                mHoldingAdapter.setDataList(mHoldingDataList);
            }
        }
    };


}
