/*
 * Renders trade records as list rows, one of which can be expanded at a time. onCreateViewHolder
 * caches the row's child views in a TradeInfoViewHolder. onBindViewHolder formats the
 * TradeQueryInfo at that position, colors the change profit-and-loss with getTextColor, and shows
 * a fee that is the sum of two fee amounts. Tapping a row toggles the single unfolded position and
 * refreshes the list.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Format;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.TradeQueryRepVO;
import gnnt.MEBS.Widget.AdjustSizeTextView;

public class TradeDetailAdapter extends BaseListAdapter<TradeQueryRepVO.TradeQueryInfo, TradeDetailAdapter.TradeInfoViewHolder> {
    /**
     * Position of the expanded row, or -1 when all rows are folded.
     */
    private int unfoldedPos = -1;
    public TradeDetailAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public TradeInfoViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // The row layout is inflated without a parent, so the attributes on its root that depend
        // on a parent are dropped.
        View itemView = layoutInflater.inflate(R.layout.tm6_item_trade_query, null);
        TradeInfoViewHolder holder = new TradeInfoViewHolder(itemView);

        holder.mIvType = (ImageView) itemView.findViewById(R.id.iv_type);
        holder.mAdjustSizeTvName = (AdjustSizeTextView) itemView.findViewById(R.id.tv_commodity_name);
        holder.mTLDetail = (TableLayout) itemView.findViewById(R.id.tl_detail);
        holder.mIvFold = (ImageView) itemView.findViewById(R.id.iv_unfold);

        holder.mTvCommodityID = (TextView) itemView.findViewById(R.id.tv_commodity_id);
        holder.mTvQuantity = (TextView) itemView.findViewById(R.id.tv_quantity);
        holder.mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        holder.mTvChangeProfitLoss = (TextView) itemView.findViewById(R.id.tvCloseUpDown);
        holder.mTvOrderPrice = (TextView) itemView.findViewById(R.id.tvTrasferPrice);
        holder.mTvServiceFunds = (TextView) itemView.findViewById(R.id.tvTraderPoundage);
        holder.mTvTradeFunds = (TextView) itemView.findViewById(R.id.tv_trade_funds);
        holder.mTvHoldNum = (TextView) itemView.findViewById(R.id.tv_hold_num);
        holder.mTvTradeTime = (TextView) itemView.findViewById(R.id.tv_time);
        holder.mTvAddTax = (TextView) itemView.findViewById(R.id.tv_change_add_tax);
        holder.mTvTradeNum = (TextView) itemView.findViewById(R.id.tvTradeNumber);
        holder.mTvOrderNum = (TextView) itemView.findViewById(R.id.tv_order_number);

        return holder;
    }

    @Override
    public void onBindViewHolder(TradeInfoViewHolder holder, final int position, int itemType) {
        TradeQueryRepVO.TradeQueryInfo info = mDataList.get(position);

        //买卖标志
        if (info.getBuySell() == 1) {
            // OrderChangeFlag 1 selects the order icon and any other value selects the change
            // icon. The buy icons are used only for BuySell 1, and every other BuySell value gets
            // the sell icons.
            if(info.getOrderChangeFlag() == 1){
                holder.mIvType.setImageResource(R.drawable.tm6_buy_order);
            } else {
                holder.mIvType.setImageResource(R.drawable.tm6_buy_change);
            }
        } else {
            if(info.getOrderChangeFlag() == 1){
                holder.mIvType.setImageResource(R.drawable.tm6_sell_order);
            } else {
                holder.mIvType.setImageResource(R.drawable.tm6_sell_change);
            }
        }

        //商品名称
        holder.mAdjustSizeTvName.setText(getFormatResult(SpinnerUtil.getCommodityNameByID(info.getCommodityID()), Format.NONE));
        //商品ID
        holder.mTvCommodityID.setText(getFormatResult(info.getCommodityID(), Format.NONE));

        //成交价格
        holder.mTvPrice.setText(getFormatResult(info.getTradePrice(), Format.YUAN));
        //成交数量
        holder.mTvQuantity.setText(getFormatResult(info.getTradeQuantity(), Format.DOUBLE0));
        //成交金额
        holder.mTvTradeFunds.setText(getFormatResult(info.getDealFunds(), Format.YUAN));

        //转换盈亏
        holder.mTvChangeProfitLoss.setText(getFormatResult(info.getChangeProfitLoss(), Format.YUAN));
        // The color follows the sign of the same amount shown in the field, for example 120 is red
        // and -120 is green.
        holder.mTvChangeProfitLoss.setTextColor(getTextColor(info.getChangeProfitLoss()));

        //申报价格
        holder.mTvOrderPrice.setText(getFormatResult(info.getOrderPrice(), Format.YUAN));
        //转换附加费
        holder.mTvAddTax.setText(getFormatResult(info.getChangeAddTax(), Format.YUAN));
        //手续费
        holder.mTvServiceFunds.setText(getFormatResult(info.getAddCounterFunds() + info.getTradeFunds(), Format.YUAN));
        //持仓编号
        holder.mTvHoldNum.setText(getFormatResult(info.getHoldNum(), Format.NONE));
        //成交时间
        holder.mTvTradeTime.setText(getFormatResult(info.getTradeTime(), Format.NONE));
        //成交单号
        holder.mTvTradeNum.setText(getFormatResult(info.getTradeNum(), Format.NONE));
        //报单号
        holder.mTvOrderNum.setText(getFormatResult(info.getOrderNum(), Format.NONE));

        //根据展开还是折叠的状态，显示/隐藏详情
        if (position == unfoldedPos) {
            // Detail visibility is reset on every bind so that a recycled view matches its new
            // position.
            holder.mTLDetail.setVisibility(View.VISIBLE);
            holder.mIvFold.setVisibility(View.GONE);
        } else {
            holder.mTLDetail.setVisibility(View.GONE);
            holder.mIvFold.setVisibility(View.VISIBLE);
        }
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the expanded row folds it, and a tap elsewhere expands that row
                // instead. notifyDataSetChanged rebinds every visible row so only one row stays
                // open.
                unfoldedPos = unfoldedPos == position ? -1 : position;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Values above zero map to red and values below zero to green. Zero, including -0.0, maps to
     * black, and so does NaN, since it fails both comparisons.
     */
    public int getTextColor(double value){
        if(value > 0){
            return mContext.getResources().getColor(R.color.tm6_red);
        } else if(value < 0){
            return mContext.getResources().getColor(R.color.tm6_green);
        } else {
            return mContext.getResources().getColor(R.color.tm6_black);
        }
    }

    /**
     * Sets the expanded row without refreshing, and -1 collapses all rows. Visible rows change
     * only after the adapter is notified.
     */
    public void setUnFoldedPos(int position) {
        this.unfoldedPos = position;
    }

    /**
     * Holds the trade row's views, looked up once in onCreateViewHolder.
     */
    public static class TradeInfoViewHolder extends ViewHolderAdapter.ViewHolder {
        private ImageView mIvType;
        private AdjustSizeTextView mAdjustSizeTvName;
        private ImageView mIvFold;
        private TableLayout mTLDetail;

        //商品代码
        private TextView mTvCommodityID;
        //数量
        private TextView mTvQuantity;
        //价格
        private TextView mTvPrice;
        //盈亏
        private TextView mTvChangeProfitLoss;
        //申报价格
        private TextView mTvOrderPrice;
        //手续费
        private TextView mTvServiceFunds;
        //成交金额
        private TextView mTvTradeFunds;
        //持仓编号
        private TextView mTvHoldNum;
        //成交时间
        private TextView mTvTradeTime;
        //转换附加费
        private TextView mTvAddTax;
        //成交单号
        private TextView mTvTradeNum;
        //报单号
        private TextView mTvOrderNum;

        public TradeInfoViewHolder(View rootView) {
            super(rootView);
        }

    }

    /**
     * IDs are list positions and are not tied to a trade number.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Set in the constructor; in this class only getTextColor reads it, to resolve color
     * resources.
     */
    private Context mContext;
}
