/*
 * Binds delay-order query records into rows that show a summary and can expand into a detail
 * table. Coded fields and the commodity name are looked up through SpinnerUtil, values go through
 * the inherited getFormatResult, and missing values show "--". unfoldedPos is the shared row
 * state: one position at most is expanded, and a tap on a row toggles it and rebinds the list. A
 * tap on the attribute label forwards the row's order number to an optional AttrOnclickListener.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Format;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayOrderQueryRepVO;
import gnnt.MEBS.Widget.AdjustSizeTextView;

public class DelayOrderQueryAdapter
        extends BaseListAdapter<DelayOrderQueryRepVO.DelayOrderQueryInfo, DelayOrderQueryAdapter.DelayOrderViewHolder> {

    /**
     * Position of the expanded row, or -1 when none is expanded; it is a list index, not a record,
     * so the owner can reset it with setUnFoldedPos when the data changes.
     */
    private int unfoldedPos = -1;
    /**
     * Optional; attribute taps are ignored while it is null.
     */
    private AttrOnclickListener mAttrOnclickListener;

    public DelayOrderQueryAdapter(Context context) {
        super(context);
    }

    @Override
    public DelayOrderViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Each view is looked up once here and cached in the holder, so binding needs no
        // findViewById calls.
        View view = inflater.inflate(R.layout.tm6_item_delay_order_query, null);
        DelayOrderViewHolder viewHolder = new DelayOrderViewHolder(view);
        viewHolder.mTvBuySell = (TextView) view.findViewById(R.id.tv_bs_flag);
        viewHolder.mTvCommodityID = (TextView) view.findViewById(R.id.tv_commodity_id);
        viewHolder.mTvCommodityName = (AdjustSizeTextView) view.findViewById(R.id.tv_commodity_name);
        viewHolder.mTvType = (TextView) view.findViewById(R.id.tv_delay_state);
        viewHolder.mTvOrderPrice = (TextView) view.findViewById(R.id.tv_order_price);
        viewHolder.mTvOrderQuantity = (TextView) view.findViewById(R.id.tv_order_quantity);
        viewHolder.mTvTradeQuantity = (TextView) view.findViewById(R.id.tv_trade_quantity);
        viewHolder.mTvDelayAigo = (TextView) view.findViewById(R.id.tv_delay_agio);
        viewHolder.mTvTopQuantity = (TextView) view.findViewById(R.id.tv_top_quantity);
        viewHolder.mTvTopTradeQuantity = (TextView) view.findViewById(R.id.tv_top_trade_quantity);
        viewHolder.mTvFrozenFunds = (TextView) view.findViewById(R.id.tv_frozen_funds);
        viewHolder.mTvDelayType = (TextView) view.findViewById(R.id.tv_delay_type);
        viewHolder.mTvDelayMatch = (TextView) view.findViewById(R.id.tv_delay_match);
        viewHolder.mTvOrderNum = (TextView) view.findViewById(R.id.tv_order_num);
        viewHolder.mTvOrderTime = (TextView) view.findViewById(R.id.tv_delay_order_time);
        viewHolder.mTvCancelType = (TextView) view.findViewById(R.id.tv_withdraw_type);
        viewHolder.mTvDelistOrderNum = (TextView) view.findViewById(R.id.tv_delist_order_num);
        viewHolder.mTvCancelTime = (TextView) view.findViewById(R.id.tv_order_cancel_time);
        viewHolder.mTvAtrr = (TextView) view.findViewById(R.id.tv_delay_attribute);
        viewHolder.mLLDetail = (TableLayout) view.findViewById(R.id.tl_detail);
        viewHolder.mIvUnfold = (ImageView) view.findViewById(R.id.iv_unfold);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DelayOrderViewHolder holder, final int position, int viewType) {
        final DelayOrderQueryRepVO.DelayOrderQueryInfo item = mDataList.get(position);
        String buyText;
        // A value of 1 means buy with a red badge; any other value is treated as sell with a blue
        // badge.
        if (item.getBuySell() == 1) {
            holder.mTvBuySell.setBackgroundResource(R.drawable.tm6_circle_bg_red);
            buyText = mContext.getString(R.string.tm6_buy);
        } else {
            holder.mTvBuySell.setBackgroundResource(R.drawable.tm6_circle_bg_blue);
            buyText = mContext.getString(R.string.tm6_sell);
        }
        // The badge shows only the first character of the localized buy or sell string, which
        // therefore must not be empty.
        holder.mTvBuySell.setText(getFormatResult(buyText.substring(0, 1), Format.NONE));
        holder.mTvCommodityID.setText(getFormatResult(item.getCommodityID(), Format.NONE));
        holder.mTvCommodityName.setText(getFormatResult(SpinnerUtil.getCommodityNameByID(item.getCommodityID()),
                Format.NONE));
        holder.mTvType.setText(getFormatResult(SpinnerUtil.getValueByID(SpinnerUtil.ORDER_STATELIST,
                item.getOrderState()), Format.NONE));
        // A zero price is shown as "--"; other prices are boxed as Double so getFormatResult takes
        // its Arith.format path.
        if (item.getOrderPrice() == 0) {
            holder.mTvOrderPrice.setText(getFormatResult("--", Format.NONE));
        } else {
            holder.mTvOrderPrice.setText(getFormatResult(Double.valueOf(item.getOrderPrice()), Format.YUAN));
        }
        // Quantities are boxed as Double so the DOUBLE0 branch passes them to the pattern
        // unchanged.
        holder.mTvOrderQuantity.setText(getFormatResult(Double.valueOf(item.getOrderQuantity()), Format.DOUBLE0));
        holder.mTvTradeQuantity.setText(getFormatResult(Double.valueOf(item.getTradeQuantity()), Format.DOUBLE0));
        holder.mTvDelayAigo.setText(getFormatResult(Double.valueOf(item.getPR()), Format.YUAN));
        holder.mTvTopQuantity.setText(getFormatResult(Double.valueOf(item.getOrderTopQuantity()), Format.DOUBLE0));
        holder.mTvTopTradeQuantity.setText(getFormatResult(Double.valueOf(item.getTopQuantity()), Format.DOUBLE0));
        holder.mTvFrozenFunds.setText(getFormatResult(Double.valueOf(item.getFrozenFuds()), Format.YUAN));
        holder.mTvDelayType.setText(getFormatResult(SpinnerUtil.getValueByID(SpinnerUtil.DELAYORDER_TYPE,
                item.getDelayType()), Format.NONE));
        holder.mTvDelayMatch.setText(getFormatResult(SpinnerUtil.getValueByID(SpinnerUtil.MATCH_TYPES,
                item.getIsNotMatch()), Format.NONE));
        holder.mTvOrderNum.setText(getFormatResult(item.getOrderNum(), Format.NONE));
        // Keeps the last eight characters of the order time, so a 19-character value gives
        // characters 11 to 18; a null or shorter value throws inside the try and leaves "--".
        String orderTimeText = "--";
        try {
            orderTimeText = item.getOrderTime().substring(item.getOrderTime().length() - 8, item.getOrderTime().length());
        } catch (Exception e) {
        }
        holder.mTvOrderTime.setText(getFormatResult(orderTimeText,
                Format.NONE));
        holder.mTvCancelType.setText(getFormatResult(SpinnerUtil.getValueByID(SpinnerUtil.WITHDRAW_TYPES,
                item.getWithdrawType()), Format.NONE));
        // "0" is shown as "--"; TextUtils.equals accepts null, and getFormatResult also turns a
        // null number into "--".
        String delistOrderNum = TextUtils.equals("0", item.getOrderNumDelist()) ? "--" : item.getOrderNumDelist();
        holder.mTvDelistOrderNum.setText(getFormatResult(delistOrderNum, Format.NONE));
        String cancelTimeText = "--";
        // Same last-eight-characters rule as the order time, with "--" when the withdraw time is
        // null or too short.
        try {
            cancelTimeText = item.getWithdrawTime().substring(item.getWithdrawTime().length() - 8, item.getWithdrawTime().length());
        } catch (Exception e) {
        }
        holder.mTvCancelTime.setText(getFormatResult(cancelTimeText, Format.NONE));
        // Both visibilities are set in each branch because holders are reused: the expanded row
        // shows the detail table and hides the unfold icon, and every other row does the reverse.
        if (position == unfoldedPos) {
            holder.mLLDetail.setVisibility(View.VISIBLE);
            holder.mIvUnfold.setVisibility(View.GONE);
        } else {
            holder.mLLDetail.setVisibility(View.GONE);
            holder.mIvUnfold.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind and captures this bind's position, replacing
        // the listener a recycled view had for its old position.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the expanded row collapses it and tapping another row moves the
                // expansion: with row 2 open, tapping row 5 gives 5, and tapping 5 again gives -1;
                // notifyDataSetChanged rebinds the rows so the previous one collapses.
                unfoldedPos = unfoldedPos == position ? -1 : position;
                notifyDataSetChanged();
            }
        });
        //属性参数
        holder.mTvAtrr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAttrOnclickListener != null) {
                    // Reports the order number of the item captured at bind time.
                    mAttrOnclickListener.onAttrClick(item.getOrderNum());
                }
            }
        });
    }

    /**
     * Takes effect on the next bind; no rebind is requested here.
     */
    public void setUnFoldedPos(int pos) {
        unfoldedPos = pos;
    }

    public void setAttrOnclickListener(AttrOnclickListener attrOnclickListener) {
        mAttrOnclickListener = attrOnclickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the views found once in onCreateViewHolder; the enclosing adapter can reach its
     * private fields.
     */
    public static class DelayOrderViewHolder extends ViewHolderAdapter.ViewHolder {
        private TextView
                mTvBuySell,
                mTvCommodityID,
                mTvType,
                mTvOrderPrice,
                mTvOrderQuantity,
                mTvTradeQuantity,
                mTvDelayAigo,
                mTvTopQuantity,
                mTvTopTradeQuantity,
                mTvFrozenFunds,
                mTvDelayType,
                mTvDelayMatch,
                mTvOrderNum,
                mTvOrderTime,
                mTvCancelType,
                mTvDelistOrderNum,
                mTvCancelTime,
                mTvAtrr;
        private ImageView mIvUnfold;
        private TableLayout mLLDetail;
        private AdjustSizeTextView mTvCommodityName;

        public DelayOrderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callback for attribute taps, given the order number of the tapped row.
     */
    public interface AttrOnclickListener {
        void onAttrClick(String orderNum);
    }
}
