/*
 * Lets the user type or pick a commodity search keyword and hands it back to the calling screen as
 * the "KEY" result extra. The search view starts from the caller's keyword in "CUR_KEY". The list
 * shows saved history kept by SearchCommodityAdapter, and every keyword returned is saved to that
 * history first. The last row of the list acts as a clear-history action. The history heading is
 * hidden once nothing remains.
 */
package gnnt.MEBS.espot.m6.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.adapter.SearchCommodityAdapter;
import gnnt.MEBS.espot.m6.view.SearchView;

import java.util.List;

/**
 * 搜索交易品种
 *
 */
public class SearchCommodityActivity extends BaseActivity {
    private ListView mLvHistory;
    private TextView mTvHistory;
    private SearchCommodityAdapter mAdapter;
    private TitleBar mTitleBar;
    private SearchView mSearchView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_search_commodity);

        mSearchView = (SearchView) findViewById(R.id.searchView);
        mSearchView.setOnSearchListener(onSearchListener);
        mSearchView.setOnTextClearListener(onTextClearListener);
        //得到界面前的一个页面搜索内容的关键字
        String searchKey = getIntent().getStringExtra("CUR_KEY");
        mSearchView.setSearchKey(searchKey);

        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTitleBar.setOnLeftButtonClickListener(onBackClickListener);
        mTvHistory = (TextView) findViewById(R.id.tv_history);
        mLvHistory = (ListView) findViewById(R.id.lv_history);
        mAdapter = new SearchCommodityAdapter(mContext);
        mLvHistory.setOnItemClickListener(onItemClickListener);
        mLvHistory.setAdapter(mAdapter);
        mAdapter.setOnItemDeleteListener(mOnItemDeleteListener);
        List<String> history = mAdapter.getHistory();
        // With no saved history, the adapter is given no data and the heading keeps its visibility
        // from the layout.
        if (history.size() > 0) {
            mTvHistory.setVisibility(View.VISIBLE);
            mAdapter.setDataList(history);
        }
    }

    @Override
    public boolean isNeedUserLogin() {
        return false;
    }

    @Override
    protected void onReceiveRep(RepVO repVO) {

    }

    /**
     * 回退按钮
     */
    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private SearchView.OnSearchListener onSearchListener = new SearchView.OnSearchListener() {
        @Override
        public void onSearch(String key) {
            // Saved before the result is returned, so the keyword is listed the next time this
            // screen opens.
            mAdapter.saveHistory(key);
            Intent intent = new Intent();
            intent.putExtra("KEY", key);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private SearchView.OnTextClearListener onTextClearListener = new SearchView.OnTextClearListener() {
        @Override
        public void onTextClear() {
        }
    };

    /**
     * 监听历史记录被删除.
     */
    private SearchCommodityAdapter.OnItemDeleteListener mOnItemDeleteListener = new SearchCommodityAdapter.OnItemDeleteListener() {
        @Override
        public void onDelete(int remains) {
            // remains is the number of keywords left after a delete. The heading is hidden only
            // when it reaches zero.
            if (remains <= 0) {
                mTvHistory.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 条目点击监听.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 清空历史被点击.
            if (position == mAdapter.getCount() - 1) {
                mAdapter.clearHistory();
                mTvHistory.setVisibility(View.GONE);
            } else {
                String keyword = mAdapter.getItem(position);
                // A picked keyword is saved again before it is returned, in the same way as a
                // typed one.
                mAdapter.saveHistory(keyword);
                Intent intent = new Intent();
                intent.putExtra("KEY", keyword);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };
}
