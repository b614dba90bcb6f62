/*
 * Shows one bargain record and lets the user act on it. onCreate reads the bargain number and
 * query type from the Intent, and requestDetail then queues a detail query. onReceiveRep handles
 * the replies and showDetail fills the list and chooses which buttons appear. Cancelling, agreeing
 * and refusing each end in onBargainChanged, which sets RESULT_OK and queries again so the screen
 * shows the new state. If no user is logged in, any request closes the screen instead.
 */
package gnnt.MEBS.espot.m6.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.adapter.EntrustDetailAdapter;
import gnnt.MEBS.espot.m6.fragment.AgreeBargainDialogFragment;
import gnnt.MEBS.espot.m6.fragment.RefuseBargainDialogFragment;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.util.FormatUtil;
import gnnt.MEBS.espot.m6.util.StateUtil;
import gnnt.MEBS.espot.m6.vo.Format;
import gnnt.MEBS.espot.m6.vo.ItemData;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.BargainCancelReqVO;
import gnnt.MEBS.espot.m6.vo.request.BargainDetailReqVO;
import gnnt.MEBS.espot.m6.vo.response.BargainCancelRepVO;
import gnnt.MEBS.espot.m6.vo.response.BargainDetailRepVO;
import gnnt.MEBS.espot.m6.vo.response.SystemInfoRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 议价详情界面（suborder_info_query）。待处理（状态0）的议价：自己发起的可取消，收到的可同意或拒绝；
 * 操作成功后返回RESULT_OK，列表刷新。
 */
public class BargainDetailActivity extends BaseActivity {

    /**
     * These keys are shared by getStartIntent and onCreate; if only one side is renamed, the read
     * in onCreate returns null.
     */
    private static final String EXTRA_BARGAIN_NO = "bargainNo";
    private static final String EXTRA_QUERY_TYPE = "queryType";

    private TitleBar mTitleBar;
    private ListView mLvDetail;
    private View mLayoutOperate;
    private TextView mTvCancel;
    private TextView mTvAgree;
    private TextView mTvRefuse;
    private EntrustDetailAdapter mAdapter;

    /**
     * Both values are read from the Intent once in onCreate and reused for every later query and
     * cancel.
     */
    private String mBargainNo;
    private String mQueryType;

    /**
     * 获取启动Intent
     *
     * @param context   context
     * @param bargainNo 议价单号
     * @param queryType 查询类型（0 当前，1 历史）
     */
    public static Intent getStartIntent(Context context, String bargainNo, String queryType) {
        // The extras are stored as given, so a null bargain number reaches the queries unchanged.
        Intent intent = new Intent(context, BargainDetailActivity.class);
        intent.putExtra(EXTRA_BARGAIN_NO, bargainNo);
        intent.putExtra(EXTRA_QUERY_TYPE, queryType);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_bargain_detail);
        mBargainNo = getIntent().getStringExtra(EXTRA_BARGAIN_NO);
        mQueryType = getIntent().getStringExtra(EXTRA_QUERY_TYPE);

        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mLvDetail = (ListView) findViewById(R.id.lv_bargain_detail);
        mLayoutOperate = findViewById(R.id.ll_bargain_detail_operate);
        mTvCancel = (TextView) findViewById(R.id.tv_bargain_detail_cancel);
        mTvAgree = (TextView) findViewById(R.id.tv_bargain_detail_agree);
        mTvRefuse = (TextView) findViewById(R.id.tv_bargain_detail_refuse);
        // The list starts empty, and rows appear only after a successful detail reply.
        mAdapter = new EntrustDetailAdapter(new ArrayList<ItemData>(), this);
        mLvDetail.setAdapter(mAdapter);
        // The operate bar stays hidden until a reply shows the bargain is pending, so no action
        // can be pressed before data arrives.
        mLayoutOperate.setVisibility(View.GONE);
        mTitleBar.setOnLeftButtonClickListener(onClickListener);
        mTvCancel.setOnClickListener(onClickListener);
        mTvAgree.setOnClickListener(onClickListener);
        mTvRefuse.setOnClickListener(onClickListener);

        // The first query is sent as soon as the views and listeners exist.
        requestDetail();
    }

    @Override
    public boolean isNeedUserLogin() {
        return true;
    }

    /**
     * 请求议价详情
     */
    private void requestDetail() {
        User user = UserService.getInstance().getUser();
        // With no logged-in user, the screen closes instead of sending a query with no user or
        // session id.
        if (user == null) {
            finish();
            return;
        }
        BargainDetailReqVO reqVO = new BargainDetailReqVO();
        reqVO.setUserID(user.getUserId());
        reqVO.setSessionID(user.getSessionId());
        reqVO.setBargainID(mBargainNo);
        reqVO.setQueryType(mQueryType);
        // The query is handed to MemoryData's task queue with dialog type 0, the same setting that
        // cancelBargain uses.
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(0);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 取消议价
     */
    private void cancelBargain() {
        User user = UserService.getInstance().getUser();
        if (user == null) {
            finish();
            return;
        }
        BargainCancelReqVO reqVO = new BargainCancelReqVO();
        reqVO.setUserID(user.getUserId());
        reqVO.setSessionID(user.getSessionId());
        // Only the bargain number identifies what to cancel; the query type is not sent.
        reqVO.setBargainNo(mBargainNo);
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(0);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 议价状态已改变：返回RESULT_OK并重新查询
     */
    private void onBargainChanged() {
        // RESULT_OK is set before the new query, so the calling screen learns of the change even
        // if this screen closes before the reply.
        setResult(RESULT_OK);
        // The new query also refreshes the buttons: once the state is no longer 0, the operate bar
        // hides.
        requestDetail();
    }

    @Override
    protected void onReceiveRep(RepVO repVO) {
        // Replies are told apart by type, and any other RepVO is ignored.
        if (repVO instanceof BargainDetailRepVO) {
            BargainDetailRepVO.BargainDetailResult r = ((BargainDetailRepVO) repVO).getResult();
            // The detail reply counts as success only when retCode is 0. A null result shows the
            // message dialog with a null message.
            if (r != null && r.getRetCode() == 0) {
                showDetail(r);
            } else {
                showMessage(r == null ? null : r.getRetMessage());
            }
        } else if (repVO instanceof BargainCancelRepVO) {
            BargainCancelRepVO.BargainCancelResult result = ((BargainCancelRepVO) repVO).getResult();
            // The cancel reply counts any retCode of 0 or above as success, whereas the detail
            // check needs exactly 0.
            if (result != null && result.getRetCode() >= 0) {
                showMessage(getString(R.string.bargain_manage_cancel_bargain_success));
                onBargainChanged();
            } else {
                showMessage(result == null ? null : result.getRetMessage());
            }
        }
    }

    private void showMessage(String message) {
        // The same dialog is used for both success and error text.
        DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), message,
                getString(R.string.e_ensure), null, -1).show();
    }

    /**
     * 显示详情与可用操作
     */
    private void showDetail(BargainDetailRepVO.BargainDetailResult r) {
        ArrayList<ItemData> items = new ArrayList<ItemData>();
        // A state that cannot be parsed becomes -1, which skips the StateUtil lookup and formats
        // null instead.
        int state = StrConvertTool.strToInt(r.getState(), -1);
        String bs;
        // Type 1 is shown as 求购 and type 2 as 挂售; any other value gives null.
        if (r.getBuySellType() == 1) {
            bs = "求购";
        } else if (r.getBuySellType() == 2) {
            bs = "挂售";
        } else {
            bs = null;
        }
        items.add(new ItemData("议价单号", text(r.getBargainID()),
                "议价状态", text(state < 0 ? null : StateUtil.getValueByID(StateUtil.BARGAIN_STATES, state))));
        items.add(new ItemData("委托单号", text(r.getOrderID()), "委托方向", text(bs)));
        // The unit text is appended straight after the formatted quantity with no space, and
        // nothing is appended when the unit is empty.
        items.add(new ItemData("议价价格", FormatUtil.getFormatResult(r.getPrice(), Format.YUAN),
                "议价数量", FormatUtil.getFormatResult(r.getQuantity(), Format.NONE)
                        + (TextUtils.isEmpty(r.getUnit()) ? "" : r.getUnit())));
        items.add(new ItemData("未成交量", FormatUtil.getFormatResult(r.getNoTradeQty(), Format.NONE)));
        String warehouse = r.getWarehouse();
        // The warehouse id is swapped for the name of the first list entry whose WarID equals it.
        // An id with no match is shown as is, and a missing list or id skips the lookup.
        List<SystemInfoRepVO.War> warList = MemoryData.getInstance().getWarList();
        if (warList != null && warehouse != null) {
            for (SystemInfoRepVO.War war : warList) {
                if (warehouse.equals(war.getWarID())) {
                    warehouse = war.getWarName();
                    break;
                }
            }
        }
        // An empty or null warehouse falls back to the bargain's delivery place.
        items.add(new ItemData("交收地点", text(TextUtils.isEmpty(warehouse) ? r.getDeliveryPlace() : warehouse)));
        // If the settlement type is "0", the term is built from the hours string. Any other type,
        // including null, uses the settlement date. An empty source value leaves the term null.
        String term;
        if ("0".equals(r.getSettlementDayType())) { // 成交后若干小时
            term = TextUtils.isEmpty(r.getSettlementHours()) ? null
                    : getString(R.string.agree_appoint_time_format, r.getSettlementHours());
        } else {
            term = TextUtils.isEmpty(r.getSellementDate()) ? null
                    : getString(R.string.agree_appoint_date_format, r.getSellementDate());
        }
        items.add(new ItemData("交收期", text(term)));
        items.add(new ItemData("买方保证金", FormatUtil.getFormatResult(r.getBuyerSecurityDeposit(), Format.YUAN),
                "卖方保证金", FormatUtil.getFormatResult(r.getSellerSecurityDeposit(), Format.YUAN)));
        items.add(new ItemData("附加条款", text(r.getCodicil())));
        items.add(new ItemData("议价时间", text(r.getCreateTime())));
        items.add(new ItemData("回复时间", text(r.getReplyTime())));
        items.add(new ItemData("回复信息", text(r.getReplyMessage())));
        mAdapter.setDataList(items);
        mAdapter.notifyDataSetChanged();

        // 待处理的议价：自己发起的可取消，收到的可同意或拒绝
        mTvCancel.setVisibility(View.GONE);
        // All three buttons are hidden first, so a refresh after a state change never leaves an
        // old button visible.
        mTvAgree.setVisibility(View.GONE);
        mTvRefuse.setVisibility(View.GONE);
        // Only state 0 offers actions; for example, state 2 hides the whole bar.
        if (state == 0) {
            String dealerID = null;
            User user = UserService.getInstance().getUser();
            if (user != null && user.getUserInfo() != null) {
                dealerID = user.getUserInfo().getDealerID();
            }
            // A dealer id equal to the bargain's trader id marks the user as the initiator, who
            // may only cancel. A missing user or dealer id goes to the agree and refuse branch.
            if (dealerID != null && dealerID.equals(r.getBargainTraderID())) {
                mTvCancel.setVisibility(View.VISIBLE);
            } else {
                mTvAgree.setVisibility(View.VISIBLE);
                mTvRefuse.setVisibility(View.VISIBLE);
            }
            mLayoutOperate.setVisibility(View.VISIBLE);
        } else {
            mLayoutOperate.setVisibility(View.GONE);
        }
    }

    /**
     * Text fields go through the same FormatUtil call with Format.NONE that the quantity values
     * use.
     */
    private static String text(String value) {
        return FormatUtil.getFormatResult(value, Format.NONE);
    }

    /**
     * One listener serves the title's back button and all three action buttons, and dispatches by
     * view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.title_left_button) {
                finish();
            } else if (id == R.id.tv_bargain_detail_cancel) {
                // Cancel asks for confirmation first. Only the positive button sends the request,
                // and its reply is handled in onReceiveRep.
                DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle),
                        getString(R.string.bargain_manage_confirm_cancel_bargain),
                        getString(R.string.e_ensure), getString(R.string.e_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelBargain();
                            }
                        }, null, -1).show();
            } else if (id == R.id.tv_bargain_detail_agree) {
                // Agree passes null as the second argument. The dialog reports success through its
                // listener, which then refreshes the screen the same way a cancel does.
                AgreeBargainDialogFragment fragment = AgreeBargainDialogFragment.getInstance(mBargainNo, null);
                fragment.setOnSucceedListener(new AgreeBargainDialogFragment.OnSucceedListener() {
                    @Override
                    public void onSucceed() {
                        onBargainChanged();
                    }
                });
                fragment.show(getSupportFragmentManager(), "AgreeBargainDialogFragment");
            } else if (id == R.id.tv_bargain_detail_refuse) {
                // Refuse follows the same pattern and needs only the bargain number.
                RefuseBargainDialogFragment fragment = RefuseBargainDialogFragment.getInstance(mBargainNo);
                fragment.setOnSucceedListener(new RefuseBargainDialogFragment.OnSucceedListener() {
                    @Override
                    public void onSucceed() {
                        onBargainChanged();
                    }
                });
                fragment.show(getSupportFragmentManager(), "RefuseBargainDialogFragment");
            }
        }
    };
}
