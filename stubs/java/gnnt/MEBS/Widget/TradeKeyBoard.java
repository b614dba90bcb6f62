/*
 * Stand-in for the maker's trade keypad gnnt.MEBS.Widget.TradeKeyBoard (library not available).
 * A numeric keypad view, hidden until showKeyboard: digits and delete edit the shown EditText
 * (the system input method is kept away from registered fields), "完成" hides the keypad, and the
 * four custom keys report 1 = all, 2 = 1/2, 3 = 1/3, 4 = 1/4 to the OnCustomKeyListener.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import gnnt.MEBS.espot.m6.R;

public class TradeKeyBoard extends LinearLayout {

    public interface OnCustomKeyListener {
        void onCustomKey(int keyMode);
    }

    private static final String KEY_DELETE = "删除";
    private static final String KEY_DONE = "完成";

    private EditText mEditText;
    private OnCustomKeyListener mOnCustomKeyListener;

    public TradeKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (getBackground() == null) {
            setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
        }
        String[][] rows = {
                {"1", "2", "3", context.getString(R.string.trade_keyboard_all)},
                {"4", "5", "6", context.getString(R.string.trade_keyboard_half)},
                {"7", "8", "9", context.getString(R.string.trade_keyboard_one_third)},
                {KEY_DELETE, "0", KEY_DONE, context.getString(R.string.trade_keyboard_quarter)}};
        for (int r = 0; r < rows.length; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < rows[r].length; c++) {
                Button key = new Button(context);
                key.setText(rows[r][c]);
                key.setAllCaps(false);
                key.setFocusable(false);
                if (c == 3) {
                    // custom keys: mode 1..4 from top to bottom
                    final int keyMode = r + 1;
                    key.setTextColor(Color.rgb(0x1E, 0x6F, 0xC8));
                    key.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnCustomKeyListener != null) {
                                mOnCustomKeyListener.onCustomKey(keyMode);
                            }
                        }
                    });
                } else {
                    final String text = rows[r][c];
                    key.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onKey(text);
                        }
                    });
                }
                row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        setVisibility(GONE);
    }

    private void onKey(String key) {
        if (KEY_DONE.equals(key)) {
            hideKeyboard();
            return;
        }
        if (mEditText == null) {
            return;
        }
        Editable editable = mEditText.getText();
        int start = Math.max(0, Math.min(mEditText.getSelectionStart(), mEditText.getSelectionEnd()));
        int end = Math.max(0, Math.max(mEditText.getSelectionStart(), mEditText.getSelectionEnd()));
        if (start > editable.length()) {
            start = editable.length();
        }
        if (end > editable.length()) {
            end = editable.length();
        }
        if (KEY_DELETE.equals(key)) {
            if (start != end) {
                editable.delete(start, end);
            } else if (start > 0) {
                editable.delete(start - 1, start);
            }
        } else {
            // replace applies the field's input filters, as typing would
            editable.replace(start, end, key);
        }
    }

    /** Takes the field as the keypad's target and keeps the system input method away from it. */
    public void registerEditText(EditText editText) {
        mEditText = editText;
        editText.setShowSoftInputOnFocus(false);
    }

    public void setOnCustomKeyListener(OnCustomKeyListener listener) {
        mOnCustomKeyListener = listener;
    }

    /** Shows the keypad typing into editText, closing the system input method if it is open. */
    public void showKeyboard(EditText editText) {
        mEditText = editText;
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        setVisibility(VISIBLE);
    }

    public void hideKeyboard() {
        setVisibility(GONE);
    }
}
