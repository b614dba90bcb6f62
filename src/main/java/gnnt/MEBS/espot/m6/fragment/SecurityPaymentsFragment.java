/*
 * Lists security payment flow records in a pull-to-refresh list that loads PAGE_SIZE records per
 * request. The "tag" argument picks the flow type sent with each request. onRefreshOrRequest
 * queues the query, and onReceiveRep merges the returned page into mDataList, updates the adapter
 * and reports the first page's summary amounts to an OnListRefreshListener. Pulling down restarts
 * from the first page; pulling up passes the last held flow number. mIsClear, mCurrentPage and
 * mPreDataUpdateTime carry request state into the reply handler and into onHiddenChanged, which
 * reloads when the list is empty or older than the last change SecurityPaymentsActivity reports.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import gnnt.MEBS.espot.m6.activity.SecurityPaymentsActivity;
import gnnt.MEBS.espot.m6.adapter.SecurityPaymentsListAdapter;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.SubscriptionQueryReqVO;
import gnnt.MEBS.espot.m6.vo.response.SubscriptionQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

public class SecurityPaymentsFragment extends BaseFragment {

    private PullToRefreshListView mLvSubscriptionInfo;
    private TextView mTvEmpty;
    private FrameLayout mFlEmpty;
    private SecurityPaymentsListAdapter mAdapter;
    private String mTag;
    /**
     * Set to 1 for the fund tag and 2 for the compensate tag; any other tag, including
     * TAG_ALL_FLOW, leaves it at 0.
     */
    private short mFlowType;
    /**
     * Records accumulated across pages; it becomes the merged list on each non-empty page and is
     * cleared when a refresh reply arrives.
     */
    private List<SubscriptionQueryRepVO.SubscriptionInfo> mDataList = new ArrayList<>();
    /**
     * Set by onRefreshOrRequest and read when the reply arrives; true means the reply starts a new
     * list.
     */
    private boolean mIsClear;
    /**
     * Starts at 1, is reset to 1 on refresh and grows by one after each non-empty page. Only the
     * value 1 is checked, so the summary amounts are sent for the first page only.
     */
    private int mCurrentPage = 1;
    /**
     * Time of the last refresh that returned records; it is 0 until then, so any later change time
     * in the activity triggers a reload in onHiddenChanged.
     */
    private long mPreDataUpdateTime;
    private static final int PAGE_SIZE = 10;
    /**
     * One toast is created in onViewCreated and reused, with its text changed for each message.
     */
    private Toast mErrorToast;

    public static final String TAG_ALL_FLOW = "all_flow";
    public static final String TAG_FUND_FLOW= "found_flow";
    public static final String TAG_COMPENSATE_FLOW = "compensate_flow";

    private OnListRefreshListener onListRefreshListener;

    public SecurityPaymentsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
           mTag = arguments.getString("tag");
        }
    }

    /**
     * The tag travels in the arguments bundle, so onCreate reads it back, also after the fragment
     * is recreated.
     */
    public static SecurityPaymentsFragment getInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag",tag);
        SecurityPaymentsFragment securityPaymentsFragment = new SecurityPaymentsFragment();
        securityPaymentsFragment.setArguments(bundle);
        return securityPaymentsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.e_fragment_security_payments, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mTag.equals(SecurityPaymentsFragment.TAG_FUND_FLOW)) {
            mFlowType = 1;
        } else if (mTag.equals(SecurityPaymentsFragment.TAG_COMPENSATE_FLOW)) {
            mFlowType = 2;
        }

        mLvSubscriptionInfo = (PullToRefreshListView) view.findViewById(R.id.lv_security_payments);
        mAdapter = new SecurityPaymentsListAdapter(mContext);
        mLvSubscriptionInfo.setAdapter(mAdapter);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mFlEmpty = (FrameLayout) view.findViewById(R.id.fl_empty);
        mLvSubscriptionInfo.setEmptyView(mFlEmpty);
        // BOTH enables pull-down and pull-up, and both are routed to onRefreshListener.
        mLvSubscriptionInfo.setMode(PullToRefreshBase.Mode.BOTH);
        mLvSubscriptionInfo.setOnRefreshListener(onRefreshListener);
        mErrorToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        // The first load is silent: the task keeps its default dialog type.
        onRefreshOrRequest(true, true);
    }

    public void onRefreshOrRequest(boolean isRefresh,boolean isSilent) {
        // Clears the empty-state text left by an earlier reply while the new request is in flight.
        mTvEmpty.setText("");
        User user = UserService.getInstance().getUser();
        if (user != null) {
            SubscriptionQueryReqVO subscriptionQueryReqVO = new SubscriptionQueryReqVO();
            subscriptionQueryReqVO.setUserID(user.getUserId());
            subscriptionQueryReqVO.setSessionID(user.getSessionId());
            // A refresh restarts at page 1. Loading more keeps the list and passes the flow number
            // of the last held record as the last flow id; with an empty list, no last flow id is
            // set.
            if (isRefresh) {
                mIsClear = true;
                mCurrentPage = 1;
            } else {
                mIsClear = false;
                if (mDataList.size() > 0) {
                    subscriptionQueryReqVO.setLastFlowID(mDataList.get(mDataList.size() - 1).getFlowNo());
                }
            }
            subscriptionQueryReqVO.setPageSize(PAGE_SIZE);
            subscriptionQueryReqVO.setFlowType(mFlowType);
            CommunicateTask communicateTask = new CommunicateTask(this, subscriptionQueryReqVO);
            // Only user-triggered pulls set dialog type 2; silent loads keep the task's default.
            if (!isSilent)  {
                communicateTask.setDialogType(2);
            }
            MemoryData.getInstance().addTask(communicateTask);
        } else {
            Dialog dialog = DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle),
                    getString(R.string.e_main_login_failure),
                    getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();                                }
                    }, -1);
            dialog.show();
        }
    }

    @Override
    protected void onReceiveRep(RepVO rep) {
        // The pull indicator is stopped first, for every reply, including null or foreign ones.
        mLvSubscriptionInfo.onRefreshComplete();
        if (rep != null && rep instanceof SubscriptionQueryRepVO) {
            // On a refresh, the old rows are dropped even if the reply turns out to be an error,
            // so the load-error view can then appear.
            if (mIsClear) {
                mDataList.clear();
            }
            SubscriptionQueryRepVO subscriptionQueryRepVO = (SubscriptionQueryRepVO) rep;
            SubscriptionQueryRepVO.SubscriptionQueryResult result = subscriptionQueryRepVO.getResult();
            // Only a return code of exactly 0 counts as success here.
            if (result != null && result.getRetCode() == 0) {
                // Summary amounts are reported only while mCurrentPage is 1, that is, after a
                // refresh or before any non-empty page has arrived.
                if (mCurrentPage == 1 && onListRefreshListener != null) {
                    onListRefreshListener.onRefresh(result.getLowestSecurityPayment(),
                            result.getCurrSecurityPayment(),
                            result.getOutSecurityPayment(),
                            result.getInSecurityPayment());
                }

                SubscriptionQueryRepVO.SubscriptionQueryResultList resultList = subscriptionQueryRepVO.getResultList();
                if (resultList != null && resultList.getSubscriptionInfoList() != null
                        && resultList.getSubscriptionInfoList().size() > 0) {
                    // Example: with flows A and B held and a page carrying B' and C, the result is
                    // A, B', C, and mCurrentPage goes from 1 to 2.
                    mDataList = getMergeSubscriptionInfoList(resultList.getSubscriptionInfoList());
                    mCurrentPage += 1;
                    if (mIsClear) {
                        // Only refreshes stamp the update time, and onHiddenChanged compares it
                        // with the activity's change time.
                        mPreDataUpdateTime = System.currentTimeMillis();
                    }
                } else {
                    // An empty page shows the no-more-data toast; the empty icon and text are set
                    // only when no rows are held at all.
                    mErrorToast.setText(R.string.e_list_not_find_more_data);
                    mErrorToast.show();
                    if (mDataList.size() == 0) {
                        Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.e_ic_search_empty);
                        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                        mTvEmpty.setCompoundDrawablePadding(50);
                        mTvEmpty.setCompoundDrawables(null,drawable,null,null);
                        mTvEmpty.setText(R.string.e_list_empty_data);
                    }
                }
            } else {
                // On a failed reply, the server message is toasted when there is a result, and the
                // load-error text is set if no rows are held.
                if (subscriptionQueryRepVO.getResult() != null) {
                    mErrorToast.setText(subscriptionQueryRepVO.getResult().getRetMessage());
                    mErrorToast.show();
                }
                if (mDataList.size() == 0) {
                    Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.e_ic_search_empty);
                    drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                    mTvEmpty.setCompoundDrawablePadding(50);
                    mTvEmpty.setCompoundDrawables(null,drawable,null,null);
                    mTvEmpty.setText(R.string.e_list_load_error);
                }
            }
            // The adapter gets the list on every matching reply, whether it succeeded or not.
            mAdapter.setDataList(mDataList);

            if (mIsClear) {
                // After a refresh, the list scrolls back to its first row.
                mLvSubscriptionInfo.getRefreshableView().setSelection(0);
            }
        }
    }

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

    /**
     * Merges a page into mDataList in place by flow number. A record whose flow number is already
     * held replaces that entry at the same position; any other record is appended at the end. Each
     * incoming record is compared with every held record, so the cost grows with both sizes.
     * Returns mDataList itself.
     */
    private synchronized List<SubscriptionQueryRepVO.SubscriptionInfo> getMergeSubscriptionInfoList(List<SubscriptionQueryRepVO.SubscriptionInfo> subscriptionInfos) {
        for (int i = 0; i < subscriptionInfos.size(); i++) {
            boolean isSame = false;
            for (int j = 0; j < mDataList.size(); j++) {
                if (subscriptionInfos.get(i).getFlowNo().equals(mDataList.get(j).getFlowNo())) {
                    isSame = true;
                    mDataList.set(j, subscriptionInfos.get(i));
                    break;
                }
            }
            if (!isSame) {
                mDataList.add(subscriptionInfos.get(i));
            }
        }
        return mDataList;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mDataList.size() == 0 && isResumed()) {
                onRefreshOrRequest(true, true);
            } else if (mPreDataUpdateTime < SecurityPaymentsActivity.getPreChangeSubscriptionTime()) {
                onRefreshOrRequest(true, true);
            }
        }
    }

    /**
     * The listener receives the summary amounts of the first page of each refresh.
     */
    public void setOnListRefreshListener(OnListRefreshListener onListRefreshListener) {
        this.onListRefreshListener = onListRefreshListener;
    }

    public interface OnListRefreshListener {
        // 担保金信息
        public void onRefresh(double lowestSecurityPayment, double currSecurityPayment, double outSecurityPayment, double inSecurityPayment);
    }
}
