/*
 * Renders one row per commodity property: a name label and a GridView filled by a nested
 * CommodityPropertyAdapter. Each bind builds a fresh item list whose first entry is either a
 * synthetic "all" chip or a typed-input field, followed by one chip per property value, and
 * preselects the value found in the default-property map. Selections, whether a tapped chip or a
 * confirmed typed value, are reported through OnItemClickListener as property name plus value. A
 * tap on the leading entry reports null as the value.
 */
package gnnt.MEBS.espot.m6.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.vo.PropertyItem;
import gnnt.MEBS.espot.m6.vo.response.CommodityPropertyQueryRepVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommodityPropertyListAdapter extends BaseListAdapter<CommodityPropertyQueryRepVO.CommodityProperty, CommodityPropertyListAdapter.CommodityPropertyViewHolder> {
    /**
     * Keyed by breed property name; onBindViewHolder reads it directly, so setDefaultProperty must
     * be called before any row is bound.
     */
    private Map<String, String> mPropertyMap; // 默认选中的属性
    private Context mContext;

    public CommodityPropertyListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public CommodityPropertyViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.e_item_commodity_property_list, null);
        CommodityPropertyViewHolder holder = new CommodityPropertyViewHolder(view);
        holder.tvName = (TextView) view.findViewById(R.id.tv_property_name);
        holder.gvProperties = (GridView) view.findViewById(R.id.gv_properties);
        return holder;
    }

    @Override
    public void onBindViewHolder(CommodityPropertyViewHolder holder, final int position, int type) {
        final CommodityPropertyQueryRepVO.CommodityProperty commodityProperty = mDataList.get(position);
        // A null entry leaves the holder as it was; a property without a value list shows only its
        // name.
        if (commodityProperty == null) return;
        holder.tvName.setText(commodityProperty.getBreedPropertyName());
        if (commodityProperty.getPropertyList() == null
                || commodityProperty.getPropertyList().getPropertyInfoList() == null) {
            return;
        }
        // Leading grid entry; the isValueDictionary branch below decides whether it is the "all"
        // chip or an input field.
        final PropertyItem allProperty = new PropertyItem();
        String propertyValue = mPropertyMap.get(commodityProperty.getBreedPropertyName());
        // A new nested adapter is made on each bind, so fold state and checked flags are rebuilt
        // from the default map every time rather than kept across binds.
        final CommodityPropertyAdapter propertyAdapter = new CommodityPropertyAdapter(mContext);
        holder.gvProperties.setAdapter(propertyAdapter);
        // Set before the first setDataList call below, so the grid starts with every item shown.
        propertyAdapter.setUnfold(true); // 默认展开全部属性
        // Only "Y" gets the checked "all" chip; any other flag is copied onto the leading entry,
        // so with "N" the nested adapter shows it as an input field prefilled with the default
        // value and titled with the property name.
        if ("Y".equals(commodityProperty.getIsValueDictionary())) { // 为有值
            allProperty.setValue(mContext.getString(R.string.e_sift_all));
            allProperty.setChecked(true);
        } else {
            allProperty.setValue(propertyValue);
            allProperty.setIsValueDictionary(commodityProperty.getIsValueDictionary());
            allProperty.setInputType(commodityProperty.getSupportedInputType());
            allProperty.setBreedPropertyName(commodityProperty.getBreedPropertyName());
            // A confirmed typed value is reported the same way as a chip selection, under this
            // property's name.
            propertyAdapter.setOnEnsureInputListener(new CommodityPropertyAdapter.OnEnsureInputListener() {
                @Override
                public void onEnsure(String value) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(commodityProperty.getBreedPropertyName(), value);
                    }
                }
            });
        }
        final List<PropertyItem> dataList = new ArrayList<>();
        dataList.add(allProperty);
        List<CommodityPropertyQueryRepVO.PropertyInfo> propertyInfoList = commodityProperty.getPropertyList().getPropertyInfoList();
        for (int i = 0; i < propertyInfoList.size(); i++) {
            PropertyItem item = new PropertyItem();
            String value = propertyInfoList.get(i).getCommodityPropertyName();
            item.setValue(value);
            // Each value must be non-null because equals is called on it. Example: default "A"
            // with values ["A","B"] gives [all unchecked, A checked, B unchecked].
            if (value.equals(propertyValue)) {
                item.setChecked(true);
                allProperty.setChecked(false);
            }
            dataList.add(item);
        }
        propertyAdapter.setDataList(dataList);
        // 如果大于3个则可以折叠或展开
        if (dataList.size() > 3) {
            // The up arrow marks the unfolded state, matching the setUnfold(true) call above.
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(mContext, R.drawable.e_ic_sort_common_up), null);
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 切换折叠展开状态
                    if (!propertyAdapter.isUnfold()) {
                        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, null,
                                ContextCompat.getDrawable(mContext, R.drawable.e_ic_sort_common_up), null);
                    } else {
                        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, null,
                                ContextCompat.getDrawable(mContext, R.drawable.e_ic_sort_common_down), null);
                    }
                    // The icon above was picked from the state before this flip, so unfolded shows
                    // up and folded shows down. Refilling from the full dataList then trims the
                    // grid to three items or restores them all.
                    propertyAdapter.setUnfold(!propertyAdapter.isUnfold());
                    propertyAdapter.setDataList(dataList);
                }
            });
        } else {
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        holder.gvProperties.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (TextUtils.equals(commodityProperty.getIsValueDictionary(), "N")) { // 选择属性不是字典值则无法选择
                    return;
                }
                // Single selection: the tapped entry is checked and all others unchecked. These
                // are the same objects handed to the nested adapter, so setDataList redraws them.
                dataList.get(i).setChecked(true);
                for (int j = 0; j < dataList.size(); j++) {
                    if (j != i) {
                        dataList.get(j).setChecked(false);
                    }
                }
                propertyAdapter.setDataList(dataList);
                if (onItemClickListener != null) {
                    // dataList has the leading entry in front, so position i maps to
                    // propertyInfoList entry i - 1. Example: tapping position 2 reports the second
                    // property value, and position 0 reports null.
                    String value = 0 == i
                            ? null : commodityProperty.getPropertyList().getPropertyInfoList().get(i - 1).getCommodityPropertyName();
                    onItemClickListener.onClick(commodityProperty.getBreedPropertyName(), value);
                }
            }
        });
    }

    private OnItemClickListener onItemClickListener;

    /**
     * 属性选项点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }


    /**
     * 设置默认选中商品属性
     * @param propertyMap
     */
    public void setDefaultProperty(Map<String, String> propertyMap) {
        this.mPropertyMap = propertyMap;
    }

    public interface OnItemClickListener {
        /**
         * 点击监听
         *
         * @param breedPropertyName 商品属性名称
         * @param value             属性值名称
         */
        void onClick(String breedPropertyName, String value);
    }

    @Override
    public long getItemId(int i) {
        // Row position serves as the id.
        return i;
    }

    class CommodityPropertyViewHolder extends ViewHolderAdapter.ViewHolder {
        TextView tvName;
        GridView gvProperties;

        public CommodityPropertyViewHolder(View rootView) {
            super(rootView);
        }
    }
}
