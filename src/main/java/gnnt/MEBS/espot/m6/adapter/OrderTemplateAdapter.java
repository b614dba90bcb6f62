/*
 * Lists order templates, optionally mixed with group header rows. getItemViewType returns
 * TYPE_GROUP when an item's isGroup is true and TYPE_TEMPLATE otherwise. onCreateViewHolder
 * inflates a separate layout for each type, and onBindViewHolder fills only the views that type's
 * holder found. Template rows show side, price, quantity, validity period and settlement type.
 * Their edit and delete views pass the row position to an OnButtonClickListener registered through
 * setOnButtonClickListener.
 */
package gnnt.MEBS.espot.m6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.vo.Format;
import gnnt.MEBS.espot.m6.vo.response.TemplateRepVO;

/**
 * <p>Title:订单模板</p>
 */

public class OrderTemplateAdapter extends BaseListAdapter<TemplateRepVO.TemplateInfo, OrderTemplateAdapter.OrderTemplateHolder> {

    /**
     * TYPE_TEMPLATE and TYPE_GROUP are distinct, so getItemViewType separates template rows from
     * group rows and onCreateViewHolder inflates the matching layout.
     */
    public static final int TYPE_TEMPLATE = 0;
    public static final int TYPE_GROUP = 1;

    /**
     * When true, each newly created template row has its edit and delete views made visible. When
     * false, their visibility stays as the layout file sets it.
     */
    private boolean mEnableAction;
    /**
     * Read only by getViewTypeCount, which reports two view types when this is true and one
     * otherwise.
     */
    private boolean mEnableGroup;

    public OrderTemplateAdapter(Context context, boolean enableAction) {
        this(context, enableAction, false);
    }

    public OrderTemplateAdapter(Context context, boolean enableAction, boolean enableGroup) {
        super(context);
        mEnableAction = enableAction;
        mEnableGroup = enableGroup;
    }

    @Override
    public OrderTemplateHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        OrderTemplateHolder holder;

        if (viewType == TYPE_TEMPLATE) {
            // Inflating against the parent with attachToRoot false applies the XML layout
            // parameters without adding the view to the list.
            View view = inflater.inflate(R.layout.e_item_order_template, parent, false);
            holder = new OrderTemplateHolder(view);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_template_title);
            holder.tvName = (TextView) view.findViewById(R.id.tv_template_name);
            holder.tvTradeType = (TextView) view.findViewById(R.id.tv_template_trade_type);
            holder.tvTemplateId = (TextView) view.findViewById(R.id.tv_template_id);
            holder.tvPrice = (TextView) view.findViewById(R.id.tv_template_price);
            holder.tvNumber = (TextView) view.findViewById(R.id.tv_template_number);
            holder.tvDate = (TextView) view.findViewById(R.id.tv_template_date);
            holder.tvSettlementType = (TextView) view.findViewById(R.id.tv_template_settlement_type);
            holder.tvDelete = (TextView) view.findViewById(R.id.tv_template_delete);
            holder.tvEditor = (TextView) view.findViewById(R.id.tv_template_editor);

            // Visibility is set once, at creation. The flag is fixed per adapter, so a recycled
            // template holder already has the right state.
            if (mEnableAction) {
                holder.tvEditor.setVisibility(View.VISIBLE);
                holder.tvDelete.setVisibility(View.VISIBLE);
            }

        } else {
            View view = inflater.inflate(R.layout.e_item_order_template_group, parent, false);
            holder = new OrderTemplateHolder(view);
            // A group holder sets only tvName, and its other fields stay null. The group branch of
            // onBindViewHolder therefore touches tvName alone.
            holder.tvName = (TextView) view.findViewById(R.id.tv_template_group_name);
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(OrderTemplateHolder holder, final int position, int viewType) {
        final TemplateRepVO.TemplateInfo item = super.getItem(position);

        if (viewType == TYPE_TEMPLATE) {
            holder.tvTemplateId.setText(item.getID());
            holder.tvTitle.setText(item.getTitle());
            holder.tvName.setText(item.getCommodityName());
            holder.tvPrice.setText(getFormatResult(item.getPrice(), Format.YUAN));
            holder.tvNumber.setText(item.getQuantity());

            // A period of "-1" shows the long-term text. Any other value, such as "24", is passed
            // as the format argument of the hours string resource.
            if ("-1".equals(item.getPeriod()))
                holder.tvDate.setText(R.string.template_date_long_time);
            else
                holder.tvDate.setText(holder.tvDate.getResources().getString(R.string.template_date_hours, item.getPeriod()));

            holder.tvTradeType.setText(item.getBuyOrSellString());
            // Only "1" gets the buy label background. Every other value, null included, gets the
            // sell label.
            if ("1".equals(item.getBuyOrSell()))
                holder.tvTradeType.setBackgroundResource(R.drawable.e_ic_label_buy);
            else
                holder.tvTradeType.setBackgroundResource(R.drawable.e_ic_label_sell);

            // Settlement type "0" shows the agreement text, and any other value shows the
            // self-settlement text.
            if ("0".equals(item.getType())) {
                holder.tvSettlementType.setText(R.string.template_type_agreement);
            } else {
                holder.tvSettlementType.setText(R.string.template_type_self);
            }

            // Listeners are replaced on every bind because holders are reused. The final position
            // they capture is the one bound last, and a click with no listener registered is
            // ignored.
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.onDeleteClick(position);
                    }
                }
            });

            holder.tvEditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.onEditorClick(position);
                    }
                }
            });

        } else {
            holder.tvName.setText(item.getGroupName());
        }

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return mEnableGroup ? 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads mDataList directly, so position must be a valid index into the data list.
        TemplateRepVO.TemplateInfo item = mDataList.get(position);

        return item.isGroup() ? TYPE_GROUP : TYPE_TEMPLATE;
    }

    class OrderTemplateHolder extends ViewHolder {

        TextView tvTitle;
        TextView tvName;
        TextView tvTradeType;
        TextView tvTemplateId;
        TextView tvPrice;
        TextView tvNumber;
        TextView tvDate;
        TextView tvSettlementType;
        TextView tvDelete;
        TextView tvEditor;

        public OrderTemplateHolder(View itemView) {
            super(itemView);
        }
    }


    public void setOnButtonClickListener(OnButtonClickListener listener) {
        onButtonClickListener = listener;
    }

    private OnButtonClickListener onButtonClickListener;

    /**
     * Both callbacks receive the adapter position of the clicked template row, and the caller maps
     * it back to its data.
     */
    public interface OnButtonClickListener {
        void onDeleteClick(int position);

        void onEditorClick(int position);
    }
}
