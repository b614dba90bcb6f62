/*
 * Shows the same open-position list as HoldFragment on a full screen with a title and back button,
 * using HoldSumAdapter, whose unfolded row is reset to the top when a reply refreshes the data.
 * Replies to its own queries and HoldQueryEvent messages both go through the static
 * getMergeHoldInfoList, which updates or appends rows keyed by commodity and side. The rows with a
 * nonzero quantity are then sorted into mDataList for the adapter. HoldFragment calls the same
 * merge method, and because the method is static and synchronized, merges from both fragments run
 * one at a time.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.HoldSumAdapter;
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.HoldSumAdapter.HoldSumOnClickListener;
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

public class HoldSumFragment extends BaseFragment {
	public static final String TAG = "HoldSumFragment";
	private TextView mTvTitle;
	private ImageButton mImgBtnBack;
	private LinearLayout mLlEmpty;// 没有持仓的时候控件
	private LinearLayout mLlGuide;
	private PullToRefreshListView mLvCommodity;
	private HoldSumAdapter mAdapter;
	private List<HoldInfo> mDataList = new ArrayList<HoldInfo>();// 总共的持仓列表
	/**
	 * Every row received so far, with at most one row per commodity and side from earlier replies.
	 * Zero-quantity rows remain here and are only skipped when mDataList is rebuilt.
	 */
	private List<HoldInfo> mHoldInfoList = new ArrayList<HoldInfo>();// 合并后的持仓明细列表
	/**
	 * Last update time from a reply or event that carried rows. It is sent with each query and
	 * reset only by TRADE_DATA_CHANGE.
	 */
	private String mHoldLastUpdateTime = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tm6_fragment_holding,
				container, false);
		// Installs the handler for replies. It acts only on HoldQueryRepVO and ignores other reply
		// types apart from ending the spinner.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mImgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_Back);
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
		mLlGuide = (LinearLayout) view.findViewById(R.id.ll_guide1);
		mLvCommodity = (PullToRefreshListView) view
				.findViewById(R.id.lv_commodity);
		mTvTitle.setText(getActivity().getResources().getString(
				R.string.tm6_title_holding));
		// The back button is made visible here, and its listener pops the back stack only when
		// there is an entry to pop.
		mImgBtnBack.setVisibility(View.VISIBLE);
		mImgBtnBack.setOnClickListener(btnOnClickListener);
		mLvCommodity.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling before MemoryData has finished initializing ends the spinner with no
				// query. Pull queries use dialog type 2.
				if (!MemoryData.getInstance().initIsFinish()) {
					mLvCommodity.onRefreshComplete();
					return;
				}
				holdingThread(2);
			}
		});
		final SharedPreferenceUtils spUtils = new SharedPreferenceUtils(
				getActivity());
		// The guide stays visible on each visit until it is tapped once, because the tap clears
		// the stored flag.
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
		mAdapter = new HoldSumAdapter(getActivity());
		mLvCommodity.setAdapter(mAdapter);
		mAdapter.setHoldOnClickListener(mHoldSumOnClickListener);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void initData() {
		super.initData();
		holdingThread(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The subscription outlives the view, since it runs from onCreate to onDestroy, so events
		// must be handled while the widgets are absent.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO result) {
			mLvCommodity.onRefreshComplete();
			if (result != null && result instanceof HoldQueryRepVO) {
				HoldQueryRepVO holdRepVO = (HoldQueryRepVO) result;
				// An error reply shows the message, or an empty string when there is no result
				// header, and returns before anything is merged.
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

				// An empty or null row list skips the merge and keeps the old update time. The
				// display below is still rebuilt from the rows already stored.
				if (holdRepVO.getResultList().getHoldInfoResultList() != null
						&& holdRepVO.getResultList().getHoldInfoResultList()
								.size() > 0) {
					ArrayList<HoldInfo> holdInfoResultList = holdRepVO
							.getResultList().getHoldInfoResultList();
					mHoldInfoList = getMergeHoldInfoList(
							holdInfoResultList, mHoldInfoList);
					mHoldLastUpdateTime = holdRepVO.getResult().getUpdateTime();
				}

				if (mHoldInfoList.size() > 0) {
					mDataList.clear();
					// Every reply that leaves stored rows resets the unfolded row to the first
					// position. The event path does not reset it.
					mAdapter.setUnFoldedPos(0);
					for (int i = 0; i < mHoldInfoList.size(); i++) {
						HoldInfo temOffer = mHoldInfoList.get(i);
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
			// The event path takes the update time from the event whenever the event carries rows.
			mHoldLastUpdateTime = event.mUpdateTime;
			mHoldInfoList = getMergeHoldInfoList(event.mHoldInfoList,
					mHoldInfoList);
			if (mHoldInfoList.size() > 0) {
				mDataList.clear();
				for (int i = 0; i < mHoldInfoList.size(); i++) {
					HoldInfo temOffer = mHoldInfoList.get(i);
					if (temOffer.getHoldQuantity() != 0) {
						mDataList.add(temOffer);
					}
				}
			}

			// This path checks the fragment's view rather than the adapter. After onDestroyView
			// the rows are still merged, but no widget is touched.
			if (getView() == null) {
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

	/**
	 * 持仓查询task通信线程
	 */
	protected void holdingThread(int dialogType) {
		HoldQueryReqVO requestVO = new HoldQueryReqVO();
		requestVO.setCommodityID("");
		requestVO.setUserID(MemoryData.getInstance().getUserID());
		// The update time is the empty string until a reply or event with rows arrives, and again
		// after TRADE_DATA_CHANGE.
		requestVO.setUpdateTime(mHoldLastUpdateTime);
		requestVO.setSessionID(MemoryData.getInstance().getSessionID());
		CommunicateTask task = new CommunicateTask(this, requestVO);
		task.setDialogType(dialogType);
		MemoryData.getInstance().addTask(task);
	}

	private OnClickListener btnOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (arg0.getId() == R.id.imgBtn_Back) {
				// With an empty back stack, the back button does nothing.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				}
			}
		}
	};

	/**
	 * Merges incoming rows into the stored list and returns that list sorted. A row whose
	 * commodity ID and buy/sell flag match an existing row replaces it in place, and any other row
	 * is appended. For example, stored [A-buy, B-sell] and incoming [A-sell, B-sell'] give A-buy,
	 * B-sell' and A-sell before sorting. The lock is the HoldSumFragment class, so calls from both
	 * fragments are serialized.
	 */
	public static synchronized List<HoldInfo> getMergeHoldInfoList(
			List<HoldInfo> holdInfoList, List<HoldInfo> tempHoldInfoList) {
		// A null stored list starts a new one, so the caller always gets a non-null list back.
		if (tempHoldInfoList == null) {
			tempHoldInfoList = new ArrayList<HoldInfo>();
		}
		if (holdInfoList != null && holdInfoList.size() > 0) {
			// The search covers only the rows that existed before this call. Two incoming rows
			// with the same key are therefore both appended.
			int j = tempHoldInfoList.size();
			for (int i = 0; i < holdInfoList.size(); i++) {
				boolean isUpdate = false;
				for (int k = 0; k < j; k++) {
					// equals is called on the incoming commodity ID, so each incoming row needs a
					// non-null ID.
					if (holdInfoList.get(i).getCommodityID()
							.equals(tempHoldInfoList.get(k).getCommodityID())
							&& holdInfoList.get(i).getBuySell() == tempHoldInfoList
									.get(k).getBuySell()) {
						tempHoldInfoList.set(k, holdInfoList.get(i));
						isUpdate = true;
						break;
					}
				}
				if (!isUpdate) {
					tempHoldInfoList.add(holdInfoList.get(i));
				}
			}

			// Sorting happens only when there were incoming rows. For a null or empty input, the
			// stored list is returned as it came in.
			Collections.sort(tempHoldInfoList);
		}
		// When a stored list was passed in, the same object is returned and changed in place, not
		// a copy.
		return tempHoldInfoList;
	}

	/**
	 * Any other refresh type is ignored. TRADE_DATA_CHANGE drops the stored update time before
	 * querying.
	 */
	@Override
	public void refresh(ERefreshDataType type) {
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
			if (interfaceObj != null) {
				I_QuotationInterface i = interfaceObj
						.getQuotationInterfaceDao();
				// Without a quotation interface, the tap is ignored.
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

			// Sets the commodity and buy flag 1 in MemoryData so they are in place before the buy
			// tab is checked.
			MemoryData.getInstance().setCommodityID(commodityID);

			MemoryData.getInstance().setOrderBSFlag(1);

			// MainFragment is looked up in this fragment's own manager, unlike HoldFragment, which
			// goes through its parent. A fragment tagged "MainFragment" must be registered there.
			MainFragment mainFragment = (MainFragment) getFragmentManager()
					.findFragmentByTag("MainFragment");

			RadioGroup mRgNav = mainFragment.mRgNav;

			((RadioButton) mRgNav.findViewById(R.id.rdBtn_buy)).setChecked(true);

			// Removes this screen after switching the tab, so the user lands back on MainFragment
			// with the buy tab checked.
			getFragmentManager().popBackStack();
		}

		@Override
		public void sellChange(String commodityID) {
			// Same flow as buyChange but with side flag 2 and the sell tab.
			MemoryData.getInstance().setCommodityID(commodityID);

			MemoryData.getInstance().setOrderBSFlag(2);

			MainFragment mainFragment = (MainFragment) getFragmentManager()
					.findFragmentByTag("MainFragment");

			RadioGroup mRgNav = mainFragment.mRgNav;

			((RadioButton) mRgNav.findViewById(R.id.rdBtn_sell))
					.setChecked(true);

			getFragmentManager().popBackStack();
		}
	};
}
