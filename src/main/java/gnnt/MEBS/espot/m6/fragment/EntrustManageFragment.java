/*
 * Lists the user's orders (entrusts) for one tab, chosen by the tag argument: current or history,
 * crossed with all, buy or sell. onRefreshOrRequest builds an EntrustQueryReqVO and queues it.
 * onReceiveRep merges the reply and hands mDataList to the adapter. Current orders are fetched by
 * update time into a list held in MemoryData and filtered locally, so the three current tabs share
 * one dataset; history orders are paged from the server and appended on pull-up. Item clicks open
 * EntrustDetailActivity, and the cancel button confirms, sends an OrderCancelReqVO and refreshes
 * after the success dialog.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import gnnt.MEBS.espot.m6.activity.EntrustDetailActivity;
import gnnt.MEBS.espot.m6.activity.EntrustManageActivity;
import gnnt.MEBS.espot.m6.adapter.EntrustManageListAdapter;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CancelableCommunicateTask;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.EntrustQueryReqVO;
import gnnt.MEBS.espot.m6.vo.request.OrderCancelReqVO;
import gnnt.MEBS.espot.m6.vo.response.EntrustQueryRepVO;
import gnnt.MEBS.espot.m6.vo.response.OrderCancelRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EntrustManageFragment extends BaseFragment {
	
	/**
	 * onViewCreated maps each tag to mCurrOrHis (0 current, 1 history) and mBuySell (1 buy, 2
	 * sell, 3 all); a tag not listed here leaves both at 0.
	 */
	public static final String TAG_CURR_ALl = "current_all";
	public static final String TAG_CURR_BUY = "current_buy";
	public static final String TAG_CURR_SELL = "current_sell";
	public static final String TAG_HIS_ALL = "history_all";
	public static final String TAG_HIS_BUY = "history_buy";
	public static final String TAG_HIS_SELL = "history_sell";
	/**
	 * onActivityResult refreshes only when the detail screen returns with this code and RESULT_OK.
	 */
	private static final int REQUEST = 0;
	/**
	 * Number of rows asked for in each history page.
	 */
	private static final int PAGE_SIZE = 10;
	
	private String mTag;
	private PullToRefreshListView mLvEntrustInfo;
	private FrameLayout mFlEmpty;
	private TextView mTvEmpty;
	private Toast mErrorToast;
	
	private EntrustManageListAdapter mAdapter;
	/**
	 * This is the same list instance the adapter receives each time. Current tabs rebuild it on
	 * every reply, while history tabs grow it page by page.
	 */
	private List<EntrustQueryRepVO.EntrustInfo> mDataList = new ArrayList<>();
	private short mCurrOrHis;       //当前页面是 （当前或者历史委托）
	private short mBuySell;         //当前面是（全部或者买入卖出）
	private short mState;           //从上一个fragment传递过来的委托状态，小于0表示全部
	private short mCurEntrustState; //当前委托状态，小于0表示全部
	/**
	 * Next history page to request. It starts at 1, is reset on refresh, and moves forward only
	 * when a page returns rows.
	 */
	private int mCurrentPage = 1;
	/**
	 * Decides whether a query reply clears mDataList first: true for refresh, false for pull-up.
	 * Only the history branch changes it, so for current tabs it stays true and the list is always
	 * rebuilt.
	 */
	private boolean mIsClear = true;
	
	/**
	 * Time this tab last filtered the shared current data; onHiddenChanged compares it with the
	 * activity-wide change time.
	 */
	private long mPreDataUpdateTime;
	/**
	 * The query in flight. It is cancelled when a new query starts and set to null when a query
	 * reply arrives.
	 */
	private CancelableCommunicateTask mCurTask;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if(arguments != null) {
			mTag = arguments.getString("tag");
		}
	}
	
	public static EntrustManageFragment getInstance(String tag) {
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		EntrustManageFragment fragment = new EntrustManageFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.e_fragment_entrust_manage, container, false);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mLvEntrustInfo = view.findViewById(R.id.lv_entrust_info);
		//对委托类型赋初始值
		if(mTag.equals(TAG_CURR_ALl)) {
			mCurrOrHis = 0;
			mBuySell = 3;
		} else if(mTag.equals(TAG_CURR_BUY)) {
			mCurrOrHis = 0;
			mBuySell = 1;
		} else if(mTag.equals(TAG_CURR_SELL)) {
			mCurrOrHis = 0;
			mBuySell = 2;
		} else if(mTag.equals(TAG_HIS_ALL)) {
			mCurrOrHis = 1;
			mBuySell = 3;
			// Only history tabs enable both pull directions, because only they page; current tabs
			// keep the list's layout mode.
			mLvEntrustInfo.setMode(PullToRefreshBase.Mode.BOTH);
		} else if(mTag.equals(TAG_HIS_BUY)) {
			mCurrOrHis = 1;
			mBuySell = 1;
			mLvEntrustInfo.setMode(PullToRefreshBase.Mode.BOTH);
		} else if(mTag.equals(TAG_HIS_SELL)) {
			mCurrOrHis = 1;
			mBuySell = 2;
			mLvEntrustInfo.setMode(PullToRefreshBase.Mode.BOTH);
		}
		
		mLvEntrustInfo.setOnRefreshListener(onRefreshListener);
		mAdapter = new EntrustManageListAdapter(mContext);
		mAdapter.setOnItemClickListener(onItemClickListener);
		mAdapter.setOnCancelListener(onCancelListener);
		mLvEntrustInfo.setAdapter(mAdapter);
		
		mTvEmpty = view.findViewById(R.id.tv_empty);
		mFlEmpty = view.findViewById(R.id.fl_empty);
		// The adapter shows mFlEmpty when it has no rows, and mTvEmpty inside it carries the empty
		// or error message.
		mLvEntrustInfo.setEmptyView(mFlEmpty);
		
		// A single toast is reused through setText, so repeated messages replace one another
		// instead of queuing.
		mErrorToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
		// The first load is a refresh shown with the progress dialog.
		onRefreshOrRequest(true, true);
	}
	
	// 下拉刷新 和 上拉刷新的监听
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Both pull gestures skip the progress dialog; pull-down refreshes and pull-up asks
			// for the next page.
			onRefreshOrRequest(true, false);
		}
		
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			onRefreshOrRequest(false, false);
		}
	};
	
	// 下拉刷新 和 上拉刷新
	// 两个参数：下拉刷新，是否显示进度对话框
	private void onRefreshOrRequest(boolean isRefresh, boolean showProgressDialog) {
		// The old empty or error text is cleared so it does not show while the new request runs.
		mTvEmpty.setText("");
		User user = UserService.getInstance().getUser();
		if(user != null) {
			EntrustQueryReqVO reqVO = new EntrustQueryReqVO();
			reqVO.setUserID(user.getUserId());
			reqVO.setSessionID(user.getSessionId());
			reqVO.setCurrentOrHistroy(mCurrOrHis);
			if(mCurrOrHis == 0) {
				// Current queries send the update time stored by the last successful reply and
				// always ask for both sides (3); the tab's buy/sell filter is applied locally in
				// onReceiveRep.
				reqVO.setUpdateTime(MemoryData.getInstance().getEntrustUpdateTime());
				reqVO.setBuySell((short) 3); //（当前委托：默认不限，不做买卖的区分，会对委托数据本地分类）
			} else if(mCurrOrHis == 1) {
				if(isRefresh) {
					mIsClear = true;
					mCurrentPage = 1;
				} else {
					mIsClear = false;
					//上拉加载时传入最后一条委托号
					if(mDataList.size() > 0) {
						// Pull-up sends the entrust number of the last loaded row together with
						// mCurrentPage; with an empty list no number is set. Example: the first
						// refresh returns rows and moves mCurrentPage to 2, so the next pull-up
						// asks for page 2 of 10 rows after that last number.
						reqVO.setLastEntrustNO(mDataList.get(mDataList.size() - 1).getEntrustNo());
					}
				}
				reqVO.setPageSize(PAGE_SIZE);
				reqVO.setPageNumber(mCurrentPage);
				reqVO.setBuySell(mBuySell);
				// A state below 0 stands for all states and is sent as it is.
				reqVO.setEntrustState(mCurEntrustState);
			}
			
			// The earlier query is cancelled so that only the newest one is outstanding.
			if(mCurTask != null) {
				mCurTask.cancel();
			}
			mCurTask = new CancelableCommunicateTask(this, reqVO);
			// When showProgressDialog is true, the task keeps its default dialog type.
			if(!showProgressDialog) {
				mCurTask.setDialogType(2);
			}
			MemoryData.getInstance().addTask(mCurTask);
			
		} else {
			// With no user, the message dialog's OK closes the activity.
			showLoginFailureDialog();
		}
	}
	
	// 通讯任务返回 刷新列表
	@Override
	protected void onReceiveRep(RepVO vo) {
		if(vo != null) {
			if(vo instanceof EntrustQueryRepVO) {
				// Clearing the task and stopping the pull animation happen for success and failure
				// alike.
				mCurTask = null;
				mLvEntrustInfo.onRefreshComplete();
				if(mIsClear) {
					mDataList.clear();
				}
				
				List<EntrustQueryRepVO.EntrustInfo> curDataList = null;
				// Current tabs read and update the list shared through MemoryData, not mDataList.
				if(mCurrOrHis == 0) {
					curDataList = MemoryData.getInstance().getEntrustInfoList();
				}
				
				EntrustQueryRepVO repVO = (EntrustQueryRepVO) vo;
				EntrustQueryRepVO.EntrustQueryResult result = repVO.getResult();
				if(result != null && result.getRetCode() == 0) {
					EntrustQueryRepVO.EntrustQueryResultList resultList = repVO.getResultList();
					if(resultList != null && resultList.getEntrustInfoList() != null && resultList
							.getEntrustInfoList().size() > 0) {
						ArrayList<EntrustQueryRepVO.EntrustInfo> dataList = resultList.getEntrustInfoList();
						if(mCurrOrHis == 0) {
							// New rows are merged into the shared list, the server's update time
							// is stored for the next query, and the activity-wide change time is
							// stamped so sibling current tabs refresh when next shown.
							mergeBargainInfoList(dataList, curDataList);
							MemoryData.getInstance().setEntrustUpdateTime(result.getUpdateTime());
							EntrustManageActivity.setPreDataChangeTime(System.currentTimeMillis());
						} else {
							mergeBargainInfoList(dataList, mDataList);
							// The page advances only when rows came back, so a pull-up past the
							// end asks for the same page again next time.
							mCurrentPage += 1;
						}
						
					} else {
						// An empty history page means no more data. For current tabs an empty
						// change set is normal, so no toast is shown here.
						if(mCurrOrHis == 1) {
							mErrorToast.setText(R.string.e_list_not_find_more_data);
							mErrorToast.show();
						}
					}
					
					//针对当前委托数据按条件分类并更新时间戳
					if(mCurrOrHis == 0) {
						// mDataList was already cleared (mIsClear stays true for current tabs) and
						// is rebuilt from the whole shared list. A row is kept when it matches
						// both the side filter (3 means any) and the state filter (below 0 means
						// any). Example: mBuySell 1 with mCurEntrustState -1 keeps every buy row.
						for(int i = 0; i < curDataList.size(); i++) {
							//条件筛选 全部或买卖 都要符合 委托状态： 全部或指定状态都要符合
							if((mBuySell == 3 || mBuySell == curDataList.get(i).getBuySell())
									&& (mCurEntrustState < 0 || mCurEntrustState == curDataList.get(i).getEntrustState())) {
								mDataList.add(curDataList.get(i));
							}
						}
						// The stamp is taken after filtering, so it is later than the activity
						// time set just above, and this tab won't refresh itself on its next show.
						mPreDataUpdateTime = System.currentTimeMillis();
					}
					//当前数据列表为空
					if(mDataList.size() == 0) {
						// History tabs already showed the toast for an empty page, so here only
						// current tabs get one, when the filtered result is empty.
						if(mCurrOrHis == 0) {
							mErrorToast.setText(R.string.e_list_not_find_more_data);
							mErrorToast.show();
						}
						Drawable searchDraw = ContextCompat.getDrawable(mContext, R.drawable.e_ic_search_empty);
						searchDraw.setBounds(0, 0, searchDraw.getIntrinsicWidth(), searchDraw.getIntrinsicHeight());
						mTvEmpty.setCompoundDrawablePadding(50);
						mTvEmpty.setCompoundDrawables(null, searchDraw, null, null);
						mTvEmpty.setText(R.string.e_list_empty_data);
					}
					
				} else {//result == null 或者!= 0 通信失败
					// A null result shows no toast, only the load-error text when there are no
					// rows.
					if(result != null) {
						mErrorToast.setText(result.getRetMessage());
						mErrorToast.show();
					}
					// Old rows survive a failure only when mIsClear was false (a history pull-up);
					// otherwise the list was cleared above and the error text shows.
					if(mDataList.size() == 0) {
						Drawable searchDraw = ContextCompat.getDrawable(mContext, R.drawable.e_ic_search_empty);
						searchDraw.setBounds(0, 0, searchDraw.getIntrinsicWidth(), searchDraw.getIntrinsicHeight());
						mTvEmpty.setCompoundDrawablePadding(50);
						mTvEmpty.setCompoundDrawables(null, searchDraw, null, null);
						mTvEmpty.setText(R.string.e_list_load_error);
					}
				}
				//刷新列表数据
				mAdapter.setDataList(mDataList);
				
			} else if(vo instanceof OrderCancelRepVO) { //【撤单】
				OrderCancelRepVO repVO = (OrderCancelRepVO) vo;
				OrderCancelRepVO.OrderCancelResult result = repVO.getResult();
				if(result != null && result.getRetCode() == 0) {
					DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle),
							getString(R.string.entrust_manage_cancel_entrust_success),
							getString(R.string.e_ensure),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The list reloads once the user acknowledges a successful
									// cancel, so the cancelled order's new state shows.
									onRefreshOrRequest(true, true);
								}
							}, -1).show();
				} else if(result != null) {
					// A failed cancel shows the server message; a null result shows nothing.
					DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle),
							result.getRetMessage(),
							getString(R.string.e_ensure),
							null, -1).show();
				}
			}
		}
	}
	
	// 合并委托数据 传入 新加数据列表 集合A ，目标原始数据集合 集合B
	// 逻辑：集合A 中数据 在集合B中有也有，则替换； 集合A中数据在集合B中没有，则添加
	private synchronized void mergeBargainInfoList(List<EntrustQueryRepVO.EntrustInfo> dataList,
			List<EntrustQueryRepVO.EntrustInfo> targetList) {
		// Matches on entrust number with a nested scan, so the cost is the product of both sizes.
		// The first match is replaced, otherwise the row is appended; a later duplicate within
		// dataList replaces the one just appended. Example: target [A(old), B] and data [A(new),
		// C] give [A(new), B, C] before sorting.
		boolean isUpdate;
		for(int i = 0; i < dataList.size(); i++) {
			isUpdate = false;
			for(int j = 0; j < targetList.size(); j++) {
				if(dataList.get(i).getEntrustNo().equals(targetList.get(j).getEntrustNo())) {
					targetList.set(j, dataList.get(i));
					isUpdate = true;
					break;
				}
			}
			if(!isUpdate) {
				targetList.add(dataList.get(i));
			}
		}
		
		// Sorting uses EntrustInfo's own ordering, so the display order does not depend on the
		// order rows arrived in.
		Collections.sort(targetList);
	}
	
	//点击查看委托状态详情监听器
	private EntrustManageListAdapter.OnItemClickListener onItemClickListener = new EntrustManageListAdapter
			.OnItemClickListener() {
		@Override
		public void onClick(String entrustNo) {
			// The detail screen needs the user's dealer ID, so a missing user ends here with the
			// login-failure dialog.
			User user = UserService.getInstance().getUser();
			if(user == null) {
				showLoginFailureDialog();
				return;
			}
			// mCurrOrHis is passed as a string so the detail screen knows whether it shows a
			// current or a history order; REQUEST lets its RESULT_OK trigger a refresh.
			startActivityForResult(
					EntrustDetailActivity.getStartIntent(mContext, EntrustDetailActivity.TYPE_PERSONAL, entrustNo, String.valueOf(mCurrOrHis),
							user.getUserInfo().getDealerID()), REQUEST);
		}
	};
	
	// 撤单监听器
	private EntrustManageListAdapter.OnCancelListener onCancelListener = new EntrustManageListAdapter.OnCancelListener() {
		@Override
		public void onCancel(final String entrustNo) {
			//提示是否撤单
			DialogTool.createConfirmDialog(mContext,
					getString(R.string.e_confirmDialogTitle),
					getString(R.string.entrust_manage_confirm_cancel_entrust),
					getString(R.string.e_ensure),
					getString(R.string.e_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the confirm button sends the cancel; the other button has no
							// listener.
							cancelEntrust(entrustNo);
						}
					}, null, -1).show();
		}
	};
	
	/** Without a logged-in user the page can't work: the message's OK closes it. */
	private void showLoginFailureDialog() {
		DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle),
				getString(R.string.e_main_login_failure),
				getString(R.string.e_ensure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The OK button closes the host activity.
						getActivity().finish();
					}
				}, -1).show();
	}

	//发送【撤单请求】
	private void cancelEntrust(String entrustNo) {
		User user = UserService.getInstance().getUser();
		if(user != null) {
			OrderCancelReqVO reqVO = new OrderCancelReqVO();
			reqVO.setUserID(user.getUserId());
			reqVO.setSessionID(user.getSessionId());
			reqVO.setOrderID(entrustNo);
			// The cancel uses the task's default dialog type, and its reply is handled in the
			// OrderCancelRepVO branch of onReceiveRep.
			CommunicateTask task = new CommunicateTask(this, reqVO);
			MemoryData.getInstance().addTask(task);
			
		} else {
			showLoginFailureDialog();
		}
		
	}
	
	/**
	 * mState is always stored, but it is applied and re-queried only while this tab is visible,
	 * and only once the fragment is resumed. A hidden tab picks up the new state in
	 * onHiddenChanged.
	 */
	public void setEntrustState(short state) {
		this.mState = state;
		if(!isHidden()) {
			mCurEntrustState = mState;
			if(isResumed()) {
				// The adapter is cleared at once so rows for the old state don't show while the
				// new query loads.
				mAdapter.clearDataList();
				onRefreshOrRequest(true, true);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST && resultCode == Activity.RESULT_OK) {
			onRefreshOrRequest(true, true);
		}
	}
	
	//页面重新显示时按状态刷新
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			if((mCurEntrustState != mState)) {
				mCurEntrustState = mState;
				mAdapter.clearDataList();
				onRefreshOrRequest(true, true);
			} else {
				// Even with an unchanged state, a tab re-queries when it has no rows and is
				// resumed. A current tab also re-queries when the activity time is newer than its
				// own. Example: tab A refreshes at t=100 and stamps 100, tab B last filtered at
				// 50, so on show 50 < 100 and B reloads.
				if(mDataList.size() == 0 && isResumed()) {
					onRefreshOrRequest(true, true);
				} else if(mCurrOrHis == 0 && mPreDataUpdateTime < EntrustManageActivity.getPreDataChangeTime()) {
					onRefreshOrRequest(true, true);
				}
			}
		}
	}
}
