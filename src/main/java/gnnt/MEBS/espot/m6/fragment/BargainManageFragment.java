/*
 * Shows one tab of the bargain management screen: today's or historical bargains, filtered to
 * those started, received, or both, as chosen by the tag passed to getInstance. onViewCreated maps
 * the tag to a day code and a type code, builds the list adapter and issues the first query.
 * onRefreshOrRequest sends a query task, and onReceiveRep merges its reply into the list. Today's
 * tabs merge every reply into one list kept in MemoryData and then copy the matching entries into
 * their own mDataList, while history tabs page through the server ten rows at a time. The
 * adapter's buttons lead to detail, cancel, agree and refuse flows, and each of these reloads the
 * list on success.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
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
import gnnt.MEBS.espot.m6.activity.BargainDetailActivity;
import gnnt.MEBS.espot.m6.activity.BargainManageActivity;
import gnnt.MEBS.espot.m6.adapter.BargainManageListAdapter;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CancelableCommunicateTask;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.BargainCancelReqVO;
import gnnt.MEBS.espot.m6.vo.request.BargainQueryReqVO;
import gnnt.MEBS.espot.m6.vo.response.BargainCancelRepVO;
import gnnt.MEBS.espot.m6.vo.response.BargainQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 竞价页面Fragment
 * <p>
 * 用于显示所有可显示类型的竞价信息
 * <p>
 * 一个Fragment对应竞价类型及当日、历史的一种组合，具体关系如下：
 * 1、当日（竞价发起+竞价接受）
 * 2、当日（竞价发起）
 * 3、当日（竞价接受）
 * 4、历史（竞价发起+竞价接受）
 * 5、历史（竞价发起）
 * 6、历史（竞价接受）
 */
public class BargainManageFragment extends BaseFragment {

    /**
     * Values of the "tag" argument; each one picks a pairing of day (today or history) with
     * bargain type (received, started, or both).
     */
    public static final String TAG_CURR_RECEIVE = "current_receive_bargain";
    public static final String TAG_CURR_START = "current_start_bargain";
    public static final String TAG_CURR_ALL = "current_all_bargain";

    public static final String TAG_HIS_RECEIVE = "history_receive_bargain";
    public static final String TAG_HIS_START = "history_start_bargain";
    public static final String TAG_HIS_ALL = "history_all_bargain";

    /**
     * Request code for the detail screen; a RESULT_OK reply carrying it reloads the list.
     */
    private static final int REQUEST = 1;
    /**
     * Rows per page requested in history mode.
     */
    private static final int PAGE_SIZE = 10;

    private String mTag;
    /**
     * State chosen by the parent screen. It waits here until this tab is visible and is then
     * copied into mCurBargainState.
     */
    private short mState;
    /**
     * 0 for today's tabs and 1 for history tabs; it does not change after onViewCreated has read
     * the tag.
     */
    private short mCurrOrHis;
    /**
     * Set from the tag: 1 for the start tags, 2 for the receive tags, 3 for the all tags.
     */
    private short mBargainType;
    /**
     * State filter used in the history query and in the local filter for today; a negative value
     * keeps every state.
     */
    private short mCurBargainState;

    private Toast mErrorToast;
    private TextView mTvEmpty;

    private BargainManageListAdapter mAdapter;
    private FrameLayout mFlEmpty;
    private PullToRefreshListView mLvBargainInfo;

    private CancelableCommunicateTask mCurTask;
    /**
     * Rows shown by the adapter. History replies are merged straight into it, while today's
     * replies are rebuilt into it from the shared list.
     */
    private List<BargainQueryRepVO.BargainInfo> mDataList = new ArrayList<>();

    /**
     * Time this tab last copied the shared today list. onHiddenChanged compares it with the
     * activity's change time to tell whether another tab has updated that list since.
     */
    private long mPreDataUpdateTime;

    /**
     * Next history page to ask for; it is reset to 1 on refresh and advances only when a reply
     * brings rows.
     */
    private int mCurrentPage = 1;
    /**
     * Whether the next query reply replaces mDataList rather than adding to it. History load-more
     * sets it false, and today's tabs never change it, so they always rebuild.
     */
    private boolean mIsClear = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tag set by getInstance travels in the arguments Bundle, so it is still there after
        // the fragment is recreated.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTag = arguments.getString("tag");
        }
    }

    public static BargainManageFragment getInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);

        BargainManageFragment fragment = new BargainManageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.e_fragment_bargain_manage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLvBargainInfo = (PullToRefreshListView) view.findViewById(R.id.lv_bargain_info);

        // Today's tabs keep the pull mode given by the layout; history tabs switch to Mode.BOTH so
        // that a pull-up can load the next page.
        if (mTag.equals(TAG_CURR_ALL)) {
            mCurrOrHis = 0;
            mBargainType = 3;
        } else if (mTag.equals(TAG_CURR_START)) {
            mCurrOrHis = 0;
            mBargainType = 1;
        } else if (mTag.equals(TAG_CURR_RECEIVE)) {
            mCurrOrHis = 0;
            mBargainType = 2;
        } else if (mTag.equals(TAG_HIS_ALL)) {
            mCurrOrHis = 1;
            mBargainType = 3;

            mLvBargainInfo.setMode(PullToRefreshBase.Mode.BOTH);
        } else if (mTag.equals(TAG_HIS_START)) {
            mCurrOrHis = 1;
            mBargainType = 1;

            mLvBargainInfo.setMode(PullToRefreshBase.Mode.BOTH);
        } else if (mTag.equals(TAG_HIS_RECEIVE)) {
            mCurrOrHis = 1;
            mBargainType = 2;

            mLvBargainInfo.setMode(PullToRefreshBase.Mode.BOTH);
        }

        mLvBargainInfo.setOnRefreshListener(onRefreshListener);

        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mFlEmpty = (FrameLayout) view.findViewById(R.id.fl_empty);
        mLvBargainInfo.setEmptyView(mFlEmpty);

        // The adapter is told the day code, and its four callbacks send clicks to the detail
        // screen and to the cancel, agree and refuse flows defined below.
        mAdapter = new BargainManageListAdapter(mContext, mCurrOrHis);
        mAdapter.setOnItemClickListener(onItemClickListener);
        mAdapter.setOnCancelListener(onCancelListener);
        mAdapter.setOnAgreeListener(onAgreeListener);
        mAdapter.setOnRefuseListener(onRefuseListener);
        mLvBargainInfo.setAdapter(mAdapter);

        // One Toast is reused, so a new message replaces the text of the current toast instead of
        // queuing another one.
        mErrorToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);

        // The first load passes isShowProgress true, so the task keeps its default dialog type;
        // pull gestures pass false and set dialog type 2.
        onRefreshOrRequest(true, true);
    }

    /**
     * 刷新或更多请求功能     *
     *
     * @param isRefresh 是否刷新，翻页功能为false
     */
    private void onRefreshOrRequest(boolean isRefresh, boolean isShowProgress) {
        // Clears the empty-view text so an old message does not show while the query runs;
        // onReceiveRep sets it again if the list stays empty.
        mTvEmpty.setText("");

        User user = UserService.getInstance().getUser();
        if (user != null) {
            BargainQueryReqVO requestVO = new BargainQueryReqVO();
            requestVO.setUserID(user.getUserId());
            requestVO.setSessionID(user.getSessionId());
            requestVO.setCurrentOrHistroy(mCurrOrHis);
            // Today's query always asks for both types from the shared update time, because the
            // reply feeds the list shared by all today tabs. The type and state filters are
            // applied later, in onReceiveRep.
            if (mCurrOrHis == 0) {          // 实时查询
                // 更新时间
                requestVO.setUpdateTime(MemoryData.getInstance().getBargainUpdateTime());
                // 类型：均查
                requestVO.setBargainType((short) 3);
            } else if (mCurrOrHis == 1) {   // 历史查询
                // Refresh starts over at page 1 and replaces the list. Load-more keeps the rows
                // and also sends the last shown bargain number with the current page. Example:
                // after a refresh returns ten rows, mCurrentPage is 2, so a pull-up asks for page
                // 2 after the tenth row's number.
                if (isRefresh) {
                    mIsClear = true;
                    mCurrentPage = 1;
                } else {
                    mIsClear = false;
                    if (mDataList.size() > 0) {
                        requestVO.setLastBargainNO(mDataList.get(mDataList.size() - 1).getBargainNo());
                    }
                }
                requestVO.setPageSize(PAGE_SIZE);
                requestVO.setPageNumber(mCurrentPage);
                requestVO.setBargainType(mBargainType);
                requestVO.setBargainState(mCurBargainState);
            }
            // Only one query task is kept per tab; a new request cancels the previous one before
            // replacing it.
            if (mCurTask != null) mCurTask.cancel();
            mCurTask = new CancelableCommunicateTask(BargainManageFragment.this, requestVO);
            if (!isShowProgress) {
                mCurTask.setDialogType(2);
            }
            // The task is given this fragment, which implements IPostRepVOToUI. Replies reach
            // onReceiveRep through BaseFragment.postRepVOToUI on the UI thread.
            MemoryData.getInstance().addTask(mCurTask);
        } else {
            // With no logged-in user nothing is sent, and confirming the dialog closes the hosting
            // activity.
            DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), getString(R.string.e_main_login_failure), getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            }, -1).show();
        }
    }

    /**
     * Handles two kinds of reply: list queries from onRefreshOrRequest and cancel results from
     * cancelBargain.
     */
    @Override
    protected void onReceiveRep(RepVO repVO) {
        if (repVO == null) return;

        if (repVO instanceof BargainQueryRepVO) {
            // Every query reply, whether it succeeded or not, ends the pull indicator and clears
            // the task reference.
            mCurTask = null;
            mLvBargainInfo.onRefreshComplete();
            // History load-more keeps the earlier pages. Every other reply starts from an empty
            // list, and today's tabs then refill it below.
            if (mIsClear) mDataList.clear();

            // For today's tabs this is the list in MemoryData shared by all today tabs; replies
            // are merged into it, not into mDataList.
            List<BargainQueryRepVO.BargainInfo> preDataList = null;
            if (mCurrOrHis == 0) {
                preDataList = MemoryData.getInstance().getBargainInfoList();
            }

            BargainQueryRepVO bargainQueryRepVO = (BargainQueryRepVO) repVO;
            BargainQueryRepVO.BargainQueryResult result = bargainQueryRepVO.getResult();
            // For queries, a retCode of 0 means success. The cancel reply below accepts any value
            // of zero or more.
            if (result != null && result.getRetCode() == 0) {
                BargainQueryRepVO.BargainQueryResultList resultList = bargainQueryRepVO.getResultList();
                if (resultList != null && resultList.getBargainInfoList() != null && resultList.getBargainInfoList().size() > 0) {
                    ArrayList<BargainQueryRepVO.BargainInfo> bargainInfoList = resultList.getBargainInfoList();
                    // For today's tabs, each row replaces the shared entry with the same bargain
                    // number. The server's update time is saved for the next incremental query,
                    // and the activity-wide change time tells hidden today tabs to reload when
                    // they are shown.
                    if (mCurrOrHis == 0) {
                        // 合并list数据
                        mergeBargainInfoList(bargainInfoList, preDataList);

                        MemoryData.getInstance().setBargainUpdateTime(result.getUpdateTime());
                        BargainManageActivity.setPreDataChangeTime(System.currentTimeMillis());
                    } else {
                        mergeBargainInfoList(bargainInfoList, mDataList);
                        // The page counter moves only when a page brings rows, so an empty page is
                        // asked for again the next time.
                        mCurrentPage++;
                    }
                } else {
                    // An empty history reply means there are no more pages: a toast says so, and
                    // the loaded rows stay.
                    if (mCurrOrHis == 1) {
                        mErrorToast.setText(R.string.e_list_not_find_more_data);
                        mErrorToast.show();
                    }
                }
                if (mCurrOrHis == 0) {
                    // Rebuilds mDataList from the whole shared list. A row is kept when its type
                    // matches the tab's type (3 keeps both) and its state matches the filter
                    // (negative keeps all). Example: with mBargainType 1 and mCurBargainState -1,
                    // only rows of type 1 are copied, in any state.
                    for (int i = 0; i < preDataList.size(); i++) {
                        /***
                         * 过滤竞拍类型
                         * 若mBargainType不为3，即只查竞拍发起或竞拍接受，则不只根据preDataList的状态向mDataList填充数据
                         * 需要根据mBargainType来进行判断
                         */
                        if (mBargainType == 3 || mBargainType == preDataList.get(i).getBargainType()) {
                            // 过滤状态
                            if (mCurBargainState < 0 || mCurBargainState == preDataList.get(i).getBargainState()) {
                                mDataList.add(preDataList.get(i));
                            }
                        }
                    }
                    mPreDataUpdateTime = System.currentTimeMillis();
                }


                // 判断mDataList是否有数据
                if (mDataList.size() == 0) {
                    // Today's tabs show the no-data toast only when the filtered list ends up
                    // empty, because an empty incremental reply can still leave rows in the shared
                    // list.
                    if (mCurrOrHis == 0) {
                        mErrorToast.setText(R.string.e_list_not_find_more_data);
                        mErrorToast.show();
                    }
                    Drawable image = ContextCompat.getDrawable(mContext, R.drawable.e_ic_search_empty);
                    image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                    mTvEmpty.setCompoundDrawablePadding(50);
                    mTvEmpty.setCompoundDrawables(null, image, null, null);
                    mTvEmpty.setText(R.string.e_list_empty_data);
                }
            } else {
                // On a failed query the server message is shown. The error empty view appears only
                // when no rows are loaded, so earlier history pages stay visible.
                if (result != null) {
                    mErrorToast.setText(result.getRetMessage());
                    mErrorToast.show();
                }

                // 判断mDataList是否有数据
                if (mDataList.size() == 0) {
                    Drawable image = ContextCompat.getDrawable(mContext, R.drawable.e_ic_search_empty);
                    image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                    mTvEmpty.setCompoundDrawablePadding(50);
                    mTvEmpty.setCompoundDrawables(null, image, null, null);
                    mTvEmpty.setText(R.string.e_list_load_error);
                }
            }
            // The adapter is handed mDataList itself on both the success and the failure path.
            mAdapter.setDataList(mDataList);
        } else if (repVO instanceof BargainCancelRepVO) {
            BargainCancelRepVO bargainCancelRepVO = (BargainCancelRepVO) repVO;
            BargainCancelRepVO.BargainCancelResult result = bargainCancelRepVO.getResult();
            // On success, confirming the dialog reloads the list from page 1; on failure only the
            // server message is shown.
            if (result != null && result.getRetCode() >= 0) {
                DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), getString(R.string.bargain_manage_cancel_bargain_success), getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onRefreshOrRequest(true, true);
                    }
                }, -1).show();
            } else if (result != null) {
                DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), result.getRetMessage(), getString(R.string.e_ensure), null, -1).show();
            }
        }
    }

    /**
     * 专门合并列表的方法     *
     */
    private synchronized void mergeBargainInfoList(List<BargainQueryRepVO.BargainInfo> src, List<BargainQueryRepVO.BargainInfo> dest) {
        // Merges src into dest by bargain number: a matching entry is replaced in place, an
        // unknown number is added at the end, and dest is then sorted by BargainInfo's own
        // ordering. Example: dest [A,B] and src [B',C] give [A,B',C] before sorting.
        for (int i = 0; i < src.size(); i++) {
            boolean find = false;
            for (int j = 0; j < dest.size(); j++) {
                if (src.get(i).getBargainNo().equals(dest.get(j).getBargainNo())) {
                    dest.set(j, src.get(i));
                    find = true;
                    break;
                }
            }
            if (!find) {
                dest.add(src.get(i));
            }
        }

        // 对表进行排序
        Collections.sort(dest);
    }

    /**
     * Pull-down reloads from page 1. Pull-up loads the next page, which only history tabs allow
     * through Mode.BOTH.
     */
    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            onRefreshOrRequest(true, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            onRefreshOrRequest(false, false);
        }
    };

    private BargainManageListAdapter.OnItemClickListener onItemClickListener = new BargainManageListAdapter.OnItemClickListener() {
        @Override
        public void onClick(short bargainType, String bargainNo) {
            // Opens the detail screen for the row, passing the bargain type as text. A RESULT_OK
            // return then triggers a reload in onActivityResult.
            startActivityForResult(BargainDetailActivity.getStartIntent(mContext, bargainNo, String.valueOf(bargainType)), REQUEST);
        }
    };

    private BargainManageListAdapter.OnCancelListener onCancelListener = new BargainManageListAdapter.OnCancelListener() {
        @Override
        public void onCancel(final String bargainNo) {
            // The cancel request is sent only after the user confirms; no listener is passed for
            // the negative button.
            DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle),
                    getString(R.string.bargain_manage_confirm_cancel_bargain),
                    getString(R.string.e_ensure), getString(R.string.e_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelBargain(bargainNo);
                        }
                    }, null, -1).show();
        }
    };

    private BargainManageListAdapter.OnAgreeListener onAgreeListener = new BargainManageListAdapter.OnAgreeListener() {
        @Override
        public void onAgree(String bargainNo, String goodsBreed) {
            // Agree and refuse both open child dialog fragments, which reload this list from page
            // 1 once they report success.
            AgreeBargainDialogFragment agreeBargainDialogFragment = AgreeBargainDialogFragment.getInstance(bargainNo, goodsBreed);
            agreeBargainDialogFragment.setOnSucceedListener(new AgreeBargainDialogFragment.OnSucceedListener() {
                @Override
                public void onSucceed() {
                    onRefreshOrRequest(true, true);
                }
            });
            agreeBargainDialogFragment.show(getChildFragmentManager(), "AgreeBargainDialogFragment");
        }
    };

    private BargainManageListAdapter.OnRefuseListener onRefuseListener = new BargainManageListAdapter.OnRefuseListener() {
        @Override
        public void onRefuse(String bargainNo) {
            RefuseBargainDialogFragment refuseBargainDialogFragment = RefuseBargainDialogFragment.getInstance(bargainNo);
            refuseBargainDialogFragment.setOnSucceedListener(new RefuseBargainDialogFragment.OnSucceedListener() {
                @Override
                public void onSucceed() {
                    onRefreshOrRequest(true, true);
                }
            });
            refuseBargainDialogFragment.show(getChildFragmentManager(), "RefuseBargainDialogFragment");
        }
    };

    /**
     * 取消竞拍     *
     *
     * @param bargainNo 竞拍流水号
     */
    private void cancelBargain(String bargainNo) {
        // Sends a plain CommunicateTask, not the cancelable one, so it neither replaces nor
        // cancels the query held in mCurTask.
        User user = UserService.getInstance().getUser();
        if (user != null) {
            BargainCancelReqVO requestVO = new BargainCancelReqVO();
            requestVO.setUserID(user.getUserId());
            requestVO.setSessionID(user.getSessionId());
            requestVO.setBargainNo(bargainNo);

            CommunicateTask task = new CommunicateTask(BargainManageFragment.this, requestVO);
            MemoryData.getInstance().addTask(task);
        } else {
            DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), getString(R.string.e_main_login_failure), getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            }, -1).show();
        }
    }

    /**
     * Called by the parent screen with a new state filter. A visible tab applies it at once and
     * reloads if it is resumed. A hidden tab only stores it in mState, and onHiddenChanged applies
     * it when the tab is shown.
     */
    public void setBargainState(short state) {
        mState = state;
        if (!isHidden()) {
            Log.e(mTag, "setBargainState");
            mCurBargainState = mState;
            if (isResumed()) {
                onRefreshOrRequest(true, true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads from page 1 when the detail screen started with REQUEST finishes with RESULT_OK.
        if (requestCode == REQUEST && resultCode == Activity.RESULT_OK) {
            onRefreshOrRequest(true, true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The superclass records the hide time and calls refresh, which this class does not
        // override, so the reloads below are the only ones made on showing.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.e(mTag, "onHiddenChanged");
            /****
             * 判断条件
             * 1、查看父页面的状态是否改变
             * 2、列表为空时要刷新一次
             * 3、数据更新了也要更新一次
             */
            if (mCurBargainState != mState) {
                // Order of checks when the tab is shown: a pending state filter comes first.
                // Otherwise an empty list reloads while resumed. Otherwise, for today's tabs, a
                // reload happens if another tab changed the shared list after this tab last copied
                // it.
                mCurBargainState = mState;

                onRefreshOrRequest(true, true);
            } else {
                if (mDataList.size() == 0 && isResumed()) {
                    onRefreshOrRequest(true, true);
                } else if (mCurrOrHis == 0 && mPreDataUpdateTime < BargainManageActivity.getPreDataChangeTime()) {
                    onRefreshOrRequest(true, true);
                }
            }
        }
    }
}
