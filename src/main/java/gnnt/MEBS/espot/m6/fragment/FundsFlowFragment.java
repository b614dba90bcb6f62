/*
 * Shows a pull-to-refresh, pageable list of fund flow records, either today's or history, chosen
 * by the "tag" argument. onRefreshOrRequest builds each request: today's mode pages by the last
 * shown record's flow number, and history mode pages by page number. It also sets mIsClear, which
 * decides whether the next reply replaces or extends mDataList. onReceiveRep merges the reply by
 * flow number, moves the history page forward, and shows empty or error states. The contract
 * number from the search box and a business number set from outside are added to every request,
 * and a change to either reloads the list silently.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.adapter.FundsFlowListAdapter;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CancelableCommunicateTask;
import gnnt.MEBS.espot.m6.view.SearchView;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.FundFlowQueryReqVO;
import gnnt.MEBS.espot.m6.vo.response.FundFlowQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 当日流水 / 历史流水
 */

public class FundsFlowFragment extends BaseFragment {

    public static final String TAG_CURRENT = "current";
    public static final String TAG_HISTORY = "history";
    /**
     * Used as the record count in today's mode and as the page size in history mode.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Read from the arguments; if it matches neither tag, mCurrOrHis keeps its default 0 and the
     * list behaves as today's.
     */
    private String mTag;
    private TextView mTvEmpty;
    private SearchView mSearchView;
    private FrameLayout mFlEmpty;
    /**
     * Holds the latest request and is cleared when its reply arrives.
     */
    private CancelableCommunicateTask mCurTask;
    // 收到数据时是否先清空列表
    private boolean mIsClear;
    // 0:当日, 1:历史
    private short mCurrOrHis;
    /**
     * Starts empty; the search and clear listeners compare against it, so only a real change
     * triggers a reload.
     */
    private String mContractNo = "";
    /**
     * History mode only: the next page to request, reset to 1 on refresh and advanced only when a
     * page returns records.
     */
    private int mCurrentPage = 1;
    /**
     * The business number actually sent in requests, which can lag behind mBusinessNo while the
     * fragment is hidden.
     */
    private int mCurBusinessNo;
    /**
     * The latest business number passed to setBusinessNo, applied to mCurBusinessNo once the
     * fragment is visible.
     */
    private int mBusinessNo;

    /**
     * One toast is reused for every message, with its text set before each show.
     */
    private Toast mErrorToast;
    private PullToRefreshListView mLvFoundsFlow;
    private FundsFlowListAdapter mAdapter;
    private List<FundFlowQueryRepVO.FundFlowInfo> mDataList = new ArrayList<>();

    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down is a non-silent refresh with isFirstLoad true, so the reply replaces the
            // list in both modes.
            onRefreshOrRequest(true, false, true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up loads more: in today's mode it sends the last record's flow number, and in
            // history mode the current page; existing rows are kept.
            onRefreshOrRequest(false, false, false);
        }
    };

    private SearchView.OnSearchListener onSearchListener = new SearchView.OnSearchListener() {
        @Override
        public void onSearch(String key) {
            hideInputMethod();
            // Searching the same key again does nothing; a new key becomes the filter and triggers
            // a silent reload that clears the list.
            if (!TextUtils.equals(key, mContractNo)) {
                mContractNo = key;
                onRefreshOrRequest(true, true, true);
            }
        }
    };

    private SearchView.OnTextClearListener onTextClearListener = new SearchView.OnTextClearListener() {
        @Override
        public void onTextClear() {
            // Reloads only if a filter was set, so clearing an already empty box sends no request.
            if (!"".equals(mContractNo)) {
                mContractNo = "";
                onRefreshOrRequest(true, true, true);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mTag = bundle.getString("tag");
        }
    }

    /**
     * Pass TAG_CURRENT or TAG_HISTORY; the tag is stored in the arguments and read back in
     * onCreate.
     */
    public static FundsFlowFragment getInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        FundsFlowFragment fragment = new FundsFlowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.e_fragment_funds_flow, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mTag.equals(TAG_CURRENT)) {
            mCurrOrHis = 0;
        } else if (mTag.equals(TAG_HISTORY)) {
            mCurrOrHis = 1;
        }
        mLvFoundsFlow = (PullToRefreshListView) view.findViewById(R.id.lv_founds_flow);
        mAdapter = new FundsFlowListAdapter(mContext);
        mLvFoundsFlow.setAdapter(mAdapter);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mFlEmpty = (FrameLayout) view.findViewById(R.id.fl_empty);
        // The list shows this frame whenever the adapter has no rows, and mTvEmpty inside it
        // carries the empty or error message.
        mLvFoundsFlow.setEmptyView(mFlEmpty);
        // BOTH enables pull-down refresh and pull-up loading together.
        mLvFoundsFlow.setMode(PullToRefreshBase.Mode.BOTH);
        mLvFoundsFlow.setOnRefreshListener(onRefreshListener);
        mSearchView = (SearchView) view.findViewById(R.id.searchView);
        mSearchView.setOnSearchListener(onSearchListener);
        mSearchView.setOnTextClearListener(onTextClearListener);
        mErrorToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);

        // The first load is silent and passes isFirstLoad false: today's mode merges into the
        // still-empty list, while history mode clears and restarts at page 1 anyway.
        onRefreshOrRequest(true, true, false);
    }

    /**
     * 刷新或加载更多
     * isRefresh true 刷新，false 加载更多
     * isSilent true 静默刷新，不显示加载框
     * isFirstLoad true 当日流水刷新时清空原有数据
     */
    private void onRefreshOrRequest(boolean isRefresh, boolean isSilent, boolean isFirstLoad) {
        // Wipes any earlier empty or error message while the new request is pending.
        mTvEmpty.setText("");
        hideInputMethod();
        User user = UserService.getInstance().getUser();
        if (user != null) {
            FundFlowQueryReqVO fundFlowQueryReqVO = new FundFlowQueryReqVO();
            fundFlowQueryReqVO.setUserID(user.getUserId());
            fundFlowQueryReqVO.setSessionID(user.getSessionId());
            fundFlowQueryReqVO.setCurrentOrHistroy(mCurrOrHis);
            // Stays 0 for refreshes and whenever the list is empty.
            int lastFlowNo = 0;
            if (mCurrOrHis == 0) {
                // For today's mode only isFirstLoad decides clearing: a refresh with isFirstLoad
                // false merges the reply into the existing rows.
                if (isRefresh) {
                    if (isFirstLoad) {
                        mIsClear = true;
                    } else {
                        mIsClear = false;
                    }
                } else {
                    mIsClear = false;
                    if (mDataList.size() > 0) {
                        // For example, if the last shown record has flow number 57, the request
                        // sends 57 with a record count of 10.
                        lastFlowNo = mDataList.get(mDataList.size() - 1).getFlowNo();
                    }
                }
                fundFlowQueryReqVO.setRecordCount(PAGE_SIZE);
                fundFlowQueryReqVO.setLastFlowNo(lastFlowNo);
            } else {
                if (isRefresh) {
                    mIsClear = true;
                    // A history refresh always restarts at page 1 and replaces the list.
                    mCurrentPage = 1;
                } else {
                    // Load more asks for mCurrentPage, which was already moved forward after the
                    // last page that returned records.
                    mIsClear = false;
                }
                fundFlowQueryReqVO.setPageSize(PAGE_SIZE);
                fundFlowQueryReqVO.setPageNumber(mCurrentPage);
            }
            mCurTask = new CancelableCommunicateTask(this, fundFlowQueryReqVO);
            // Only non-silent requests get dialog type 2; silent ones, such as search, clear and
            // business-number changes, leave it unset.
            if (!isSilent) {
                mCurTask.setDialogType(2);
            }
            // The business and contract filters go on the request object before it is queued, in
            // both modes.
            fundFlowQueryReqVO.setBusinessNo(mCurBusinessNo);
            fundFlowQueryReqVO.setContractNo(mContractNo);
            MemoryData.getInstance().addTask(mCurTask);
        } else {
            // Without a logged-in user, a message dialog is shown whose button closes the host
            // activity.
            DialogTool.createMessageDialog(mContext,
                    getString(R.string.e_confirmDialogTitle),
                    getString(R.string.e_main_login_failure),
                    getString(R.string.e_ensure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }, -1)
                    .show();
        }
    }

    @Override
    protected void onReceiveRep(RepVO repVO) {
        if (null != repVO && repVO instanceof FundFlowQueryRepVO) {
            // Any reply of this type ends the pull indicator, whether it succeeded or failed.
            mCurTask = null;
            mLvFoundsFlow.onRefreshComplete();
            // Clearing happens before the result is checked, so a failed refresh still empties the
            // list and falls through to the load-error empty state.
            if (mIsClear) {
                mDataList.clear();
            }
            FundFlowQueryRepVO fundFlowQueryRep = (FundFlowQueryRepVO) repVO;
            FundFlowQueryRepVO.FundFlowQueryResult result = fundFlowQueryRep.getResult();
            if (null != result && result.getRetCode() == 0) {
                FundFlowQueryRepVO.FundFlowQueryResultList resultList = fundFlowQueryRep.getResultList();
                if (null != resultList && null != resultList.getFundFlowInfoList() &&
                        resultList.getFundFlowInfoList().size() > 0) {
                    ArrayList<FundFlowQueryRepVO.FundFlowInfo> fundFlowInfoList = resultList.getFundFlowInfoList();
                    if (mCurrOrHis == 0) {
                        // 当日流水
                        mergeFundFlowInfoList(fundFlowInfoList);
                    } else {
                        // 历史流水
                        mergeFundFlowInfoList(fundFlowInfoList);
                        // Only a non-empty history page moves the page forward; after an empty
                        // page, the next pull-up asks for the same page again.
                        mCurrentPage++;
                    }
                } else {
                    // A successful but empty reply shows the no-more-data toast, and shows the
                    // empty-data state only if nothing is listed.
                    mErrorToast.setText(R.string.e_list_not_find_more_data);
                    mErrorToast.show();
                    if (mDataList.size() == 0) {
                        Drawable emptyDrawable = ContextCompat.getDrawable(mContext, R.drawable.e_ic_search_empty);
                        // setCompoundDrawables draws using the drawable's own bounds, so they are
                        // set to its intrinsic size first.
                        emptyDrawable.setBounds(0, 0, emptyDrawable.getIntrinsicWidth(), emptyDrawable.getIntrinsicHeight());
                        mTvEmpty.setCompoundDrawablePadding(50);
                        mTvEmpty.setCompoundDrawables(null, emptyDrawable, null, null);
                        mTvEmpty.setText(R.string.e_list_empty_data);
                    }
                }
            } else {
                // With no result object there is no toast, only the load-error empty state when
                // the list is empty.
                if (null != fundFlowQueryRep.getResult()) {
                    mErrorToast.setText(fundFlowQueryRep.getResult().getRetMessage());
                    mErrorToast.show();
                }
                if (mDataList.size() == 0) {
                    Drawable emptyDrawable = ContextCompat.getDrawable(mContext, R.drawable.e_ic_search_empty);
                    emptyDrawable.setBounds(0, 0, emptyDrawable.getIntrinsicWidth(), emptyDrawable.getIntrinsicHeight());
                    mTvEmpty.setCompoundDrawablePadding(50);
                    mTvEmpty.setCompoundDrawables(null, emptyDrawable, null, null);
                    mTvEmpty.setText(R.string.e_list_load_error);
                }
            }
            // The adapter is handed the same list object after every reply of this type, including
            // failures.
            mAdapter.setDataList(mDataList);
        }
    }

    /**
     * Replaces in place any entry whose flow number matches an incoming record, otherwise appends
     * it, keeping the existing order and adding new records in reply order. For example, the list
     * [5, 4] merged with the reply [4, 3] gives [5, new 4, 3]. If the reply itself repeats a flow
     * number, the later record replaces the earlier one. The scan is a nested loop over both
     * lists.
     */
    private synchronized void mergeFundFlowInfoList(List<FundFlowQueryRepVO.FundFlowInfo> fundFlowInfoList) {
        int i, j;
        boolean isUpdate;
        for (i = 0; i < fundFlowInfoList.size(); i++) {
            isUpdate = false;
            for (j = 0; j < mDataList.size(); j++) {
                if (fundFlowInfoList.get(i).getFlowNo() == mDataList.get(j).getFlowNo()) {
                    mDataList.set(j, fundFlowInfoList.get(i));
                    isUpdate = true;
                    break;
                }
            }
            if (!isUpdate) {
                mDataList.add(fundFlowInfoList.get(i));
            }
        }
    }

    public void setBusinessNo(int businessNo) {
        mBusinessNo = businessNo;
        // While hidden, only mBusinessNo is stored, and onHiddenChanged applies it and reloads
        // when the fragment is shown.
        if (!isHidden()) {
            mCurBusinessNo = mBusinessNo;
            // A change that arrives before the fragment is resumed is applied to requests but does
            // not reload the list by itself.
            if (isResumed()) {
                onRefreshOrRequest(true, true, true);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When shown with a changed business number, the list reloads silently and is
            // replaced.
            if (mCurBusinessNo != mBusinessNo) {
                // 业务板块不一致，直接刷新列表
                mCurBusinessNo = mBusinessNo;
                onRefreshOrRequest(true, true, true);
            } else {
                // When the business number is unchanged but the list is empty and the fragment is
                // resumed, it refreshes silently with isFirstLoad false, which still clears in
                // history mode and merges in today's mode.
                if (mDataList.size() == 0 && isResumed()) {
                    // 业务板块一致但是列表为空，强制刷新列表
                    onRefreshOrRequest(true, true, false);
                }
            }
        }
    }
}
