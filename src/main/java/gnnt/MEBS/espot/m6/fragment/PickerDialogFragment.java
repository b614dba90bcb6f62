/*
 * A dialog without a title bar shows one StringPicker wheel over a string array, with a
 * preselected position. Confirm passes the chosen index and its string to OnStringCheckedListener
 * and then closes the dialog; cancel just closes it. Values come from the arguments in onCreate or
 * from the setters. Arguments read in onCreate overwrite setter values given earlier, and the
 * picker is filled from the fields only once, in onCreateView.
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

public class PickerDialogFragment extends DialogFragment {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_STRING_ARRAY = "stringArray";
    public static final String EXTRA_SELECT_POSITION = "selectPosition";
    public static final String TAG = "PickerDialogFragment";
    private String mTitle;
    private String[] mStringArray;
    private int mSelectPosition;

    private OnStringCheckedListener onStringCheckedListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so it takes effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());

        Bundle arguments = getArguments();
        if (arguments != null) {
            mTitle = arguments.getString(EXTRA_TITLE);
            mStringArray = arguments.getStringArray(EXTRA_STRING_ARRAY);
            // Without this key the first entry is preselected.
            mSelectPosition = arguments.getInt(EXTRA_SELECT_POSITION, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e_fragment_picker_dialog, container, false);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final StringPicker picker = (StringPicker) view.findViewById(R.id.picker);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_ensure = (Button) view.findViewById(R.id.btn_ensure);

        tv_title.setText(mTitle);
        picker.setDisplayString(mStringArray, mSelectPosition);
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
                    int selectedPosition = picker.getSelectionPosition();
                    // The picker's position indexes straight into mStringArray, so the array shown
                    // must be the one stored here.
                    onStringCheckedListener.onStringChecked(selectedPosition, mStringArray[selectedPosition]);
                    dismiss();
                }
            }
        });
        return view;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setStringArray(String[] stringArray) {
        this.mStringArray = stringArray;
    }

    public void setSelectPosition(int selectPosition) {
        this.mSelectPosition = selectPosition;
    }

    public void setOnStringCheckedListener(OnStringCheckedListener onStringCheckedListener) {
        this.onStringCheckedListener = onStringCheckedListener;
    }

    public interface OnStringCheckedListener {
        void onStringChecked(int position, String stringChecked);
    }
}
