/*
 * Shows the user's open positions in a pull-to-refresh list and keeps it current from two sources:
 * replies to its own position queries and HoldQueryEvent messages from the EventBus. Both paths
 * merge incoming rows into mHoldInfoList through HoldSumFragment.getMergeHoldInfoList, copy the
 * rows with a nonzero quantity into mDataList, sort them and hand them to HoldAdapter. Each query
 * sends mHoldLastUpdateTime, and rows in a reply update or extend the stored list rather than
 * replace it. Row buttons either open the quotation screen or store the commodity and side in
 * MemoryData, check MainFragment's buy or sell tab and pop this fragment.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.HoldAdapter;
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.HoldAdapter.HoldSumOnClickListener;
import gnnt.MEBS.TimeBargain.zhyhm6.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SharedPreferenceUtils;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.HoldQueryEvent;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.HoldQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.HoldQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.HoldQueryRepVO.HoldInfo;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @function 持仓fragment
 */

public class HoldFragment extends BaseFragment {
	public static final String TAG = "HoldFragment";
	private LinearLayout mLlEmpty;// 没有持仓的时候控件
	private LinearLayout mLlGuide;
	private PullToRefreshListView mLvCommodity;
	private HoldAdapter mAdapter;
	/**
	 * Rows handed to the adapter. It is cleared and refilled only when the merged list has at
	 * least one row, so an empty merge leaves the previous rows on screen.
	 */
	private List<HoldInfo> mDataList = new ArrayList<HoldInfo>();// 总共的持仓列表
	/**
	 * Every row received so far, keyed by commodity ID and buy/sell flag, where a later row with
	 * the same key replaces the earlier one. Rows whose quantity fell to zero stay here and are
	 * only filtered out of mDataList.
	 */
	private List<HoldInfo> mHoldInfoList = new ArrayList<HoldInfo>();// 合并后的持仓明细列表
	/**
	 * Update time from the last reply or event that carried rows. It is sent with every query and
	 * is cleared only by a TRADE_DATA_CHANGE refresh.
	 */
	private String mHoldLastUpdateTime = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tm6_fragment_hold, container,
				false);
		// Installs the handler that processes HoldQueryRepVO replies. Replies of any other type
		// only end the refresh spinner.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
		mLlGuide = (LinearLayout) view.findViewById(R.id.ll_guide1);
		mLvCommodity = (PullToRefreshListView) view
				.findViewById(R.id.lv_commodity);
		mLvCommodity.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull before MemoryData reports that initialization has finished just ends the
				// spinner without querying. Otherwise the query uses dialog type 2, while initData
				// and refresh use 0.
				if (!MemoryData.getInstance().initIsFinish()) {
					mLvCommodity.onRefreshComplete();
					return;
				}
				holdingThread(2);
			}
		});
		final SharedPreferenceUtils spUtils = new SharedPreferenceUtils(
				getActivity());
		// The guide overlay shows while the stored flag is set. Tapping it hides it and clears the
		// flag, so it appears until it is first dismissed.
		if (spUtils.isHoldingGuide()) {
			mLlGuide.setVisibility(View.VISIBLE);
		}
		mLlGuide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mLlGuide.setVisibility(View.GONE);
				spUtils.setHoldingGuide(false);
			}
		});
		mAdapter = new HoldAdapter(getActivity());
		mLvCommodity.setAdapter(mAdapter);
		mAdapter.setHoldOnClickListener(mHoldSumOnClickListener);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // The subscription lasts from onCreate to onDestroy, so a HoldQueryEvent can arrive while
	    // no view exists. onHoldQueryEvent checks mAdapter for that case.
	    EventBus.getDefault().register(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	@Override
	public void initData() {
		super.initData();
		holdingThread(0);
	}

	/**
	 * 持仓查询task通信线程
	 */
	protected void holdingThread(int dialogType) {
		HoldQueryReqVO requestVO = new HoldQueryReqVO();
		requestVO.setCommodityID("");
		requestVO.setUserID(MemoryData.getInstance().getUserID());
		// Carries the last stored update time. That is the empty string before the first reply
		// with rows, and again after a TRADE_DATA_CHANGE refresh.
		requestVO.setUpdateTime(mHoldLastUpdateTime);
		requestVO.setSessionID(MemoryData.getInstance().getSessionID());
		CommunicateTask task = new CommunicateTask(this, requestVO);
		task.setDialogType(dialogType);
		// The task receives this fragment and the dialog type, and is queued on MemoryData instead
		// of being run here.
		MemoryData.getInstance().addTask(task);
	}

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO result) {
			// Ends the pull spinner for every reply, whatever its type or result.
			mLvCommodity.onRefreshComplete();
			if (result != null && result instanceof HoldQueryRepVO) {
				HoldQueryRepVO holdRepVO = (HoldQueryRepVO) result;
				// A missing result header or a negative retcode shows the server message in a
				// one-button dialog and leaves the stored rows and the update time unchanged.
				if (holdRepVO.getResult() == null
						|| holdRepVO.getResult().getRetcode() < 0) {
					DialogTool
							.createConfirmDialog(
									getActivity(),
									getActivity()
											.getString(
													R.string.tm6_confirm_dialog_title),
									holdRepVO.getResult() == null ? ""
											: holdRepVO.getResult().getMessage(),
									getActivity().getString(R.string.tm6_ok),
									"", null, null, -1).show();
					mAdapter.notifyDataSetChanged();
					return;
				}

				// Only a reply that carries rows is merged and advances mHoldLastUpdateTime. For
				// example, stored A-buy and B-sell plus a reply with A-buy and C-buy give the new
				// A-buy in place of the old one, then B-sell and C-buy.
				if (holdRepVO.getResultList().getHoldInfoResultList() != null
						&& holdRepVO.getResultList().getHoldInfoResultList()
								.size() > 0) {
					ArrayList<HoldInfo> holdInfoResultList = holdRepVO
							.getResultList().getHoldInfoResultList();
					mHoldInfoList = HoldSumFragment
							.getMergeHoldInfoList(holdInfoResultList,
									mHoldInfoList);
					mHoldLastUpdateTime = holdRepVO.getResult().getUpdateTime();
				}

				if (mHoldInfoList.size() > 0) {
					mDataList.clear();
					for (int i = 0; i < mHoldInfoList.size(); i++) {
						HoldInfo temOffer = mHoldInfoList.get(i);
						// A row that a later reply brings back with quantity zero has already
						// replaced the open row in the merge, so the position disappears from the
						// screen here.
						if (temOffer.getHoldQuantity() != 0) {
							mDataList.add(temOffer);
						}
					}
				}

				// 处理数据
				if (mDataList.size() == 0) {
					mLlEmpty.setVisibility(View.VISIBLE);
				} else {
					mLlEmpty.setVisibility(View.GONE);
					Collections.sort(mDataList);
				}
				mAdapter.setDataList(mDataList);
			}
		}
	};
    /** 收到持仓查询eventbus监听 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHoldQueryEvent(HoldQueryEvent event) {
		if (event.mHoldInfoList != null && event.mHoldInfoList.size() > 0) {
			// Unlike the reply path, the event path stores the event's update time before merging,
			// and it merges even while the view does not exist.
			mHoldLastUpdateTime = event.mUpdateTime;
			mHoldInfoList = HoldSumFragment.getMergeHoldInfoList(
					event.mHoldInfoList, mHoldInfoList);
			if (mHoldInfoList.size() > 0) {
				mDataList.clear();
				for (int i = 0; i < mHoldInfoList.size(); i++) {
					HoldInfo temOffer = mHoldInfoList.get(i);
					if (temOffer.getHoldQuantity() != 0) {
						mDataList.add(temOffer);
					}
				}
			}
			// mAdapter is still null before onViewCreated, and so are the widgets. In that case
			// only the merged data is kept, and it is shown on the next reply or event.
			if (mAdapter == null) {
				return;
			}

			// 处理数据
			if (mDataList.size() == 0) {
				mLlEmpty.setVisibility(View.VISIBLE);
			} else {
				mLlEmpty.setVisibility(View.GONE);
				Collections.sort(mDataList);
			}
			mAdapter.setDataList(mDataList);
		}
	}

	@Override
	public void refresh(ERefreshDataType type) {
		// REFRESHBTN and SHOW query again with the stored update time. TRADE_DATA_CHANGE clears it
		// first, and any other type does nothing.
		if (type == ERefreshDataType.REFRESHBTN
				|| type == ERefreshDataType.SHOW) {
			holdingThread(0);
		} else if (type == ERefreshDataType.TRADE_DATA_CHANGE) {
			mHoldLastUpdateTime = "";
			holdingThread(0);
		}
	}

	private HoldSumOnClickListener mHoldSumOnClickListener = new HoldSumOnClickListener() {
		@Override
		public void goQuotation(String commodityID) {
			I_FrameworkInterface interfaceObj = MemoryData.getInstance()
					.getFrameworkInterface();
			// The tap does nothing unless both the framework interface and its quotation interface
			// are available.
			if (interfaceObj != null) {
				I_QuotationInterface i = interfaceObj
						.getQuotationInterfaceDao();
				if (i != null) {
					CommodityVO commodityVO = new CommodityVO();
					commodityVO.setCommodityId(commodityID);
					commodityVO.setMarketId(MemoryData.getInstance()
							.getMarketID());
					commodityVO.setTradeMode(4);
					i.gotoCommodityQuote(mContext, commodityVO);
				}
			}
		}

		@Override
		public void buyChange(String commodityID) {

			// The commodity and side flag (1 here, 2 in sellChange) are stored in MemoryData
			// before the tab is switched.
			MemoryData.getInstance().setCommodityID(commodityID);

			MemoryData.getInstance().setOrderBSFlag(1);

			// MainFragment is looked up through the parent fragment's manager. This only works
			// while this fragment is nested in a parent whose manager holds a fragment tagged
			// "MainFragment".
			MainFragment mainFragment = (MainFragment) getParentFragment()
					.getFragmentManager().findFragmentByTag("MainFragment");

			RadioGroup mRgNav = mainFragment.mRgNav;

			((RadioButton) mRgNav.findViewById(R.id.rdBtn_buy)).setChecked(true);

			// Pops this fragment's own manager, which for a nested fragment is the parent's child
			// back stack.
			getFragmentManager().popBackStack();
		}

		@Override
		public void sellChange(String commodityID) {
			MemoryData.getInstance().setCommodityID(commodityID);

			MemoryData.getInstance().setOrderBSFlag(2);

			MainFragment mainFragment = (MainFragment) getParentFragment()
					.getFragmentManager().findFragmentByTag("MainFragment");

			RadioGroup mRgNav = mainFragment.mRgNav;

			((RadioButton) mRgNav.findViewById(R.id.rdBtn_sell))
					.setChecked(true);

			getFragmentManager().popBackStack();
		}
	};

}
