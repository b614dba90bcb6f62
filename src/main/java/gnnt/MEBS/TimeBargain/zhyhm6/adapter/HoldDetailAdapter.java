/*
 * Binds hold-detail records to list rows, each showing a buy/sell badge, the commodity name and
 * ID, price, margin, quantities, remaining date, hold number and order time, formatted through the
 * inherited getFormatResult. One row at a time can be expanded to reveal its detail table. The
 * single index unfoldedPos is shared between onBindViewHolder, which reads it to show or hide each
 * row's detail, and the row click handler, which rewrites it and rebinds the whole list. Two
 * buttons per row forward either the commodity ID or the whole record to an optional
 * HoldDetailOnClickListener.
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
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.HoldDetailQueryRepVO;
import gnnt.MEBS.Widget.AdjustSizeTextView;

public class HoldDetailAdapter
        extends BaseListAdapter<HoldDetailQueryRepVO.HoldDetailInfo, HoldDetailAdapter.HoldDetailViewHolder> {

    /**
     * Holds a position into mDataList, not a record, so after the data is replaced the same
     * position stays expanded unless a caller resets it with setUnFoldedPos.
     */
    private int unfoldedPos = -1;       //展开的item下标，默认不展开
    /**
     * May stay null; the button handlers check it, so taps do nothing until a listener is set.
     */
    private HoldDetailOnClickListener   mOnClickListener;
    /**
     * Kept for resource lookups; onBindViewHolder compares the buy/sell label against the tm6_buy
     * string through it.
     */
    private Context mContext;

    public HoldDetailAdapter(Context context) {
        super(context);
        mContext = context;
    }

    //设置展开的item下标，-1为都不展开
    public void setUnFoldedPos(int position) {
        // Only stores the index; the list does not redraw until the caller triggers a rebind, for
        // example with notifyDataSetChanged.
        this.unfoldedPos = position;
    }

    @Override
    public HoldDetailViewHolder onCreateViewHolder(LayoutInflater mInflate, ViewGroup parent, int viewType) {
        View view = mInflate.inflate(R.layout.tm6_item_hold_position_by_price, null);

        // All child views are looked up once here so that each later bind reuses these references
        // instead of searching the view tree again.
        HoldDetailViewHolder holder = new HoldDetailViewHolder(view);
        holder.mTvBuySell = (TextView) view.findViewById(R.id.tv_bs_flag);
        holder.mTvCommodityName = (AdjustSizeTextView) view.findViewById(R.id.tv_commodity_name);
        holder.mTvCommodityID = (TextView) view.findViewById(R.id.tv_commodity_id);
        holder.mTvHoldPrice = (TextView) view.findViewById(R.id.tv_price);
        holder.mTvOrderQuantity = (TextView) view.findViewById(R.id.tv_quantity);
        holder.mTvMargin = (TextView) view.findViewById(R.id.tv_margin);
        holder.mTvOrderTime = (TextView) view.findViewById(R.id.tv_order_time);
        holder.mTvHoldQuantity = (TextView) view.findViewById(R.id.tv_hold_quantity);
        holder.mTvTopQuantity = (TextView) view.findViewById(R.id.tv_go_qty);
        holder.mTvHoldNum = (TextView) view.findViewById(R.id.tv_hold_num);
        holder.mTvValidDate = (TextView) view.findViewById(R.id.tv_valid_date);
        holder.mTvQuotation = (TextView) view.findViewById(R.id.tv_quotation);
        holder.mTvChange = (TextView) view.findViewById(R.id.tv_change);
        holder.mLLDetail = (TableLayout) view.findViewById(R.id.tl_detail);
        holder.mIvUnfold = (ImageView) view.findViewById(R.id.iv_unfold);
        return holder;
    }

    @Override
    public void onBindViewHolder(HoldDetailViewHolder holder, final int position, int type) {
        // Declared final so the click handlers created below capture this row's record rather than
        // whatever the reused view shows later.
        final HoldDetailQueryRepVO.HoldDetailInfo info = mDataList.get(position);
        // The record's buy/sell code is mapped to its display label through BS_STATELIST. A label
        // equal to tm6_buy gets the red circle; any other label, including an unmapped code, gets
        // the blue one.
        String buySell = SpinnerUtil.getValueByID(SpinnerUtil.BS_STATELIST, info.getBuySell());
        if (TextUtils.equals(mContext.getResources().getString(R.string.tm6_buy), buySell)) {
            holder.mTvBuySell.setBackgroundResource(R.drawable.tm6_circle_bg_red);
        } else {
            holder.mTvBuySell.setBackgroundResource(R.drawable.tm6_circle_bg_blue);
        }
        //只取"买"或"卖"
        holder.mTvBuySell.setText(getFormatResult(buySell.substring(0, 1), Format.NONE));

        String commodityName = SpinnerUtil.getCommodityNameByID(info.getCommodityID());
        holder.mTvCommodityName.setText(getFormatResult(commodityName, Format.NONE));

        holder.mTvCommodityID.setText(getFormatResult(info.getCommodityID(), Format.NONE));
        // Prices and margins use YUAN, quantities use DOUBLE0, and ID, date, hold number and time
        // are passed through with NONE.
        holder.mTvHoldPrice.setText(getFormatResult(info.getPrice(), Format.YUAN));
        holder.mTvOrderQuantity.setText(getFormatResult(info.getOrderQuantity(), Format.DOUBLE0));
        holder.mTvMargin.setText(getFormatResult(info.getMargin(), Format.YUAN));
        holder.mTvValidDate.setText(getFormatResult(info.getRemainDate(), Format.NONE));
        holder.mTvHoldQuantity.setText(getFormatResult(info.getHoldQuantity(), Format.DOUBLE0));
        holder.mTvTopQuantity.setText(getFormatResult(info.getTOPQuantity(), Format.DOUBLE0));
        holder.mTvHoldNum.setText(getFormatResult(info.getHoldNum(), Format.NONE));
        holder.mTvOrderTime.setText(getFormatResult(info.getOrderTime(), Format.NONE));
        // Handlers are recreated on every bind because row views are recycled and must act on the
        // record currently bound.
        holder.mTvQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.goQuotation(info.getCommodityID());
                }
            }
        });
        holder.mTvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.goChange(info);
                }
            }
        });

        //设置明细展开折叠状态
        if (position == unfoldedPos) {
            // Both branches set both views, since a recycled view may still carry the opposite
            // state from an earlier row; the unfold arrow is hidden while the detail table is
            // shown.
            holder.mLLDetail.setVisibility(View.VISIBLE);
            holder.mIvUnfold.setVisibility(View.GONE);
        } else {
            holder.mLLDetail.setVisibility(View.GONE);
            holder.mIvUnfold.setVisibility(View.VISIBLE);
        }
        // A tap on the expanded row collapses it, and a tap elsewhere moves the expansion. For
        // example, with unfoldedPos 2, tapping row 5 sets it to 5, and tapping row 5 again sets it
        // to -1. notifyDataSetChanged rebinds every row so the previously open one closes.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfoldedPos = (unfoldedPos == position ? -1 : position);
                notifyDataSetChanged();
            }
        });
    }

    public void setHoldDetailOnClickListener(HoldDetailOnClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // IDs follow row position, not record identity.
        return position;
    }

    /**
     * Its fields are filled only in onCreateViewHolder and read in onBindViewHolder; the enclosing
     * adapter can reach them despite private because the class is nested.
     */
    public static class HoldDetailViewHolder extends ViewHolderAdapter.ViewHolder {
        private TextView            mTvBuySell;
        private AdjustSizeTextView  mTvCommodityName;
        private TextView            mTvCommodityID;
        private TextView            mTvHoldPrice;
        private TextView            mTvOrderQuantity;
        private TextView            mTvMargin;
        private TextView            mTvOrderTime;
        private TextView            mTvHoldQuantity;
        private TextView            mTvTopQuantity;
        private TextView            mTvHoldNum;
        private TextView            mTvValidDate;
        private TextView            mTvQuotation;
        private TextView            mTvChange;
        private TableLayout         mLLDetail;
        private ImageView           mIvUnfold;

        public HoldDetailViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * goQuotation receives only the commodity ID, while goChange receives the full hold-detail
     * record.
     */
    public interface HoldDetailOnClickListener {
        void goQuotation(String commodityID);

        void goChange(HoldDetailQueryRepVO.HoldDetailInfo holdDetailInfo);

    }
}
