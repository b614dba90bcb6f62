/*
 * Shows a bottom-anchored, full-width dialog where the user types a reason and refuses one
 * bargain, identified by the number passed to getInstance through the fragment arguments. Pressing
 * ensure builds a disagree request from the logged-in user's id, session and the typed text, and
 * queues it as a CommunicateTask. The reply comes back through onReceiveRep, which shows a result
 * dialog. The fragment dismisses itself only when that result dialog is confirmed, and on success
 * it then calls the OnSucceedListener if one was set. Without a logged-in user, an error dialog is
 * shown instead, and confirming it finishes the host activity.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.util.EmojiFilter;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.AgreeOrDisagreeBargainReqVO;
import gnnt.MEBS.espot.m6.vo.response.AgreeOrDisagreeBargainRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class RefuseBargainDialogFragment extends BaseDialogFragment {
    public static final String TAG = "RefuseBargainDialogFragment";
    private EditText mEtMessage;
    /**
     * Bargain number read from the "bargainNo" argument in onCreate; it stays null if the fragment
     * was built without arguments, and it is sent unchanged in the request.
     */
    private String mBargainNo;

    /**
     * Optional callback, notified only after a successful refusal whose result dialog the user has
     * confirmed.
     */
    private OnSucceedListener onSucceedListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No frame plus the slide animation style; the bottom gravity and full width are applied
        // later, in initWindowParams.
        setStyle(STYLE_NO_FRAME, R.style.SlideAnimDialog);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mBargainNo = arguments.getString("bargainNo");
        }
    }

    /**
     * Use this factory instead of the constructor: the bargain number travels in the arguments
     * bundle, so onCreate reads it back, also when the system recreates the fragment.
     */
    public static RefuseBargainDialogFragment getInstance(String bargainNo) {
        Bundle bundle = new Bundle();
        bundle.putString("bargainNo", bargainNo);
        RefuseBargainDialogFragment refuseBargainDialogFragment = new RefuseBargainDialogFragment();
        refuseBargainDialogFragment.setArguments(bundle);
        return refuseBargainDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog and its window already exist at this point, so gravity and size are set
        // before the content is inflated.
        initWindowParams();
        return inflater.inflate(R.layout.e_fragment_refuse_message_dialog, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEtMessage = (EditText) view.findViewById(R.id.et_message);
        Button btnEnsure = (Button) view.findViewById(R.id.btn_ensure);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnEnsure.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);

        // Emoji are filtered out and the message is capped at 128 characters before it can reach
        // the request.
        mEtMessage.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(128)});
    }

    /**
     * One listener serves both buttons and dispatches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_ensure) {
                // A null user skips the request; the message dialog then closes the whole activity
                // when confirmed.
                User user = UserService.getInstance().getUser();
                if (user != null) {
                    AgreeOrDisagreeBargainReqVO agreeOrDisagreeBargainReqVO = new AgreeOrDisagreeBargainReqVO();
                    agreeOrDisagreeBargainReqVO.setUserID(user.getUserId());
                    agreeOrDisagreeBargainReqVO.setSessionID(user.getSessionId());
                    agreeOrDisagreeBargainReqVO.setBargainNo(mBargainNo);
                    // Operate code "D" is paired with the typed message below; an empty field is
                    // sent as an empty string.
                    agreeOrDisagreeBargainReqVO.setBargainOperate("D");
                    agreeOrDisagreeBargainReqVO.setDisagreeMessage(mEtMessage.getText().toString());
                    // The fragment is passed as the task owner so that the reply reaches
                    // onReceiveRep; the task goes through the shared MemoryData queue.
                    CommunicateTask communicateTask = new CommunicateTask(RefuseBargainDialogFragment.this, agreeOrDisagreeBargainReqVO);
                    communicateTask.setDialogType(1);
                    MemoryData.getInstance().addTask(communicateTask);
                } else {
                    Dialog dialog = DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle),
                            getString(R.string.e_main_login_failure),
                            getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }
                            }, -1);
                    dialog.show();
                }
            } else if (id == R.id.btn_cancel) {
                dismiss();
            }
        }
    };

    /**
     * Returns the typed text, or an empty string if the view has not been created yet.
     */
    public String getResponseMessage() {
        if (mEtMessage != null) {
            return mEtMessage.getText().toString();
        }
        return "";
    }

    /**
     * Pins the dialog to the bottom edge and removes the decor padding so it can span the screen.
     * It then sets the width to match parent and the height to wrap content.
     */
    private void initWindowParams() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0,0,0,0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    public void setOnSucceedListener(OnSucceedListener onSucceedListener) {
        this.onSucceedListener = onSucceedListener;
    }

    @Override
    protected void onReceiveRep(RepVO rep) {
        if (rep != null && rep instanceof AgreeOrDisagreeBargainRepVO) {
            AgreeOrDisagreeBargainRepVO agreeOrDisagreeBargainRepVO = (AgreeOrDisagreeBargainRepVO) rep;
            AgreeOrDisagreeBargainRepVO.AgreeOrDisagreeBargainResult result = agreeOrDisagreeBargainRepVO.getResult();
            if (result != null && result.getRetCode() >= 0) {
                Dialog dialog = DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle),
                        String.format(getString(R.string.agree_operate_bargain_success), getString(R.string.disagree), result.getBargainId()),
                        getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The refusal dialog closes before the listener is told, and this
                                // happens only on this confirm tap.
                                RefuseBargainDialogFragment.this.dismiss();
                                if (onSucceedListener != null) {
                                    onSucceedListener.onSucceed();
                                }
                            }
                        }, -1);
                dialog.show();
            } else {
                // A negative code or a missing result shows the server message, or an empty
                // message if there is no result. Confirming it closes the refusal dialog without
                // notifying the listener.
                Dialog dialog = DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle),
                        result != null ? result.getRetMessage() : "",
                        getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RefuseBargainDialogFragment.this.dismiss();
                            }
                        }, -1);
                dialog.show();
            }
        }
    }

    /**
     * Callback for the host to react after a refusal has succeeded and its result dialog was
     * confirmed.
     */
    public interface OnSucceedListener {
        void onSucceed();
    }
}
