/*
 * Binds hold summary records to list rows, each showing the side, commodity name, hold margin,
 * profit/loss, a profit/loss rate and average price, plus a "hold/closable" quantity pair. The
 * rate is derived per bind from the commodity's trade unit, looked up in the shared MemoryData
 * commodity map. Positive, negative and zero values pick the red, green or black text colour.
 * After the text is set, a one-shot pre-draw check rewraps the quantity pair, and AutoUtils
 * scaling is reapplied to the row's text views. Two tappable areas forward the commodity ID to an
 * optional HoldListClickListener.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.AutoLayout.utils.AutoUtils;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Format;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.CommodityQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.HoldQueryRepVO;
import gnnt.MEBS.Widget.AdjustSizeTextView;

/**
 * 持仓列表页面的持仓列表适配器
 */
public class HoldListAdapter extends BaseListAdapter<HoldQueryRepVO.HoldInfo, HoldListAdapter.HoldListViewHolder> {

    /**
     * May stay null; both row click handlers check it before calling.
     */
    private HoldListClickListener mClickListener;
    /**
     * Used only to resolve the colour resources in getTextColor.
     */
    private Context mContext;

    public HoldListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public HoldListViewHolder onCreateViewHolder(LayoutInflater mInflate, ViewGroup parent, int viewType) {
        View view = mInflate.inflate(R.layout.tm6_item_order_holding_listview, null);

        // Child views are resolved once per created row and reused on every later bind.
        HoldListViewHolder holder = new HoldListViewHolder(view);
        holder.mTvBuy = (TextView) view.findViewById(R.id.tv_buy);
        holder.mTvSell = (TextView) view.findViewById(R.id.tv_sell);
        holder.mTvCommodityName = (AdjustSizeTextView) view.findViewById(R.id.tv_commodity_name);
        holder.mTvMargin = (TextView) view.findViewById(R.id.tv_margin);
        holder.mTvProfitLoss = (TextView) view.findViewById(R.id.tv_place_profit_loss);
        holder.mTvProfitLossRate = (TextView) view.findViewById(R.id.tv_profit_loss_ratio);
        holder.mTvSettlementCount = (TextView) view.findViewById(R.id.tv_settlement_count);
        holder.mTvAveragePrice = (TextView) view.findViewById(R.id.tv_average_price);
        holder.mLLGoQuotation = (LinearLayout) view.findViewById(R.id.ll_go_quotation);
        holder.mLLChangeCommodity = (LinearLayout) view.findViewById(R.id.ll_change_commodity);
        return holder;
    }

    @Override
    public void onBindViewHolder(final HoldListViewHolder holder, int position, int type) {
        // Final so that the pre-draw and click handlers created below use this row's record.
        final HoldQueryRepVO.HoldInfo info = mDataList.get(position);

        //买单显示买，卖单显示卖
        if (info.getBuySell() == 1) {
            // Only a buy/sell code of exactly 1 shows the buy label; any other value shows the
            // sell label.
            holder.mTvBuy.setVisibility(View.VISIBLE);
            holder.mTvSell.setVisibility(View.GONE);
        } else {
            holder.mTvBuy.setVisibility(View.GONE);
            holder.mTvSell.setVisibility(View.VISIBLE);
        }

        // Caps the auto-sizing name text at the AutoUtils width-scaled size for 26.
        holder.mTvCommodityName.setMaxTextSize(AutoUtils.getPercentWidthSize(26));
        String commodityName = SpinnerUtil.getCommodityNameByID(info.getCommodityID());
        holder.mTvCommodityName.setText(getFormatResult(commodityName, Format.NONE));

        //持仓保证金
        holder.mTvMargin.setText(getFormatResult(info.getHoldMargin(), Format.YUAN));

        //平仓盈亏
        holder.mTvProfitLoss.setText(getFormatResult(info.getNewProfitLoss(), Format.DOUBLE2));
        // The colour follows the sign of the same profit/loss value shown.
        holder.mTvProfitLoss.setTextColor(getTextColor(info.getNewProfitLoss()));

        // If the commodity is missing from the shared map, the rate stays 0.0 and is shown in
        // black.
        CommodityQueryRepVO.CommodityInfo commodityInfo = MemoryData.getInstance().getCommodityMap().get(info.getCommodityID());
        double profitLossRate = 0.0;

        if (commodityInfo != null) {
            // The trade unit is stored as a string. The base is average price × hold quantity ×
            // unit; for example, 100 × 2 × 10 = 2000, and a profit/loss of 50 gives 50 / 2000 ×
            // 100 = 2.5.
            double commodityTradeUnit = Double.parseDouble(commodityInfo.getCommodityTradeUnit());
            double franchiseFund = info.getHoldAveragePrice() * info.getHoldQuantity() * commodityTradeUnit;
            // A zero base, such as zero quantity, keeps the rate at 0.0 instead of dividing by
            // zero, which on doubles would yield Infinity or NaN.
            if (franchiseFund != 0) {
                profitLossRate = (info.getNewProfitLoss() / franchiseFund) * 100;
            }
        }
        //平仓盈亏比例
        holder.mTvProfitLossRate.setText(getFormatResult(profitLossRate, Format.PERCENT));
        holder.mTvProfitLossRate.setTextColor(getTextColor(profitLossRate));

        //持仓/可平
        holder.mTvSettlementCount.setText(getFormatResult(info.getHoldQuantity(), Format.DOUBLE0) + "/"
                + getFormatResult(info.getHoldQuantity() - info.getOrderForzenQuantity(), Format.DOUBLE0));
        //数量显示超过一行时，在斜杠后换行
        holder.mTvSettlementCount.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The line count is only known once the view has been laid out, hence the pre-draw
                // hook. It removes itself first so the check runs once per bind and the text
                // change cannot retrigger it. Closable is hold quantity minus
                // getOrderForzenQuantity.
                holder.mTvSettlementCount.getViewTreeObserver().removeOnPreDrawListener(this);
                if (holder.mTvSettlementCount.getLineCount() > 1) {
                    holder.mTvSettlementCount.setText(getFormatResult(info.getHoldQuantity(), Format.DOUBLE0) + "/\n"
                            + getFormatResult(info.getHoldQuantity() - info.getOrderForzenQuantity(), Format.DOUBLE0));
                }
                // Returning true lets the pending draw go ahead with the possibly rewrapped text.
                return true;
            }
        });

        //持仓均价
        holder.mTvAveragePrice.setText(getFormatResult(info.getHoldAveragePrice(), Format.YUAN));

        // Both areas pass only the commodity ID; they differ only in which callback they invoke.
        holder.mLLGoQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onChickGoQuotation(info.getCommodityID());
                }
            }
        });
        holder.mLLChangeCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onChangeCommodity(info.getCommodityID());
                }
            }
        });

        // Scaling is reapplied on every bind, not only at creation, covering each text view set
        // above.
        setAutoLayout(holder.mTvBuy);
        setAutoLayout(holder.mTvSell);
        setAutoLayout(holder.mTvCommodityName);
        setAutoLayout(holder.mTvMargin);
        setAutoLayout(holder.mTvProfitLoss);
        setAutoLayout(holder.mTvProfitLossRate);
        setAutoLayout(holder.mTvSettlementCount);
        setAutoLayout(holder.mTvAveragePrice);
    }

    /**
     * Applies AutoUtils layout scaling and then text-size scaling to the one view.
     */
    private void setAutoLayout(View view) {
        AutoUtils.auto(view);
        AutoUtils.autoTextSize(view);
    }

    /**
     * Accepts any object and parses its string form as a double, so it serves both the raw
     * profit/loss and the computed rate. For example, 2.5 gives red, -1.0 gives green, and 0.0 or
     * an empty string gives black.
     */
    private int getTextColor(Object profitLossRate) {
        if (!TextUtils.isEmpty(profitLossRate.toString())) {
            if (Double.parseDouble(profitLossRate.toString()) > 0) {
                return mContext.getResources().getColor(R.color.tm6_text_color_red);
            } else if (Double.parseDouble(profitLossRate.toString()) < 0) {
                return mContext.getResources().getColor(R.color.tm6_text_color_green);
            }
        }
        return mContext.getResources().getColor(R.color.tm6_black);
    }

    @Override
    public long getItemId(int position) {
        // IDs are row positions, so they change whenever rows shift.
        return position;
    }

    /**
     * Replaces any earlier listener; passing null turns both row actions into no-ops.
     */
    public void setOnHoldListChickListener(HoldListClickListener holdListClickListener) {
        this.mClickListener = holdListClickListener;
    }

    /**
     * Fields are private but written and read by the enclosing adapter, which may access them
     * because the class is nested.
     */
    public static class HoldListViewHolder extends ViewHolderAdapter.ViewHolder {
        private TextView mTvBuy;
        private TextView mTvSell;
        private AdjustSizeTextView mTvCommodityName;
        private TextView mTvMargin;
        private TextView mTvProfitLoss;
        private TextView mTvProfitLossRate;
        private TextView mTvSettlementCount;
        private TextView mTvAveragePrice;
        private LinearLayout mLLGoQuotation;
        private LinearLayout mLLChangeCommodity;

        public HoldListViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Both callbacks receive only the commodity ID of the tapped row.
     */
    public interface HoldListClickListener {
        void onChickGoQuotation(String commodityID);

        void onChangeCommodity(String commodityID);
    }

}
