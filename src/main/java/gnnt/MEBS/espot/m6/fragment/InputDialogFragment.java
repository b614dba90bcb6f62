/*
 * A text-input dialog with a title, one field, and cancel and confirm buttons. The caller sets the
 * title, initial text, input type and listener before the view is created, and onCreateView copies
 * them into the widgets. Confirm passes the trimmed text to the listener and closes the dialog. If
 * no listener is set, confirm does nothing and the dialog stays open.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.util.EmojiFilter;

public class InputDialogFragment extends DialogFragment {
    private EditText mEtInput;
    private String mTitle;
    private String mText;
    /**
     * -1 means no input type was requested, so onCreateView falls back to multi-line plain text.
     */
    private int mInputType = -1;
    private OnEnsureListener onEnsureListener;

    public interface OnEnsureListener {
        void onEnsure(String text);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e_fragment_input_dialog, container, false);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        mEtInput = view.findViewById(R.id.et_input);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnEnsure = view.findViewById(R.id.btn_ensure);

        tvTitle.setText(mTitle);
        // With saving disabled, the field does not restore its own text when recreated, so it
        // always starts from mText.
        mEtInput.setSaveEnabled(false);
        mEtInput.setText(mText);
        if (mInputType != -1) {
            mEtInput.setInputType(mInputType);
        } else {
            mEtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        // The reset makes a custom input type apply to one view creation only; a later creation
        // uses the default unless setInputType is called again.
        mInputType = -1;
        // The cursor goes to the end of whatever text the field now holds.
        mEtInput.setSelection(mEtInput.getText().length());
        // The length filter caps edits at 64 characters.
        mEtInput.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(64)});

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEnsureListener != null) {
                    // Leading and trailing whitespace is removed, so input of only spaces reaches
                    // the listener as an empty string.
                    onEnsureListener.onEnsure(mEtInput.getText().toString().trim());
                    dismiss();
                }
            }
        });
        return view;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setInputType(int inputType) {
        mInputType = inputType;
    }

    public void setOnEnsureListener(OnEnsureListener onEnsureListener) {
        this.onEnsureListener = onEnsureListener;
    }
}
