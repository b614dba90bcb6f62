/*
 * Shows the trading parameters of one commodity: its state, price limits, trade and delivery
 * units, margins and fees. On init, and on a SHOW or REFRESHBTN refresh, showDefaultCommodity
 * picks a commodity code and commodityQueryThread queues a CommunicateTask on MemoryData with the
 * user, session and code. The reply reaches onReceiveRepVOListener, which fills the views through
 * updateViews, shows the empty layout or opens an error dialog. The search button opens
 * SearchCommodityActivity, and a valid code coming back through onActivityResult is queried and
 * saved as the last commodity in SharedPreferenceUtils, which also remembers whether the guide
 * overlay was dismissed.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.activity.SearchCommodityActivity;
import gnnt.MEBS.TimeBargain.zhyhm6.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SharedPreferenceUtils;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.CommodityQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.CommodityQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.SpinnerItem;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.List;

public class CommodityQueryFragment extends BaseFragment {

    public static final String TAG = "CommodityQueryFragment";
    /**
     * Request code for SearchCommodityActivity; onActivityResult acts only when the returned code
     * equals it.
     */
    private static final int REQUEST = 1;

    private LinearLayout mLlCommodityInfo;
    private TextView mTvCommodityName;//品种名称
    private TextView mTvCommodityId;//品种ID
    private TextView mTvState;//品种状态
    private TextView mTvDeliveryDate;//交收日期
    private TextView mTvTradeUnit;//交易单位
    private TextView mTvMinQuality;//最小变动数量
    private TextView mTvYesBalancePrice;//昨结算价
    private TextView mTvMinPrice;//最小变动价格
    private TextView mTvSpreadDown;//跌停板
    private TextView mTvSpreadUp;//涨停板
    private TextView mTvMinDeliveryUnit;//现货交收最小单位
    private TextView mTvMinDeliveryQuantity;//现货交收起始量
    private TextView mTvMarginArithmetic;//保证金算法
    private TextView mTvBuyMargin;//买保证金
    private TextView mTvSellMargin;//卖保证金
    private TextView mTvDeliveryBuyAM;//交收买保证金算法
    private TextView mTvDeliveryBuyMargin;//交收买保证金
    private TextView mTvDeliverySellAM;//交收卖保证金算法
    private TextView mTvDeliverySellMargin;//交收卖保证金
    private TextView mTvTradeCountMethod;//交易手续费算法
    private TextView mTvBuyTradePoundage;//下单买手续费
    private TextView mTvSellTradePoundage;//下单卖手续费
    private TextView mTvBuyHistoryPoundage;//平昨买手续费
    private TextView mTvSellHistoryPoundage;//平昨卖手续费
    private TextView mTvBuyCurPoundage;//平当买手续费
    private TextView mTvSellCurPoundage;//平当卖手续费
    private TextView mTvBuyForcePoundage;//强平买手续费
    private TextView mTvSellForcePoundage;//强平卖手续费
    private TextView mTvDeliveryPoundageMethod;//交收手续费算法
    private TextView mTvBuyDeliveryPoundage;//交收买手续费
    private TextView mTvSellDeliveryPoundage;//交收卖手续费
    private TextView mTvTitle;//标题
    private ImageButton mImgBtnBack;//返回按钮
    private ImageButton ImgBtnSearch;// 搜索按钮
    private LinearLayout mLlGuide;
    private LinearLayout mLlEmpty;

    /**
     * Code of the commodity being queried. It starts empty and is set from the saved last code,
     * the first spinner item or a search result, and is sent as the commodity ID of each query.
     */
    private String commodityCode = "";// 品种代码
    private SharedPreferenceUtils mSpUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tm6_fragment_commodity_query, container, false);
        // Registers the handler for the CommodityQueryRepVO replies to the queries that
        // commodityQueryThread sends.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mLlCommodityInfo = (LinearLayout) view.findViewById(R.id.ll_commodity_info);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mImgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_Back);
        ImgBtnSearch = (ImageButton) view.findViewById(R.id.imgBtn_search);
        mTvCommodityName = (TextView) view.findViewById(R.id.tv_commodity_name);
        mTvCommodityId = (TextView) view.findViewById(R.id.tv_commodity_id);
        mTvState = (TextView) view.findViewById(R.id.tv_state);
        mTvDeliveryDate = (TextView) view.findViewById(R.id.tv_delivery_date);
        mTvTradeUnit = (TextView) view.findViewById(R.id.tv_trade_unit);
        mTvMinQuality = (TextView) view.findViewById(R.id.tv_min_quality);
        mTvYesBalancePrice = (TextView) view.findViewById(R.id.tv_yes_balance_price);
        mTvMinPrice = (TextView) view.findViewById(R.id.tv_min_price);
        mTvSpreadDown = (TextView) view.findViewById(R.id.tv_spread_down);
        mTvSpreadUp = (TextView) view.findViewById(R.id.tv_spread_up);
        mTvMinDeliveryUnit = (TextView) view.findViewById(R.id.tv_min_delivery_unit);
        mTvMinDeliveryQuantity = (TextView) view.findViewById(R.id.tv_min_delivery_quantity);
        mTvMarginArithmetic = (TextView) view.findViewById(R.id.tv_margin_arithmetic);
        mTvBuyMargin = (TextView) view.findViewById(R.id.tv_buy_margin);
        mTvSellMargin = (TextView) view.findViewById(R.id.tv_sell_margin);
        mTvDeliveryBuyAM = (TextView) view.findViewById(R.id.tv_delivery_buy_margin_arithmetic);
        mTvDeliveryBuyMargin = (TextView) view.findViewById(R.id.tv_delivery_buy_margin);
        mTvDeliverySellAM = (TextView) view.findViewById(R.id.tv_delivery_sell_margin_arithmetic);
        mTvDeliverySellMargin = (TextView) view.findViewById(R.id.tv_delivery_sell_margin);
        mTvTradeCountMethod = (TextView) view.findViewById(R.id.tv_trade_count_method);
        mTvBuyTradePoundage = (TextView) view.findViewById(R.id.tv_buy_trade_poundage);
        mTvSellTradePoundage = (TextView) view.findViewById(R.id.tv_sell_trade_poundage);
        mTvBuyHistoryPoundage = (TextView) view.findViewById(R.id.tv_buy_history_poundage);
        mTvSellHistoryPoundage = (TextView) view.findViewById(R.id.tv_sell_history_poundage);
        mTvBuyCurPoundage = (TextView) view.findViewById(R.id.tv_buy_cur_poundage);
        mTvSellCurPoundage = (TextView) view.findViewById(R.id.tv_sell_cur_poundage);
        mTvBuyForcePoundage = (TextView) view.findViewById(R.id.tv_buy_force_poundage);
        mTvSellForcePoundage = (TextView) view.findViewById(R.id.tv_sell_force_poundage);
        mTvDeliveryPoundageMethod = (TextView) view.findViewById(R.id.tv_delivery_poundage_method);
        mTvBuyDeliveryPoundage = (TextView) view.findViewById(R.id.tv_buy_delivery_poundage);
        mTvSellDeliveryPoundage = (TextView) view.findViewById(R.id.tv_sell_delivery_poundage);
        mLlGuide = (LinearLayout) view.findViewById(R.id.ll_guide1);

        // Every view is bound above this point, so the setup below and the handlers can use them.
        mTvTitle.setText(getActivity().getResources().getString(R.string.tm6_title_commodity_query));
        ImgBtnSearch.setVisibility(View.VISIBLE);
        mImgBtnBack.setVisibility(View.VISIBLE);
        mImgBtnBack.setOnClickListener(btnOnClickListener);
        ImgBtnSearch.setOnClickListener(btnOnClickListener);
        // Tapping the guide hides it and stores false, so isCommodityGuide keeps it hidden the
        // next time the view is built. The handler reads mSpUtils only at click time, after the
        // assignment below has run.
        mLlGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlGuide.setVisibility(View.GONE);
                mSpUtils.setCommodityGuide(false);
            }
        });
        // mSpUtils is created here, before super.onViewCreated, and showDefaultCommodity and
        // onActivityResult both depend on it.
        mSpUtils = new SharedPreferenceUtils(getActivity());
        if (mSpUtils.isCommodityGuide()) {
            mLlGuide.setVisibility(View.VISIBLE);
        }
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        // Called last, after all views and mSpUtils are assigned.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initData() {
        // After the base setup, loads the saved or default commodity.
        super.initData();
        showDefaultCommodity();
    }

    /**
     * Chooses which commodity to show, then sends the query. Example: if the saved code is "A01"
     * but the commodity map has no entry for it, and the first spinner item has key "B02", then
     * commodityCode becomes "B02" and is saved. If the spinner list is empty, the saved code is
     * kept as it is, even if it is empty, and the query is still sent.
     */
    private void showDefaultCommodity() {
        commodityCode = mSpUtils.getLastCommodityCode();// 获取上次查询的品种代码
        CommodityQueryRepVO.CommodityInfo commodityInfo = MemoryData.getInstance().getCommodityMap().get(commodityCode);
        //若上次查询品种不存在，则取第一项品种代码
        if (commodityInfo == null) {
            List<SpinnerItem> list = SpinnerUtil.getCommodityItemList();
            if (list.size() > 0) {
                commodityCode = list.get(0).getKey();
                // Saves the fallback so later calls and refreshes start from a code that exists.
                mSpUtils.setLastCommodityCode(commodityCode);
            }
        }
        // Dialog type 0 is passed to the task, the same value onActivityResult uses.
        commodityQueryThread(0);
    }

    /**
     * Copies one CommodityInfo into the TextViews. Each algorithm field chooses the format: with 1
     * the value is multiplied by 100 and "%" is appended, and otherwise the raw value is shown.
     * Example: margin 0.05 with algorithm 1 is shown as fmtDouble2(5.0) followed by "%".
     */
    private void updateViews(CommodityQueryRepVO.CommodityInfo commodityInfo) {
        mTvCommodityName.setText(commodityInfo.getCommodityName());// 品种名称
        mTvCommodityId.setText(commodityInfo.getCommodityID());// 品种代码

        // The numeric state is turned into display text through the COMMODITY_STATUE lookup in
        // SpinnerUtil.
        mTvState.setText(SpinnerUtil.getValueByID(SpinnerUtil.COMMODITY_STATUE, commodityInfo.getCommodityState()));// 品种状态文字

        // 交收日期，去除时分秒
        String lastTradeDate;
        // Keeps the first 10 characters of the last trade date. A null value, or one shorter than
        // 10 characters, throws, and "--" is shown instead.
        try {
            lastTradeDate = commodityInfo.getLastTradeDate().substring(0, 10);
        } catch (Exception e) {
            lastTradeDate = "--";
        }
        mTvDeliveryDate.setText(lastTradeDate);// 交收日期

        mTvYesBalancePrice.setText(StrConvertTool
                .fmtDouble2(commodityInfo.getYestBanlancePrice()));// 昨结算价
        mTvSpreadDown.setText(StrConvertTool
                .fmtDouble2(commodityInfo.getSpreadPriceDown()));// 跌停板
        mTvSpreadUp.setText(StrConvertTool
                .fmtDouble2(commodityInfo.getSpreadPriceUp()));// 涨停板

        mTvMinPrice.setText(StrConvertTool
                .fmtDouble2(commodityInfo.getMinPriceChange()));// 最小变动价格
        mTvTradeUnit.setText(commodityInfo.getCommodityTradeUnit());// 交易单位
        // The quantity fields use fmtDoublen with 0 decimals, while the price fields use
        // fmtDouble2.
        mTvMinQuality.setText(StrConvertTool
                .fmtDoublen(commodityInfo.getMinQuantityChange(), 0));// 最小变动数量

        mTvMinDeliveryUnit.setText(StrConvertTool
                .fmtDoublen(commodityInfo.getMinDeliveryUnit(), 0));// 现货交收最小单位
        mTvMinDeliveryQuantity.setText(StrConvertTool
                .fmtDoublen(commodityInfo.getMinDeliveryQuantity(),
                        0));// 现货交收起始量

        // 保证金算法（1：百分比，2：固定值）
        int marginAlgorithm = commodityInfo.getMarginAlgorithm();
        // The algorithm label comes from the COMM_TYPE lookup, whatever the value is.
        mTvMarginArithmetic.setText(SpinnerUtil.getValueByID(
                SpinnerUtil.COMM_TYPE, marginAlgorithm));
        // Only 1 and 2 are handled. For any other value the buy and sell margin views are not
        // updated and keep the text of the previously shown commodity.
        if (marginAlgorithm == 1) {
            mTvBuyMargin.setText(StrConvertTool.fmtDouble2(commodityInfo.getMarginBuy() * 100) + "%");
            mTvSellMargin.setText(StrConvertTool.fmtDouble2(commodityInfo.getMarginSell() * 100) + "%");
        } else if (marginAlgorithm == 2) {
            mTvBuyMargin.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getMarginBuy()));
            mTvSellMargin.setText(StrConvertTool.fmtDouble2(commodityInfo
                    .getMarginSell()));
        }

        // 交收买保证金算法
        int deliveryBuyMA = commodityInfo.getDeliveryMarginAlgorithmBuy();
        mTvDeliveryBuyAM.setText(SpinnerUtil.getValueByID(
                SpinnerUtil.COMM_TYPE, deliveryBuyMA));
        // Unlike the trade margin, the delivery margins use else, so every value other than 1 is
        // shown as a fixed amount.
        if (deliveryBuyMA == 1) {
            mTvDeliveryBuyMargin.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getDeliveryMarginBuy() * 100) + "%");
        } else {
            mTvDeliveryBuyMargin.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getDeliveryMarginBuy()));
        }

        // 交收卖保证金算法
        int deliverySellMA = commodityInfo.getDeliveryMarginAlgorithmSell();
        mTvDeliverySellAM.setText(SpinnerUtil.getValueByID(
                SpinnerUtil.COMM_TYPE, deliverySellMA));
        if (deliverySellMA == 1) {
            mTvDeliverySellMargin.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getDeliveryMarginSell() * 100) + "%");
        } else {
            mTvDeliverySellMargin.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getDeliveryMarginSell()));
        }

        // 交易手续费算法
        int tradeType = commodityInfo.getTradeFundsAlgorithm();
        mTvTradeCountMethod.setText(SpinnerUtil.getValueByID(
                SpinnerUtil.COMM_TYPE, tradeType));
        // The same 1/2 rule applies to all eight trade-fee fields. For any other value they keep
        // the text of the previously shown commodity.
        if (tradeType == 1) {
            mTvBuyTradePoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getTradeFundsBuyOrder() * 100) + "%");
            mTvSellTradePoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getTradeFundsSellOrder() * 100) + "%");
            mTvBuyHistoryPoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getTradeFundsBuyChangeHistory() * 100) + "%");
            mTvSellHistoryPoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getTradeFundsSellChangeHistory() * 100) + "%");
            mTvBuyCurPoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getTradeFundsBuyChangeToday() * 100) + "%");
            mTvSellCurPoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getTradeFundsSellChangeToday() * 100) + "%");
            mTvBuyForcePoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getFundsChangeBuy() * 100) + "%");
            mTvSellForcePoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getFundsChangeSell() * 100) + "%");
        } else if (tradeType == 2) {
            mTvBuyTradePoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getTradeFundsBuyOrder()));
            mTvSellTradePoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getTradeFundsSellOrder()));
            mTvBuyHistoryPoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getTradeFundsBuyChangeHistory()));
            mTvSellHistoryPoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getTradeFundsSellChangeHistory()));
            mTvBuyCurPoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getTradeFundsBuyChangeToday()));
            mTvSellCurPoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getTradeFundsSellChangeToday()));
            mTvBuyForcePoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getFundsChangeBuy()));
            mTvSellForcePoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getFundsChangeSell()));
        }

        // 交收手续费算法
        int deliveryFB = commodityInfo.getDeliveryFundsAlgorithm();
        mTvDeliveryPoundageMethod.setText(SpinnerUtil.getValueByID(
                SpinnerUtil.COMM_TYPE, deliveryFB));
        // Delivery fees follow the 1/2 rule too. Other values leave both fields unchanged.
        if (deliveryFB == 1) {
            mTvBuyDeliveryPoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getDeliveryFundsBuy() * 100)+ "%");
            mTvSellDeliveryPoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getDeliveryFundsSell() * 100)+ "%");
        } else if (deliveryFB == 2) {
            mTvBuyDeliveryPoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getDeliveryFundsBuy()));
            mTvSellDeliveryPoundage.setText(StrConvertTool
                    .fmtDouble2(commodityInfo.getDeliveryFundsSell()));
        }
    }

    //品种查询接口
    private void commodityQueryThread(int dialogType) {
        // Builds the query from MemoryData's current user and session IDs and the current
        // commodityCode. Set commodityCode before calling.
        CommodityQueryReqVO commodityQueryReqVO = new CommodityQueryReqVO();
        commodityQueryReqVO.setUserID(MemoryData.getInstance().getUserID());//用户ID
        commodityQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        commodityQueryReqVO.setCommodityID(commodityCode);
        CommunicateTask mCommodityTask = new CommunicateTask(CommodityQueryFragment.this, commodityQueryReqVO);
        mCommodityTask.setDialogType(dialogType);
        // Queues the task and returns at once. The result arrives later in onReceiveRepVOListener
        // and does not come back from this method.
        MemoryData.getInstance().addTask(mCommodityTask);
    }

    /**
     * Shared by the back and search buttons and dispatched on the view ID.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.imgBtn_search) {// 搜索
                Intent intent = new Intent(getActivity(), SearchCommodityActivity.class);
                // The activity starts the search, so the result goes to the host activity's
                // onActivityResult. This fragment sees it only if the activity passes it on.
                getActivity().startActivityForResult(intent, REQUEST);
            } else if (id == R.id.imgBtn_Back) {// 返回按钮
                // Back pops only when the fragment back stack has an entry. Otherwise the tap does
                // nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        }
    };

    @Override
    public void refresh(ERefreshDataType args) {
        super.refresh(args);
        if (args == ERefreshDataType.SHOW) {
            showDefaultCommodity();
        } else if (args == ERefreshDataType.REFRESHBTN) {
            showDefaultCommodity();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only a successful search result. An empty ID, or an ID with no entry in
        // MemoryData's commodity map, is ignored and the current commodity stays.
        if (requestCode == REQUEST && resultCode == Activity.RESULT_OK) {
            String mCommodityID = data.getStringExtra("COMMODITYID");
            if (TextUtils.isEmpty(mCommodityID)) return;
            CommodityQueryRepVO.CommodityInfo commodityInfo = MemoryData.getInstance().getCommodityMap().get(mCommodityID);
            if (commodityInfo == null) return;
            commodityCode = mCommodityID;
            // The query is queued before the code is saved. Both use the newly accepted
            // commodityCode.
            commodityQueryThread(0);
            mSpUtils.setLastCommodityCode(commodityCode);// 保存查询的品种代码
        }
        // Runs for every request and result code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles only CommodityQueryRepVO replies, and ignores null and other reply types. A non-null
     * result with a retcode of 0 or more counts as success. The first item of the result list is
     * shown, and an empty list switches to the empty layout. A failure opens a confirm dialog with
     * the server message, or an empty message if the result is null.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO != null) {
                if (repVO instanceof CommodityQueryRepVO) {
                    CommodityQueryRepVO commodityQueryRepVO = (CommodityQueryRepVO) repVO;
                    if (commodityQueryRepVO.getResult() != null && commodityQueryRepVO.getResult().getRetcode() >= 0) {
                        // Only the first entry is displayed, even if the reply holds more than
                        // one.
                        if (commodityQueryRepVO.getResultList().getCommodityInfoResultList().size() > 0) {
                            mLlEmpty.setVisibility(View.GONE);
                            mLlCommodityInfo.setVisibility(View.VISIBLE);
                            updateViews(commodityQueryRepVO.getResultList().getCommodityInfoResultList().get(0));
                        } else {
                            mLlEmpty.setVisibility(View.VISIBLE);
                            mLlCommodityInfo.setVisibility(View.GONE);
                        }
                    } else {
                        // The dialog has only a positive button. The empty second button name and
                        // the null listeners mean nothing else is done when it closes.
                        DialogTool
                                .createConfirmDialog(
                                        getActivity(),
                                        getActivity().getString(R.string.tm6_confirm_dialog_title),
                                        commodityQueryRepVO.getResult() != null ? commodityQueryRepVO.getResult().getMessage() : "",
                                        getActivity().getString(R.string.tm6_confirm_dialog_positive_btn_name),
                                        "", null, null, -1).show();
                    }
                }
            }
        }
    };
}
