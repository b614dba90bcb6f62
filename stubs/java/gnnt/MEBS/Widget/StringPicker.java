/*
 * Stand-in for the maker's wheel picker gnnt.MEBS.Widget.StringPicker (library not available),
 * built on NumberPicker: shows the given strings, reports the chosen position. Setting the
 * strings also reports the selected position to the listener, so a dependent picker is filled
 * from the start.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class StringPicker extends NumberPicker {

    public interface OnSelectChangedListener {
        void onSelectChanged(int selectPosition);
    }

    private OnSelectChangedListener mOnSelectChangedListener;

    public StringPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mOnSelectChangedListener != null) {
                    mOnSelectChangedListener.onSelectChanged(newVal);
                }
            }
        });
    }

    /** Shows values with the item at selected chosen (clamped into range). */
    public void setDisplayString(String[] values, int selected) {
        // displayed values must be cleared before the range changes, or NumberPicker rejects a
        // range longer than the old array
        setDisplayedValues(null);
        setMinValue(0);
        if (values == null || values.length == 0) {
            setMaxValue(0);
            setDisplayedValues(new String[]{""});
            setValue(0);
            return;
        }
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setWrapSelectorWheel(false);
        int position = Math.max(0, Math.min(selected, values.length - 1));
        setValue(position);
        if (mOnSelectChangedListener != null) {
            mOnSelectChangedListener.onSelectChanged(position);
        }
    }

    public int getSelectionPosition() {
        return getValue();
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        mOnSelectChangedListener = listener;
    }
}
