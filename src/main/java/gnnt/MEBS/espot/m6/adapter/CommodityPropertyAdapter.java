/*
 * Binds a list of PropertyItem values into rows of a single TextView, drawn either as a selectable
 * chip or as an input field depending on the view type. Chip rows (type 0) only reflect the item's
 * checked flag through color and background. Input rows (type 1) open an InputDialogFragment on
 * click, and the confirmed text is written back into the same PropertyItem and passed to the
 * OnEnsureInputListener. setDataList copies either every item or only the first three into the
 * adapter's own list, depending on the unfold flag, so setUnfold has to be called before
 * setDataList for the change to show.
 */
package gnnt.MEBS.espot.m6.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.fragment.InputDialogFragment;
import gnnt.MEBS.espot.m6.vo.PropertyItem;

import java.util.ArrayList;
import java.util.List;

public class CommodityPropertyAdapter extends BaseListAdapter<PropertyItem, CommodityPropertyAdapter.CommodityPropertyViewHolder> {

    private Context mContext;

    public boolean isUnfold() {
        return isUnfold;
    }

    /**
     * Read only inside setDataList: when false, at most three items are kept, so changing it alone
     * does not change the shown rows until setDataList runs again.
     */
    private boolean isUnfold;

    public void setUnfold(boolean unfold) {
        isUnfold = unfold;
    }

    /**
     * Holds the most recently opened input dialog, so a further click can dismiss it before
     * opening a new one.
     */
    private InputDialogFragment mPropertyInputDialogFragment;
    private OnEnsureInputListener mOnEnsureInputListener;

    public CommodityPropertyAdapter(Context context) {
        super(context);
        mContext = context;
        // The adapter owns this list; setDataList clears and refills it from the caller's list, so
        // the caller's list can stay the full source when folding and unfolding.
        mDataList = new ArrayList<>();
    }

    @Override
    public CommodityPropertyViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        View view = inflater.inflate(R.layout.e_item_commodity_property, null);
        CommodityPropertyViewHolder holder = new CommodityPropertyViewHolder(view);
        holder.tvValue = (TextView) view.findViewById(R.id.tv_value);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CommodityPropertyViewHolder holder, int position, int type) {
        final PropertyItem property = mDataList.get(position);
        // Type 0 is every item whose isValueDictionary is not "N", null included; these rows get
        // no click listener from this adapter.
        if (type == 0) {
            holder.tvValue.setText(property.getValue());
            if (property.isChecked()) {
                holder.tvValue.setTextColor(ContextCompat.getColor(mContext, R.color.e_theme));
                holder.tvValue.setBackgroundResource(R.drawable.e_ic_radio_checked);
            } else {
                holder.tvValue.setTextColor(ContextCompat.getColor(mContext, R.color.e_text_gray));
                holder.tvValue.setBackgroundResource(R.drawable.e_selector_corner_gray);
            }
        } else {
            // Input rows show the stored value, or the hint when that value is empty.
            holder.tvValue.setHint("请输入");
            holder.tvValue.setText(property.getValue());
            holder.tvValue.setHintTextColor(ContextCompat.getColor(mContext, R.color.e_text_gray));
            holder.tvValue.setBackgroundResource(R.drawable.e_selector_corner_gray);
            holder.tvValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // 弹出对话框输入
                    if (mPropertyInputDialogFragment != null) {
                        mPropertyInputDialogFragment.dismiss();
                    }
                    // A new fragment is built on every click, so isAdded() below is false right
                    // after construction and the title, show and prefill steps run each time.
                    mPropertyInputDialogFragment = new InputDialogFragment();
                    // 未添加时弹出输入框
                    if (!mPropertyInputDialogFragment.isAdded()) {
                        mPropertyInputDialogFragment.setTitle("填写" + property.getBreedPropertyName());
                        // The adapter's context must be a FragmentActivity, otherwise this cast
                        // throws.
                        mPropertyInputDialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "InputDialogFragment");
                        TextView tv = (TextView) v;
                        // Prefills the dialog with the row's current text, or an empty string when
                        // the row is empty, so editing starts from what is shown.
                        if (!TextUtils.isEmpty(tv.getText())) {
                            mPropertyInputDialogFragment.setText(tv.getText().toString());
                        } else {
                            mPropertyInputDialogFragment.setText("");
                        }
                    }
                    // Only the input type "1" switches the dialog to decimal number input; any
                    // other value leaves the dialog's own default.
                    if ("1".equals(property.getInputType())) {
                        mPropertyInputDialogFragment.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    }
                    mPropertyInputDialogFragment.setOnEnsureListener(new InputDialogFragment.OnEnsureListener() {
                        @Override
                        public void onEnsure(String input) {
                            // The typed text is stored in the PropertyItem, shown in the row and
                            // forwarded to the listener, so a later rebind keeps it.
                            property.setValue(input);
                            holder.tvValue.setText(input);
                            if (mOnEnsureInputListener != null) {
                                mOnEnsureInputListener.onEnsure(input);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Items flagged "N" become input rows (1); any other flag, null included, gives a chip row
     * (0).
     */
    @Override
    public int getItemViewType(int position) {
        // 0 有值，1 无值
        return "N".equals(getItem(position).getIsValueDictionary()) ? 1 : 0;
    }

    @Override
    public void setDataList(List<PropertyItem> dataList) {
        // Null or empty input, or a null own list, leaves the current rows untouched and skips the
        // refresh, so an empty list never clears the grid.
        if (dataList == null || dataList.size() == 0 || mDataList == null) return;
        mDataList.clear();
        if (isUnfold) {
            mDataList.addAll(dataList);
        } else {
            // Folded case: seven items give size 3, two items give size 2.
            int size = dataList.size() > 3 ? 3 : dataList.size();
            for (int i = 0; i < size; i++) {
                mDataList.add(dataList.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void setOnEnsureInputListener(OnEnsureInputListener onEnsureInputListener) {
        mOnEnsureInputListener = onEnsureInputListener;
    }

    @Override
    public long getItemId(int i) {
        // Ids are row positions, so the same item gets a different id when the list changes.
        return i;
    }

    class CommodityPropertyViewHolder extends ViewHolderAdapter.ViewHolder {
        private TextView tvValue;

        public CommodityPropertyViewHolder(View rootView) {
            super(rootView);
        }
    }

    public interface OnEnsureInputListener {
        void onEnsure(String value);
    }
}
