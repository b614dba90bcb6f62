/*
 * Shows the user's delay orders that can still be withdrawn and lets the user withdraw one. A
 * query goes out through DeliveryCommunicateTask on first load, on pull-to-refresh and on certain
 * refresh events. The fragment's single response listener handles the reply and fills the adapter
 * with entries whose order state is 1 or 2, sorted. Tapping withdraw on a row asks for
 * confirmation, then sends a withdraw request. A successful reply shows a message and, one second
 * later, raises a TRADE_DATA_CHANGE event, which is one of the types refresh() reacts to by
 * querying again.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.DelayWithDrawAdapter;
import gnnt.MEBS.TimeBargain.zhyhm6.task.DeliveryCommunicateTask;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.DelayOrderQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.WithdrawOrderReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayOrderQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.WithdrawOrderRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WithdrawDelayOrderFragment extends BaseFragment {
    public static final String TAG = "WithdrawDelayOrderFragment";
    private LinearLayout mLlEmpty;
    private PullToRefreshListView mLvCommodity;
    private DelayWithDrawAdapter mAdapter;
    /**
     * Owned by the fragment and reused on every successful query: it is cleared and refilled in
     * place, and the same instance is handed to the adapter each time.
     */
    private List<DelayOrderQueryRepVO.DelayOrderQueryInfo> mDataList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm6_fragment_withdraw_order, container, false);
        // Registered before any request is sent, so both query and withdraw replies reach
        // onReceiveRepVO below.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull gesture passes dialog type 2 to the task, while initData and refresh pass
                // 0.
                updateData(2);
            }
        });
        mAdapter = new DelayWithDrawAdapter(mContext);
        mLvCommodity.setAdapter(mAdapter);
        // Each row's withdraw button calls back into mWithDrawOnclickListener with that row's
        // order ID.
        mAdapter.setAttrOnclickListener(mWithDrawOnclickListener);
        // The base class's onViewCreated runs only after the list, its refresh listener and the
        // adapter are ready.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        // First load of the list once the base class has prepared its data.
        updateData(0);
    }

    /**
     * 获取数据
     *
     * @param dialogType 对话框种类
     */
    private void updateData(int dialogType) {
        // Only the user and session IDs are sent, so each query asks for the full delay-order list
        // rather than changes since a time.
        DelayOrderQueryReqVO requestVo = new DelayOrderQueryReqVO();
        requestVo.setUserID(MemoryData.getInstance().getUserID());
        requestVo.setSessionID(MemoryData.getInstance().getSessionID());
        DeliveryCommunicateTask task = new DeliveryCommunicateTask(WithdrawDelayOrderFragment.this, requestVo);
        task.setDialogType(dialogType);
        // The task is queued on the shared MemoryData, and its reply comes back through
        // onReceiveRepVO.
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType dataType) {
        // Any other refresh type is ignored, so the list is re-queried only on the refresh button,
        // on being shown, or after a trade data change.
        if (dataType == ERefreshDataType.REFRESHBTN || dataType == ERefreshDataType.SHOW || dataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(0);
        }
    }

    /**
     * Tapping withdraw does not send a request at once; the request is built only when the user
     * confirms in the dialog, using the order ID captured from the tapped row.
     */
    private DelayWithDrawAdapter.WithDrawOnclickListener mWithDrawOnclickListener = new DelayWithDrawAdapter.WithDrawOnclickListener() {
        @Override
        public void onWithDrawClick(final String mOrderID) {
            Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.tm6_confirm_dialog_title),
                    getActivity().getString(R.string.tm6_delay_order_cancel_confirm),
                    getActivity().getString(R.string.tm6_ok),
                    getActivity().getString(R.string.tm6_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WithdrawOrderReqVO reqVO = new WithdrawOrderReqVO();
                            reqVO.setUserID(MemoryData.getInstance().getUserID());
                            reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                            reqVO.setOrderNum(mOrderID);
                            // The reply arrives as a WithdrawOrderRepVO in onReceiveRepVO, where
                            // the success or failure dialog is shown.
                            DeliveryCommunicateTask task = new DeliveryCommunicateTask(WithdrawDelayOrderFragment.this, reqVO, false);
                            MemoryData.getInstance().addTask(task);
                        }
                    }, null, -1);
            dialog.show();
        }
    };
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Withdraw replies and query replies share one listener, so the reply type selects the
            // branch.
            if (repVO instanceof WithdrawOrderRepVO) {
                WithdrawOrderRepVO orderWDRepVO = (WithdrawOrderRepVO) repVO;
                // A return code of zero or more counts as success; a negative code shows the
                // server's message instead.
                if (orderWDRepVO.getResult().getRetcode() >= 0) {
                    // 撤单成功
                    Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.tm6_confirm_dialog_title),
                            getActivity().getString(R.string.tm6_delay_cancel_success),
                            getActivity().getString(R.string.tm6_ok), "", null, null, -1);
                    dialog.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 1秒后通知刷新页面
                            MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
                        }
                    }, 1000);
                } else {
                    Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.tm6_confirm_dialog_title),
                            orderWDRepVO.getResult().getMessage(),
                            getActivity().getString(R.string.tm6_ok),
                            "", null, null, -1);
                    dialog.show();
                }
            } else if (repVO instanceof DelayOrderQueryRepVO) {
                // The pull-to-refresh indicator is stopped for every query reply, whether it
                // succeeded or not.
                mLvCommodity.onRefreshComplete();
                DelayOrderQueryRepVO myOrderQueryRepVO = (DelayOrderQueryRepVO) repVO;

                if (myOrderQueryRepVO.getResult().getRetcode() >= 0) {
                    // Clearing happens only on success, so a failed query leaves the previous rows
                    // on screen.
                    mDataList.clear();
                    List<DelayOrderQueryRepVO.DelayOrderQueryInfo> myOrderInfoList = new ArrayList<>();
                    // A missing result list, missing inner list or empty list all leave
                    // myOrderInfoList as the empty list created above, so the loop is skipped and
                    // the empty view is shown.
                    if (myOrderQueryRepVO.getResultList() != null
                            &&myOrderQueryRepVO.getResultList().getDelayOrderQueryResultList()!=null
                            && myOrderQueryRepVO.getResultList().getDelayOrderQueryResultList().size() > 0) {
                        myOrderInfoList = myOrderQueryRepVO.getResultList().getDelayOrderQueryResultList();

                    }
                    if (myOrderInfoList.size() > 0) {
                        for (int i = 0; i < myOrderInfoList.size(); i++) {
                            DelayOrderQueryRepVO.DelayOrderQueryInfo deliveryMyOrderInfo = myOrderInfoList.get(i);
                            // Only orders in state 1 or 2 are listed; for example, a reply with
                            // states 1, 3 and 2 yields two rows.
                            if (deliveryMyOrderInfo.getOrderState() == 1 ||
                                    deliveryMyOrderInfo.getOrderState() == 2) {
                                mDataList.add(deliveryMyOrderInfo);
                            }
                        }
                    }
                    if (mDataList.size() == 0) {
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        // Uses the natural ordering of DelayOrderQueryInfo, so that type must
                        // implement Comparable; an empty list is not sorted.
                        Collections.sort(mDataList);
                        mLlEmpty.setVisibility(View.GONE);
                    }
                    // Called even when the list is empty, so the adapter drops any rows from an
                    // earlier load.
                    mAdapter.setDataList(mDataList);

                } else {
                    // On a failed query the server's message is shown, and the list and empty view
                    // keep their previous state.
                    Dialog dialog = DialogTool.createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.tm6_confirm_dialog_title),
                            myOrderQueryRepVO.getResult().getMessage(), getActivity().getString(R.string.tm6_ok), "", null, null, -1);
                    dialog.show();
                }
            }
        }
    };
}
