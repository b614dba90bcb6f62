/*
 * Binds each held position to a list row and lets the user expand one row at a time.
 * onCreateViewHolder looks up the row's child views once and keeps them in a HoldInfoViewHolder.
 * onBindViewHolder fills those views from the HoldInfo at that position and reads the commodity's
 * trade unit from the shared MemoryData commodity map to work out profit-and-loss percentages.
 * Clicks on the quotation and transfer buttons go to an optional HoldSumOnClickListener with the
 * commodity ID. A click on the row toggles the single unfolded position and redraws the whole
 * list.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Format;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.CommodityQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.HoldQueryRepVO;
import gnnt.MEBS.Widget.AdjustSizeTextView;

public class HoldSumAdapter extends BaseListAdapter<HoldQueryRepVO.HoldInfo, HoldSumAdapter.HoldInfoViewHolder> {
    /**
     * Index of the one row whose detail table is shown, or -1 when every row is folded; it is a
     * list position, so it keeps pointing at the same index when the data list is replaced.
     */
    private int unfoldedPos = -1;
    public HoldSumAdapter(Context context) {
        super(context);
        // Sets the class's own private mContext, which onBindViewHolder uses to look up the
        // buy/sell strings.
        this.mContext = context;
    }

    @Override
    public HoldInfoViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the layout's root are not
        // applied to the row.
        View itemView = layoutInflater.inflate(R.layout.tm6_item_holding, null);
        HoldInfoViewHolder holder = new HoldInfoViewHolder(itemView);
        holder.mTvBuySell = (TextView) itemView.findViewById(R.id.tv_bs_flag);
        holder.mTvCommodityName = (AdjustSizeTextView) itemView.findViewById(R.id.tv_commodity_name);
        holder.mTvCommodityID = (TextView) itemView.findViewById(R.id.tv_commodity_id);

        holder.mTvHoldQuantity = (TextView) itemView.findViewById(R.id.tv_hold_quantity);
        holder.mTvHoldPrice = (TextView) itemView.findViewById(R.id.tv_hold_price);
        holder.mTvHoldProfitLoss = (AdjustSizeTextView) itemView.findViewById(R.id.tv_hold_profit_loss);
        holder.mTvNewProfitLoss = (AdjustSizeTextView) itemView.findViewById(R.id.tv_new_profit_loss);
        holder.mTvHoldFunds = (TextView) itemView.findViewById(R.id.tv_hold_funds);
        holder.mTvTradeFrozenQuantity = (TextView) itemView.findViewById(R.id.tv_trade_frozen_quantity);
        holder.mTvMargin = (TextView) itemView.findViewById(R.id.tv_margin);
        holder.mTvTopQuantity = (TextView) itemView.findViewById(R.id.tv_go_top_quantity);
        holder.mTvTopFrozenQuantity = (TextView) itemView.findViewById(R.id.tv_top_frozen_quantity);

        holder.mTvGoQuotation = (TextView) itemView.findViewById(R.id.tv_quotation);
        holder.mTvBuyChange = (TextView) itemView.findViewById(R.id.tv_buy_transfer);
        holder.mTvSellChange = (TextView) itemView.findViewById(R.id.tv_sell_transfer);
        holder.mLLDetail = (TableLayout) itemView.findViewById(R.id.tl_detail);
        holder.mIvUnfold = (ImageView) itemView.findViewById(R.id.iv_unfold);
        return holder;
    }

    @Override
    public void onBindViewHolder(HoldInfoViewHolder holder, final int position, int itemType) {
        // The position indexes mDataList directly, so the list must not shrink between the count
        // query and this bind.
        final HoldQueryRepVO.HoldInfo info = mDataList.get(position);

        //买卖标志
        String bsFlag;
        // BuySell 1 is shown as a buy, with a red badge and only the sell-transfer button. Any
        // other value, not just a sell code, takes the blue badge and shows only the buy-transfer
        // button.
        if (info.getBuySell() == 1) {
            holder.mTvBuySell.setBackgroundResource(R.drawable.tm6_circle_bg_red);
            holder.mTvBuyChange.setVisibility(View.GONE);
            holder.mTvSellChange.setVisibility(View.VISIBLE);
            bsFlag = mContext.getString(R.string.tm6_buy);
        } else {
            holder.mTvBuySell.setBackgroundResource(R.drawable.tm6_circle_bg_blue);
            holder.mTvBuyChange.setVisibility(View.VISIBLE);
            holder.mTvSellChange.setVisibility(View.GONE);
            bsFlag = mContext.getString(R.string.tm6_sell);
        }
        // Only the first character of the buy/sell string goes into the round badge, so the string
        // resource must be non-empty or substring throws.
        holder.mTvBuySell.setText(getFormatResult(bsFlag.substring(0, 1), Format.NONE));

        //商品ID
        holder.mTvCommodityID.setText(getFormatResult(info.getCommodityID(), Format.NONE));
        //商品名称
        holder.mTvCommodityName.setText(getFormatResult(SpinnerUtil.getCommodityNameByID(info.getCommodityID()), Format.NONE));
        //持仓量
        holder.mTvHoldQuantity.setText(getFormatResult(info.getHoldQuantity(), Format.DOUBLE0));
        //持仓均价
        holder.mTvHoldPrice.setText(getFormatResult(info.getHoldAveragePrice(), Format.YUAN));
        //浮动盈亏%
        double holdProfitP = 0.00;
        double newProfitP = 0.00;
        // Both percentages stay 0 when the commodity is missing from MemoryData's map. They also
        // stay 0 when the position's total cost is zero.
        CommodityQueryRepVO.CommodityInfo commodityInfo = (CommodityQueryRepVO.CommodityInfo) MemoryData.getInstance()
                .getCommodityMap().get(info.getCommodityID());
        if(commodityInfo != null){
            // The trade unit arrives as text and is parsed here, so a non-numeric value throws out
            // of the bind. Example: average price 50, quantity 3 and unit 10 give a total of 1500,
            // and a hold profit of 150 then gives 10%.
            double tradeUnit = Double.parseDouble(commodityInfo.getCommodityTradeUnit());
            double totalHoldPrice = info.getHoldAveragePrice() * info.getHoldQuantity() * tradeUnit;
            // Skipping the division on a zero total avoids infinite or NaN percentages, for
            // example on a position with zero quantity.
            if(totalHoldPrice != 0){
                holdProfitP = (info.getHoldProfitLoss()/totalHoldPrice)*100;
                newProfitP = (info.getNewProfitLoss()/totalHoldPrice)*100;
            }
        }
        //浮动盈亏
        holder.mTvHoldProfitLoss.setText(getFormatResult(info.getHoldProfitLoss(), Format.YUAN)
                + "/" + getFormatResult(holdProfitP, Format.PERCENT));
        // Each profit-and-loss field shows the amount and the percentage joined by a slash, each
        // part formatted separately.
        holder.mTvNewProfitLoss.setText(getFormatResult(info.getNewProfitLoss(), Format.YUAN)
                + "/" + getFormatResult(newProfitP, Format.PERCENT));
        //参考资金
        holder.mTvHoldFunds.setText(getFormatResult(info.getHoldFunds(), Format.YUAN));
        //交易冻结数量
        holder.mTvTradeFrozenQuantity.setText(getFormatResult(info.getOrderForzenQuantity(), Format.DOUBLE0));
        //持仓保证金
        holder.mTvMargin.setText(getFormatResult(info.getHoldMargin(), Format.YUAN));
        //高频进场数量
        holder.mTvTopQuantity.setText(getFormatResult(info.getTopQuantity(), Format.DOUBLE0));
        //高频进场冻结
        holder.mTvTopFrozenQuantity.setText(getFormatResult(info.getTopFrozenQuantity(), Format.DOUBLE0));

        // Listeners are recreated on every bind, so a recycled row reports the commodity it
        // currently shows. Each click is passed on only if a listener has been set by then.
        holder.mTvGoQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickListener != null){
                    mOnClickListener.goQuotation(info.getCommodityID());
                }
            }
        });

        holder.mTvBuyChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickListener != null){
                    mOnClickListener.buyChange(info.getCommodityID());
                }
            }
        });

        holder.mTvSellChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickListener != null){
                    mOnClickListener.sellChange(info.getCommodityID());
                }
            }
        });

        //根据展开还是折叠的状态，显示/隐藏详情
        if (position == unfoldedPos) {
            // Both visibility states are set on every bind, so a row recycled from the unfolded
            // position does not keep its detail table open.
            holder.mLLDetail.setVisibility(View.VISIBLE);
            holder.mIvUnfold.setVisibility(View.GONE);
        } else {
            holder.mLLDetail.setVisibility(View.GONE);
            holder.mIvUnfold.setVisibility(View.VISIBLE);
        }

        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggles the unfolded row. With unfoldedPos 2, tapping row 2 gives -1, and
                // tapping row 5 gives 5, which folds row 2. A full refresh is needed because the
                // old row must be rebound as well.
                unfoldedPos = unfoldedPos == position ? -1 : position;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Changes the unfolded row without refreshing, so a caller must notify the adapter for visible
     * rows to change; passing -1 folds all rows.
     */
    public void setUnFoldedPos(int position) {
        this.unfoldedPos = position;
    }

    /**
     * Holds the row's child views, filled once by onCreateViewHolder and reused on each bind; its
     * private fields are reachable from the enclosing adapter.
     */
    public static class HoldInfoViewHolder extends ViewHolderAdapter.ViewHolder {
        //买卖标志
        private TextView mTvBuySell;
        //商品名称
        private AdjustSizeTextView mTvCommodityName;
        //商品ID
        private TextView mTvCommodityID;

        private TextView mTvHoldQuantity;
        private TextView mTvHoldPrice;
        //浮动盈亏
        private AdjustSizeTextView mTvHoldProfitLoss;
        private AdjustSizeTextView mTvNewProfitLoss;
        private TextView mTvHoldFunds;
        //交易冻结数量
        private TextView mTvTradeFrozenQuantity;
        //保证金
        private TextView mTvMargin;
        //高频进场数量
        private TextView mTvTopQuantity;
        //高频进场冻结数量
        private TextView mTvTopFrozenQuantity;

        //转入行情
        private TextView mTvGoQuotation;
        //买转卖
        private TextView mTvBuyChange;
        //卖转买
        private TextView mTvSellChange;
        private ImageView mIvUnfold;
        private TableLayout mLLDetail;
        public HoldInfoViewHolder(View rootView) {
            super(rootView);
        }

    }

    /**
     * Item IDs equal positions, so an ID follows the slot and not the held position when the data
     * changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The click handlers read this field at click time, so a listener set after binding still
     * receives later clicks.
     */
    public void setHoldOnClickListener(HoldSumOnClickListener listener){
        this.mOnClickListener = listener;
    }

    /**
     * Used only for string lookups during binding.
     */
    private Context mContext;
    private HoldSumOnClickListener mOnClickListener;
    /**
     * Each callback receives the commodity ID of the row whose button was tapped.
     */
    public interface HoldSumOnClickListener{
        void goQuotation(String commodityID);
        void buyChange(String commodityID);
        void sellChange(String commodityID);
    }
}
