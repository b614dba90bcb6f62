/*
 * Shows one entrust's details and, for the user's own entrusts, lets them cancel it. onCreate
 * reads the launch extras, builds the views, then requestDetail queues a market or personal detail
 * request through MemoryData. onReceiveRep picks a branch by response class and copies either
 * result into the shared Detail holder. buildItems turns that holder into label/value rows, and
 * showDetail loads those rows into the list and the image ids into a horizontal strip. A
 * successful cancel sets RESULT_OK and calls requestDetail again, so the state row and the cancel
 * button reflect the new state.
 */
package gnnt.MEBS.espot.m6.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.adapter.EntrustDetailAdapter;
import gnnt.MEBS.espot.m6.fragment.DealerInfoDialogFragment;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.util.FormatUtil;
import gnnt.MEBS.espot.m6.util.StateUtil;
import gnnt.MEBS.espot.m6.vo.Format;
import gnnt.MEBS.espot.m6.vo.ItemData;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.CommodityOrderDetailReqVO;
import gnnt.MEBS.espot.m6.vo.request.CommodityPersonalOderDetailReqVO;
import gnnt.MEBS.espot.m6.vo.request.OrderCancelReqVO;
import gnnt.MEBS.espot.m6.vo.response.CommodityOrderDetailRepVO;
import gnnt.MEBS.espot.m6.vo.response.CommodityPersonalOderDetailRepVO;
import gnnt.MEBS.espot.m6.vo.response.OrderCancelRepVO;
import gnnt.MEBS.espot.m6.vo.response.SystemInfoRepVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 委托详情界面
 * type 0：市场委托（cmd_order_info_query），type 1：我的委托（order_info_query，可撤单，撤单后返回RESULT_OK）。
 */
public class EntrustDetailActivity extends BaseActivity {

    /** 市场委托 */
    public static final int TYPE_MARKET = 0;
    /** 我的委托 */
    public static final int TYPE_PERSONAL = 1;

    /**
     * These keys are shared by getStartIntent and onCreate, so a renamed key on one side silently
     * yields defaults (type 0, null strings) on the other.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_ENTRUST_NO = "entrustNo";
    private static final String EXTRA_QUERY_TYPE = "queryType";
    private static final String EXTRA_TRADER_ID = "traderId";

    private TitleBar mTitleBar;
    private View mLayoutImages;
    private LinearLayout mLlImages;
    private ListView mLvDetail;
    private TextView mTvDealerInfo;
    private TextView mTvCancel;
    private EntrustDetailAdapter mAdapter;
    private ImageLoaderOptions mOptions;

    /**
     * Launch parameters, set once in onCreate and read by the request builders and the dealer-info
     * click.
     */
    private int mType;
    private String mEntrustNo;
    private String mQueryType;
    private String mTraderId;

    /**
     * 获取启动Intent
     *
     * @param context   context
     * @param type      0 市场委托，1 我的委托
     * @param entrustNo 委托单号
     * @param queryType 我的委托的查询类型（0 当前，1 历史），市场委托为null
     * @param traderId  委托所属交易商ID
     */
    public static Intent getStartIntent(Context context, int type, String entrustNo, String queryType, String traderId) {
        // Null entrustNo, queryType or traderId are stored as null extras and read back as null in
        // onCreate.
        Intent intent = new Intent(context, EntrustDetailActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ENTRUST_NO, entrustNo);
        intent.putExtra(EXTRA_QUERY_TYPE, queryType);
        intent.putExtra(EXTRA_TRADER_ID, traderId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_entrust_detail);
        Intent intent = getIntent();
        // A missing type extra falls back to the market type, which sends the request that carries
        // no user or session.
        mType = intent.getIntExtra(EXTRA_TYPE, TYPE_MARKET);
        mEntrustNo = intent.getStringExtra(EXTRA_ENTRUST_NO);
        mQueryType = intent.getStringExtra(EXTRA_QUERY_TYPE);
        mTraderId = intent.getStringExtra(EXTRA_TRADER_ID);
        // initView must run before requestDetail, because the response handler writes to mAdapter,
        // mTvCancel and the image views that it creates.
        initView();
        requestDetail();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mLayoutImages = findViewById(R.id.hsv_entrust_detail_images);
        mLlImages = (LinearLayout) findViewById(R.id.ll_entrust_detail_images);
        mLvDetail = (ListView) findViewById(R.id.lv_entrust_detail);
        mTvDealerInfo = (TextView) findViewById(R.id.tv_entrust_detail_dealer_info);
        mTvCancel = (TextView) findViewById(R.id.tv_entrust_detail_cancel);

        // The adapter starts with an empty list, so the screen shows no rows until a detail
        // response arrives.
        mAdapter = new EntrustDetailAdapter(new ArrayList<ItemData>(), this);
        mLvDetail.setAdapter(mAdapter);
        mOptions = new ImageLoaderOptions(this);
        mOptions.setDefaultImageRes(R.drawable.e_ic_default_img);
        mOptions.setCachePath(ImageLoaderOptions.getCachePath(this) + "espotM6Cache");

        // Both start hidden; showDetail reveals the strip only when an image is added, and only
        // the personal branch can show the cancel button.
        mLayoutImages.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.GONE);
        // One listener serves all three views and dispatches by view id in onClick.
        mTitleBar.setOnLeftButtonClickListener(onClickListener);
        mTvDealerInfo.setOnClickListener(onClickListener);
        mTvCancel.setOnClickListener(onClickListener);
    }

    @Override
    public boolean isNeedUserLogin() {
        // Only the personal type reports that it needs a logged-in user; market details are
        // reachable without one.
        return mType == TYPE_PERSONAL;
    }

    /**
     * 请求委托详情
     */
    private void requestDetail() {
        CommunicateTask task;
        // The personal request carries the user's id and session. With no current user the
        // activity closes without sending anything.
        if (mType == TYPE_PERSONAL) {
            User user = UserService.getInstance().getUser();
            if (user == null) {
                finish();
                return;
            }
            CommodityPersonalOderDetailReqVO reqVO = new CommodityPersonalOderDetailReqVO();
            reqVO.setUserID(user.getUserId());
            reqVO.setSessionID(user.getSessionId());
            reqVO.setOrderID(mEntrustNo);
            reqVO.setQueryType(mQueryType);
            task = new CommunicateTask(this, reqVO);
        } else {
            CommodityOrderDetailReqVO reqVO = new CommodityOrderDetailReqVO();
            reqVO.setOrderID(mEntrustNo);
            task = new CommunicateTask(this, reqVO);
        }
        task.setDialogType(0);
        // The task is queued rather than run here; its response reaches onReceiveRep.
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 撤单
     */
    private void cancelEntrust() {
        // The user is looked up again at cancel time. If no user is present by then, the screen
        // closes instead of sending the cancel.
        User user = UserService.getInstance().getUser();
        if (user == null) {
            finish();
            return;
        }
        OrderCancelReqVO reqVO = new OrderCancelReqVO();
        reqVO.setUserID(user.getUserId());
        reqVO.setSessionID(user.getSessionId());
        reqVO.setOrderID(mEntrustNo);
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(0);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    protected void onReceiveRep(RepVO repVO) {
        // Each branch accepts the result only when it is non-null and its retCode is 0. Any other
        // case shows an error dialog with the server message, or with a null message when there is
        // no result.
        if (repVO instanceof CommodityOrderDetailRepVO) {
            CommodityOrderDetailRepVO rep = (CommodityOrderDetailRepVO) repVO;
            CommodityOrderDetailRepVO.CommodityOrderDetailResult r = rep.getResult();
            if (r != null && r.getRetCode() == 0) {
                Detail detail = new Detail();
                detail.orderId = r.getOrderID();
                detail.title = r.getOrderTitle();
                detail.breedName = r.getBreedName();
                detail.commodityName = r.getCommodityName();
                detail.buyOrSell = r.getBuyOrSell();
                detail.price = r.getPrice();
                detail.quantity = r.getQuantity();
                detail.tradedQuantity = r.getTradedQuantity();
                detail.unit = r.getUnit();
                detail.minTradeQuantity = r.getMinTradeQuantity();
                detail.tradeUnit = r.getTradeUnit();
                detail.tradeWay = r.getTradeWay();
                detail.orderTime = r.getOrderTime();
                detail.effectiveTime = r.getEffectiveTime();
                detail.settlementType = r.getSettlementType();
                detail.addressType = r.getSettlementAddressType();
                detail.wareId = r.getSettlementWareID();
                detail.address = r.getSettlementAddress();
                detail.dayType = r.getSettlementDayType();
                detail.term = r.getSettlementTerm();
                detail.date = r.getSettlementDate();
                detail.buyerDeposit = r.getBuyerSecurityDeposit();
                detail.sellerDeposit = r.getSellerSecurityDesposit();
                detail.codicil = r.getCodicil();
                // buildItems returns the fixed rows first; property rows are appended after them
                // in the order the server sends them.
                ArrayList<ItemData> items = buildItems(detail);
                List<String> imageIds = new ArrayList<String>();
                CommodityOrderDetailRepVO.CommodityOrderDetailResultList list = rep.getResultList();
                if (list != null) {
                    if (list.getCommodityPropertyList() != null) {
                        for (CommodityOrderDetailRepVO.CommodityProperty p : list.getCommodityPropertyList()) {
                            items.add(new ItemData(p.getPropertyName(), FormatUtil.getFormatResult(p.getPropertyValue(), Format.NONE)));
                        }
                    }
                    if (list.getORP() != null) {
                        for (CommodityOrderDetailRepVO.OrderImage image : list.getORP()) {
                            // Empty image ids are collected here but skipped in showDetail, so
                            // they create no view.
                            imageIds.add(image.getImageID());
                        }
                    }
                }
                showDetail(items, imageIds);
            } else {
                showError(r == null ? null : r.getRetMessage());
            }
        } else if (repVO instanceof CommodityPersonalOderDetailRepVO) {
            CommodityPersonalOderDetailRepVO rep = (CommodityPersonalOderDetailRepVO) repVO;
            CommodityPersonalOderDetailRepVO.CommodityOrderDetailResult r = rep.getResult();
            if (r != null && r.getRetCode() == 0) {
                Detail detail = new Detail();
                detail.orderId = r.getOrderID();
                detail.title = r.getOrderTitle();
                detail.breedName = r.getBreedName();
                detail.commodityName = r.getCommodityName();
                detail.buyOrSell = r.getBuyOrSell();
                detail.price = r.getPrice();
                detail.quantity = r.getQuantity();
                detail.tradedQuantity = r.getTradedQuantity();
                detail.unit = r.getUnit();
                detail.minTradeQuantity = r.getMinTradeQuantity();
                detail.tradeUnit = r.getTradeUnit();
                detail.tradeWay = r.getTradeWay();
                detail.orderTime = r.getOrderTime();
                detail.effectiveTime = r.getEffectiveTime();
                detail.settlementType = r.getSettlementType();
                detail.addressType = r.getSettlementAddressType();
                detail.wareId = r.getSettlementWareID();
                detail.address = r.getSettlementAddress();
                detail.dayType = r.getSettlementDayType();
                detail.term = r.getSettlementTerm();
                detail.date = r.getSettlementDate();
                detail.buyerDeposit = r.getBuyerSecurityDeposit();
                detail.sellerDeposit = r.getSellerSecurityDesposit();
                detail.codicil = r.getCodicil();
                ArrayList<ItemData> items = buildItems(detail);
                // 委托状态：委托中(0)和持仓中(1)可以撤单
                int state = StrConvertTool.strToInt(r.getOderState(), -1);
                // The state row is inserted at index 1, right after the order-number/direction row
                // and before the title row that buildItems put there.
                items.add(1, new ItemData("委托状态", FormatUtil.getFormatResult(StateUtil.getValueByID(StateUtil.ENTRUST_STATES, state), Format.NONE)));
                // Visibility is reset on every personal response, so the refresh after a
                // successful cancel hides the button once the state leaves 0 and 1.
                mTvCancel.setVisibility(state == 0 || state == 1 ? View.VISIBLE : View.GONE);
                List<String> imageIds = new ArrayList<String>();
                CommodityPersonalOderDetailRepVO.CommodityOrderDetailResultList list = rep.getResultList();
                if (list != null) {
                    if (list.getCommodityPropertyList() != null) {
                        for (CommodityPersonalOderDetailRepVO.CommodityProperty p : list.getCommodityPropertyList()) {
                            items.add(new ItemData(p.getPropertyName(), FormatUtil.getFormatResult(p.getPropertyValue(), Format.NONE)));
                        }
                    }
                    if (list.getORP() != null) {
                        for (CommodityPersonalOderDetailRepVO.OrderImage image : list.getORP()) {
                            imageIds.add(image.getImageID());
                        }
                    }
                }
                showDetail(items, imageIds);
            } else {
                showError(r == null ? null : r.getRetMessage());
            }
        } else if (repVO instanceof OrderCancelRepVO) {
            OrderCancelRepVO.OrderCancelResult result = ((OrderCancelRepVO) repVO).getResult();
            if (result != null && result.getRetCode() == 0) {
                // 撤单成功，返回后列表刷新
                setResult(RESULT_OK);
                DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle),
                        getString(R.string.entrust_manage_cancel_entrust_success), getString(R.string.e_ensure), null, -1).show();
                // Requesting the detail again reloads the state row and cancel visibility while
                // the success dialog is shown.
                requestDetail();
            } else {
                showError(result == null ? null : result.getRetMessage());
            }
        }
    }

    /**
     * One OK-button dialog serves every failure path; the message may be null.
     */
    private void showError(String message) {
        DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), message,
                getString(R.string.e_ensure), null, -1).show();
    }

    /**
     * 显示详情行与图片
     */
    private void showDetail(ArrayList<ItemData> items, List<String> imageIds) {
        // The row list is replaced, not merged, so a refresh drops the rows of the previous
        // response.
        mAdapter.setDataList(items);
        mAdapter.notifyDataSetChanged();
        // Old image views are removed first, so a refresh after cancelling does not duplicate the
        // strip.
        mLlImages.removeAllViews();
        String prefix = MemoryData.getInstance().getOrderImageUrl();
        // Sizes are dp converted to pixels: at density 2.0 each tile is 180 px square with an 8 px
        // margin on every side.
        int size = (int) (getResources().getDisplayMetrics().density * 90);
        int margin = (int) (getResources().getDisplayMetrics().density * 4);
        for (String imageId : imageIds) {
            if (TextUtils.isEmpty(imageId)) continue;
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            mLlImages.addView(imageView, lp);
            // The image address is the stored order-image prefix, then "&", then the id.
            GnntImageLoader.getInstance().displayImage(imageView, prefix + "&" + imageId, mOptions);
        }
        // The strip is visible only when at least one non-empty id produced a view.
        mLayoutImages.setVisibility(mLlImages.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 组装详情行
     */
    private ArrayList<ItemData> buildItems(Detail d) {
        ArrayList<ItemData> items = new ArrayList<ItemData>();
        String bs;
        // Direction code "1" and code "2" get fixed labels; any other value, including null, is
        // shown as received.
        if ("1".equals(d.buyOrSell)) {
            bs = "求购";
        } else if ("2".equals(d.buyOrSell)) {
            bs = "挂售";
        } else {
            bs = d.buyOrSell;
        }
        // Four-argument rows hold two label/value pairs; two-argument rows hold one.
        items.add(new ItemData("委托单号", text(d.orderId), "买卖方向", text(bs)));
        items.add(new ItemData("委托标题", text(d.title)));
        items.add(new ItemData("品种", text(d.breedName), "商品", text(d.commodityName)));
        items.add(new ItemData("价格", FormatUtil.getFormatResult(d.price, Format.YUAN),
                "数量", FormatUtil.getFormatResult(d.quantity, Format.NONE) + text(d.unit)));
        items.add(new ItemData("已成交量", FormatUtil.getFormatResult(d.tradedQuantity, Format.NONE),
                "起订量", FormatUtil.getFormatResult(d.minTradeQuantity, Format.NONE)));
        String tradeWay;
        // Trade-way codes "1" to "3" map to labels; other values pass through unchanged.
        if ("1".equals(d.tradeWay)) {
            tradeWay = "直接成交";
        } else if ("2".equals(d.tradeWay)) {
            tradeWay = "直接成交或议价";
        } else if ("3".equals(d.tradeWay)) {
            tradeWay = "仅议价";
        } else {
            tradeWay = d.tradeWay;
        }
        items.add(new ItemData("超出递增", FormatUtil.getFormatResult(d.tradeUnit, Format.NONE), "交易方式", text(tradeWay)));
        items.add(new ItemData("委托时间", text(d.orderTime)));
        items.add(new ItemData("有效期至", text(d.effectiveTime)));
        // An empty type gives null; a non-numeric type is looked up as -1 in the delivery-type
        // table.
        String settlementType = TextUtils.isEmpty(d.settlementType) ? null
                : StateUtil.getValueByID(StateUtil.DELIVERY_TYPES, StrConvertTool.strToInt(d.settlementType, -1));
        items.add(new ItemData("交收方式", text(settlementType)));
        String address;
        // For address type "1", the warehouse id is swapped for the warehouse name from the cached
        // list. If the list is absent or no entry matches, the raw id is shown.
        if ("1".equals(d.addressType)) { // 仓库
            address = d.wareId;
            List<SystemInfoRepVO.War> warList = MemoryData.getInstance().getWarList();
            if (warList != null && d.wareId != null) {
                for (SystemInfoRepVO.War war : warList) {
                    if (d.wareId.equals(war.getWarID())) {
                        address = war.getWarName();
                        break;
                    }
                }
            }
        } else {
            address = d.address;
        }
        items.add(new ItemData("交收地点", text(address)));
        String term;
        // Only day type "0" uses the hours-after-deal format with term. Every other value, null
        // included, formats the settlement date instead, and empty input leaves the row value as
        // text(null).
        if ("0".equals(d.dayType)) { // 成交后若干小时
            term = TextUtils.isEmpty(d.term) ? null : getString(R.string.agree_appoint_time_format, d.term);
        } else {
            term = TextUtils.isEmpty(d.date) ? null : getString(R.string.agree_appoint_date_format, d.date);
        }
        items.add(new ItemData("交收期", text(term)));
        items.add(new ItemData("买方保证金", FormatUtil.getFormatResult(d.buyerDeposit, Format.YUAN),
                "卖方保证金", FormatUtil.getFormatResult(d.sellerDeposit, Format.YUAN)));
        items.add(new ItemData("附加条款", text(d.codicil)));
        return items;
    }

    /**
     * A shorthand for formatting a plain string with no unit, used for every text cell.
     */
    private static String text(String value) {
        return FormatUtil.getFormatResult(value, Format.NONE);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The title bar's left button just closes the screen and sets no result, unless a
            // cancel already succeeded.
            if (id == R.id.title_left_button) {
                finish();
            } else if (id == R.id.tv_entrust_detail_dealer_info) {
                // 交易商信息
                DealerInfoDialogFragment.createInstance(mEntrustNo, mTraderId)
                        .show(getSupportFragmentManager(), DealerInfoDialogFragment.TAG);
            } else if (id == R.id.tv_entrust_detail_cancel) {
                // The cancel request is sent only from the confirm button; the negative button has
                // no listener and just dismisses the dialog.
                DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle),
                        getString(R.string.entrust_manage_confirm_cancel_entrust),
                        getString(R.string.e_ensure), getString(R.string.e_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelEntrust();
                            }
                        }, null, -1).show();
            }
        }
    };

    /**
     * 两种详情回应共用的显示数据
     */
    private static class Detail {
        /**
         * The two response types use separate result classes with matching getters. Copying into
         * these raw strings lets one buildItems serve both; no field is parsed or checked here.
         */
        String orderId;
        String title;
        String breedName;
        String commodityName;
        String buyOrSell;
        String price;
        String quantity;
        String tradedQuantity;
        String unit;
        String minTradeQuantity;
        String tradeUnit;
        String tradeWay;
        String orderTime;
        String effectiveTime;
        String settlementType;
        String addressType;
        String wareId;
        String address;
        String dayType;
        String term;
        String date;
        String buyerDeposit;
        String sellerDeposit;
        String codicil;
    }
}
