/*
 * Lists the user's own orders whose state is 1 or 2 and lets the user withdraw one or open a
 * commodity's quote from it. The query sends the last order update time held in MemoryData, and a
 * non-empty reply is merged with OrderQueryFragment.getMergeOrderInfoList. Otherwise the order
 * list cached in MemoryData is used. A withdraw goes through a confirm dialog and a
 * CommunicateTask; success shows a message and, one second later, raises TRADE_DATA_CHANGE, which
 * refresh() answers with a new query. Both request kinds answer through one
 * OnReceiveRepVOListener, which tells them apart by reply type.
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
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.WithdrawOrderAdapter;
import gnnt.MEBS.TimeBargain.zhyhm6.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.MyOrderQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.OrderWDReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.MyOrderQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.OrderWDRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的委托-撤单
 */
public class WithdrawOrderFragment extends BaseFragment {
    public static final String TAG = "WithDrawOrderFragment";
    private LinearLayout mLlEmpty;
    private PullToRefreshListView mLvCommodity;
    private WithdrawOrderAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm6_fragment_withdraw_order, container, false);
        // Registered before any request is queued, so every reply from this fragment's tasks is
        // routed to the listener below.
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
                updateData(2);     //2，下拉刷新
            }
        });
        // The adapter reports both a row's cancel action and its quote action through
        // onItemActionListener.
        mAdapter = new WithdrawOrderAdapter(getActivity(), onItemActionListener);
        mLvCommodity.setAdapter(mAdapter);

        // The base class's onViewCreated runs only once the list and adapter exist.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        updateData(0);
    }

    /**
     * 获取数据
     *
     * @param dialogType 对话框种类
     */
    private void updateData(int dialogType) {
        MyOrderQueryReqVO requestVo = new MyOrderQueryReqVO();
        requestVo.setUserID(MemoryData.getInstance().getUserID());
        requestVo.setSessionID(MemoryData.getInstance().getSessionID());
        // Sending the stored update time makes the query incremental; the reply's update time
        // replaces it only when the reply carries at least one order.
        requestVo.setUpdateTime(MemoryData.getInstance().getOrderLastUpdateTime());
        CommunicateTask task = new CommunicateTask(WithdrawOrderFragment.this, requestVo, false);
        // Dialog type differs by caller: 0 on first load, 1 from refresh(), 2 from a pull gesture.
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType dataType) {
        // Other refresh types are ignored, so no query is sent for them.
        if (dataType == ERefreshDataType.REFRESHBTN || dataType == ERefreshDataType.SHOW || dataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(1);
        }

    }

    /**
     * 委托撤单的接口监听器
     */
    WithdrawOrderAdapter.OnItemActionListener onItemActionListener = new WithdrawOrderAdapter.OnItemActionListener() {
        // Shows a confirm dialog first; the withdraw request is only built and queued when the
        // user presses the OK button.
        @Override
        public void onCancelClick(final MyOrderQueryRepVO.MyOrderInfo myOrderInfo) {
            // 取消
            DialogInterface.OnClickListener onOkBtnListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 提交数据
                    OrderWDReqVO reqVO = new OrderWDReqVO();
                    reqVO.setUserID(MemoryData.getInstance().getUserID());
                    reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                    // The order number comes from the row's MyOrderInfo, captured as final so the
                    // dialog callback can read it later.
                    reqVO.setOrderNum(myOrderInfo.getOrderNum());
                    CommunicateTask communicateTask = new CommunicateTask(WithdrawOrderFragment.this, reqVO, false);
                    MemoryData.getInstance().addTask(communicateTask);
                }
            };

            Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.tm6_confirm_dialog_title),
                    getActivity().getString(R.string.tm6_order_cancel_confirm),
                    getActivity().getString(R.string.tm6_ok),
                    getActivity().getString(R.string.tm6_cancel),
                    onOkBtnListener, null, -1);
            dialog.show();
        }

        @Override
        public void onQuotationClick(MyOrderQueryRepVO.MyOrderInfo myOrderInfo) {
            // Both the framework and its quotation interface are checked for null, and if either
            // is missing the tap does nothing.
            I_FrameworkInterface i_frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
            if (i_frameworkInterface != null) {
                I_QuotationInterface i_quotationInterface = i_frameworkInterface.getQuotationInterfaceDao();
                if (i_quotationInterface != null) {
                    CommodityVO commodityVO = new CommodityVO();
                    commodityVO.setCommodityId(myOrderInfo.getCommodityID());
                    commodityVO.setMarketId(MemoryData.getInstance().getMarketID());
                    // The quote target combines the order's commodity ID, the market ID from
                    // MemoryData and a fixed trade mode of 4.
                    commodityVO.setTradeMode(4);
                    i_quotationInterface.gotoCommodityQuote(mContext, commodityVO);
                }
            }
        }
    };


    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {      //接口请求的返回
            if (repVO instanceof OrderWDRepVO) {
                OrderWDRepVO orderWDRepVO = (OrderWDRepVO) repVO;
                // A return code of zero or more is success; a negative code shows the server's own
                // message.
                if (orderWDRepVO.getResult().getRetcode() >= 0) {
                    // 委托撤单成功
                    Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getString(R.string.tm6_confirm_dialog_title),
                            getActivity().getString(R.string.tm6_order_cancel_success),
                            getString(R.string.tm6_ok), "", null, null, -1);
                    dialog.show();

                    // TRADE_DATA_CHANGE is one of the types refresh() answers with updateData(1),
                    // so the list is re-queried after the delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {     // 1秒后通知刷新页面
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
            } else if (repVO instanceof MyOrderQueryRepVO) {    //进入我的委托-撤单界面
                // Stops the pull-to-refresh indicator for every query reply, including failed
                // ones.
                mLvCommodity.onRefreshComplete();
                MyOrderQueryRepVO myOrderQueryRepVO = (MyOrderQueryRepVO) repVO;
                 // Starts from the list cached in MemoryData, so a reply with no new orders still
                 // shows the known orders.
                 List<MyOrderQueryRepVO.MyOrderInfo> myOrderInfoList =MemoryData.getInstance().getOrderInfoList();
                if (myOrderQueryRepVO.getResult().getRetcode() >= 0) {
                    // Only a non-null, non-empty result replaces the cached list; otherwise the
                    // cached list and the stored update time are left as they are.
                    if (myOrderQueryRepVO.getResultList() != null && myOrderQueryRepVO.getResultList().getMyOrderInfoResultList()!=null
                            &&myOrderQueryRepVO.getResultList().getMyOrderInfoResultList().size() > 0) {
                        myOrderInfoList = OrderQueryFragment.getMergeOrderInfoList(myOrderQueryRepVO.getResultList().getMyOrderInfoResultList());
                        // Stored only together with merged data, so the next query asks for
                        // changes after this reply.
                        MemoryData.getInstance().setOrderLastUpdateTime(myOrderQueryRepVO.getResult().getUpdateTime());
                    }
                    // A new list is built on each successful reply, so the filtered rows never
                    // carry over from an earlier load.
                    List<MyOrderQueryRepVO.MyOrderInfo> dataList = new ArrayList<>();
                    if (myOrderInfoList.size() > 0) {
                        for (int i = 0; i < myOrderInfoList.size(); i++) {   //对显示出的我的委托进行筛选过滤
                           MyOrderQueryRepVO.MyOrderInfo info = myOrderInfoList.get(i);
                            // Keeps only state 1 or 2; for example, cached orders in states 2, 4
                            // and 1 give two rows, in their original order.
                            if (info.getOrderState() == 1 ||
                                    info.getOrderState() == 2) {
                                dataList.add(info);
                            }
                        }
                    }
                    // The empty view is shown when no order passes the filter, even if the source
                    // list had entries.
                    if (dataList.size() == 0) {
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mLlEmpty.setVisibility(View.GONE);
                    }
                    // The adapter always receives the new list, so an empty result clears any rows
                    // shown before.
                    mAdapter.setDataList(dataList);

                } else {
                    // On a failed query only the message dialog is shown, and the list and empty
                    // view are left unchanged.
                    Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.tm6_confirm_dialog_title),
                            myOrderQueryRepVO.getResult().getMessage(),
                            getActivity().getString(R.string.tm6_ok),
                            "", null, null, -1);
                    dialog.show();
                }
            }
        }
    };
}
