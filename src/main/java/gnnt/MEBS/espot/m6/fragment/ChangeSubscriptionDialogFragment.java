/*
 * Shows a small no-title dialog where the user types an amount for one of two transfer directions,
 * chosen by the integer "type" argument (1 or 2), and hands the confirmed amount to a listener.
 * The type is read in onCreate and then picks the title, colours, hint and confirmation text. A
 * text watcher keeps the amount field in money format while the user types. Pressing ensure checks
 * the value and opens a second confirmation dialog. Only that dialog's positive button calls
 * OnConfirmListener and then closes this fragment.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 移入移出界面
 */

public class ChangeSubscriptionDialogFragment extends BaseDialogFragment {

    public static final String TAG = "ChangeSubscriptionDialogFragment";

    /**
     * Direction read from the arguments. Only 1 and 2 have styling and confirmation text. Any
     * other value, including the default 0 when no arguments were given, leaves the layout's own
     * texts and produces an empty confirmation message.
     */
    private int mType;
    private EditText mEtSum;

    private OnConfirmListener onConfirmListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because DialogFragment reads the style when it builds its dialog, which
        // happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
        Bundle arguments = getArguments();
        if (arguments != null) {
            mType = arguments.getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.e_fragment_change_subscription_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
        Button btn_ensure = (Button) view.findViewById(R.id.btn_ensure);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        mEtSum = (EditText) view.findViewById(R.id.et_sum);
        // Changes only the title bar, label, hint and ensure-button look. The same input field and
        // listener serve both directions.
        switch (mType) {
            case 1://移入
                tv_title.setBackgroundResource(R.color.e_red);
                tv_title.setText(getString(R.string.security_shift_to_margin));
                tv_type.setText(getString(R.string.security_shift_to_sum));
                mEtSum.setHint(getString(R.string.security_hint_shift_to_sum));
                btn_ensure.setBackgroundResource(R.drawable.e_selector_button_red);
                break;
            case 2://移出
                tv_title.setBackgroundResource(R.color.e_blue);
                tv_title.setText(getString(R.string.security_roll_out_margin));
                tv_type.setText(getString(R.string.security_roll_out_sum));
                mEtSum.setHint(getString(R.string.security_hint_roll_out_sum));
                btn_ensure.setBackgroundResource(R.drawable.e_selector_button_blue);
                break;
        }
        // The watcher is attached before any click can happen, so the text read on ensure has
        // already been trimmed to at most two decimals.
        setPricePoint(mEtSum);
        btn_ensure.setOnClickListener(onClickListener);
        btn_cancel.setOnClickListener(onClickListener);
    }

    @Override
    protected void onReceiveRep(RepVO vo) {

    }

    /**
     * The type goes into the arguments Bundle rather than a field, so the fragment framework keeps
     * it when it recreates the fragment, and onCreate can read it back.
     */
    public static ChangeSubscriptionDialogFragment getInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ChangeSubscriptionDialogFragment changeFundFragment = new ChangeSubscriptionDialogFragment();
        changeFundFragment.setArguments(bundle);
        return changeFundFragment;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_ensure) {
                // An empty field is rejected first so that the parse on the next check never sees
                // an empty string.
                if (TextUtils.isEmpty(mEtSum.getText().toString())) {
                    mEtSum.setError(getString(R.string.security_error_no_empty));
                    return;
                }
                // Zero in any form the watcher allows, such as "0", "0." or "0.00", parses to 0.0
                // and is rejected.
                if (Double.parseDouble(mEtSum.getText().toString()) == 0) {
                    mEtSum.setError(getString(R.string.security_error_sum_no_correct));
                    return;
                }

                String message = "";
                if (mType == 1) {
                    message = getString(R.string.security_is_ensure_shift_to);
                } else if (mType == 2) {
                    message = getString(R.string.security_is_ensure_roll_out);
                }
                // Only the positive button gets a listener. Cancelling the confirmation leaves
                // this input dialog open with its text intact.
                DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle), message,
                        getString(R.string.e_ensure), getString(R.string.e_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (onConfirmListener != null) {
                                    // The text is parsed again here, at confirm time, and not
                                    // taken from the earlier check. The listener is optional, but
                                    // the dialog is dismissed either way.
                                    onConfirmListener.onConfirm(mType, Double.parseDouble(mEtSum.getText().toString()));
                                }
                                dismiss();
                            }
                        }, null, -1).show();
            } else if (id == R.id.btn_cancel) {
                dismiss();
            }
        }
    };

    /**
     * Enforces three input rules: at most two decimals, a leading "." becomes "0.", and no extra
     * digits after a leading zero. Each setText fires the watcher again, which then finds nothing
     * left to change.
     */
    private void setPricePoint(final EditText v) {
        v.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims the text to two places after the dot. For example, "12.345" has its dot at
                // index 2, and 6-1-2=3 is more than 2, so it becomes subSequence(0,5) = "12.34",
                // with the cursor moved to the end.
                if ((s.toString().contains(".")) && (s.length() - 1 - s.toString().indexOf(".") > 2)) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    v.setText(s);
                    v.setSelection(s.length());
                }

                // A lone "." is turned into "0." and the cursor is put after the dot at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    v.setText(s);
                    v.setSelection(2);
                }
                // With a leading "0", the only allowed second character is ".". For example, "07"
                // is cut back to "0", while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        v.setText(s.subSequence(0, 1));
                        v.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Receives the direction (the same 1 or 2 the dialog was built with) and the parsed amount,
     * which is always non-zero.
     */
    public interface OnConfirmListener {
        void onConfirm(int type, double sum);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

}
