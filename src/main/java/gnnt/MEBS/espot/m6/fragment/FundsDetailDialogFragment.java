/*
 * Shows a full-width dialog pinned to the bottom of the screen that requests the logged-in user's
 * funds summary and fills six amount fields with the reply, each formatted as yuan. onCreate sets
 * a frameless animated style, onCreateView sizes the window and binds the views, and onViewCreated
 * queues one request built from the current user's ID and session ID. The response handler fills
 * the fields on success, or swaps the content for the error text otherwise. It hides the progress
 * bar in both cases. When no user is logged in, no request is queued at all.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.util.FormatUtil;
import gnnt.MEBS.espot.m6.vo.Format;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.DealerFundsReqVO;
import gnnt.MEBS.espot.m6.vo.response.DealerFundsRepVO;

/**
 * 资金详情
 *
 */

public class FundsDetailDialogFragment extends BaseDialogFragment {
    public static final String TAG = "FundsDetailDialogFragment";

    private TitleBar mTitleBar;
    private TextView mTvBalance;
    private TextView mTvAvailable;
    private TextView mTvfreeze;
    private TextView mTvMarginOccupied;
    private TextView mTvPaymentOccupied;
    private TextView mTvSecurityPayments;
    private ProgressBar mProgressBar;
    private LinearLayout mLinearContent;
    private TextView mTvError;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built; STYLE_NO_FRAME drops the default
        // dialog frame so the inflated layout and the slide animation style define the look.
        setStyle(STYLE_NO_FRAME, R.style.SlideAnimDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflation and reads getDialog(), so it depends on the dialog already
        // existing at this point, as it does when the fragment is shown as a dialog.
        initWindowParams();
        View v = inflater.inflate(R.layout.e_fragment_funds_detail, container, false);
        mTitleBar = (TitleBar) v.findViewById(R.id.titleBar);
        mLinearContent = (LinearLayout) v.findViewById(R.id.linear_content);
        mTvBalance = (TextView) v.findViewById(R.id.tv_funds_account_balance);
        mTvAvailable = (TextView) v.findViewById(R.id.tv_funds_available);
        mTvfreeze = (TextView) v.findViewById(R.id.tv_funds_freeze);
        mTvMarginOccupied = (TextView) v.findViewById(R.id.tv_funds_margin_occupied);
        mTvPaymentOccupied = (TextView) v.findViewById(R.id.tv_funds_payment_occupied);
        mTvSecurityPayments = (TextView) v.findViewById(R.id.tv_funds_security_payments);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar_funds);
        mTvError = (TextView) v.findViewById(R.id.tv_error);
        // The title bar's right button is the only close control set up here.
        mTitleBar.setOnRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a user nothing is requested, so the fields keep whatever the layout gives them.
        User user = UserService.getInstance().getUser();
        if (user != null) {
            DealerFundsReqVO repVO = new DealerFundsReqVO();
            repVO.setUserID(user.getUserId());
            repVO.setSessionID(user.getSessionId());
            CommunicateTask communicateTask = new CommunicateTask(this, repVO);
            // Type 2 is the same value the flow list sets for its non-silent requests.
            communicateTask.setDialogType(2);
            // The task runs through the shared task queue, and its reply comes back to this
            // fragment's onReceiveRep.
            MemoryData.getInstance().addTask(communicateTask);
        }
    }

    @Override
    protected void onReceiveRep(RepVO repVO) {
        // Replies of any other type are ignored and leave the progress bar as it is.
        if (repVO instanceof DealerFundsRepVO) {
            DealerFundsRepVO dealerFundsRepVO = (DealerFundsRepVO) repVO;
            // A return code of 0 is success; any other code shows the error text instead of
            // amounts.
            if (dealerFundsRepVO.getResult().getRetCode() == 0) {
                DealerFundsRepVO.DealerFundsResult dealerFundsResult = dealerFundsRepVO.getResult();
                mTvBalance.setText(FormatUtil.getFormatResult(dealerFundsResult.getBalance(), Format.YUAN));
                mTvAvailable.setText(FormatUtil.getFormatResult(dealerFundsResult.getAvailableFunds(), Format.YUAN));
                mTvfreeze.setText(FormatUtil.getFormatResult(dealerFundsResult.getFrozenFunds(), Format.YUAN));
                mTvMarginOccupied.setText(FormatUtil.getFormatResult(dealerFundsResult.getBond(), Format.YUAN));
                mTvPaymentOccupied.setText(FormatUtil.getFormatResult(dealerFundsResult.getOccupiedLoan(), Format.YUAN));
                mTvSecurityPayments.setText(FormatUtil.getFormatResult(dealerFundsResult.getSecurityDeposit(), Format.YUAN));
            } else {
                // INVISIBLE rather than GONE keeps the content's space in the layout, so the
                // dialog height does not shrink when the error text appears.
                mLinearContent.setVisibility(View.INVISIBLE);
                mTvError.setVisibility(View.VISIBLE);
            }
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void initWindowParams() {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Clearing the decor view's padding lets the MATCH_PARENT width below reach both screen
        // edges; the height wraps the content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
