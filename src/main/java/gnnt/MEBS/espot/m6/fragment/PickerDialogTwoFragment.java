/*
 * A dialog without a title bar shows two linked StringPicker wheels, left and right. Arrays and
 * preselected positions come from the arguments in onCreate or from the setters. When the left
 * selection changes and an outer listener is set, the listener runs first and can swap the right
 * data through the setters; the right picker is then redrawn from the fields. Confirm passes both
 * indexes and both strings to OnStringCheckedListener and closes the dialog; cancel just closes
 * it.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import gnnt.MEBS.Widget.StringPicker;
import gnnt.MEBS.espot.m6.R;

public class PickerDialogTwoFragment extends DialogFragment {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_STRING_ARRAY_LEFT = "stringArrayLeft";
    public static final String EXTRA_SELECT_POSITION_lEFT = "selectPositionLeft";
    public static final String EXTRA_STRING_ARRAY_RIGHT = "stringArrayRight";
    public static final String EXTRA_SELECT_POSITION_RIGHT = "selectPositionRight";
    public static final String TAG = "PickerDialogTwoFragment";
    private String mTitle;
    private String[] mStringArrayLeft;
    private int mSelectPositionLeft;
    private String[] mStringArrayRight;
    private int mSelectPositionRight;

    private OnStringCheckedListener onStringCheckedListener;
    /**
     * Outer hook for left selection changes. It is read when each change happens, so it can be set
     * at any time before the user scrolls.
     */
    private StringPicker.OnSelectChangedListener onSelectChangedListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());

        Bundle arguments = getArguments();
        if (arguments != null) {
            mTitle = arguments.getString(EXTRA_TITLE);
            mStringArrayLeft = arguments.getStringArray(EXTRA_STRING_ARRAY_LEFT);
            // Each missing position key means the first entry is preselected on that side.
            mSelectPositionLeft = arguments.getInt(EXTRA_SELECT_POSITION_lEFT, 0);
            mStringArrayRight = arguments.getStringArray(EXTRA_STRING_ARRAY_RIGHT);
            mSelectPositionRight = arguments.getInt(EXTRA_SELECT_POSITION_RIGHT, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e_fragment_picker_dialog_two, container, false);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final StringPicker pickerLeft = (StringPicker) view.findViewById(R.id.picker_left);
        final StringPicker pickerRight = (StringPicker) view.findViewById(R.id.picker_right);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_ensure = (Button) view.findViewById(R.id.btn_ensure);

        tv_title.setText(mTitle);
        pickerLeft.setOnSelectChangedListener(new StringPicker.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(int selectPosition) {
                // If no outer listener is set, the right picker keeps the data it was filled with
                // during the initial setup.
                if (onSelectChangedListener != null) {
                    // The outer callback runs first so it can replace mStringArrayRight and
                    // mSelectPositionRight with the setters; the next line then redraws the right
                    // picker from those fields.
                    onSelectChangedListener.onSelectChanged(selectPosition);
                    pickerRight.setDisplayString(mStringArrayRight, mSelectPositionRight);     //根据左边选中的正确设置右边数据
                }
            }
        });
        pickerLeft.setDisplayString(mStringArrayLeft, mSelectPositionLeft);
        // The right picker first shows the data from the arguments or setters, before any left
        // change happens.
        pickerRight.setDisplayString(mStringArrayRight, mSelectPositionRight);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the confirm button does nothing and the dialog stays open.
                if (onStringCheckedListener != null) {
                    int selectedPositionLeft = pickerLeft.getSelectionPosition();
                    int selectedPositionRight = pickerRight.getSelectionPosition();
                    // Each picker's position indexes into its current array; on the right this is
                    // whatever array was last set, possibly by the left-change callback.
                    onStringCheckedListener.onLeftStringChecked(selectedPositionLeft, selectedPositionRight, mStringArrayLeft[selectedPositionLeft], mStringArrayRight[selectedPositionRight]);
                    dismiss();
                }
            }
        });
        return view;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * These setters change the fields that the initial fill and every later redraw of the right
     * picker read, so they work both before display and from inside the left-change callback.
     */
    public void setStringArrayLeft(String[] stringArrayLeft) {
        this.mStringArrayLeft = stringArrayLeft;
    }

    public void setStringArrayRight(String[] stringArrayRight) {
        this.mStringArrayRight = stringArrayRight;
    }

    public void setSelectPositionLeft(int selectPositionLeft) {
        this.mSelectPositionLeft = selectPositionLeft;
    }

    public void setSelectPositionRight(int selectPositionRight) {
        this.mSelectPositionRight = selectPositionRight;
    }

    public void setOnStringCheckedListener(OnStringCheckedListener onStringCheckedListener) {
        this.onStringCheckedListener = onStringCheckedListener;
    }

    /**
     * Without this listener, changing the left selection never redraws the right picker.
     */
    public void setOnLeftSelectChangedListener(StringPicker.OnSelectChangedListener onSelectChangedListener) {
        this.onSelectChangedListener = onSelectChangedListener;
    }

    public interface OnStringCheckedListener {
        void onLeftStringChecked(int leftPosition, int rightPosition, String leftSelected, String rightSelected);
    }
}
