/*
 * Shows each string map in mDataList as one delivery-note stock row. onCreateViewHolder inflates
 * the row layout once and caches its seven text views in a MyViewHolder. onBindViewHolder then
 * copies fixed map keys into those views for the row's position. Row ids are simply the row
 * positions.
 */
package gnnt.MEBS.espot.m6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.R;

import java.util.Map;

/**
 * <p/>
 * Title:交收单库存明细list的adapter
 */

public class EntrustPublishAdapter extends BaseListAdapter<Map<String, String>, EntrustPublishAdapter.MyViewHolder> {

    public EntrustPublishAdapter(Context context) {
        super(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        // Because no parent is given, the layout parameters declared on the XML root are not
        // resolved against the list when the row is inflated.
        View view = inflater.inflate(R.layout.e_item_entrust_publish_delivery_note_select, null);
        MyViewHolder holder = new MyViewHolder(view);
        holder.commodity = (TextView) view.findViewById(R.id.tv_entrust_publish_delivery_note_commodity);
        holder.commodityCount = (TextView) view.findViewById(R.id.tv_entrust_publish_delivery_note_commodity_count);
        holder.propertyInfo = (TextView) view.findViewById(R.id.tv_entrust_publish_delivery_note_property_info);
        holder.number = (TextView) view.findViewById(R.id.tv_entrust_publish_delivery_note_number);
        holder.rawNumber = (TextView) view.findViewById(R.id.tv_entrust_publish_delivery_note_raw_number);
        holder.warehouseName = (TextView) view.findViewById(R.id.warehouse_name);
        holder.warehouseType = (TextView) view.findViewById(R.id.warehouse_type);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, int viewType) {
        // A key missing from the map yields null, and TextView shows null as empty text. A reused
        // row therefore never keeps the previous row's value for that field.
        Map<String, String> item = mDataList.get(position);
        holder.commodity.setText(item.get("commodity"));
        // The "storedId" key fills rawNumber and the "id" key fills number, so edit these two
        // lines together if the keys change.
        holder.rawNumber.setText(item.get("storedId"));
        holder.number.setText(item.get("id"));
        holder.commodityCount.setText(item.get("commodityCount"));
        holder.propertyInfo.setText(item.get("propertyInfo"));
        holder.warehouseName.setText(item.get("warehouseName"));
        holder.warehouseType.setText(item.get("warehouseType"));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * All seven fields are assigned in onCreateViewHolder, and onBindViewHolder relies on each
     * findViewById having found its view.
     */
    public class MyViewHolder extends ViewHolder {
        TextView commodity;
        TextView commodityCount;
        TextView propertyInfo;
        TextView number;
        TextView rawNumber;
        TextView warehouseName;
        TextView warehouseType;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
