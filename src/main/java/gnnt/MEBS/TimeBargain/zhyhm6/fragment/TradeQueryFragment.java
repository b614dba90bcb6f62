/*
 * Shows the user's trade records from a cache kept in MemoryData, fetching only records newer than
 * the cached head and filtering them by buy/sell side. initData, pull-to-refresh and refresh
 * events all go through onRefreshOrMore, which queues a CommunicateTask carrying the newest cached
 * trade number. The TradeQueryRepVO reply reaches onReceiveRepVOListener. It drops entries that
 * overlap the cache, merges the rest at the front or back according to the reply's search
 * direction, and stores the merged list back into MemoryData. It then rebuilds the filtered
 * mDataList for the adapter. Choosing a side in the popup only sets mBuySellType and re-requests,
 * so the new filter takes effect when the reply arrives.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.TimeBargain.zhyhm6.Config;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.CommodityTypeAdapter;
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.TradeDetailAdapter;
import gnnt.MEBS.TimeBargain.zhyhm6.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.TradeQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.TradeQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.TradeQueryRepVO.TradeQueryInfo;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交查询
 * 
 */
public class TradeQueryFragment extends BaseFragment {

	public static final String TAG = "TradeQueryFragment";

	private TextView mTvTitle;
	private ImageButton mImgBtnBack;
	private PullToRefreshListView mLvCommodity;
	private LinearLayout mLlEmpty;
	private LinearLayout mLlScreen;
	private TextView mTvScreen;
	private TradeDetailAdapter mAdapter;
	/**
	 * Filtered copy of the cached list given to the adapter, cleared and rebuilt on every
	 * successful reply.
	 */
	private List<TradeQueryInfo> mDataList = new ArrayList<TradeQueryInfo>();
	private PopupWindow mPopupWindow;
	/**
	 * Index chosen in the popup: 0 or less keeps every record, any other value keeps only records
	 * whose getBuySell() equals it; e.g. position 1 keeps records with buy/sell code 1.
	 */
	private int mBuySellType = 0;
	private String[] mTypeArray;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tm6_fragment_trade_query,
				container, false);
		// Registers the handler for replies to the tasks this fragment queues.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mImgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_Back);
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
		mLvCommodity = (PullToRefreshListView) view
				.findViewById(R.id.lv_commodity);
		mLlScreen = (LinearLayout) view.findViewById(R.id.ll_screen);
		mTvScreen = (TextView) view.findViewById(R.id.tv_screen);

		mTvTitle.setText(getActivity().getResources().getString(
				R.string.tm6_title_query_trade));
		mImgBtnBack.setVisibility(View.VISIBLE);
		mLlScreen.setVisibility(View.VISIBLE);
		mImgBtnBack.setOnClickListener(onClickListener);
		mLlScreen.setOnClickListener(onClickListener);

		mLvCommodity
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Dialog type 2 marks a pull-down request, unlike the 0 used by initData.
						onRefreshOrMore(2);
					}
				});
		mAdapter = new TradeDetailAdapter(getActivity());
		mLvCommodity.setAdapter(mAdapter);

		mTypeArray = getResources().getStringArray(R.array.tm6_buy_sell_type);

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void initData() {
		super.initData();
		// Also reached from refresh and from the filter popup, so every reload asks only for
		// trades after the cached head.
		onRefreshOrMore(0);
	}

	/** 点击事件监听器 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ll_screen) {
				showPopupWindow();
			} else if (id == R.id.imgBtn_Back
					&& getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			}
		}
	};

	/**
	 * 获取最新的成交号
	 * 
	 * @return 缓存中第一条成交的成交号，没有数据时返回 "0"
	 */
	public String getLastTradeID() {
		List<TradeQueryInfo> list = MemoryData.getInstance().getTradeInfoList();
		// A null or empty cache yields "0", which the first request sends as its last trade ID.
		if (list != null && list.size() > 0) {
			return list.get(0).getTradeNum();
		} else {
			return "0";
		}
	}

	/**
	 * 请求成交数据
	 * 
	 * @param direction
	 *            通讯任务的对话框类型（初始化时为 0，下拉刷新时为 2）
	 * @return 始终返回 false
	 */
	private boolean onRefreshOrMore(int direction) {
		String lastTradeID = getLastTradeID();

		TradeQueryReqVO reqVO = new TradeQueryReqVO();
		reqVO.setUserID(MemoryData.getInstance().getUserID());
		reqVO.setSessionID(MemoryData.getInstance().getSessionID());
		reqVO.setLastTradeID(lastTradeID);
		// Caps how many records one reply may carry.
		reqVO.setRecordAmount(Config.PERPAGECOUNT);
		CommunicateTask task = new CommunicateTask(this, reqVO, false);
		task.setDialogType(direction);
		MemoryData.getInstance().addTask(task);
		// No caller shown reads this value.
		return false;
	}

	@Override
	public void refresh(ERefreshDataType type) {
		switch (type) {
		case REFRESHBTN:
		case SHOW:
		case TRADE_DATA_CHANGE:
			initData();
			break;
		default:
			break;
		}
	}

	/** PostRepVO到UI界面的接口监听器 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// Stops the pull-to-refresh spinner for every reply, including failed or unrelated
			// ones.
			mLvCommodity.onRefreshComplete();
			if (repVO instanceof TradeQueryRepVO) {
				TradeQueryRepVO respVO = (TradeQueryRepVO) repVO;
				List<TradeQueryInfo> lastInfoList = MemoryData.getInstance()
						.getTradeInfoList();
				// A missing cache is treated as empty so the size checks and merge below still
				// work.
				if (lastInfoList == null) {
					lastInfoList = new ArrayList<TradeQueryInfo>();
				}
				if (respVO.getResult() != null
						&& respVO.getResult().getRetcode() >= 0) {
					List<TradeQueryInfo> infoList = respVO.getResultList()
							.getTradeQueryResultList();
					if (infoList != null && infoList.size() > 0) {
						if (lastInfoList.size() > 0) {
							// A positive direction means the reply holds records that go before
							// the cached head. Tail entries comparing at or above that head are
							// removed one by one. For example, if the last reply entry compares
							// equal to the head, it is logged and dropped, and the next one is
							// checked.
							if (respVO.getResult().getSearchDirection() > 0) {
								while (infoList.size() > 0
										&& infoList.get(infoList.size() - 1)
												.compareTo(lastInfoList.get(0)) >= 0) {
									GnntLog.w(mTag, "重复成交号＝"
											+ infoList.get(infoList.size() - 1)
													.getTradeNum());
									infoList.remove(infoList.size() - 1);
								}
							} else {
								// Otherwise the reply extends the cache at its end, so leading
								// entries comparing at or below the cached tail are dropped.
								while (infoList.size() > 0
										&& infoList.get(0).compareTo(
												lastInfoList
														.get(lastInfoList
																.size() - 1)) <= 0) {
									GnntLog.w(mTag, "重复成交号＝"
											+ infoList.get(0).getTradeNum());
									infoList.remove(0);
								}
							}
						}

						List<TradeQueryInfo> allInfoList = null;
						// Forward results are placed ahead of the cache in a new list. Backward
						// results are appended to the existing list object itself.
						if (respVO.getResult().getSearchDirection() > 0) {
							allInfoList = new ArrayList<TradeQueryInfo>();
							allInfoList.addAll(infoList);
							allInfoList.addAll(lastInfoList);
						} else {
							allInfoList = lastInfoList;
							allInfoList.addAll(infoList);
						}

						// Saving the merged list makes getLastTradeID return the new head on the
						// next request.
						MemoryData.getInstance().setTradeInfoList(allInfoList);
						lastInfoList = allInfoList;
					}

					// Rebuilt even when the reply added nothing, so a filter change still
					// re-filters the cached data.
					mDataList.clear();
					if (lastInfoList.size() > 0) {
						// 取消展开
						mAdapter.setUnFoldedPos(-1);

						for (int i = 0; i < lastInfoList.size(); i++) {
							TradeQueryInfo data = lastInfoList.get(i);
							if (mBuySellType <= 0
									|| mBuySellType == data.getBuySell()) {
								mDataList.add(data);
							}
						}
					}
					// The empty view follows the filtered list, so a full cache can still show it
					// when no record matches the side.
					if (mDataList.size() == 0) {
						mLlEmpty.setVisibility(View.VISIBLE);
					} else {
						mLlEmpty.setVisibility(View.GONE);
					}
					mAdapter.setDataList(mDataList);
				} else {
					// Failure dialog shows the server message, or an empty message when the result
					// is null.
					DialogTool.createConfirmDialog(
							getActivity(),
							getActivity().getString(
									R.string.tm6_confirm_dialog_title),
							respVO.getResult() != null ? respVO.getResult()
									.getMessage() : "",
							getActivity().getString(
									R.string.tm6_confirm_dialog_positive_btn_name),
							"", null, null,
							-1).show();
				}
			}
		}
	};

	/**
	 * 弹出筛选的菜单
	 */
	private void showPopupWindow() {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.tm6_popupwindow_commodity_type, null);
		ListView lvType = (ListView) v.findViewById(R.id.lv_type);
		lvType.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position is used directly as the buy/sell code, so tm6_buy_sell_type
				// must list the "all" entry first and the sides in code order.
				mBuySellType = position;
				mTvScreen.setText(mTypeArray[position]);
				initData();

				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			}
		});
		lvType.setAdapter(new CommodityTypeAdapter(getActivity(), mTypeArray));
		// Width of 90dp converted to pixels, e.g. 180 px at a display density of 2.0.
		mPopupWindow = new PopupWindow(v, Math.round(TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources()
						.getDisplayMetrics())), LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// A background drawable, even a transparent one, is needed for outside touches to dismiss
		// the popup on older platform versions.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Shifted 5 px to the left of the filter bar.
		mPopupWindow.showAsDropDown(mLlScreen, -5, 0);
	}
}
