/*
 * Shows a paged, searchable list of warehouses that can be pulled down to reload and pulled up to
 * load more. Each load goes through requestStoreData, which builds a StoreQueryReqVO and queues a
 * CommunicateTask on MemoryData. The reply comes back in onReceiveRep, which either replaces or
 * appends adapter rows, depending on the mIsRefresh flag that the request set. The search term is
 * picked in SearchStoreActivity and returned through onActivityResult. mSearchText and the search
 * text view are kept equal, so pulls, the clear button and refresh callbacks all query the same
 * term. Tapping a row opens its details, and the call button asks for confirmation before opening
 * the dialer.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.activity.EntrustPublishActivity;
import gnnt.MEBS.espot.m6.activity.LoginActivity;
import gnnt.MEBS.espot.m6.activity.SearchStoreActivity;
import gnnt.MEBS.espot.m6.activity.StoreDetailActivity;
import gnnt.MEBS.espot.m6.adapter.StoreListAdapter;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.vo.ERefreshType;
import gnnt.MEBS.espot.m6.vo.request.StoreQueryReqVO;
import gnnt.MEBS.espot.m6.vo.response.StoreQueryRepVO;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 仓单仓库界面
 */
public class StoreFragment extends BaseFragment {
    public static final String TAG = "Store";
    /**
     * 仓单查询请求码
     */
    private static final int STORE_QUERY_CODE = 2;
    /**
     * 一页数据
     */
    private static final int PAGE_COUNT = 10;
    /**
     * 仓库view
     */
    private View mStoreView;
    /**
     * 标题栏
     */
    private TitleBar mTitleBar;
    /**
     * 空数据时，显示TextView
     */
    private TextView mTvEmpty;
    /**
     * 搜索View
     */
    private RelativeLayout mRelSearch;
    /**
     * 仓库搜索框
     */
    private TextView mTvStoreSearch;
    /**
     * PullToRefreshListView 引用
     */
    private PullToRefreshListView mRefreshListView;
    /**
     * 仓库Adapter
     */
    private StoreListAdapter mStoreListAdapter;
    /**
     * 清除按钮
     */
    private ImageView mIvClear;
    /**
     * 搜索框中的文字
     */
    private String mSearchText = "";
    /**
     * 是否为刷新标志
     */
    private boolean mIsRefresh;
    /**
     * 当前页面显示隐藏Toast
     */
    private Toast mErrToast;
    /**
     * 无数据时图标
     */
    private FrameLayout mFlEmpty;

    /**
     * 点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The search bar and the clear icon share this listener, so the view id decides which
            // action runs.
            int id = v.getId();
            if (id == R.id.rel_searchView) {//搜索事件
                // The current term is passed to the search screen so it can start from it; the
                // chosen term comes back in onActivityResult under STORE_QUERY_CODE.
                String searchStore = mTvStoreSearch.getText().toString();
                Intent searchStoreIntent = SearchStoreActivity.getSearchStoreIntent(mContext, searchStore);
                startActivityForResult(searchStoreIntent, STORE_QUERY_CODE);
            } else if (id == R.id.iv_store_clear) {//清除事件
                // Clearing resets both the displayed text and mSearchText, then reloads the first
                // page for an empty query with a progress dialog.
                mTvStoreSearch.setText("");
                mSearchText = "";
                requestStoreData(mSearchText, true, true);
            }
        }
    };

    /**
     * 搜索框文字变化时显示或隐藏清除按钮
     */
    private TextWatcher onEditTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable text) {
            // Runs after every edit of the search text, including the setText calls in this class.
            // INVISIBLE rather than GONE keeps the icon's space, so the search bar layout does not
            // shift.
            if (TextUtils.isEmpty(text.toString())) {
                mIvClear.setVisibility(View.INVISIBLE);
            } else {
                mIvClear.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * titleBar左侧点击事件
     */
    private View.OnClickListener onLeftButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }

    };
    /**
     * 下拉刷新、上拉加载更多
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Reads the displayed text rather than mSearchText; the clear button and
            // onActivityResult set the two together, so they match. Passing false for showDialog
            // gives the task dialog type 2 instead of 0.
            String storeName = mTvStoreSearch.getText().toString();
            requestStoreData(storeName, true, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up passes isRefresh false, so requestStoreData sends the last row's store
            // number and update time, and the reply is appended rather than replacing the list.
            String storeName = mTvStoreSearch.getText().toString();
            requestStoreData(storeName, false, false);
        }
    };
    /**
     * 设置点击列表事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView
            .OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The list position is reduced by one before reading the adapter, so tapping position
            // 1 reads adapter item 0; the offset assumes one row sits ahead of the adapter's items
            // in the refreshable list.
            StoreQueryRepVO.Store client = mStoreListAdapter.getItem(position
                    - 1);
            //开启仓库详情页
            Intent storeDetail = StoreDetailActivity.getStoreDetail(mContext, client.getStoreNum(),
                    client.getStoreName());
            startActivity(storeDetail);
        }
    };

    /**
     * 拨打电话的点击事件
     */
    private StoreListAdapter.OnCallClickListener onCallClickListener = new StoreListAdapter
            .OnCallClickListener() {

        @Override
        public void onCallClick(final String telNo) {

            // 使用 DialogTool 创建确认对话框
            DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle),
                    getString(R.string.store_call,
                            telNo), getString(R.string.e_ensure),
                    getString(R.string.e_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call itself. NEW_TASK lets the start work even if mContext
                            // is not an Activity context.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNo));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }

                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, -1).show();

        }
    };

    /**
     * 发布委托点击事件
     */
    private View.OnClickListener onPublishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, EntrustPublishActivity.class);
            intent.putExtra("startFrom", EntrustPublishActivity.OPEN_FROM_ENTRUST_PUBLISH);
            startActivity(intent);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets the shared GnntLog level to DEBUG each time the view is built. mStoreView must be
        // assigned before initViews, because initViews looks up every widget from it.
        mStoreView = inflater.inflate(R.layout.e_fragment_store, null);
        GnntLog.setLogLevel(ELogLevel.DEBUG);
        initViews();
        return mStoreView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load uses mSearchText, which is empty on first creation but keeps the last
        // chosen term if the view is rebuilt while this fragment instance lives on.
        requestStoreData(mSearchText, true,true);
    }

    private void initViews() {
        mTitleBar = (TitleBar) mStoreView.findViewById(R.id.titleBar_store);
        mTvEmpty = (TextView) mStoreView.findViewById(R.id.tv_empty);
        mRelSearch = (RelativeLayout) mStoreView.findViewById(R.id.rel_searchView);
        mTvStoreSearch = (TextView) mStoreView.findViewById(R.id.tv_storeSearch);
        mRefreshListView = (PullToRefreshListView) mStoreView.findViewById(R.id.ptr_store);
        mIvClear = (ImageView) mStoreView.findViewById(R.id.iv_store_clear);
        mFlEmpty = (FrameLayout) mStoreView.findViewById(R.id.fl_empty);
        //设置刷新类型
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListView.setClickable(true);
        // The list shows mFlEmpty while the adapter has no rows; onReceiveRep only changes the
        // icon and text of mTvEmpty.
        mRefreshListView.setEmptyView(mFlEmpty);
        //设置adapter
        mStoreListAdapter = new StoreListAdapter(mContext);
        mRefreshListView.setAdapter(mStoreListAdapter);
        //设置监听
        mRefreshListView.setOnRefreshListener(onRefreshListener);
        mRefreshListView.setOnItemClickListener(onItemClickListener);
        mRelSearch.setOnClickListener(onClickListener);
        mStoreListAdapter.setOnCallClickListener(onCallClickListener);
        mIvClear.setOnClickListener(onClickListener);
        mTvStoreSearch.addTextChangedListener(onEditTextChangeListener);
        //初始化toast
        mErrToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
    }

    @Override
    protected void onReceiveRep(RepVO vo) {
        // Only store query replies are handled here; any other reply type reaching this fragment
        // is ignored.
        if (vo instanceof StoreQueryRepVO) {
            //停止刷新
            mRefreshListView.onRefreshComplete();
            StoreQueryRepVO storeQueryRepVO = (StoreQueryRepVO) vo;
            StoreQueryRepVO.Result result = storeQueryRepVO.getResult();
            StoreQueryRepVO.StoreList storeList = storeQueryRepVO.getStoreList();
            // Clearing happens before the return code is checked, so a failed reload leaves the
            // list empty. Example: a reload that returns a non-zero code clears all rows, getCount
            // is then 0, and mTvEmpty shows e_list_load_error.
            if (mIsRefresh) {
                mStoreListAdapter.clearDataList();
            }
            //解析数据
            if (result.getRetCode() == 0) {
                // A null list, a null item list and zero items all count as no data. On a
                // load-more this only shows the no-more-data toast and keeps the rows already
                // loaded; the empty-state icon and text are set only when the adapter holds
                // nothing.
                if (storeList == null || storeList.getLists() == null || storeList.getLists().size() <= 0) {
                    //提示用户没有获取到数据
                    mErrToast.setText(getString(R.string.e_list_not_find_more_data));
                    mErrToast.show();
                    if (mStoreListAdapter.getCount() == 0) {
                        Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.e_ic_search_empty);
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to its intrinsic size first; without bounds the icon would not
                        // appear.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        mTvEmpty.setCompoundDrawablePadding(50);
                        mTvEmpty.setCompoundDrawables(null,drawable,null,null);
                        mTvEmpty.setText(getString(R.string.e_list_empty_data));
                    }
                } else {
                    // Rows are appended here; on a reload the adapter was cleared above, so this
                    // becomes the first page.
                    mStoreListAdapter.addDataList(storeList.getLists());
                }
            } else {
                // The server's message is shown as it arrives.
                String retMessage = storeQueryRepVO.getResult().getRetMessage();
                mErrToast.setText(retMessage);
                mErrToast.show();
                if (mStoreListAdapter.getCount() == 0) {
                    Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.e_ic_search_empty);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mTvEmpty.setCompoundDrawablePadding(50);
                    mTvEmpty.setCompoundDrawables(null,drawable,null,null);
                    mTvEmpty.setText(getString(R.string.e_list_load_error));
                }
            }
        }
    }

    /**
     * 请求服务器数据
     *
     * @param text       搜索文字
     * @param isRefresh  是否为刷新，否则为加载更多
     * @param showDialog 是否显示进度对话框
     */
    private void requestStoreData(String text, boolean isRefresh,boolean showDialog) {
        // Every request asks for PAGE_COUNT, which is 10 rows. A reload sets no cursor, so it asks
        // for the first page.
        StoreQueryReqVO storeQueryReqVO = new StoreQueryReqVO();
        storeQueryReqVO.setStoreQuery(text);
        storeQueryReqVO.setPageCount(PAGE_COUNT);
        // onReceiveRep reads this flag when the reply arrives, so it handles the reply by the mode
        // of the most recent request.
        mIsRefresh = isRefresh;
        // Load-more uses the last row's store number and update time as the point to continue
        // from. When the adapter is empty, a load-more sends no cursor, which asks for the first
        // page as a reload would, but the reply is appended.
        if (!isRefresh && mStoreListAdapter.getCount() > 0) {
            // 加载更多时，设置最后一项记录
            StoreQueryRepVO.Store store = mStoreListAdapter.getItem(mStoreListAdapter.getCount() - 1);
            storeQueryReqVO.setStoreNum(store.getStoreNum());
            storeQueryReqVO.setUpdateTime(store.getUpdateTime());
        }
        // 创建请求任务
        CommunicateTask task = new CommunicateTask(this, storeQueryReqVO);
        // showDialog true maps to dialog type 0 and false maps to type 2; CommunicateTask
        // interprets these values.
        if (!showDialog){
            task.setDialogType(2);
        }else {
            task.setDialogType(0);
        }
        // 添加到任务列表
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshType refreshType) {
        super.refresh(refreshType);
        // These three refresh types reload the first page with the saved search term and a dialog;
        // other types get only the base class handling.
        switch (refreshType) {
            case REFRESH:
            case SHOW:
            case DATA_CHANGE:
                //重新刷新数据
                requestStoreData(mSearchText, true, true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the search screen, started with STORE_QUERY_CODE, is
        // processed.
        if (requestCode == STORE_QUERY_CODE && resultCode == Activity.RESULT_OK) {
            // The list scrolls back to its top even when the term is unchanged.
            mRefreshListView.getRefreshableView().setSelection(0);
            String searchKey = data.getStringExtra("searchKey");
            // An unchanged term skips the request, so returning the same search does not reload
            // the list.
            if (!TextUtils.equals(searchKey, mSearchText)) {
                mSearchText = searchKey;
                mTvStoreSearch.setText(mSearchText);
                requestStoreData(mSearchText, true, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
