/*
 * Shows a bottom-anchored dialog that lets the user take a quantity of one order, described by an
 * OrderInfo passed through arguments, and submit it as a PickOffOrderReqVO.
 * setArguments(OrderInfo) must run before the fragment is created, because onCreate reads the
 * order back from the arguments. Then onCreateView binds and styles the views by buy/sell side,
 * and onViewCreated fills in the values. The plus/minus buttons step the quantity by the trade
 * unit, kept between the minimum and the trace number, and doOrder validates the input before
 * queuing a CommunicateTask. The reply reaches onReceiveRep, which either asks for confirmation
 * and resends or closes and reports the result to OnOrderSuccessListener.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.util.FormatUtil;
import gnnt.MEBS.espot.m6.util.NumberValid;
import gnnt.MEBS.espot.m6.vo.Format;
import gnnt.MEBS.espot.m6.vo.OrderInfo;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.PickOffOrderReqVO;
import gnnt.MEBS.espot.m6.vo.response.PickOffOrderRepVO;
import gnnt.MEBS.espot.m6.vo.response.SystemInfoRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class OrderDialogFragment extends BaseDialogFragment {
    public final static String TAG = "OrderDialogFragment";
    /**
     * Bundle key under which setArguments(OrderInfo) stores the order; onCreate reads it back with
     * the same key.
     */
    private final static String EXTRA_ORDER_INFO = "ORDER_INFO";

    private TextView mTvName;
    private TextView mTvPrice;
    private TextView mTvNum;
    private TextView mTvMinBuyNum;
    private TextView mTvTraceNum;
    private TextView mTvPayhint;
    private TextView mTvSellBillHint;
    private EditText mEdtNum;
    private ImageButton mImgBtnReduce;
    private ImageButton mImgBtnIncrease;
    private CheckBox mCbPaySecurityDeposit;
    private TextView mTvDo;
    private LinearLayout mLinearNumber;

    /**
     * One Toast instance is reused for all errors: each error sets new text on it and shows it
     * again.
     */
    private Toast mErrorToast;

    private OnOrderSuccessListener mOnOrderSuccessListener;

    /**
     * Every quantity shown or written into the input goes through this two-decimal pattern, e.g. 5
     * becomes "5.00" and 12.345 becomes "12.35".
     */
    private DecimalFormat mNumberFormat = new DecimalFormat("0.00");

    private OrderInfo mOrderInfo;
    /**
     * Set in onCreateView from the order side and inserted into the empty, too-low and too-high
     * error messages.
     */
    private String mTradeString = "";//“采购”或者“销售”文字


    /**
     * Sent as the request's isJudge value: a button submit uses JUDGE, and the resend after the
     * user confirms the server's prompt uses NOT_JUDGE.
     */
    private final static int NOT_JUDGE = 1;
    private final static int JUDGE = 2;

    /**
     * Time of the last accepted submit click, in milliseconds; the click listener uses it to drop
     * repeats.
     */
    private long lastClickTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME,R.style.SlideAnimDialog);
        Bundle bundle = getArguments();
        // With no arguments mOrderInfo stays null, and onViewCreated then disables every input and
        // the submit button.
        if (bundle != null) {
            mOrderInfo = bundle.getParcelable(EXTRA_ORDER_INFO);
        }
        mErrorToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 全屏dialog时，参数固定
        initWindowParams();

        View view = inflater.inflate(R.layout.e_fragment_order, container, false);

        ImageButton imgBtnClose = view.findViewById(R.id.img_order_close);
        mTvName = view.findViewById(R.id.tv_order_name);
        mTvPrice = view.findViewById(R.id.tv_order_price);
        mLinearNumber = view.findViewById(R.id.linear_number);
        mTvNum = view.findViewById(R.id.tv_order_num);
        mTvMinBuyNum = view.findViewById(R.id.tv_order_min_num);
        mTvTraceNum = view.findViewById(R.id.tv_order_trace_num);
        mTvPayhint = view.findViewById(R.id.tv_order_pay_hint);
        mEdtNum = view.findViewById(R.id.edt_order_num);
        mTvSellBillHint = view.findViewById(R.id.tv_order_sell_bill_hint);
        mImgBtnReduce = view.findViewById(R.id.imgBtn_order_reduce);
        mImgBtnIncrease = view.findViewById(R.id.imgBtn_order_increase);
        mCbPaySecurityDeposit = view.findViewById(R.id.cb_order_security_deposit);
        mTvDo = view.findViewById(R.id.btn_order_do);

        // 根据订单内容改变窗口样式
        //判断买入卖出
        if (mOrderInfo != null && mOrderInfo.getBuyOrSell() == OrderInfo.TRADE_BUY) {
            mEdtNum.setBackgroundResource(R.drawable.e_bg_order_edittext_blue);
            mImgBtnReduce.setBackgroundResource(R.drawable.e_selector_order_num_left_blue);
            mImgBtnIncrease.setBackgroundResource(R.drawable.e_selector_order_num_right_blue);
            mTvDo.setBackgroundResource(R.drawable.e_selector_button_blue);
            mTvDo.setText(R.string.order_action_sell);
            mTradeString = "销售";
        } else {
            mTradeString = "采购";
        }

        // Close, reduce, increase and submit all share one listener that branches on the view id.
        imgBtnClose.setOnClickListener(onClickListener);
        mImgBtnReduce.setOnClickListener(onClickListener);
        mImgBtnIncrease.setOnClickListener(onClickListener);
        mCbPaySecurityDeposit.setOnCheckedChangeListener(onCheckedChangeListener);
        mTvDo.setOnClickListener(onClickListener);
        return view;
    }

    @Override

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 设置默认选项
        if (mOrderInfo != null) {
            mTvName.setText(mOrderInfo.getCommodityName());
            mTvPrice.setText(FormatUtil.getFormatResult(mOrderInfo.getPrice(), Format.YUAN));
            // 签收数量显示及最小交易量显示
            mTvNum.setText(mNumberFormat.format(mOrderInfo.getNumber()) + "(" + mOrderInfo.getUnit() + ")");
            // The format string takes four values: minimum number, unit, trade unit and unit
            // again.
            String text = getString(R.string.order_min_number_format, mNumberFormat.format(mOrderInfo.getMinNumber()), mOrderInfo.getUnit(), mNumberFormat.format(mOrderInfo.getTradeUnit()), mOrderInfo.getUnit());
            mTvMinBuyNum.setText(text);
            // System info is read only to fill the pay-hint text with its TPT value.
            SystemInfoRepVO.SystemInfoResult info = MemoryData.getInstance().getSystemInfo();
            text = getString(R.string.order_trace_number_format, mNumberFormat.format(mOrderInfo.getTraceNumber()), mOrderInfo.getUnit());
            mTvTraceNum.setText(text);
            if (mOrderInfo.getBuyOrSell() == OrderInfo.TRADE_BUY) {
                mTvPayhint.setText(getString(R.string.order_pay_hint_sell_format, info.getTPT()));
            } else {
                mTvPayhint.setText(getString(R.string.order_pay_hint_buy_format, info.getTPT()));
            }
            // The input starts at the full trace number, the largest quantity that can be taken.
            setNumberText(mOrderInfo.getTraceNumber());
            mCbPaySecurityDeposit.setChecked(false);

            // For a sell bill the quantity stays fixed at the trace number: the field cannot take
            // focus, the step buttons are disabled, and clicks on the number row or the field only
            // show a toast.
            if (mOrderInfo.isSellBill()) {
                mEdtNum.setFocusable(false);
                mImgBtnIncrease.setEnabled(false);
                mImgBtnIncrease.setClickable(false);
                mImgBtnReduce.setEnabled(false);
                mImgBtnReduce.setClickable(false);
                mTvSellBillHint.setEnabled(false);
                mLinearNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mErrorToast.setText(getString(R.string.bargain_sell_bill_num));
                        mErrorToast.show();
                    }
                });
                mEdtNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mErrorToast.setText(getString(R.string.bargain_sell_bill_num));
                        mErrorToast.show();
                    }
                });
            } else {
                mEdtNum.setFocusable(true);
                mEdtNum.requestFocus();
            }
            // In trade mode 2 the deposit hint and checkbox are hidden and the box is checked;
            // doOrder also sends true for this mode whatever the box shows.
            if(mOrderInfo.getTradeMode() == 2){
                //交易模式为2时隐藏保证金选项并默认勾选
                mTvPayhint.setVisibility(View.GONE);
                mCbPaySecurityDeposit.setVisibility(View.GONE);
                mCbPaySecurityDeposit.setChecked(true);
            }
        } else {
            // Without order data everything but the close button is disabled, so the listeners
            // that read mOrderInfo cannot run.
            Toast.makeText(mContext, R.string.order_empty_argument, Toast.LENGTH_SHORT).show();
            mEdtNum.setEnabled(false);
            mTvDo.setEnabled(false);
            mImgBtnReduce.setEnabled(false);
            mImgBtnIncrease.setEnabled(false);
            mCbPaySecurityDeposit.setEnabled(false);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vid = v.getId();
            if (vid == R.id.img_order_close) {
                dismiss();

            } else if (vid == R.id.imgBtn_order_increase) {
                // The step is always one trade unit; changOrderNumber clamps the result into
                // range.
                changOrderNumber(mOrderInfo.getTradeUnit());

            } else if (vid == R.id.imgBtn_order_reduce) {
                changOrderNumber(-mOrderInfo.getTradeUnit());

            } else if (vid == R.id.btn_order_do) {

                //防止多次点击
                long currentTime = System.currentTimeMillis();
                // A submit within one second of the last accepted one is ignored. For example,
                // clicks at 1500 ms and 2200 ms differ by 700, so the second is dropped.
                if (currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;

                doOrder(JUDGE);
            }
        }
    };

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mTvPayhint.setVisibility(View.INVISIBLE);
            } else {
                mTvPayhint.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onReceiveRep(RepVO repVO) {
        if (repVO instanceof PickOffOrderRepVO) {
            //下单接口返回
            PickOffOrderRepVO pickOffOrderRepVO = (PickOffOrderRepVO) repVO;
            PickOffOrderRepVO.PickOffOrderResult result = pickOffOrderRepVO.getResult();
            // This one return code opens a confirm dialog with the server's message; confirming
            // resubmits the current input with NOT_JUDGE, and this order dialog stays open
            // meanwhile.
            if (result.getRetCode() == 304300101002L) {
                String message = result.getRetMessage();

                DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle), message, "确定"
                        , getString(R.string.e_cancel)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                doOrder(NOT_JUDGE);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }, -1).show();
            } else {
                // Every other code closes this dialog and shows the message; the success listener
                // fires only when the code is zero or more.
                dismiss();
                String message = result.getRetMessage();

                DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), message, getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, -1).show();
                if (result.getRetCode() >= 0) {// 返回值大于等于0为成功
                    if (mOnOrderSuccessListener != null) {
                        mOnOrderSuccessListener.onSuccess();
                    }
                }
            }
        }
    }

    /**
     * 改变订货数量
     *
     * @param change 改变量, 正数为增加, 负数为减少
     */
    private void changOrderNumber(double change) {
        // An empty field counts as 0. With minimum 10 and trade unit 5, pressing increase gives
        // 0+5=5, which is below 10 and is raised to 10.
        double curNum = 0;
        String curNumStr = mEdtNum.getText().toString();
        // 输入无法解析时清空输入框并提示,不再继续运算
        if (!TextUtils.isEmpty(curNumStr)) {
            try {
                curNum = Double.valueOf(curNumStr);
            } catch (NumberFormatException e) {
                mEdtNum.setText("");
                mErrorToast.setText(R.string.order_format_error);
                mErrorToast.show();
                GnntLog.w(TAG, e.getMessage());
                return;
            }
        }

        // Stepping beyond a bound already reached shows an error instead of clamping. The check
        // uses exact equality, so a value like 49.99 next to a trace number of 50 still steps and
        // gets clamped below.
        if ((curNum == mOrderInfo.getTraceNumber()) && (change > 0)) {
            mErrorToast.setText(getString(R.string.order_error_more_than_trace, mTradeString));
            mErrorToast.show();
            return;
        }

        if ((curNum == mOrderInfo.getMinNumber()) && (change < 0)) {
            mErrorToast.setText(getString(R.string.order_error_less_than_min, mTradeString));
            mErrorToast.show();
            return;
        }
        // Example: with trace number 50 and unit 5, a value of 48 plus 5 gives 53, which is above
        // 50, so the field is set to 50.
        curNum = curNum + change;
        if (curNum > mOrderInfo.getTraceNumber()) {
            setNumberText(mOrderInfo.getTraceNumber());
        } else if (curNum < mOrderInfo.getMinNumber()) {
            setNumberText(mOrderInfo.getMinNumber());
        } else {
            setNumberText(curNum);
        }
    }

    /**
     * Returns false and corrects the field to the nearer bound when the count is out of range. It
     * also returns false, with an inline error, when the amount above the minimum fails the
     * trade-unit check.
     */
    private boolean validNumber(double curCount) {
        // 提交前验证数量 ([最小交易量]+x*[最小交易单位]=采购量)
        if (curCount < mOrderInfo.getMinNumber()) {
            mErrorToast.setText(getString(R.string.order_error_less_than_min, mTradeString));
            mErrorToast.show();
            setNumberText(mOrderInfo.getMinNumber());

            return false;
        } else if (curCount > mOrderInfo.getTraceNumber()) {
            mErrorToast.setText(getString(R.string.order_error_more_than_trace, mTradeString));
            mErrorToast.show();
            setNumberText(mOrderInfo.getTraceNumber());

            return false;
        }

        // The difference is rounded to two decimals before the check to remove double noise. For
        // example, 27 with minimum 10 passes 17.00 and trade unit 5 to NumberValid.
        if (!NumberValid.integralMultipleValid(new BigDecimal(curCount - mOrderInfo.getMinNumber()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(), mOrderInfo.getTradeUnit())) {
            mEdtNum.setError(getString(R.string.order_error_number_with_trade_unit, String.valueOf(mOrderInfo.getMinNumber()), mOrderInfo.getUnit(), String.valueOf(mOrderInfo.getTradeUnit()), mOrderInfo.getUnit()));
            mEdtNum.requestFocus();
            return false;
        }
        return true;
    }

    private void doOrder(int isJudge) {
        String numberStr = mEdtNum.getText().toString();
        if (TextUtils.isEmpty(numberStr)) {
            mErrorToast.setText(getString(R.string.order_error_number_empty, mTradeString));
            mErrorToast.show();
            return;
        }

        // 判断输入小数位数合法性,最多2位小数
        int decimalPlaces = 0;
        // Counts the characters after the first dot. "12.345" has length 6 and the dot at index 2,
        // so 6-2-1=3 places, which is rejected.
        if(numberStr.contains(".")){
            decimalPlaces = numberStr.length() - numberStr.indexOf(".") - 1;
        }
        if (decimalPlaces > 2) {
            mEdtNum.setError(getString(R.string.e_format_max_decimal_places, String.valueOf(2)));
            mEdtNum.requestFocus();
            return;
        }

        double curCount;
        try {
            // Parses only after the empty and decimal-place checks; text with an allowed number of
            // decimals that still fails to parse clears the field.
            curCount = Double.valueOf(numberStr);
        } catch (NumberFormatException e) {
            mEdtNum.setText("");
            mErrorToast.setText(R.string.order_format_error);
            mErrorToast.show();
            return;
        }

        //判断保证协议仓单
        boolean paySecurityDeposit = false;
        // The deposit flag comes from the trade mode first and from the checkbox only outside mode
        // 2.
        if(mOrderInfo.getTradeMode() == 2){
            paySecurityDeposit = true;
        }else{
            paySecurityDeposit = mCbPaySecurityDeposit.isChecked();
        }

        // Nothing is sent when validation fails or no user is logged in; the missing-user case
        // shows no message.
        if (validNumber(curCount)) {
            User user = UserService.getInstance().getUser();
            if (user != null) {
                PickOffOrderReqVO reqVO = new PickOffOrderReqVO();
                reqVO.setUserID(user.getUserId());
                reqVO.setSessionID(user.getSessionId());
                reqVO.setOrderID(mOrderInfo.getOrderId());
                // The quantity is sent as the text the user typed, not the two-decimal formatted
                // form.
                reqVO.setQuantity(numberStr);
                reqVO.setPaySecurityDeposit(paySecurityDeposit);
                reqVO.setIsJudge(isJudge);
                CommunicateTask task = new CommunicateTask(this, reqVO);
                task.setDialogType(1);
                // The task is queued on the shared MemoryData; its reply comes back through
                // onReceiveRep of this fragment.
                MemoryData.getInstance().addTask(task);
            }
        }
    }

    private void setNumberText(double number) {
        String formatStr = mNumberFormat.format(number);
        mEdtNum.setText(formatStr);
        // Moves the cursor to the end of the new text so further typing appends.
        mEdtNum.setSelection(formatStr.length());
    }

    /**
     * 初始化窗口参数
     */
    private void initWindowParams() {
        Window window = getDialog().getWindow();
        // 设置窗口显示位置
        window.setGravity(Gravity.BOTTOM);
        // 将边框宽度重设为0
        window.getDecorView().setPadding(0, 0, 0, 0);
        //键盘弹出时调整布局尺寸,初始不弹出键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        WindowManager.LayoutParams wlp = window.getAttributes();
        // 设置窗口宽度为屏幕宽度(固定样式),高度自调整
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    /**
     * Wraps the order in a Bundle under EXTRA_ORDER_INFO for onCreate to read.
     */
    public void setArguments(OrderInfo orderInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ORDER_INFO, orderInfo);
        setArguments(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void setOnOrderSuccessListener(OnOrderSuccessListener onOrderSuccessListener) {
        mOnOrderSuccessListener = onOrderSuccessListener;
    }

    /**
     * Called after the server returns a non-negative code, once this dialog has been dismissed and
     * the result message shown.
     */
    public interface OnOrderSuccessListener {
        void onSuccess();
    }
}
