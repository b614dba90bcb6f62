/*
 * Shows the user's orders as list rows, one of which can be expanded to show details.
 * onCreateViewHolder caches the row's child views in an OrderInfoViewHolder. onBindViewHolder
 * formats the MyOrderInfo at that position into them, turning state and mode codes into text
 * through SpinnerUtil lookup lists and cutting the times to their last eight characters. A row
 * click sets or clears the single unfolded position and refreshes the list.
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
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.MyOrderQueryRepVO;
import gnnt.MEBS.Widget.AdjustSizeTextView;

public class OrderInfoAdapter extends BaseListAdapter<MyOrderQueryRepVO.MyOrderInfo, OrderInfoAdapter.OrderInfoViewHolder> {
    /**
     * Index of the only expanded row, or -1 when none is expanded.
     */
    private int unfoldedPos = -1;
    public OrderInfoAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public OrderInfoViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the layout's root are not
        // applied.
        View itemView = layoutInflater.inflate(R.layout.tm6_item_order_query, null);
        OrderInfoViewHolder holder = new OrderInfoViewHolder(itemView);
        holder.mIvType = (ImageView) itemView.findViewById(R.id.iv_type);
        holder.mTvCommodityID = (TextView) itemView.findViewById(R.id.tv_commodity_id);
        holder.mAdjustSizeTvName = (AdjustSizeTextView) itemView.findViewById(R.id.tv_commodity_name);
        holder.mTLDetail = (TableLayout) itemView.findViewById(R.id.tl_detail);
        holder.mIvFold = (ImageView) itemView.findViewById(R.id.iv_unfold);

        holder.mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        holder.mTvQuantity = (TextView) itemView.findViewById(R.id.tv_quantity);
        holder.mTvRemainQuantity = (TextView) itemView.findViewById(R.id.tv_balance);
        holder.mTvState = (TextView) itemView.findViewById(R.id.tv_state);
        holder.mTvOrderTime = (TextView) itemView.findViewById(R.id.tv_time);
        holder.mTvChangeType = (TextView) itemView.findViewById(R.id.tv_change_type);
        holder.mTvFrozenFunds = (TextView) itemView.findViewById(R.id.tv_forzen_funds);
        holder.mTvWDTime = (TextView) itemView.findViewById(R.id.tv_order_cancel_time);
        holder.mTvOrderNum = (TextView) itemView.findViewById(R.id.tv_order_number);
        return holder;
    }

    @Override
    public void onBindViewHolder(OrderInfoViewHolder holder, final int position, int itemType) {
        MyOrderQueryRepVO.MyOrderInfo info = mDataList.get(position);

        //买卖标志
        if (info.getBuySell() == 1) {
            // The icon depends on side and category. BuySell 1 with category 1 gives the buy-order
            // icon, and BuySell 1 with any other category gives the buy-change icon. Every other
            // BuySell value mirrors this with the sell icons.
            if(info.getOrderCategory() == 1){
                holder.mIvType.setImageResource(R.drawable.tm6_buy_order);
            } else {
                holder.mIvType.setImageResource(R.drawable.tm6_buy_change);
            }
        } else {
            if(info.getOrderCategory() == 1){
                holder.mIvType.setImageResource(R.drawable.tm6_sell_order);
            } else {
                holder.mIvType.setImageResource(R.drawable.tm6_sell_change);
            }
        }

        //商品ID
        holder.mTvCommodityID.setText(getFormatResult(info.getCommodityID(), Format.NONE));
        //商品名称
        holder.mAdjustSizeTvName.setText(getFormatResult(SpinnerUtil.getCommodityNameByID(info.getCommodityID()), Format.NONE));
        //报单数量
        holder.mTvQuantity.setText(getFormatResult(info.getOrderQuantity(), Format.DOUBLE0));
        //报单价格
        holder.mTvPrice.setText(getFormatResult(info.getOrderPrice(), Format.YUAN));
        //未成数量
        holder.mTvRemainQuantity.setText(getFormatResult(info.getRemainQuantity(), Format.DOUBLE0));
        //状态
        holder.mTvState.setText(getFormatResult(SpinnerUtil.getValueByID(SpinnerUtil.ORDER_STATELIST, info.getOrderState()), Format.NONE));
        //报单时间
        String orderTime = "--";
        // This keeps the last eight characters of the order time; for a 19-character value these
        // are characters 11 to 18. A null value or one shorter than eight characters throws, the
        // exception is swallowed, and "--" is shown.
        try{
            orderTime = info.getOrderTime().substring(info.getOrderTime().length()-8, info.getOrderTime().length());
        } catch (Exception e){
        }
        holder.mTvOrderTime.setText(getFormatResult(orderTime, Format.NONE));
        //变现类型
        holder.mTvChangeType.setText(getFormatResult(SpinnerUtil.getValueByID(SpinnerUtil.CHANGE_TYPES, info.getConsiderMode()), Format.NONE));
        //冻结资金
        holder.mTvFrozenFunds.setText(getFormatResult(info.getFrozenFunds(), Format.YUAN));
        //撤单时间
        String wdTime = "--";
        try{
            // The cancel time is trimmed the same way and falls back to "--" when it is null or
            // too short.
            wdTime = info.getWDTime().substring(info.getWDTime().length()-8, info.getWDTime().length());
        } catch (Exception e){
        }
        holder.mTvWDTime.setText(getFormatResult(wdTime, Format.NONE));
        //报单号
        holder.mTvOrderNum.setText(getFormatResult(info.getOrderNum(), Format.NONE));
        //根据展开还是折叠的状态，显示/隐藏详情
        if (position == unfoldedPos) {
            // Both states are set explicitly so recycled rows do not keep another row's expanded
            // detail.
            holder.mTLDetail.setVisibility(View.VISIBLE);
            holder.mIvFold.setVisibility(View.GONE);
        } else {
            holder.mTLDetail.setVisibility(View.GONE);
            holder.mIvFold.setVisibility(View.VISIBLE);
        }
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open row closes it, and tapping another row moves the expansion
                // there. The full refresh rebinds the row that was previously open.
                unfoldedPos = unfoldedPos == position ? -1 : position;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Updates the expanded row without a refresh, so the caller must notify the adapter
     * afterwards.
     */
    public void setUnFoldedPos(int position) {
        this.unfoldedPos = position;
    }

    /**
     * Caches the order row's child views between binds.
     */
    public static class OrderInfoViewHolder extends ViewHolderAdapter.ViewHolder {
        //买卖标志
        private ImageView mIvType;
        //商品名称
        private AdjustSizeTextView mAdjustSizeTvName;
        //商品ID
        private TextView mTvCommodityID;
        //报单价格
        private TextView mTvPrice;
        //报单数量
        private TextView mTvQuantity;
        //报单时间
        private TextView mTvOrderTime;
        //未成交数量
        private TextView mTvRemainQuantity;
        //状态
        private TextView mTvState;
        //转换类型
        private TextView mTvChangeType;
        //冻结资金
        private TextView mTvFrozenFunds;
        //撤单时间
        private TextView mTvWDTime;
        //报单号
        private TextView mTvOrderNum;

        private ImageView mIvFold;
        private TableLayout mTLDetail;

        public OrderInfoViewHolder(View rootView) {
            super(rootView);
        }

    }

    /**
     * Item IDs equal positions, so they are not stable when orders are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
