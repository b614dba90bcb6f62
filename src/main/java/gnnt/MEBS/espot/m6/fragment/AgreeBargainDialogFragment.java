/*
 * Bottom dialog for agreeing to a bargain, opened through getInstance with the bargain number and
 * commodity name. Once the views exist it queues a detail request, and the BargainDetailRepVO
 * reply fills in quantity, price, margins, time limit and the untraded-quantity text. Confirm
 * sends an agree request carrying the checkbox's margin choice and JUDGE. Two specific reply codes
 * ask the user to confirm and then resend with NOT_JUDGE. Any other reply shows a message, whose
 * OK dismisses the dialog and, for a non-negative code, notifies OnSucceedListener.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.vo.Format;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.AgreeOrDisagreeBargainReqVO;
import gnnt.MEBS.espot.m6.vo.request.BargainDetailReqVO;
import gnnt.MEBS.espot.m6.vo.response.AgreeOrDisagreeBargainRepVO;
import gnnt.MEBS.espot.m6.vo.response.BargainDetailRepVO;
import gnnt.MEBS.espot.m6.vo.response.SystemInfoRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * <b>同意现货商品签约</b><br>
 */

public class AgreeBargainDialogFragment extends BaseDialogFragment {

    public static final String TAG = "AgreeBargainDialogFragment";

    private static final int NOT_JUDGE = 1;//用户确认后再次提交时使用
    /**
     * Sent on the first submit from the confirm button. NOT_JUDGE is used only for the resend
     * after the user confirms.
     */
    private static final int JUDGE = 2;

    /**
     * Read from the arguments in onCreate. Both the detail request and the agree request send it,
     * and it stays null when no arguments were set.
     */
    private String mBargainNo;

    private TextView mTvCommName, mTvQuantity, mTvPrice, mTvBuyerMargin, mTvSellerMargin, mTvTimeLimit, mTvNoTradeQty;
    private Button mBtnEnsure, mBtnCancel;
    private ImageButton mImgBtnClose;
    private CheckBox mCbSecurityDeposit;

    private String mCommName;//签约商品名称

    private OnSucceedListener onSucceedListener;

    /**
     * Close and cancel both just dismiss the dialog. Confirm always starts with the JUDGE submit.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.img_close) {//关闭
                dismiss();
            } else if (id == R.id.btn_cancel) {//取消
                dismiss();
            } else if (id == R.id.btn_ensure) {//确认
                requestAgreeBargain(JUDGE);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are read here, before onViewCreated, so mCommName is already set when the
        // title is bound.
        setStyle(STYLE_NO_FRAME, R.style.SlideAnimDialog);
        Bundle bundle = getArguments();
        if(bundle != null){
            mBargainNo = bundle.getString("bargainNo");
            mCommName = bundle.getString("commName");
        }
    }

    /**
     * The keys written here must match the ones onCreate reads back. Because the values travel as
     * fragment arguments, they are available again when the fragment is recreated.
     */
    public static AgreeBargainDialogFragment getInstance(String bargainNo, String commName){
        Bundle bundle = new Bundle();
        bundle.putString("bargainNo", bargainNo);
        bundle.putString("commName", commName);
        AgreeBargainDialogFragment fragment = new AgreeBargainDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Depends on getDialog() being non-null at this point. It anchors the window to the bottom
        // at full width, with no decor padding.
        initWindowParams();

        return inflater.inflate(R.layout.e_fragment_agree_bargain_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvCommName = (TextView) view.findViewById(R.id.tv_comm_name);
        mTvCommName.setText(mCommName);
        mTvQuantity = (TextView) view.findViewById(R.id.tv_bargain_qty);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvBuyerMargin = (TextView) view.findViewById(R.id.tv_buyer_margin);
        mTvSellerMargin = (TextView) view.findViewById(R.id.tv_seller_margin);
        mTvTimeLimit = (TextView) view.findViewById(R.id.tv_time_limit);
        mTvNoTradeQty = (TextView) view.findViewById(R.id.tv_no_trade_qty);
        mCbSecurityDeposit = (CheckBox) view.findViewById(R.id.cb_security_deposit);

        mImgBtnClose = (ImageButton)view.findViewById(R.id.img_close);
        mBtnCancel = (Button)view.findViewById(R.id.btn_cancel);
        mBtnEnsure = (Button)view.findViewById(R.id.btn_ensure);

        mImgBtnClose.setOnClickListener(onClickListener);
        mBtnCancel.setOnClickListener(onClickListener);
        mBtnEnsure.setOnClickListener(onClickListener);

        // The detail request goes out only after all views are bound, so the reply always has
        // views to fill.
        getBargainDetail();
    }

    /*查询签约商品详情*/
    private void getBargainDetail() {
        // Without a logged-in user no request is sent. A message dialog appears instead, and its
        // OK finishes the host activity.
        User user = UserService.getInstance().getUser();
        if (user != null) {
            BargainDetailReqVO vo = new BargainDetailReqVO();
            vo.setUserID(user.getUserId());
            vo.setSessionID(user.getSessionId());
            vo.setBargainID(mBargainNo);
            // The reply comes back to this fragment and is handled in onReceiveRep as a
            // BargainDetailRepVO.
            CommunicateTask task = new CommunicateTask(this, vo);
            MemoryData.getInstance().addTask(task);
        } else {
            DialogTool.createMessageDialog(getActivity(), getString(R.string.e_confirmDialogTitle),
                    getString(R.string.e_main_login_failure), getString(R.string.e_ensure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }, -1).show();
        }
    }

    /*请求同意签约*/
    private void requestAgreeBargain(int isJudge) {
        User user = UserService.getInstance().getUser();
        if (user != null) {
            AgreeOrDisagreeBargainReqVO vo = new AgreeOrDisagreeBargainReqVO();
            vo.setUserID(user.getUserId());
            vo.setSessionID(user.getSessionId());
            vo.setBargainNo(mBargainNo);
            vo.setBargainOperate("A");
            // A checked box sends 1 and an unchecked one sends 2. This still happens when the
            // checkbox was hidden for MT 1 or seller warrants, in which case its current checked
            // state is sent.
            vo.setMargain(mCbSecurityDeposit.isChecked() ? 1 : 2);
            vo.setIsJudge(isJudge);
            CommunicateTask task = new CommunicateTask(this, vo);
            // Only the agree request sets dialog type 1. The detail request keeps the task's
            // default.
            task.setDialogType(1);
            MemoryData.getInstance().addTask(task);
        } else {
            DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle),
                    getString(R.string.e_main_login_failure), getString(R.string.e_ensure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }, -1).show();
        }
    }

    private void initWindowParams() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onReceiveRep(RepVO rep) {
        if (rep == null) {
            return;
        }

        if (rep instanceof BargainDetailRepVO) {
            final BargainDetailRepVO.BargainDetailResult result = ((BargainDetailRepVO) rep).getResult();
            // Only retCode 0 counts as success here. Any other code shows the server's message,
            // and a null result shows a message dialog with a null message.
            if (result != null && result.getRetCode() == 0L) {
                //MT为1或卖方有仓单时，不显示保证金选项
                if (result.getMT() == 1 || result.isSellWarrants()) {
                    // For example, MT 1 hides the margin option and shows format3 with only the
                    // quantity and the unit.
                    mCbSecurityDeposit.setVisibility(View.GONE);
                    mTvNoTradeQty.setText(getString(R.string.agree_no_trade_number_format3, result.getNoTradeQty(),
                            result.getUnit()));
                } else {
                    mCbSecurityDeposit.setVisibility(View.VISIBLE);
                    // TPT from the shared system info is the third format argument. A buySellType
                    // other than 1 or 2 leaves the untraded-quantity text unchanged.
                    SystemInfoRepVO.SystemInfoResult systemInfo = MemoryData.getInstance().getSystemInfo();
                    if (result.getBuySellType() == 1) {
                        CharSequence text = getString(R.string.agree_no_trade_number_format,
                                result.getNoTradeQty(), result.getUnit(), systemInfo.getTPT());
                        mTvNoTradeQty.setText(text);
                    } else if (result.getBuySellType() == 2) {
                        CharSequence text = getString(R.string.agree_no_trade_number_format2,
                                result.getNoTradeQty(), result.getUnit(), systemInfo.getTPT());
                        mTvNoTradeQty.setText(text);
                    }
                }

                // A quantity of 10 with unit "t" shows as "10(t)".
                mTvQuantity.setText(result.getQuantity() + "(" + result.getUnit() + ")");
                // The three money fields all use the pattern from Format.YUAN.
                mTvPrice.setText(String.format(Format.YUAN.getInfo(), result.getPrice()));
                mTvBuyerMargin.setText(String.format(Format.YUAN.getInfo(), result.getBuyerSecurityDeposit()));
                mTvSellerMargin.setText(String.format(Format.YUAN.getInfo(), result.getSellerSecurityDeposit()));
                // A settlement day type that parses to 0 shows the settlement hours. Any other
                // value shows the settlement date.
                if (StrConvertTool.strToInt(result.getSettlementDayType()) == 0) {
                    mTvTimeLimit.setText(getString(R.string.agree_appoint_time_format, result.getSettlementHours()));
                } else {
                    mTvTimeLimit.setText(getString(R.string.agree_appoint_date_format, result.getSellementDate()));
                }
            } else {
                DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle),
                        result != null ? result.getRetMessage() : null, getString(R.string.e_ensure), null, -1).show();
            }
        } else if (rep instanceof AgreeOrDisagreeBargainRepVO) {
            final AgreeOrDisagreeBargainRepVO.AgreeOrDisagreeBargainResult result = ((AgreeOrDisagreeBargainRepVO) rep).getResult();
            // These two return codes mean the server wants an explicit confirmation; on OK the
            // same request is sent again with NOT_JUDGE, and cancelling does nothing. A null
            // result ends in the message dialog with a null message, as in the detail branch.
            if (result != null && (result.getRetCode() == 304104070013L ||
                    result.getRetCode() == 304300291005L)) {
                //需用户确认后再次提交
                DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle),
                        result.getRetMessage(), getString(R.string.e_ensure), getString(R.string.e_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestAgreeBargain(NOT_JUDGE);
                            }
                        }, null, -1).show();
            } else {
                // Reached for every other agree reply, including a null result. The message dialog
                // has no cancel path, so the user must press OK.
                DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle),
                        result != null ? result.getRetMessage() : null, getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed before the callback runs. A retCode such
                                // as 0 notifies the listener, while a negative code like -1 only
                                // dismisses.
                                dismiss();
                                if (result != null && result.getRetCode() >= 0L && onSucceedListener != null) {
                                    onSucceedListener.onSucceed();
                                }
                            }
                        }, -1).show();
            }
        }
    }

    /**
     * The listener is read only when the user presses OK on a reply, so it may be set before or
     * after the dialog is shown.
     */
    public void setOnSucceedListener(OnSucceedListener onSucceedListener) {
        this.onSucceedListener = onSucceedListener;
    }

    public interface OnSucceedListener {
        void onSucceed();
    }
}
