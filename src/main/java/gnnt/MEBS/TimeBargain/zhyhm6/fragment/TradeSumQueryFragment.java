/*
 * Shows the user's trade summary as a list that is fully replaced on each reply, with no paging or
 * merging. initData, run on load and on the refresh events, and pull-to-refresh both queue a
 * TradeSumQueryReqVO built from the user and session IDs. Only the pull-down request sets dialog
 * type 2. Replies arrive at onReceiveRepVOListener, which fills mDataList, toggles the empty view,
 * or shows the server's error message.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.TradeSumAdapter;
import gnnt.MEBS.TimeBargain.zhyhm6.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.TradeSumQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.TradeSumQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.TradeSumQueryRepVO.TradeSumInfo;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交汇总查询
 * 
 */
public class TradeSumQueryFragment extends BaseFragment {

	public static final String TAG = "TradeSumQueryFragment";

	private TextView mTvTitle;
	private ImageButton mImgBtnBack;
	private PullToRefreshListView mLvCommodity;
	private LinearLayout mLlEmpty;
	private TradeSumAdapter mAdapter;
	/**
	 * Replaced wholesale on every successful reply.
	 */
	private List<TradeSumInfo> mDataList = new ArrayList<TradeSumInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tm6_fragment_trade_sum_query,
				container, false);
		// Registers the handler for replies to the tasks queued below.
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

		mTvTitle.setText(getActivity().getResources().getString(
				R.string.tm6_title_query_sum_trade));
		mImgBtnBack.setVisibility(View.VISIBLE);
		mImgBtnBack.setOnClickListener(onClickListener);

		mLvCommodity
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						onRefreshOrMore();
					}
				});

		mAdapter = new TradeSumAdapter(getActivity());
		mLvCommodity.setAdapter(mAdapter);

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void initData() {
		super.initData();
		TradeSumQueryReqVO reqVO = new TradeSumQueryReqVO();
		reqVO.setUserID(MemoryData.getInstance().getUserID());
		reqVO.setSessionID(MemoryData.getInstance().getSessionID());
		// No dialog type is set here, unlike the pull-down request.
		CommunicateTask task = new CommunicateTask(this, reqVO, false);
		MemoryData.getInstance().addTask(task);
	}

	/**
	 * 下拉刷新时重新请求成交汇总
	 */
	private void onRefreshOrMore() {
		TradeSumQueryReqVO reqVO = new TradeSumQueryReqVO();
		reqVO.setUserID(MemoryData.getInstance().getUserID());
		reqVO.setSessionID(MemoryData.getInstance().getSessionID());
		CommunicateTask task = new CommunicateTask(this, reqVO, false);
		// Dialog type 2 marks a pull-down request.
		task.setDialogType(2);
		MemoryData.getInstance().addTask(task);
	}

	/** 点击事件监听器 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Back does nothing when the back stack is empty.
			if (v.getId() == R.id.imgBtn_Back
					&& getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			}
		}
	};

	@Override
	public void refresh(ERefreshDataType type) {
		// These three events reload the whole summary; all others are ignored.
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
			// Ends the pull-to-refresh spinner for any reply, failed or not.
			mLvCommodity.onRefreshComplete();
			if (repVO instanceof TradeSumQueryRepVO) {
				TradeSumQueryRepVO respVO = (TradeSumQueryRepVO) repVO;
				if (respVO.getResult() != null
						&& respVO.getResult().getRetcode() >= 0) {
					// Cleared before the null checks, so a successful reply with no list shows the
					// empty view instead of stale rows.
					mDataList.clear();
					if (respVO.getResultList() != null
							&& respVO.getResultList().getTradeSumResultList() != null
							&& respVO.getResultList().getTradeSumResultList()
									.size() > 0) {
						mDataList.addAll(respVO.getResultList()
								.getTradeSumResultList());
					}

					if (mDataList.size() == 0) {
						mLlEmpty.setVisibility(View.VISIBLE);
					} else {
						mLlEmpty.setVisibility(View.GONE);
					}
					mAdapter.setDataList(mDataList);
				} else if (respVO.getResult() != null) {
					DialogTool.createConfirmDialog(
							getActivity(),
							getActivity().getString(
									R.string.tm6_confirm_dialog_title),
							respVO.getResult().getMessage(),
							getActivity().getString(
									R.string.tm6_confirm_dialog_positive_btn_name),
							"", null, null,
							-1).show();
				}
			}
		}
	};
}
