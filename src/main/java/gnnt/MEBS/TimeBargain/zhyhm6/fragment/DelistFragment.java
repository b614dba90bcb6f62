/*
 * Runs a two-step delist flow for a delivery order inside a dialog fragment. The first dialog
 * takes a quantity. A second AlertDialog, built once and then reused, repeats the commodity and
 * quantity, and only its confirm button sends the request. The request is a DelistOrderReqVO
 * queued on MemoryData through a DeliveryCommunicateTask that is given this fragment, and
 * onReceiveRep handles the DelistOrderRepVO reply. mState comes from the arguments in onCreate and
 * chooses both dialog titles and the delist type that is sent. A DelistReplay listener must be set
 * through setDelistRepaly before a successful reply is handled, because onReceiveRep calls it with
 * no null check.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.task.DeliveryCommunicateTask;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.DelistOrderReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelistOrderRepVO;
import gnnt.MEBS.Widget.AdjustSizeTextView;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 延期交收摘牌
 */
public class DelistFragment extends BaseDialogFragment {
    public static final String TAG = "DelistFragment";

    /**
     * The confirmation layout is kept alongside the dialog so its widgets can be refilled on every
     * confirm click; both are created on the first valid click and reused after that.
     */
    private View mDelistConfirmView;
    private Dialog mDelistDialog;

    private TextView mTvTitle;
    private AdjustSizeTextView mTvCommodityName, mTvCommodityID;
    private EditText mEdtQuantity;
    private Button mBtnCancel, mBtnConfirm;

    /**
     * The value 4 selects the "mid" titles and delist type 2. Any other value, including the
     * default 0 when no arguments were set, selects the "type" titles and delist type 1.
     */
    private int mState;
    private String mCommodityID;
    private String mCommodityName;
    /**
     * Sent unchanged as the order number to delist.
     */
    private String mOrderNum;
    private DelistReplay mDelistReplay;

    /**
     * The values go into the argument Bundle rather than into fields, so they survive the fragment
     * being recreated. The commodity name is not stored; onCreate looks it up from the ID.
     */
    public static DelistFragment newInstance(int state, String commodityID, String orderNum) {
        DelistFragment delistFragment = new DelistFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        bundle.putString("commodityID", commodityID);
        bundle.putString("orderNum", orderNum);
        delistFragment.setArguments(bundle);

        return delistFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, every field keeps its default: state 0 and null strings.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mState = bundle.getInt("state");
            mCommodityID = bundle.getString("commodityID");
            // Only the ID travels in the arguments; the displayed name is resolved here through
            // SpinnerUtil.
            mCommodityName = SpinnerUtil.getCommodityNameByID(mCommodityID);
            mOrderNum = bundle.getString("orderNum");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.tm6_dialog_delist_confirm, null);

        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvCommodityName = (AdjustSizeTextView) view.findViewById(R.id.tv_commodity_name);
        mTvCommodityID = (AdjustSizeTextView) view.findViewById(R.id.tv_commodity_id);
        mEdtQuantity = (EditText) view.findViewById(R.id.edt_delist_quantity);
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);

        // Cancel clears the typed quantity before dismissing.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdtQuantity.setText("");
                dismiss();
            }
        });

        mBtnConfirm.setOnClickListener(mOnClickListener);

        mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);

        // The title uses the same state test as the request type, so the dialog shown and the type
        // sent always agree.
        if (mState == 4) {
            mTvTitle.setText(getActivity().getString(R.string.tm6_delay_delist_mid));
        } else {
            mTvTitle.setText(getActivity().getString(R.string.tm6_delay_delist_type));
        }
        mTvCommodityName.setText(mCommodityName);
        mTvCommodityID.setText(mCommodityID);

        return view;
    }

    /**
     * Checks the quantity, then fills and shows the second-step dialog. Nothing is sent from this
     * listener itself.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String num = mEdtQuantity.getText().toString();
            // An empty field stops here with its own toast, separate from the format and range
            // error.
            if (TextUtils.isEmpty(num)) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.tm6_delist_quantity_empty), Toast.LENGTH_LONG).show();
                return;
            } else {
                // Input that cannot be read as a long shows the error toast.
                Long value;
                try {
                    value = Long.parseLong(num);
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.tm6_delist_quantity_error), Toast.LENGTH_LONG).show();
                    return;
                }
                // Accepts 0 through 999999 inclusive. For example, "1000000" parses but is
                // rejected here, "-5" is rejected, and "0" passes.
                if (value < 0 || value > 999999) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.tm6_delist_quantity_error), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // setCancelable(false) means only the layout's own buttons can close this dialog.
            if (mDelistDialog == null) {
                mDelistConfirmView = LayoutInflater.from(mContext).inflate(R.layout.tm6_dialog_delist_resure, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                        .setView(mDelistConfirmView)
                        .setCancelable(false);
                mDelistDialog = builder.create();
            }

            // The views are looked up and their listeners replaced on every click, so the reused
            // dialog shows the latest quantity, and its confirm button captures this click's num.
            TextView tvTitle = (TextView) mDelistConfirmView.findViewById(R.id.tv_title);
            TextView tvCommodityID = (TextView) mDelistConfirmView.findViewById(R.id.tv_commodity_id);
            TextView tvCommodityName = (TextView) mDelistConfirmView.findViewById(R.id.tv_commodity_name);
            TextView tvDelistQuantity = (TextView) mDelistConfirmView.findViewById(R.id.tv_delist_quantity);
            Button btnCancel = (Button) mDelistConfirmView.findViewById(R.id.btn_cancel);
            Button btnConfirm = (Button) mDelistConfirmView.findViewById(R.id.btn_confirm);

            if (mState == 4) {
                tvTitle.setText(getActivity().getString(R.string.tm6_delay_delist_mid_resure));
            } else {
                tvTitle.setText(getActivity().getString(R.string.tm6_delay_delist_type_resure));
            }
            tvCommodityID.setText(mCommodityID);
            tvCommodityName.setText(mCommodityName);
            // Shows the raw text, so "007" appears as typed while the request carries 7.
            tvDelistQuantity.setText(num);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDelistDialog.cancel();
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DelistOrderReqVO reqVO = new DelistOrderReqVO();
                    reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                    reqVO.setUserID(MemoryData.getInstance().getUserID());
                    reqVO.setOrderNumDelist(mOrderNum);
                    if (mState == 4) {
                        reqVO.setDelistType(2);
                    } else {
                        reqVO.setDelistType(1);
                    }
                    // num already passed the parse and range checks above, so this parse cannot
                    // fail.
                    reqVO.setDelistQuantity(Long.parseLong(num));

                    // The task is given this fragment, and a DelistOrderRepVO reply is handled in
                    // onReceiveRep.
                    DeliveryCommunicateTask task = new DeliveryCommunicateTask(DelistFragment.this, reqVO);
                    MemoryData.getInstance().addTask(task);

                    // The confirmation closes as soon as the task is queued, without waiting for
                    // the reply. The quantity dialog stays open until the reply arrives.
                    mDelistDialog.cancel();
                }
            });

            mDelistDialog.show();
        }
    };

    public void setDelistRepaly(DelistReplay delistReplay) {
        mDelistReplay = delistReplay;
    }

    /**
     * Null replies and replies of any other type are ignored. A retcode of 0 or above counts as
     * success, so 0 succeeds.
     */
    @Override
    protected void onReceiveRep(RepVO repVO) {
        if (repVO == null) return;

        if (repVO instanceof DelistOrderRepVO) {
            DelistOrderRepVO repVO1 = (DelistOrderRepVO) repVO;
            if (repVO1.getResult().getRetcode() >= 0) {
                DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.tm6_confirm_dialog_title),
                        getActivity().getString(R.string.tm6_delist_cancel_success), getActivity().getString(R.string.tm6_ok), "", null, null, -1).show();
                mEdtQuantity.setText("");
                // Tells the owner the delist succeeded, then closes the quantity dialog.
                mDelistReplay.delistReplay(true);
                dismiss();
            } else {
                // On failure the server's message is shown and the fragment stays open with the
                // quantity still filled in, so the user can retry.
                DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.tm6_confirm_dialog_title),
                        repVO1.getResult().getMessage(), getActivity().getString(R.string.tm6_ok), "", null, null, -1).show();
            }

        }
    }

    /**
     * Callback for the fragment's owner. In the code shown it is only ever called with true.
     */
    public interface DelistReplay {
        void delistReplay(boolean success);
    }

}
