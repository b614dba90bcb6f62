/*
 * Shows each delayed-settlement order from the inherited data list as a row with side, commodity,
 * prices, quantities, frozen funds, order number and time, plus a withdraw action. Views are found
 * once in onCreateViewHolder and filled in onBindViewHolder. Binding also derives the untraded
 * quantity and replaces a zero order price with a placeholder. The withdraw view reports the row's
 * order number to the WithDrawOnclickListener registered through setAttrOnclickListener.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Format;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayOrderQueryRepVO;
import gnnt.MEBS.Widget.AdjustSizeTextView;

public class DelayWithDrawAdapter extends BaseListAdapter<DelayOrderQueryRepVO.DelayOrderQueryInfo, DelayWithDrawAdapter.DelayWithdrawViewHolder> {

    /**
     * Null until setAttrOnclickListener runs; while it is null, the withdraw click does nothing.
     */
    private WithDrawOnclickListener mWithDrawOnclickListener;

    public DelayWithDrawAdapter(Context context) {
        super(context);
    }

    @Override
    public DelayWithdrawViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so it is not attached here and the root's layout_*
        // attributes are not resolved against parent.
        View view = inflater.inflate(R.layout.tm6_item_withdraw_delay_order, null, false);
        DelayWithdrawViewHolder holder = new DelayWithdrawViewHolder(view);
        // Each view is looked up once per holder, so later binds reuse the cached references.
        holder.mTvBuySell = (TextView) view.findViewById(R.id.tv_bs_flag);
        holder.mTvCommodityID = (TextView) view.findViewById(R.id.tv_commodity_id);
        holder.mTvCommodityName = (AdjustSizeTextView) view.findViewById(R.id.tv_commodity_name);
        holder.mTvOrderPrice = (TextView) view.findViewById(R.id.tv_order_price);
        holder.mTvDelayAigo = (TextView) view.findViewById(R.id.tv_delay_agio);
        holder.mTvOrderQuantity = (TextView) view.findViewById(R.id.tv_order_quantity);
        holder.mTvOrderNoTradeQuantity = (TextView) view.findViewById(R.id.tv_no_trade_quantity);
        holder.mTvFrozenFunds = (TextView) view.findViewById(R.id.tv_frozen_price);
        holder.mTvOrderNum = (TextView) view.findViewById(R.id.tv_order_num);
        holder.mTvOrderTime = (TextView) view.findViewById(R.id.tv_delay_order_time);
        holder.mIvWithdraw = (TextView) view.findViewById(R.id.tv_delay_withdraw);
        return holder;
    }

    @Override
    public void onBindViewHolder(DelayWithdrawViewHolder holder, int position, int itemViewType) {
        final DelayOrderQueryRepVO.DelayOrderQueryInfo delayOrderQueryInfo = mDataList.get(position);
        // The side code is mapped to text through BS_STATELIST. The badge is red only when that
        // text equals the buy string resource, and blue otherwise.
        String buySell = SpinnerUtil.getValueByID(SpinnerUtil.BS_STATELIST, delayOrderQueryInfo.getBuySell());
        // The context used here is inherited, because this class declares no context field of its
        // own.
        if (TextUtils.equals(mContext.getResources().getString(R.string.tm6_buy), buySell)) {
            holder.mTvBuySell.setBackgroundResource(R.drawable.tm6_circle_bg_red);
        } else {
            holder.mTvBuySell.setBackgroundResource(R.drawable.tm6_circle_bg_blue);
        }
        // The badge shows only the first character of the side text.
        holder.mTvBuySell.setText(getFormatResult(buySell.substring(0, 1), Format.NONE));
        holder.mTvCommodityID.setText(getFormatResult(delayOrderQueryInfo.getCommodityID(), Format.NONE));
        holder.mTvCommodityName.setText(getFormatResult(SpinnerUtil.getCommodityNameByID(delayOrderQueryInfo.getCommodityID()), Format.NONE));
        // An order price of exactly zero is shown as -- instead of a formatted amount.
        if (delayOrderQueryInfo.getOrderPrice() == 0) {
            holder.mTvOrderPrice.setText(getFormatResult("--", Format.NONE));
        } else {
            holder.mTvOrderPrice.setText(getFormatResult(Double.valueOf(delayOrderQueryInfo.getOrderPrice()), Format.YUAN));
        }
        // The getPR value is formatted as a yuan amount in the agio column.
        holder.mTvDelayAigo.setText(getFormatResult(Double.valueOf(delayOrderQueryInfo.getPR()), Format.YUAN));
        holder.mTvOrderQuantity.setText(getFormatResult(Double.valueOf(delayOrderQueryInfo.getOrderQuantity()), Format.DOUBLE0));
        // Untraded quantity is derived as ordered minus traded: 10 ordered and 4 traded shows 6.
        holder.mTvOrderNoTradeQuantity.setText(getFormatResult(Double.valueOf(delayOrderQueryInfo.getOrderQuantity() - delayOrderQueryInfo.getTradeQuantity()), Format.DOUBLE0));
        holder.mTvFrozenFunds.setText(getFormatResult(Double.valueOf(delayOrderQueryInfo.getFrozenFuds()), Format.YUAN));
        holder.mTvOrderNum.setText(getFormatResult(delayOrderQueryInfo.getOrderNum(), Format.NONE));
        // Placeholder kept when the order time can't be cut to its last eight characters.
        String time = "--";
        try {
            // Takes the last eight characters, so a 19-character time ending in 14:05:30 becomes
            // 14:05:30. A null or shorter string throws, and the catch keeps --.
            time = delayOrderQueryInfo.getOrderTime().substring(delayOrderQueryInfo.getOrderTime().length() - 8, delayOrderQueryInfo.getOrderTime().length());
        } catch (Exception e) {

        }
        holder.mTvOrderTime.setText(getFormatResult(time, Format.NONE));
        // The handler is replaced on every bind so a recycled row withdraws the order now shown at
        // this position.
        holder.mIvWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWithDrawOnclickListener != null)
                    mWithDrawOnclickListener.onWithDrawClick(delayOrderQueryInfo.getOrderNum());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The row's position is used as its item ID.
        return position;
    }

    /**
     * Registers the withdraw listener and replaces any earlier one. The click handler reads the
     * field when clicked, so registering after binding still works.
     */
    public void setAttrOnclickListener(WithDrawOnclickListener onclickListener) {
        mWithDrawOnclickListener = onclickListener;
    }

    /**
     * Single callback, fired with the order number of the row whose withdraw view was clicked.
     */
    public interface WithDrawOnclickListener {
        void onWithDrawClick(String orderNum);
    }

    /**
     * Caches the row's views, filled once in onCreateViewHolder and written on every bind.
     */
    public static class DelayWithdrawViewHolder extends ViewHolderAdapter.ViewHolder {

        private TextView mTvBuySell;
        private TextView mTvCommodityID;
        private AdjustSizeTextView mTvCommodityName;
        private TextView mTvOrderPrice;
        private TextView mTvDelayAigo;
        private TextView mTvOrderQuantity;
        private TextView mTvOrderNoTradeQuantity;
        private TextView mTvFrozenFunds;
        private TextView mTvOrderNum;
        private TextView mTvOrderTime;
        private TextView mIvWithdraw;

        public DelayWithdrawViewHolder(View itemView) {
            super(itemView);
        }
    }
}
