/*
 * Same history-list pattern as the commodity search, but stored under the store-search preference
 * through getStoreSearchHistory and setStoreSearchHistory. getHistoryData parses the
 * semicolon-joined string into at most ten non-empty entries. addListData moves a new term to the
 * front and trims the list to ten. deleteHistoryOne and clearHistoryAll rewrite or empty the
 * stored string. The rows come from the list given to setListData, plus a final clear-history row
 * whenever that list is non-empty.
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

public class SearchStoreAdapter extends BaseListAdapter<String, SearchStoreAdapter.SearchStoreViewHolder> {

    private SharedPreferenceUtils mShareUtils;
    private OnItemDeleteListener mOnItemDeleteListener;

    public SearchStoreAdapter(Context context) {
        super(context);
        mShareUtils = new SharedPreferenceUtils(context);
    }

    @Override
    public int getCount() {
        // An extra row is counted for the clear action only when entries exist. For example, 2
        // entries give 3 rows, and 0 entries give 0.
        int size = super.getCount();
        if (size == 0) {
            return size;
        } else {
            return size + 1;
        }
    }

    @Override
    public SearchStoreViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.e_item_search_store, null);
        SearchStoreViewHolder holder = new SearchStoreViewHolder(view);
        holder.mTvSearch = (TextView) view.findViewById(R.id.tv_item_store_search);
        holder.mImgBtnDelete = (ImageButton) view.findViewById(R.id.imgBtn_store_delete);
        holder.mDivider = view.findViewById(R.id.view_store_divider);
        holder.mTvClear = (TextView) view.findViewById(R.id.tv_store_clear_history);
        return holder;
    }

    @Override
    public void onBindViewHolder(SearchStoreViewHolder holder, final int position, int viewType) {
        // The clear row and the entry rows share one layout, so every view's visibility is set in
        // both branches to undo a recycled row's previous state.
        if (position == getCount() - 1) {
            holder.mTvClear.setVisibility(View.VISIBLE);
            holder.mTvSearch.setVisibility(View.GONE);
            holder.mImgBtnDelete.setVisibility(View.GONE);
            holder.mDivider.setVisibility(View.GONE);
        } else {
            holder.mTvClear.setVisibility(View.GONE);
            holder.mTvSearch.setVisibility(View.VISIBLE);
            holder.mImgBtnDelete.setVisibility(View.VISIBLE);
            holder.mDivider.setVisibility(View.VISIBLE);
            holder.mTvSearch.setText(mDataList.get(position));

            holder.mImgBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storage is updated using the string before it leaves mDataList. The listener
                    // then receives the reduced count, which is 0 once the last entry is gone.
                    deleteHistoryOne(mDataList.get(position));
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
    public long getItemId(int position) {
        return position;
    }


    public void setListData(List<String> data) {
        // The caller's list reference is kept, so row deletions and clearHistoryAll modify that
        // same list.
        this.mDataList = data;
        notifyDataSetChanged();
    }


    /**
     * 获取历史记录
     *
     * @return 历史记录
     */
    public List<String> getHistoryData() {
        String history = mShareUtils.getStoreSearchHistory();
        List<String> historyList = new ArrayList<>();
        // Empty parts from doubled or trailing ";" are skipped, and the loop stops adding once ten
        // entries are kept.
        if (!TextUtils.isEmpty(history)) {
            String[] split = history.split(";");
            if (split != null && split.length > 0) {
                int index = 0;
                for (String s : split) {
                    if (index < 10 && !TextUtils.isEmpty(s)) {
                        historyList.add(s);
                        index++;
                    }
                }
            }
        }
        return historyList;
    }


    /**
     * 保存历史记录
     *
     * @param data 历史记录
     */
    public void addListData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        List<String> historyData = getHistoryData();
        if (historyData == null) {
            historyData = new ArrayList<>();
            historyData.add(data);
        } else {
            // An existing copy is removed first so a repeated term moves to the front. With ten
            // stored entries, a new term drops the last one before being inserted at index 0.
            if (historyData.contains(data)) {
                historyData.remove(data);
            }

            if (historyData.size() >= 10) {
                historyData.remove(historyData.size() - 1);
            }
            historyData.add(0, data);
        }

        // A ";" follows every entry, including the last, and getHistoryData skips the empty part
        // this leaves.
        StringBuffer buffer = new StringBuffer();
        for (String s : historyData) {
            buffer.append(s);
            buffer.append(";");
        }
        mShareUtils.setStoreSearchHistory(buffer.toString());
    }


    /**
     * 删除其中一条历史记录
     */
    public void deleteHistoryOne(String s) {
        // An empty or null term returns early, leaving storage untouched.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        List<String> historyData = getHistoryData();
        // Removes only the first equal entry and breaks right away, so iteration never continues
        // over the changed list.
        for (String d : historyData) {
            if (TextUtils.equals(s, d)) {
                historyData.remove(d);
                break;
            }
        }

        StringBuffer buffer = new StringBuffer();
        for (String d : historyData) {
            buffer.insert(buffer.length(), d + ";");
        }

        mShareUtils.setStoreSearchHistory(buffer.toString());
    }


    /**
     * 清空历史记录
     */
    public void clearHistoryAll() {
        // Empties both the stored string and the displayed list, then refreshes the rows.
        mShareUtils.setStoreSearchHistory("");
        mDataList.clear();
        notifyDataSetChanged();
    }


    class SearchStoreViewHolder extends ViewHolder {

        private TextView mTvSearch;
        private ImageButton mImgBtnDelete;
        private View mDivider;
        private TextView mTvClear;

        public SearchStoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {

        mOnItemDeleteListener = onItemDeleteListener;
    }

    /**
     * The size passed is getCount after the deletion, so it counts the clear row while any entries
     * remain.
     */
    public interface OnItemDeleteListener {

        void onDelete(int size);
    }

}
