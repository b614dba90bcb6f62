/*
 * Lists name/value attribute pairs from an OrderDelayAttrQueryRepVO query as two-column rows with
 * alternating background colors. The inherited list adapter holds the data. onCreateViewHolder
 * inflates a row and caches its two text views in the holder, and onBindViewHolder fills them from
 * mDataList by position.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Format;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.OrderDelayAttrQueryRepVO;

public class AtrrShowAdpter extends BaseListAdapter<OrderDelayAttrQueryRepVO.OrderDelayAttrQueryInfo, AtrrShowAdpter.AtrrShowViewHolder> {

    private Context mContext;
    public AtrrShowAdpter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public AtrrShowViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout attributes in the XML are not applied
        // here.
        View view = inflater.inflate(R.layout.tm6_item_atrr, null);
        AtrrShowViewHolder viewHolder = new AtrrShowViewHolder(view);
        viewHolder.mTvName = (TextView) view.findViewById(R.id.tv_name);
        viewHolder.mTvValue = (TextView) view.findViewById(R.id.tv_value);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AtrrShowViewHolder holder, final int position, int viewType) {
        final OrderDelayAttrQueryRepVO.OrderDelayAttrQueryInfo item = mDataList.get(position);
        // Even positions get tm6_divider and odd ones tm6_bg_color_deep; both branches set a color
        // because a reused row keeps whatever its previous position set.
        if (position % 2 == 0) {
            holder.getRootView().setBackgroundColor(mContext.getResources().getColor(R.color.tm6_divider));
        } else {
            holder.getRootView().setBackgroundColor(mContext.getResources().getColor(R.color.tm6_bg_color_deep));
        }
        // Format.NONE returns the text as it is, but a null or empty name or value is shown as
        // "--".
        holder.mTvName.setText(getFormatResult(item.getPropertyName(), Format.NONE));
        holder.mTvValue.setText(getFormatResult(item.getPropertyValue(), Format.NONE));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class AtrrShowViewHolder extends ViewHolderAdapter.ViewHolder {
        TextView mTvName;
        TextView mTvValue;

        public AtrrShowViewHolder(View itemView) {
            super(itemView);
        }
    }
}
