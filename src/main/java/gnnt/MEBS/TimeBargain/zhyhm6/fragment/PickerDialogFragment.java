/*
 * A no-title dialog that shows a title and a StringPicker over a string array, with cancel and
 * confirm buttons. The title and array can be set through setters or through the argument bundle
 * read in onCreate. Arguments are applied later, so they override the setters. Confirm passes the
 * picked index and its string to the registered listener, then dismisses the dialog.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.Widget.StringPicker;

public class PickerDialogFragment extends DialogFragment
{
    public static final String TAG = "PickerDialogFragment";
    public static final String EXTRA_STRING_ARRAY = "stringArray";
    public static final String EXTRA_TITLE = "title";

    private String mTitle;
    private String[] mStringArray;
    private int mSelectPosition;

    private OnStringCheckedListener onStringCheckedListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Bundle.getString returns null when the key is absent, so any argument bundle
            // replaces a title given through setTitle.
            mTitle = bundle.getString(EXTRA_TITLE);
            if (bundle.containsKey(EXTRA_STRING_ARRAY))
            {
                // The array is only overwritten when the key is present, so an array from
                // setStringArray survives a bundle that lacks it.
                mStringArray = bundle.getStringArray(EXTRA_STRING_ARRAY);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.tm6_fragment_picker_dialog, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        final StringPicker picker = (StringPicker) view.findViewById(R.id.picker);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);

        tvTitle.setText(mTitle);
        // mSelectPosition defaults to 0, so the first string is preselected unless
        // setSelectPosition was called before the view was created.
        picker.setDisplayString(mStringArray, mSelectPosition);
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With no listener set, confirm does nothing and the dialog stays open.
                if (onStringCheckedListener != null)
                {
                    int position = picker.getSelectionPosition();
                    onStringCheckedListener.onStringChecked(position, mStringArray[position]);
                    dismiss();
                }
            }
        });
        return view;
    }

    public void setTitle(String mTitle)
    {
        this.mTitle = mTitle;
    }

    public void setStringArray(String[] mStringArray)
    {
        this.mStringArray = mStringArray;
    }

    public void setSelectPosition(int mSelectPosition)
    {
        this.mSelectPosition = mSelectPosition;
    }

    /**
     * Receives the picked index and the string at that index in the array.
     */
    public interface OnStringCheckedListener
    {
        void onStringChecked(int position, String value);
    }

    public void setOnStringCheckedListener(OnStringCheckedListener onStringCheckedListener)
    {
        this.onStringCheckedListener = onStringCheckedListener;
    }
}
