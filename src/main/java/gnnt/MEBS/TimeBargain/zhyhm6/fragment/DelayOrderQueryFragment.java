/*
 * Loads the current user's delay orders from the server into a pull-to-refresh list, and shows a
 * dialog listing the attributes of whichever order the user taps. Each request copies the user ID
 * and session ID from the MemoryData singleton into a request object, wraps it in a
 * DeliveryCommunicateTask and queues it. Replies come back asynchronously through
 * onReceiveRepVOListener, which checks the reply type and either refills the list or opens the
 * attribute dialog. The listener uses the list view and adapter, which exist only after
 * onViewCreated has run.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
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
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.DelayOrderQueryAdapter;
import gnnt.MEBS.TimeBargain.zhyhm6.task.DeliveryCommunicateTask;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.DelayOrderQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.OrderDelayAttrQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayOrderQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.OrderDelayAttrQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DelayOrderQueryFragment extends BaseFragment {

    public static final String TAG = "DelayOrderQueryFragment";
    private LinearLayout mLlEmpty;
    private PullToRefreshListView mLvCommodity;

    private DelayOrderQueryAdapter mAdapter;
    /**
     * The same list instance is reused for every reply: each successful list reply clears and
     * refills it before handing it to the adapter.
     */
    private List<DelayOrderQueryRepVO.DelayOrderQueryInfo> mDataList = new ArrayList<>();

    /**
     * Content view of the attribute dialog; both fields are set together on the first attribute
     * reply and reused after that.
     */
    private View mAtrrConfirmView;
    private Dialog mAtrrDialog;

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO result) {
            if (result instanceof DelayOrderQueryRepVO) {
                // The refresh spinner is stopped before the retcode check, so it also stops when
                // the server reports a failure.
                mLvCommodity.onRefreshComplete();
                DelayOrderQueryRepVO orderQueryRepVO = (DelayOrderQueryRepVO) result;

                // A non-negative retcode means success; a negative one shows the server's message
                // in a one-button dialog and leaves the rows already shown unchanged.
                if (orderQueryRepVO.getResult().getRetcode() >= 0) {
                    //获取交收列表成功
                    mDataList.clear();

                    if (orderQueryRepVO.getResultList() != null) {
                        if (orderQueryRepVO.getResultList().getDelayOrderQueryResultList() != null
                                && orderQueryRepVO.getResultList().getDelayOrderQueryResultList().size() > 0) {
                            // The adapter's unfolded position is reset only when new rows arrive;
                            // an empty reply skips this.
                            mAdapter.setUnFoldedPos(-1);
                            mDataList.addAll(orderQueryRepVO.getResultList().getDelayOrderQueryResultList());
                        }
                    }

                    // For example, a reply with a null result list or zero rows leaves mDataList
                    // empty, so the empty view is shown and the adapter receives an empty list.
                    if (mDataList.size() == 0) {
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        // The sort below uses the natural order of DelayOrderQueryInfo, so that
                        // class must implement Comparable; an empty list is never sorted.
                        mLlEmpty.setVisibility(View.GONE);

                        // 对数据进行排序
                        Collections.sort(mDataList);
                    }

                    mAdapter.setDataList(mDataList);
                } else {
                    DialogTool.createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.tm6_confirm_dialog_title),
                            orderQueryRepVO.getResult().getMessage(),
                            getActivity().getString(R.string.tm6_ok),
                            "", null, null, -1).show();
                }
            } else if (result instanceof OrderDelayAttrQueryRepVO) {
                //请求延期属性查询的回包
                OrderDelayAttrQueryRepVO attrRepVO = (OrderDelayAttrQueryRepVO) result;
                // Success passes the attribute list straight to showAtrrData; failure shows the
                // server's message instead.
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
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm6_fragment_delay_order_query, container, false);
        // The reply listener is registered before any view field is set; those fields are assigned
        // in onViewCreated.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mAdapter = new DelayOrderQueryAdapter(mContext);
        mLvCommodity.setAdapter(mAdapter);
        mAdapter.setAttrOnclickListener(mAttrOnclickListener);
        // A pull gesture reloads with dialog type 2, while initData and refresh both reload with
        // 0.
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                updateData(2);
            }
        });
        // The base class's onViewCreated runs only after the list, empty view and adapter are set
        // up.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        updateData(0);
    }

    /**
     * Builds and queues one list request; the reply arrives later in the listener's
     * DelayOrderQueryRepVO branch, and dialogType goes to the task unchanged.
     */
    private void updateData(int dialogType) {
        DelayOrderQueryReqVO vo = new DelayOrderQueryReqVO();
        vo.setUserID(MemoryData.getInstance().getUserID());
        vo.setSessionID(MemoryData.getInstance().getSessionID());
        DeliveryCommunicateTask task = new DeliveryCommunicateTask(this, vo, false);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType type) {
        // Only these three refresh types reload the list; any other type is ignored.
        if (type == ERefreshDataType.REFRESHBTN
                || type == ERefreshDataType.SHOW
                || type == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(0);
        }
    }

    /**
     * 显示属性查询dialog
     *
     * @param attrList 属性列表
     */
    private void showAtrrData(List<OrderDelayAttrQueryRepVO.OrderDelayAttrQueryInfo> attrList) {
        // The dialog is built lazily on the first attribute reply and reused afterwards; because
        // it is not cancelable, only the close icon dismisses it.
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
        // The close listener is attached again on every show; this is harmless because it only
        // dismisses the shared dialog.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAtrrDialog.dismiss();
            }
        });

        // A new adapter is created on each show, so the dialog lists only the latest reply's
        // attributes.
        AtrrShowAdpter adapter = new AtrrShowAdpter(mContext);
        attrListView.setAdapter(adapter);
        adapter.setDataList(attrList);
        mAtrrDialog.show();
    }

    //点击延期属性的回调监听
    private DelayOrderQueryAdapter.AttrOnclickListener mAttrOnclickListener = new DelayOrderQueryAdapter.AttrOnclickListener() {
        // The adapter calls this with the tapped row's delay ID; the reply reaches the
        // OrderDelayAttrQueryRepVO branch, which opens the dialog.
        @Override
        public void onAttrClick(String delayID) {
            //发送请求延期属性查询的请求
            OrderDelayAttrQueryReqVO vo = new OrderDelayAttrQueryReqVO();
            vo.setUserID(MemoryData.getInstance().getUserID());
            vo.setSessionID(MemoryData.getInstance().getSessionID());
            vo.setDelayID(delayID);

            DeliveryCommunicateTask task = new DeliveryCommunicateTask(DelayOrderQueryFragment.this, vo);
            task.setDialogType(2);
            MemoryData.getInstance().addTask(task);

        }
    };

}
