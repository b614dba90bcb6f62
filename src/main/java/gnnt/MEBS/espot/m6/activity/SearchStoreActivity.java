/*
 * Lets the user pick a store search keyword, either by typing it or by tapping a saved history
 * entry, and hands it back to the calling screen. History is loaded from SearchStoreAdapter when
 * the views are built. Every chosen keyword is added back through addListData, then returned as
 * the "searchKey" extra with RESULT_OK, and the activity finishes. Callers build the launch intent
 * with getSearchStoreIntent, whose "curStr" extra pre-fills the search box.
 */
package gnnt.MEBS.espot.m6.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.adapter.SearchStoreAdapter;
import gnnt.MEBS.espot.m6.view.SearchView;

import java.util.List;

/**
 * 仓库搜索Activity
 */
public class SearchStoreActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private SearchView mSearchView;
    private ListView mLvSearchHistory;
    private TextView mTvClearHistory;
    private SearchStoreAdapter mStoreAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_search_store);
        initView();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.sv_titleBar);
        mSearchView = (SearchView) findViewById(R.id.sv_searchView);
        mTvClearHistory = (TextView) findViewById(R.id.tv_search_history);
        mLvSearchHistory = (ListView) findViewById(R.id.lv_store_search_history);
        mStoreAdapter = new SearchStoreAdapter(mContext);
        // The adapter is attached before the history is read. The clear-history label is made
        // visible only when the saved history holds at least one entry.
        mLvSearchHistory.setAdapter(mStoreAdapter);
        List<String> listData = mStoreAdapter.getHistoryData();
        if (listData.size() > 0) {
            mStoreAdapter.setListData(listData);
            mTvClearHistory.setVisibility(View.VISIBLE);
        }

        mTitleBar.setOnLeftButtonClickListener(onClickListener);
        mSearchView.setOnSearchListener(onSearchListener);
        mSearchView.setOnTextClearListener(onTextClearListener);
        mLvSearchHistory.setOnItemClickListener(mOnStoreItemClickListener);
        mStoreAdapter.setOnItemDeleteListener(onItemDeleteListener);
        // Pre-fills the search box after all listeners are wired. A launch intent without a
        // "curStr" extra passes null here.
        mSearchView.setSearchKey(getIntent().getStringExtra("curStr"));
    }

    /**
     * Builds the launch intent. The "curStr" key must match the one read in initView.
     */
    public static Intent getSearchStoreIntent(Context context ,String curStr){
        Intent intent =new Intent(context,SearchStoreActivity.class);
        intent.putExtra("curStr",curStr);
        return intent;
    }
    private SearchView.OnSearchListener onSearchListener = new SearchView.OnSearchListener() {
        @Override
        public void onSearch(String str) {
            // Takes the keyword from the view rather than the callback argument. It is recorded in
            // history, then returned to the caller the same way a history tap returns one.
            String searchKey = mSearchView.getSearchKey();
            mStoreAdapter.addListData(searchKey);
            Intent intent = new Intent();
            intent.putExtra("searchKey",searchKey);
            SearchStoreActivity.this.setResult(RESULT_OK,intent);
            SearchStoreActivity.this.finish();
        }
    };
    SearchStoreAdapter.OnItemDeleteListener onItemDeleteListener = new SearchStoreAdapter.OnItemDeleteListener() {
        @Override
        public void onDelete(int size) {
            // The adapter reports how many entries remain after a delete. Once that count reaches
            // zero, the clear-history label is hidden.
            if (size <= 0) {
                mTvClearHistory.setVisibility(View.GONE);
            }
        }
    };
    private SearchView.OnTextClearListener onTextClearListener = new SearchView.OnTextClearListener() {
        @Override
        public void onTextClear() {
            //搜索栏内容清空
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private AdapterView.OnItemClickListener mOnStoreItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //点击结尾的‘清除历史纪录’提示
            if (position == mStoreAdapter.getCount() - 1) {
                // The last row is treated as the trailing clear-history prompt. With getCount() of
                // 4, position 3 wipes all history and hides the label, while positions 0 to 2
                // return their keyword.
                mStoreAdapter.clearHistoryAll();
                mTvClearHistory.setVisibility(View.GONE);
            } else {
                //点击历史纪录列表
                String searchKey = mStoreAdapter.getItem(position);
                // A tapped entry goes through the same addListData path as a typed search before
                // it is sent back.
                mStoreAdapter.addListData(searchKey);
                Intent intent = new Intent();
                intent.putExtra("searchKey", searchKey);
                SearchStoreActivity.this.setResult(RESULT_OK, intent);
                SearchStoreActivity.this.finish();
            }
        }
    };

    @Override
    public boolean isNeedUserLogin() {
        // Store search can be opened without logging in.
        return false;
    }

    @Override
    protected void onReceiveRep(RepVO vo) {

    }
}
