/*
 * Lays out the sale-mode menu, shows or hides its labels according to a SaleStyleVO, and opens the
 * matching trade page when a label is tapped. isSupportBuyPendingOrder must store the style before
 * onCreateView runs, because setStyle reads it only there. A tap shows a progress dialog and looks
 * for trade mode "10" in the current trade's mode list. That mode is then queried through
 * mTradeMainFragment on a background thread. A non-null result posts initFundClick to the UI
 * thread. It asks I_M6SaleTrade for the fragment that matches the view id and adds that fragment
 * to the back stack.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * 现货现卖
 */
public class SaleM6Fragment extends TradeModeBaseFragment implements View.OnClickListener {

    private TextView mTvSaleBusinessShop;
    private TextView mTvSaleDelivery;
    private TextView mTvSaleBuy;
    private TextView mTvSaleSale;
    private TextView mTvSaleWithdrawal;
    private TextView mTvSaleStock;
    private TextView mTvSaleQuery;
    private TextView mTvSaleDigestTrustee;
    private TextView mTvSaleDigestDirectsell;
    private TextView mTvSaleBusinessTrustee;
    private TextView mTvSaleBusinessDirectsell;
    private TextView mTvSaleBusinessPercentPlacement;
    private TextView mTvSaleBusinessDirectionPlacement;
    private TextView mTvSaleSettlementApply;
    private TextView mTvSaleSettlementRecord;
    private TextView mTvSaleTransferApply;
    private TextView mTvSaleTransferRecord;
    /**
     * mTvSaleEmpty never gets a click listener. setStyle shows it in place of the buy label when
     * pending buy orders are unsupported.
     */
    private TextView mTvSaleEmpty;

    /**
     * Created in onCreateView and used only by initFundClick to build the page for a tapped label.
     */
    private I_M6SaleTrade i_m6SaleTrade;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm_m6_sale, container, false);
        bindViews(view);
        i_m6SaleTrade = new TradeModeManagerM6().saleManager();

        // setStyle must follow bindViews because it toggles the bound labels. The style is applied
        // only here, so a later isSupportBuyPendingOrder call takes effect only when the view is
        // created again.
        setStyle();
        return view;
    }

    private void bindViews(View view) {
        mTvSaleBusinessShop = (TextView) view.findViewById(R.id.tm6_tv_sale_business_shop);
        mTvSaleDelivery = (TextView) view.findViewById(R.id.tm6_tv_sale_delivery);
        mTvSaleBuy = (TextView) view.findViewById(R.id.tm6_tv_sale_buy);
        mTvSaleSale = (TextView) view.findViewById(R.id.tm6_tv_sale_sale);
        mTvSaleWithdrawal = (TextView) view.findViewById(R.id.tm6_tv_sale_withdrawal);
        mTvSaleStock = (TextView) view.findViewById(R.id.tm6_tv_sale_stock);
        mTvSaleQuery = (TextView) view.findViewById(R.id.tm6_tv_sale_query);
        mTvSaleDigestTrustee = (TextView) view.findViewById(R.id.tm6_tv_sale_digest_trustee);
        mTvSaleDigestDirectsell = (TextView) view.findViewById(R.id.tm6_tv_sale_digest_direct_sell);
        mTvSaleBusinessTrustee = (TextView) view.findViewById(R.id.tm6_tv_sale_business_trustee);
        mTvSaleBusinessDirectsell = (TextView) view.findViewById(R.id.tm6_tv_sale_business_directsell);
        mTvSaleBusinessPercentPlacement = (TextView) view.findViewById(R.id.tm6_tv_sale_business_percent_placement);
        mTvSaleBusinessDirectionPlacement = (TextView) view.findViewById(R.id.tm6_tv_sale_business_direction_placement);
        mTvSaleSettlementApply = (TextView) view.findViewById(R.id.tm6_tv_sale_settlement_apply);
        mTvSaleSettlementRecord = (TextView) view.findViewById(R.id.tm6_tv_sale_settlement_record);
        mTvSaleTransferApply = (TextView) view.findViewById(R.id.tm6_tv_sale_transfer_apply);
        mTvSaleTransferRecord = (TextView) view.findViewById(R.id.tm6_tv_sale_transfer_record);
        mTvSaleEmpty = (TextView) view.findViewById(R.id.tm6_tv_sale_empty);
        // Seventeen labels share this fragment as their listener, and initFundClick has a branch
        // for each of them.
        mTvSaleBuy.setOnClickListener(this);
        mTvSaleSale.setOnClickListener(this);
        mTvSaleWithdrawal.setOnClickListener(this);
        mTvSaleStock.setOnClickListener(this);
        mTvSaleQuery.setOnClickListener(this);
        mTvSaleDigestTrustee.setOnClickListener(this);
        mTvSaleDigestDirectsell.setOnClickListener(this);
        mTvSaleBusinessTrustee.setOnClickListener(this);
        mTvSaleBusinessDirectsell.setOnClickListener(this);
        mTvSaleBusinessPercentPlacement.setOnClickListener(this);
        mTvSaleBusinessDirectionPlacement.setOnClickListener(this);
        mTvSaleSettlementApply.setOnClickListener(this);
        mTvSaleSettlementRecord.setOnClickListener(this);
        mTvSaleTransferApply.setOnClickListener(this);
        mTvSaleTransferRecord.setOnClickListener(this);
        mTvSaleBusinessShop.setOnClickListener(this);
        mTvSaleDelivery.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The dialog is shown before the mode lookup. Both the background path and the no-match
        // path below must dismiss it.
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The current trade is read on the UI thread and captured as a final local. The worker and
        // the later navigation therefore use the same trade.
        final TradeMangerExtVO tradeVO = mTradeMainFragment.getCurrentTrade();
        // 查找交易模式编号为10的模式
        for (TradeModeVO vo : tradeVO.getModeList()) {
            // The mode id is compared as a string with equals. The loop keeps the first match and
            // stops.
            if (vo.getTradeModeId().equals("10")) {
                ModeVO = vo;
                break;
            }
        }
        // If no mode "10" is found, the progress dialog shown above is dismissed and nothing opens.
        if (ModeVO != null) {
            new Thread() {
                @Override
                public void run() {
                    // The mode query runs off the UI thread. If it returns null, the dialog still
                    // closes, but no page opens and no message is shown.
                    TradeModeVO vo = mTradeMainFragment.queryMemoryDataTradeMode(ModeVO);
                    dialog.dismiss();
                    if (vo != null) {
                        // Navigation is handed to the UI thread.
                        v.post(new Runnable() { @Override public void run() { mTradeMangerExtVO = tradeVO; initFundClick(v); } });
                    }
                }
            }.start();
        } else {
            dialog.dismiss();
        }
    }

    protected void initFundClick(View view) {
        // The trade-mode interface must be set up with the stored trade before i_m6SaleTrade is
        // asked for any fragment.
        TradeUtils.initTradeModeInterface(mTradeMangerExtVO);
        Fragment fragment = null;
        int id = view.getId();
        if (id == R.id.tm6_tv_sale_business_shop) {
            // The shop and delivery labels use dedicated web methods. Every other label passes a
            // function key to one of three methods, grouped as main trade, business, and delivery
            // business.
            fragment = i_m6SaleTrade.gotoStorePickUpGoodsWeb();
        } else if (id == R.id.tm6_tv_sale_delivery) {
            fragment = i_m6SaleTrade.gotoBillManagementWeb();
        } else if (id == R.id.tm6_tv_sale_buy) {
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Buy);
        } else if (id == R.id.tm6_tv_sale_sale) {
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Sell);
        } else if (id == R.id.tm6_tv_sale_withdrawal) {
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_WithDrawOrder);
        } else if (id == R.id.tm6_tv_sale_stock) {
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Inventory);
        } else if (id == R.id.tm6_tv_sale_query) {
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Query);
        } else if (id == R.id.tm6_tv_sale_digest_trustee) {
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.PickBill_AllCommodity);
        } else if (id == R.id.tm6_tv_sale_digest_direct_sell) {
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.PickBill_SelectedCommodity);
        } else if (id == R.id.tm6_tv_sale_business_trustee) {
            fragment = i_m6SaleTrade.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_Trust);
        } else if (id == R.id.tm6_tv_sale_business_directsell) {
            fragment = i_m6SaleTrade.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_DirectSell);
        } else if (id == R.id.tm6_tv_sale_business_percent_placement) {
            fragment = i_m6SaleTrade.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_RatioPlacement);
        } else if (id == R.id.tm6_tv_sale_business_direction_placement) {
            fragment = i_m6SaleTrade.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_SpecPlacement);
        } else if (id == R.id.tm6_tv_sale_settlement_apply) {
            fragment = i_m6SaleTrade.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_DeliveryApply);
        } else if (id == R.id.tm6_tv_sale_settlement_record) {
            fragment = i_m6SaleTrade.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_DeliveryRecord);
        } else if (id == R.id.tm6_tv_sale_transfer_apply) {
            fragment = i_m6SaleTrade.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_TransferApply);
        } else if (id == R.id.tm6_tv_sale_transfer_record) {
            fragment = i_m6SaleTrade.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_TransferRecord);
        }
        if (fragment != null) {
            // The page is added only when some branch produced a fragment, on the back stack.
            TradeUtils.addFragmentShowOperty(fragment, MemoryData.getInstance().getTradeFragmentManager(), TradeUtils.SHOW_ADD_TO_BACK_STACK);
        }
    }

    /****
     * 登录验证时创建的ProgressDialog
     */
    private TradeMangerExtVO mTradeMangerExtVO;

    @Override
    public void setTradeMain(TradeMainFragment mTradeMainFragment) {
        // Stores the host fragment. onClick needs it for the current trade and for the mode query.
        this.mTradeMainFragment = mTradeMainFragment;
    }

    private SaleStyleVO saleStyleVO;

    /**
     * This method only stores the style object and redraws nothing. Despite its name, it carries
     * every flag that setStyle reads.
     */
    @Override
    public void isSupportBuyPendingOrder(SaleStyleVO saleStyleVO) {
        this.saleStyleVO = saleStyleVO;
    }

    /**
     * Toggles labels in pairs. For example, when isSupportBuyPendingOrder is true, buy becomes
     * VISIBLE and empty becomes GONE. When it is false, the two swap, so empty takes buy's place.
     */
    private void setStyle() {
        // With no style stored, every label keeps the visibility set in the layout.
        if (saleStyleVO == null) {
            return;
        }
        if (saleStyleVO.isSupportBuyPendingOrder()) {
            mTvSaleBuy.setVisibility(View.VISIBLE);
            mTvSaleEmpty.setVisibility(View.GONE);
        } else {
            mTvSaleBuy.setVisibility(View.GONE);
            mTvSaleEmpty.setVisibility(View.VISIBLE);
        }
        if (saleStyleVO.isSupportStorePickUpGoods()) {
            mTvSaleBusinessShop.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the shop label's space in the layout, unlike the GONE used
            // elsewhere, so neighbouring labels do not move.
            mTvSaleBusinessShop.setVisibility(View.INVISIBLE);
        }
        // The web bill page and the four settlement and transfer labels exclude each other. When
        // isBillManagementWeb is true, only delivery shows; when it is false, only the four labels
        // show.
        if (saleStyleVO.isBillManagementWeb()) {
            mTvSaleDelivery.setVisibility(View.VISIBLE);
            mTvSaleSettlementApply.setVisibility(View.GONE);
            mTvSaleSettlementRecord.setVisibility(View.GONE);
            mTvSaleTransferApply.setVisibility(View.GONE);
            mTvSaleTransferRecord.setVisibility(View.GONE);
        } else {
            mTvSaleDelivery.setVisibility(View.GONE);
            mTvSaleSettlementApply.setVisibility(View.VISIBLE);
            mTvSaleSettlementRecord.setVisibility(View.VISIBLE);
            mTvSaleTransferApply.setVisibility(View.VISIBLE);
            mTvSaleTransferRecord.setVisibility(View.VISIBLE);
        }
    }
}
