/*
 * Keeps commodity search history in shared preferences as one semicolon-joined string and shows it
 * as a list ending in a "clear history" row. getHistory parses the stored string into at most ten
 * entries. saveHistory moves a term to the front and rewrites the string, while deleteOne and
 * clearHistory remove entries from storage. The rows come from the list handed to setDataList. A
 * row's delete button removes its entry from both storage and that list, then reports the new
 * count to an OnItemDeleteListener.
 */
package gnnt.MEBS.espot.m6.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.util.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:搜索商品adapter</p>
 */
public class SearchCommodityAdapter extends BaseListAdapter<String, SearchCommodityAdapter.SearchViewHolder> {

    private SharedPreferenceUtils mSpUtils;
    private OnItemDeleteListener mOnItemDeleteListener;

    public SearchCommodityAdapter(Context context) {
        super(context);
        mSpUtils = new SharedPreferenceUtils(context);
    }

    @Override
    public int getCount() {
        // The clear row is added only when there are entries. For example, 3 entries give 4 rows,
        // with row 3 being the clear row, while an empty list gives 0 rows and no lone clear row.
        int size = super.getCount();
        if (size == 0) {
            return size;
        } else {
            return size + 1;
        }
    }

    @Override
    public SearchViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.e_item_search_commodity, null);
        SearchViewHolder holder = new SearchViewHolder(view);
        holder.tvCommodityInfo = (TextView) view.findViewById(R.id.tv_commodity_info);
        holder.imgBtnDelete = (ImageButton) view.findViewById(R.id.imgBtn_delete);
        holder.viewDivider = view.findViewById(R.id.view_divider);
        holder.tvClear = (TextView) view.findViewById(R.id.tv_clear_history);
        return holder;
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, final int position, int viewType) {

        // The clear row and the entry rows share one layout, so each branch sets all four
        // visibilities. A recycled view then never keeps the other kind's state.
        if (position == getCount() - 1) {
            holder.tvClear.setVisibility(View.VISIBLE);
            holder.tvCommodityInfo.setVisibility(View.GONE);
            holder.imgBtnDelete.setVisibility(View.GONE);
            holder.viewDivider.setVisibility(View.GONE);
        } else {

            holder.tvClear.setVisibility(View.GONE);
            holder.tvCommodityInfo.setVisibility(View.VISIBLE);
            holder.imgBtnDelete.setVisibility(View.VISIBLE);
            holder.viewDivider.setVisibility(View.VISIBLE);

            holder.tvCommodityInfo.setText(mDataList.get(position));

            holder.imgBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry string is read before it is removed from mDataList so storage can
                    // be updated with it. The listener then gets the count after removal: deleting
                    // the only entry reports 0.
                    deleteOne(mDataList.get(position));
                    mDataList.remove(position);

                    if (mOnItemDeleteListener != null) {
                        mOnItemDeleteListener.onDelete(getCount());
                    }

                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void setDataList(List<String> dataList) {

        // The caller's list is kept, not copied, so row deletions and clearHistory change that
        // same list.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * 获取历史记录
     *
     * @return 历史记录
     */
    public List<String> getHistory() {

        List<String> mHistoryList = new ArrayList<>();
        String history = mSpUtils.getSearchHistory();
        // For example, the stored string "tea;;rice;" splits into "tea", "" and "rice", because
        // the trailing empty part is dropped. Skipping the empty part yields [tea, rice], and at
        // most the first ten non-empty parts are kept.
        if (!TextUtils.isEmpty(history)) {

            String[] split = history.split(";");
            if (split != null && split.length > 0) {
                int index = 0;
                for (String s : split) {
                    if (index < 10 && !TextUtils.isEmpty(s)) {
                        mHistoryList.add(s);
                        index++;
                    }
                }
            }
        }
        return mHistoryList;
    }


    /**
     * 保存历史记录
     *
     * @param data 搜索内容
     */
    public void saveHistory(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        List<String> mHistoryList = getHistory();

        if (mHistoryList == null) {
            mHistoryList = new ArrayList<>();
            mHistoryList.add(data);
        } else {
            // Removing an existing copy first makes a repeated term move to the front instead of
            // appearing twice. With entries a to j, saving "k" drops j and gives k, a to i. Saving
            // the existing "c" leaves nine entries, so nothing else is dropped.
            if (mHistoryList.contains(data)) {
                mHistoryList.remove(data);
            }

            if (mHistoryList.size() >= 10) {
                mHistoryList.remove(mHistoryList.size() - 1);
            }

            mHistoryList.add(0, data);
        }

        // Every entry, the last one included, is followed by ";". getHistory ignores the resulting
        // empty tail.
        StringBuffer buffer = new StringBuffer();
        for (String s : mHistoryList) {
            buffer.append(s);
            buffer.append(";");
        }
        mSpUtils.setSearchHistory(buffer.toString());
    }


    /**
     * 删除一条历史记录
     *
     * @param sItem 已存储的历史记录
     */
    public void deleteOne(String sItem) {
        List<String> sHistoryList = getHistory();
        if (sHistoryList != null) {
            for (int i = 0; i < sHistoryList.size(); i++) {
                // Only the first match is removed. Equals is called on the stored entry, which
                // getHistory never returns empty, so a null sItem just matches nothing.
                if (sHistoryList.get(i).equals(sItem)) {
                    sHistoryList.remove(i);
                    break;
                }
            }
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < sHistoryList.size(); i++) {
                buffer.insert(buffer.length(), sHistoryList.get(i) + ";");
            }
            mSpUtils.setSearchHistory(buffer.toString());
        }

    }


    /**
     * 清空历史记录
     */
    public void clearHistory() {
        // Clears storage and the displayed list together, then refreshes the rows.
        mSpUtils.setSearchHistory("");
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class SearchViewHolder extends ViewHolder {

        private TextView tvCommodityInfo;
        private ImageButton imgBtnDelete;
        private View viewDivider;
        private TextView tvClear;

        public SearchViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 设置数据被删除的监听事件
     */
    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {

        mOnItemDeleteListener = onItemDeleteListener;
    }

    /**
     * The size passed is getCount after the deletion, so it includes the clear row while any
     * entries remain.
     */
    public interface OnItemDeleteListener {

        void onDelete(int size);
    }
}
