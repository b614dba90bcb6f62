/*
 * Adapter that shows each string of a fixed array as one row of the
 * tm6_item_popupwindow_commodity_type layout, with each item ID equal to its position.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.TimeBargain.zhyhm6.R;

public class CommodityTypeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private String[] mArray;

    public CommodityTypeAdapter(Activity context, String[] array) {
        mInflater = context.getLayoutInflater();
        mArray = array;
    }

    @Override
    public int getCount() {
        // The array must be non-null; its length is the row count.
        return mArray.length;
    }

    @Override
    public Object getItem(int i) {
        return mArray[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused and only its text is replaced; a new row is inflated with no
        // parent.
        if (view == null) {
            view = mInflater.inflate(R.layout.tm6_item_popupwindow_commodity_type, null);
        }
        TextView tv = (TextView) view.findViewById(R.id.iv_type);
        tv.setText(mArray[i]);
        return view;
    }
}
