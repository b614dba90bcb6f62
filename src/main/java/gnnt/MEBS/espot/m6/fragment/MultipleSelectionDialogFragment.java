/*
 * A multi-select dialog listing strings with a checkbox on each row. setDataList supplies the
 * choices and a preselected string split on ',' or '|'. The checkbox listener keeps mSelectedItems
 * in step with the rows. On confirm, the selection is reordered to match the list, joined with
 * '|', passed to the listener, and the dialog is dismissed. Selections are held and compared as
 * item text, not positions.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.R;

import java.util.ArrayList;

/**
 * Describe:  多选弹框
 */

public class MultipleSelectionDialogFragment extends DialogFragment {
    private LayoutInflater mLayoutInflater;
    private OnEnsureListener mOnEnsureListener;
    private ArrayList<String> mDataList = new ArrayList<>();
    /**
     * Holds the selected item strings; the checkbox listener keeps a value from being added twice.
     */
    private ArrayList<String> mSelectedItems = new ArrayList<>();
    private ListView mListView;
    private String mTitle;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        View view = inflater.inflate(R.layout.e_fragment_multiple_select_dialog, null);
        mListView = view.findViewById(R.id.lv_multiple_select);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnEnsure = view.findViewById(R.id.btn_ensure);

        tvTitle.setText(mTitle);
        mListView.setAdapter(new MultipleSelectListAdapter());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnEnsureListener != null) {
                    // With data [A, B, C] and B then A checked, sorting yields [A, B] and the
                    // listener receives "A|B"; with nothing checked it receives "".
                    String text = "";
                    sortSelectedItems();
                    for (int i = 0; i < mSelectedItems.size(); i++) {
                        if (i != 0) {
                            text += "|";
                        }
                        text += mSelectedItems.get(i);
                    }
                    mOnEnsureListener.onEnsure(text);
                    dismiss();
                }
            }
        });
        return view;
    }

    /**
     * Replaces mSelectedItems with the same items in mDataList order. Example: data [A, B, C] and
     * selection [C, X, A] map to positions [2, -1, 0], which sort to [-1, 0, 2]; -1 is skipped,
     * giving [A, C].
     */
    private void sortSelectedItems() {
        int[] positions = new int[mSelectedItems.size()];
        for (int i = 0; i < mSelectedItems.size(); i++) {
            // An item not in mDataList gives -1, and is left out below.
            positions[i] = mDataList.indexOf(mSelectedItems.get(i));
        }

        // Each pass of i swaps any smaller later value into slot i, so the array ends in ascending
        // order.
        for (int i = 0; i < positions.length; i++) {
            for (int j = i + 1; j < positions.length; j++) {
                if (positions[i] > positions[j]) {
                    int temp;
                    temp = positions[i];
                    positions[i] = positions[j];
                    positions[j] = temp;
                }
            }
        }
        mSelectedItems.clear();
        for (int position : positions) {
            if (position >= 0) {
                mSelectedItems.add(mDataList.get(position));
            }
        }
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Replaces any previous selection. Commas are turned into pipes so both separators work, e.g.
     * "A,B|C" gives [A, B, C]. A null or empty string leaves nothing selected. The list is stored
     * as given, not copied.
     */
    public void setDataList(ArrayList<String> dataList, String selectedItems) {
        mSelectedItems.clear();
        if (!"".equals(selectedItems) && selectedItems != null) {
            String[] items = selectedItems.replace(",", "|").split("\\|");
            for (String item : items) {
                mSelectedItems.add(item);
            }
        }
        mDataList = dataList;
    }

    public void setOnEnsureListener(OnEnsureListener onEnsureListener) {
        mOnEnsureListener = onEnsureListener;
    }

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag is the row position, set in getView.
            int position = (int) buttonView.getTag();
            if (isChecked) {
                if (!mSelectedItems.contains(mDataList.get(position))) {
                    mSelectedItems.add(mDataList.get(position));
                }
            } else {
                // remove drops only the first equal string, which matches the single copy the add
                // branch allows.
                if (mSelectedItems.contains(mDataList.get(position))) {
                    mSelectedItems.remove(mDataList.get(position));
                }
            }
        }
    };

    private class MultipleSelectListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row's string.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each checkbox
            // starts unchecked.
            convertView = mLayoutInflater.inflate(R.layout.e_item_multiple_selection_list, null);
            TextView tvName = convertView.findViewById(R.id.tv_name);
            CheckBox checkBox = convertView.findViewById(R.id.cb_check);
            tvName.setText(mDataList.get(position));

            // The checked state is restored before the listener is attached, so this setChecked
            // does not fire mOnCheckedChangeListener.
            if (mSelectedItems.contains(mDataList.get(position))) {
                checkBox.setChecked(true);
            }
            checkBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
            checkBox.setTag(position);
            return convertView;
        }
    }


    /**
     * Receives the selected items joined with '|', in data-list order.
     */
    public interface OnEnsureListener {
        void onEnsure(String item);
    }
}
