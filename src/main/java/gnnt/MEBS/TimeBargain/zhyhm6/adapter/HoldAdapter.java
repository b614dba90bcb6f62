/*
 * Renders each position from the inherited data list as a row showing side, commodity, quantities,
 * average price, profit and loss with its ratio, margin and frozen amounts, plus navigation and
 * transfer actions. onBindViewHolder reads the side code to pick the badge colour, the label, and
 * which of the two transfer views is visible. It also looks up the commodity in the shared
 * MemoryData commodity map to get the trade unit used for the profit-and-loss percentage. Clicks
 * on the quotation, buy-transfer and sell-transfer views each pass the row's commodity ID to the
 * HoldSumOnClickListener set through setHoldOnClickListener.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Format;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.CommodityQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.HoldQueryRepVO;
import gnnt.MEBS.Widget.AdjustSizeTextView;

public class HoldAdapter extends BaseListAdapter<HoldQueryRepVO.HoldInfo, HoldAdapter.HoldViewHolder> {

    /**
     * Kept from the constructor to read the buy and sell label strings during binding.
     */
    private Context mContext;
    /**
     * Null until setHoldOnClickListener runs; each of the three click handlers checks for null
     * first.
     */
    private HoldSumOnClickListener mOnClickListener;

    public HoldAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public HoldViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int itemViewType) {
        // Inflated with no parent and not attached, so the root's layout_* attributes are not
        // resolved against parent.
        View view = inflater.inflate(R.layout.tm6_item_hold_tab, null, false);
        HoldViewHolder holder = new HoldViewHolder(view);
        // All thirteen views are found once per holder and reused on every bind.
        holder.mTvBuySell = (TextView) view.findViewById(R.id.tv_bs_flag);
        holder.mTvCommodityName = (AdjustSizeTextView) view.findViewById(R.id.tv_commodity_name);
        holder.mTvCommodityID = (TextView) view.findViewById(R.id.tv_commodity_id);
        holder.mTvHoldQuantity = (TextView) view.findViewById(R.id.tv_hold_quantity);
        holder.mTvHoldAveragePrice = (TextView) view.findViewById(R.id.tv_hold_price);
        holder.mTvHoldProfitLoss = (AdjustSizeTextView) view.findViewById(R.id.tv_hold_profit_loss);
        holder.mTvFrozenQuantity = (TextView) view.findViewById(R.id.tv_trade_frozen_quantity);
        holder.mTvMargin = (TextView) view.findViewById(R.id.tv_margin);
        holder.mTvTopQuantity = (TextView) view.findViewById(R.id.tv_go_top_quantity);
        holder.mTvTopFrozenQuantity = (TextView) view.findViewById(R.id.tv_top_frozen_quantity);
        holder.mTvGoQuotation = (TextView) view.findViewById(R.id.tv_quotation);
        holder.mTvBuyChange = (TextView) view.findViewById(R.id.tv_buy_transfer);
        holder.mTvSellChange = (TextView) view.findViewById(R.id.tv_sell_transfer);
        return holder;
    }

    @Override
    public void onBindViewHolder(HoldViewHolder holder, int position, int itemViewType) {
        final HoldQueryRepVO.HoldInfo holdInfo = mDataList.get(position);
        String buySell;
        // Side code 1 counts as buy: red badge, buy label, and only the sell-transfer view
        // visible. Every other code takes the sell branch, with a blue badge and only the
        // buy-transfer view visible. Both visibilities are set on each bind, so a recycled row
        // never keeps the other side's state.
        if (holdInfo.getBuySell() == 1) {
            holder.mTvBuySell.setBackgroundResource(R.drawable.tm6_circle_bg_red);
            buySell = mContext.getString(R.string.tm6_buy);
            holder.mTvBuyChange.setVisibility(View.GONE);
            holder.mTvSellChange.setVisibility(View.VISIBLE);
        } else {
            holder.mTvBuySell.setBackgroundResource(R.drawable.tm6_circle_bg_blue);
            buySell = mContext.getString(R.string.tm6_sell);
            holder.mTvBuyChange.setVisibility(View.VISIBLE);
            holder.mTvSellChange.setVisibility(View.GONE);
        }

        // The badge shows the first character of the chosen side label.
        holder.mTvBuySell.setText(getFormatResult(buySell.substring(0, 1), Format.NONE));
        holder.mTvCommodityID.setText(getFormatResult(holdInfo.getCommodityID(), Format.NONE));
        holder.mTvCommodityName.setText(getFormatResult(SpinnerUtil.getCommodityNameByID(holdInfo.getCommodityID()), Format.NONE));
        holder.mTvHoldQuantity.setText(getFormatResult(Double.valueOf(holdInfo.getHoldQuantity()), Format.DOUBLE0));
        holder.mTvHoldAveragePrice.setText(getFormatResult(Double.valueOf(holdInfo.getHoldAveragePrice()), Format.YUAN));

        // Commodity details come from the shared MemoryData map, keyed by commodity ID. If the
        // commodity is not there, the ratio stays 0.
        CommodityQueryRepVO.CommodityInfo commodityInfo = (CommodityQueryRepVO.CommodityInfo) MemoryData.getInstance().getCommodityMap().get(holdInfo.getCommodityID());
        double holdPLRatio = 0;
        if (commodityInfo != null) {
            // The trade unit is stored as text and parsed here; text that is not a number makes
            // parseDouble throw NumberFormatException.
            double tradeUnit = Double.parseDouble(commodityInfo.getCommodityTradeUnit());
            // The base for the ratio is average price times quantity times trade unit, computed
            // here rather than taken from getHoldMargin.
            double holdMargin = holdInfo.getHoldAveragePrice() * holdInfo.getHoldQuantity() * tradeUnit;
            // The zero check avoids a division giving Infinity or NaN. For example, price 200,
            // quantity 5 and unit 10 give a base of 10000, and a profit-and-loss of 500 gives a
            // ratio of 5.0.
            if (holdMargin != 0) {
                holdPLRatio = holdInfo.getHoldProfitLoss() / holdMargin * 100;
            }
        }
        // The amount and the ratio share one view: the amount is formatted with YUAN, the ratio
        // with PERCENT, and the two are joined by a slash.
        holder.mTvHoldProfitLoss.setText(getFormatResult(Double.valueOf(holdInfo.getHoldProfitLoss()), Format.YUAN) + "/" + getFormatResult(Double.valueOf(holdPLRatio), Format.PERCENT));

        // Frozen, top and top-frozen quantities use DOUBLE0, and margin uses YUAN, each taken
        // straight from the record.
        holder.mTvFrozenQuantity.setText(getFormatResult(Double.valueOf(holdInfo.getOrderForzenQuantity()), Format.DOUBLE0));
        holder.mTvMargin.setText(getFormatResult(Double.valueOf(holdInfo.getHoldMargin()), Format.YUAN));
        holder.mTvTopQuantity.setText(getFormatResult(Double.valueOf(holdInfo.getTopQuantity()), Format.DOUBLE0));
        holder.mTvTopFrozenQuantity.setText(getFormatResult(Double.valueOf(holdInfo.getTopFrozenQuantity()), Format.DOUBLE0));

        // All three handlers are replaced on every bind and capture this row's record, so a
        // recycled row reports its current commodity ID.
        holder.mTvGoQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null)
                    mOnClickListener.goQuotation(holdInfo.getCommodityID());
            }
        });

        holder.mTvBuyChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null)
                    mOnClickListener.buyChange(holdInfo.getCommodityID());
            }
        });
        holder.mTvSellChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null)
                    mOnClickListener.sellChange(holdInfo.getCommodityID());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The row's position is used as its item ID.
        return position;
    }

    /**
     * Replaces any earlier listener. Handlers read the field when clicked, so a listener set later
     * still receives clicks from rows that are already bound.
     */
    public void setHoldOnClickListener(HoldSumOnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Row actions, each given the commodity ID of the clicked row.
     */
    public interface HoldSumOnClickListener {
        void goQuotation(String commodityID);

        void buyChange(String commodityID);

        void sellChange(String commodityID);
    }

    /**
     * Caches the row views found in onCreateViewHolder; the adapter writes these private fields
     * directly because the class is nested inside it.
     */
    public static class HoldViewHolder extends ViewHolderAdapter.ViewHolder {

        private TextView mTvBuySell;
        private AdjustSizeTextView mTvCommodityName;
        private TextView mTvCommodityID;
        private TextView mTvHoldQuantity;
        private TextView mTvHoldAveragePrice;
        private AdjustSizeTextView mTvHoldProfitLoss;
        private TextView mTvFrozenQuantity;
        private TextView mTvMargin;
        private TextView mTvTopQuantity;
        private TextView mTvTopFrozenQuantity;
        private TextView mTvGoQuotation;
        private TextView mTvBuyChange;
        private TextView mTvSellChange;


        public HoldViewHolder(View itemView) {
            super(itemView);
        }
    }
}
