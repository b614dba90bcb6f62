/*
 * Shows the delay quotations in a pull-to-refresh list and supports two actions on a row: viewing
 * its attributes in a dialog and withdrawing it. Requests carry the user ID and session ID from
 * MemoryData and are queued as DeliveryCommunicateTask objects. Replies arrive through
 * onReceiveRepVOListener, which dispatches on the reply type to refill the list, open the
 * attribute dialog or continue a withdrawal. Withdrawal is a two-step exchange that relies on
 * shared state: onDelistClick stores the row's commodity ID and order number in fields and asks
 * for the delay status. The status reply then opens a DelistFragment built from those stored
 * fields. When that fragment reports success, the list is reloaded.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.AtrrShowAdpter;
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.DelayQuotationAdapter;
import gnnt.MEBS.TimeBargain.zhyhm6.task.DeliveryCommunicateTask;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.DelayQuotationReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.DelayStatusQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.OrderDelayAttrQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayQuotationRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayStatusQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.OrderDelayAttrQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

public class DelayQuotationFragment extends BaseFragment {
    public static final String TAG = "DelayQuotationFragment";

    private LinearLayout mLlEmpty;
    private PullToRefreshListView mLvCommodity;

    private DelayQuotationAdapter mAdapter;
    /**
     * The same list instance is reused for every reply: a successful list reply clears and refills
     * it before passing it to the adapter.
     */
    private List<DelayQuotationRepVO.DelayQuotationInfo> mDataList = new ArrayList<>();

    private View mAtrrConfirmView;
    private Dialog mAtrrDialog;
    /**
     * Set by onDelistClick and read later by dealDelist when the status reply arrives, so a second
     * withdrawal click before that reply replaces the values the dialog will use.
     */
    private String mCommodityID;
    private String mOrderNum;
    /**
     * Created on the first status reply and reused for every later withdrawal.
     */
    private DelistFragment mDelistFragment;

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO result) {
            // A null reply is dropped here, before any branch tries to cast it.
            if (result == null) {
                return;
            }

            if (result instanceof DelayQuotationRepVO) {
                // The refresh spinner is stopped before the retcode check, so it also stops on a
                // failed reply.
                mLvCommodity.onRefreshComplete();
                DelayQuotationRepVO quotationRepVO = (DelayQuotationRepVO) result;

                // A non-negative retcode means success; a negative one shows the server's message
                // and leaves the current rows on screen.
                if (quotationRepVO.getResult().getRetcode() >= 0) {
                    //获取交收列表成功
                    mDataList.clear();

                    if (quotationRepVO.getResultList() != null) {
                        if (quotationRepVO.getResultList().getDelayQuotationResultList() != null
                                && quotationRepVO.getResultList().getDelayQuotationResultList().size() > 0) {
                            mDataList.addAll(quotationRepVO.getResultList().getDelayQuotationResultList());
                        }
                    }

                    // A reply with no result list, or an empty one, leaves mDataList empty, which
                    // shows the empty view. Unlike the delay order list, these rows are neither
                    // sorted nor cause an adapter reset.
                    if (mDataList.size() == 0) {
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mLlEmpty.setVisibility(View.GONE);
                    }

                    mAdapter.setDataList(mDataList);
                } else {
                    DialogTool.createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.tm6_confirm_dialog_title),
                            quotationRepVO.getResult().getMessage(),
                            getActivity().getString(R.string.tm6_ok),
                            "", null, null, -1).show();
                }
            } else if (result instanceof OrderDelayAttrQueryRepVO) {
                //请求延期属性查询的回包
                OrderDelayAttrQueryRepVO attrRepVO = (OrderDelayAttrQueryRepVO) result;
                if (attrRepVO.getResult().getRetcode() >= 0) {
                    //延期属性查询成功
                    showAtrrData(attrRepVO.getResultList().getOrderDelayAttrQueryResultList());
                } else {
                    DialogTool.createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.tm6_confirm_dialog_title),
                            attrRepVO.getResult().getMessage(),
                            getActivity().getString(R.string.tm6_ok),
                            "", null, null, -1).show();
                }
            } else if (result instanceof DelayStatusQueryRepVO) {
                //请求撤单状态查询的回包
                DelayStatusQueryRepVO statusRepVO = (DelayStatusQueryRepVO) result;
                // On success, the settle state from the reply's result decides how the withdrawal
                // dialog is opened, together with the stored commodity ID and order number.
                if (statusRepVO.getResult().getRetcode() >= 0) {
                    //状态查询成功
                    dealDelist(statusRepVO.getResult().getSettleState());
                } else {
                    DialogTool.createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.tm6_confirm_dialog_title),
                            statusRepVO.getResult().getMessage(),
                            getActivity().getString(R.string.tm6_ok),
                            "", null, null, -1).show();
                }
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm6_fragment_delay_quotation, container, false);
        // The reply listener is registered before the view fields exist; they are set in
        // onViewCreated.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        // A pull gesture reloads with dialog type 2, while initData and refresh use 0; a
        // successful withdrawal also reloads with 2.
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData(2);
            }
        });
        mAdapter = new DelayQuotationAdapter(mContext);
        mLvCommodity.setAdapter(mAdapter);
        mAdapter.setOnDelayQuotationOnClickListener(mDelayQuotationOnClickListener);
        // The base class's onViewCreated runs only after the list view and adapter are in place.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        requestData(0);
    }

    @Override
    public void refresh(ERefreshDataType type) {
        // Only these three refresh types trigger a reload; all others are ignored.
        if (type == ERefreshDataType.REFRESHBTN
                || type == ERefreshDataType.SHOW
                || type == ERefreshDataType.TRADE_DATA_CHANGE) {
            requestData(0);
        }
    }

    /**
     * 请求数据
     */
    public void requestData(int dialogType) {
        // Each call builds a new request object, so the user and session values are read fresh
        // from MemoryData every time.
        DelayQuotationReqVO vo = new DelayQuotationReqVO();
        vo.setUserID(MemoryData.getInstance().getUserID());
        vo.setSessionID(MemoryData.getInstance().getSessionID());
        vo.setCommodityID("");
        DeliveryCommunicateTask task = new DeliveryCommunicateTask(this, vo);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 显示属性查询dialog
     *
     * @param attrList 属性列表
     */
    private void showAtrrData(List<OrderDelayAttrQueryRepVO.OrderDelayAttrQueryInfo> attrList) {
        // Built lazily on the first attribute reply and reused afterwards; because it is not
        // cancelable, only the close icon dismisses it.
        if (mAtrrDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            mAtrrConfirmView = inflater.inflate(R.layout.tm6_dialog_atrr_, null);
            mAtrrDialog = new AlertDialog.Builder(mContext)
                    .setView(mAtrrConfirmView)
                    .setCancelable(false)
                    .create();
        }

        ListView attrListView = (ListView) mAtrrConfirmView.findViewById(R.id.lv_atrr_detail);
        ImageView ivClose = (ImageView) mAtrrConfirmView.findViewById(R.id.iv_close);
        // The close listener is attached again on each show; it only dismisses the shared dialog.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAtrrDialog.dismiss();
            }
        });

        // A new adapter on each show means the dialog lists only the latest attribute reply.
        AtrrShowAdpter adapter = new AtrrShowAdpter(mContext);
        attrListView.setAdapter(adapter);
        adapter.setDataList(attrList);
        mAtrrDialog.show();
    }

    //点击延期属性的回调监听
    private DelayQuotationAdapter.DelayQuotationOnClickListener mDelayQuotationOnClickListener = new DelayQuotationAdapter.DelayQuotationOnClickListener() {
        // The adapter calls this with the tapped row's delay ID; the reply reaches the
        // OrderDelayAttrQueryRepVO branch, which opens the dialog.
        @Override
        public void onAttrClick(String delayID) {
            //发送请求延期属性查询的请求
            OrderDelayAttrQueryReqVO vo = new OrderDelayAttrQueryReqVO();
            vo.setUserID(MemoryData.getInstance().getUserID());
            vo.setSessionID(MemoryData.getInstance().getSessionID());
            vo.setDelayID(delayID);
            DeliveryCommunicateTask task = new DeliveryCommunicateTask(DelayQuotationFragment.this, vo);
            task.setDialogType(2);
            MemoryData.getInstance().addTask(task);
        }

        /**
         * 点击了延期报价撤单
         * @param commodityID
         */
        @Override
        public void onDelistClick(String commodityID, String orderNum) {
            // These values are stored before the status request is sent because the status reply
            // does not carry them, and dealDelist needs them.
            mCommodityID = commodityID;
            mOrderNum = orderNum;
            //发送延期状态查询的请求
            DelayStatusQueryReqVO vo = new DelayStatusQueryReqVO();
            vo.setUserID(MemoryData.getInstance().getUserID());
            vo.setSessionID(MemoryData.getInstance().getSessionID());
            // The status request carries only the user and session; the row's identity stays in
            // the fields above.
            DeliveryCommunicateTask task = new DeliveryCommunicateTask(DelayQuotationFragment.this, vo, false);
            task.setDialogType(2);
            MemoryData.getInstance().addTask(task);
        }
    };

    /**
     * 设置dalist的dialog执行某项操作(这里主要是请求完状态查询回调)
     *
     * @param settleState
     */
    private void dealDelist(int settleState) {
        // On the first call, newInstance receives the current values; on later calls the existing
        // fragment is kept and only its arguments are replaced.
        if (mDelistFragment == null) {
            mDelistFragment = DelistFragment.newInstance(settleState, mCommodityID, mOrderNum);
        }
        // The arguments are refreshed and the dialog shown only when it is not already attached,
        // so a status reply that arrives while it is open does not show it twice.
        if (!mDelistFragment.isAdded()) {
            // The bundle keys "state", "commodityID" and "orderNum" must match the keys
            // DelistFragment reads when it starts.
            Bundle bundle = new Bundle();
            bundle.putInt("state", settleState);
            bundle.putString("commodityID", mCommodityID);
            bundle.putString("orderNum", mOrderNum);
            mDelistFragment.setArguments(bundle);
            mDelistFragment.show(getChildFragmentManager(), "DelistFragment");
        }
        // The reply callback is attached on every call, including when the dialog is already
        // showing.
        mDelistFragment.setDelistRepaly(mDelistReplay);
    }

    private DelistFragment.DelistReplay mDelistReplay = new DelistFragment.DelistReplay() {
        @Override
        public void delistReplay(boolean result) {
            // Only a successful withdrawal reloads the list; a failure leaves the rows as they
            // are.
            if (result) {
                //撤单成功
                requestData(2);
            }
        }
    };
}
