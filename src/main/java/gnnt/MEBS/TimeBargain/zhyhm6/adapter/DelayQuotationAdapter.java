/*
 * Binds each delayed-settlement quotation record in the inherited data list to one row, showing
 * side, commodity, order number, quantity, price and order time, and offers two actions per row.
 * onCreateViewHolder inflates the row and caches its views in the holder once. onBindViewHolder
 * then fills those cached views for a position and attaches click handlers that capture that row's
 * record. The host registers a DelayQuotationOnClickListener, which gets the order number for the
 * attribute action and the commodity ID plus order number for the delist action.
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
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayQuotationRepVO;
import gnnt.MEBS.Widget.AdjustSizeTextView;

//延期结算申报适配器
public class DelayQuotationAdapter extends BaseListAdapter<DelayQuotationRepVO.DelayQuotationInfo, DelayQuotationAdapter.DelayQuotationViewHolder> {

    /**
     * Kept from the constructor so the buy label string can be looked up when the side badge
     * colour is chosen.
     */
    private Context mContext;
    /**
     * Null until setOnDelayQuotationOnClickListener is called; the attribute click checks for null
     * before calling it.
     */
    private DelayQuotationOnClickListener mClickListener;

    public DelayQuotationAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public DelayQuotationViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // With a null root and attachToRoot false, the row is only created here and is not added
        // to parent, and the root's layout_* attributes are not resolved against a parent.
        View view = inflater.inflate(R.layout.tm6_item_delay_quotation, null, false);
        DelayQuotationViewHolder holder = new DelayQuotationViewHolder(view);
        // Views are looked up once per holder, so binding a recycled row never repeats
        // findViewById.
        holder.mTvCommodityID = (TextView) view.findViewById(R.id.tv_commodity_id);
        holder.mTvCommodityName = (AdjustSizeTextView) view.findViewById(R.id.tv_commodity_name);
        holder.mTvOrderNum = (TextView) view.findViewById(R.id.tv_order_num);
        holder.mTvBuySell = (TextView) view.findViewById(R.id.tv_bs_flag);
        holder.mTvDelayQuantity = (TextView) view.findViewById(R.id.tv_delay_quantity);
        holder.mTvPrice = (TextView) view.findViewById(R.id.tv_agio);
        holder.mTvOrderTime = (TextView) view.findViewById(R.id.tv_delay_order_time);
        holder.mTvAtrr = (TextView) view.findViewById(R.id.tv_delay_attribute);
        holder.mTvDelist = (TextView) view.findViewById(R.id.tv_delay_delist);
        return holder;
    }

    @Override
    public void onBindViewHolder(DelayQuotationViewHolder holder, int position, int itemViewType) {
        final DelayQuotationRepVO.DelayQuotationInfo delayQuotationInfo = mDataList.get(position);
        // The numeric side code is mapped to display text through the BS_STATELIST table. The
        // badge colour then comes from comparing that text with the buy string resource: a match
        // gets red and any other text gets blue.
        String buySell = SpinnerUtil.getValueByID(SpinnerUtil.BS_STATELIST, delayQuotationInfo.getBuySell());
        if (TextUtils.equals(mContext.getResources().getString(R.string.tm6_buy), buySell)) {
            holder.mTvBuySell.setBackgroundResource(R.drawable.tm6_circle_bg_red);
        } else {
            holder.mTvBuySell.setBackgroundResource(R.drawable.tm6_circle_bg_blue);
        }
        // Only the first character of the side text is shown inside the circular badge.
        holder.mTvBuySell.setText(getFormatResult(buySell.substring(0, 1), Format.NONE));
        holder.mTvCommodityID.setText(getFormatResult(delayQuotationInfo.getCommodityID(), Format.NONE));
        holder.mTvCommodityName.setText(getFormatResult(SpinnerUtil.getCommodityNameByID(delayQuotationInfo.getCommodityID()), Format.NONE));
        holder.mTvOrderNum.setText(getFormatResult(delayQuotationInfo.getOrderNum(), Format.NONE));
        // Quantity is boxed as a Double and formatted with DOUBLE0, while the price below uses the
        // YUAN format.
        holder.mTvDelayQuantity.setText(getFormatResult(Double.valueOf(delayQuotationInfo.getOrderQuantity()), Format.DOUBLE0));
        holder.mTvPrice.setText(getFormatResult(Double.valueOf(delayQuotationInfo.getPrice()), Format.YUAN));
        // Placeholder shown when the order time can't be cut down.
        String time = "--";
        try {
            // Keeps only the last eight characters. For a 19-character time ending in 09:30:15,
            // substring(11, 19) gives 09:30:15. A null or shorter value throws, and the empty
            // catch leaves the -- placeholder in place.
            time = delayQuotationInfo.getOrderTime().substring(delayQuotationInfo.getOrderTime().length() - 8, delayQuotationInfo.getOrderTime().length());
        } catch (Exception e) {

        }
        holder.mTvOrderTime.setText(getFormatResult(time, Format.NONE));
        // Handlers are set again on every bind, so a recycled row reports the record now at this
        // position, which the final local captures.
        holder.mTvAtrr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null)
                    mClickListener.onAttrClick(delayQuotationInfo.getOrderNum());
            }
        });

        holder.mTvDelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onDelistClick(delayQuotationInfo.getCommodityID(), delayQuotationInfo.getOrderNum());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The row's position is used as its item ID.
        return position;
    }

    /**
     * Replaces any earlier listener. Handlers read the field at click time, so a listener set
     * after rows are bound still receives clicks.
     */
    public void setOnDelayQuotationOnClickListener(DelayQuotationOnClickListener onDelayQuotationOnClickListener) {
        mClickListener = onDelayQuotationOnClickListener;
    }

    /**
     * Callbacks for the two row actions, both carrying the clicked row's order number.
     */
    public interface DelayQuotationOnClickListener {
        void onAttrClick(String orderNum);

        void onDelistClick(String commodityId, String orderNum);
    }

    /**
     * Holds the row views found in onCreateViewHolder. The fields are private, but the enclosing
     * adapter can still read and write them because the class is nested inside it.
     */
    public static class DelayQuotationViewHolder extends ViewHolderAdapter.ViewHolder {

        private TextView mTvBuySell;
        private TextView mTvCommodityID;

        private TextView mTvOrderNum;

        private AdjustSizeTextView mTvCommodityName;
        private TextView mTvDelayQuantity;
        private TextView mTvPrice;
        private TextView mTvOrderTime;
        private TextView mTvAtrr;
        private TextView mTvDelist;

        public DelayQuotationViewHolder(View itemView) {
            super(itemView);
        }
    }
}
