/*
 * Generic adapter for lists with one row layout. getView gets a holder for the row through
 * ViewHolder.get, sets an optional divider, and hands the holder, the item and its position to the
 * subclass's convert to fill in. getFormatResult turns raw values into display strings using a
 * Format pattern.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Format;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.math.BigDecimal;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    private List<T> mDataList;
    private int mResourcesID;
    private Context mContext;

    public CommonAdapter(Context context, int reourcesID, List<T> dataList) {
        this.mContext = context;
        // The list is kept by reference and must be non-null, since getCount calls size() on it.
        this.mDataList = dataList;
        this.mResourcesID = reourcesID;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = ViewHolder.get(mContext, view, mResourcesID, i);
        // A row layout without a view of ID line yields null here, and the divider step is
        // skipped.
        View lineView = viewHolder.getConvertView().findViewById(R.id.line);
        if (lineView != null) {
            // The first row hides its divider and every other row shows it; both states are set
            // because rows are recycled, so a view that was row 0 and later appears at row 3 must
            // show its line again.
            if (i == 0) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the divider step, so convert can still change the divider's visibility.
        convert(viewHolder, getItem(i), i);
        return viewHolder.getConvertView();
    }

    /**
     * Subclasses bind item fields into the views reached through viewHolder; i is the item's
     * position.
     */
    public abstract void convert(ViewHolder viewHolder, T item, int i);

    public String getFormatResult(Object value, Format format) {
        // Missing values, meaning null or empty text, come back as "--".
        if (value != null && !"".equals(value.toString())) {
            if (format == Format.NONE) {
                return value.toString();
            } else if (format == Format.DOUBLE) {
                // Plain decimal without trailing zeros, so "3.1400" gives "3.14".
                BigDecimal bigDecimal = new BigDecimal(value.toString());
                bigDecimal = bigDecimal.stripTrailingZeros();
                return bigDecimal.toPlainString();
            } else if (format == Format.YUAN || format == Format.DOUBLE2 || format == Format.USD) {
                if (value instanceof Double) {
                    return String.format(format.getInfo(), Arith.format(Double.parseDouble(value.toString()), 2));
                }
                return String.format(format.getInfo(), StrConvertTool.strToDouble(value.toString()));
            } else if (format == Format.DOUBLE0) {
                if (value instanceof Double) {
                    return String.format(format.getInfo(), Double.parseDouble(value.toString()));
                }
                return String.format(format.getInfo(), StrConvertTool.strToDouble(value.toString()));
            } else if (format == Format.YUAN1) {
                // A zero amount is shown as "--" instead of a formatted number.
                if (Double.parseDouble(value.toString()) == 0) {
                    return "--";
                }
                if (value instanceof Double) {
                    return String.format(format.getInfo(), Arith.format(Double.parseDouble(value.toString()), 2));
                }
                return String.format(format.getInfo(), StrConvertTool.strToDouble(value.toString()));
            } else if (format == Format.INTEGER) {
                // Integers are handed to the pattern as they are; other values are parsed by
                // StrConvertTool.strToInt.
                if (value instanceof Integer) {
                    return String.format(format.getInfo(), value);
                }
                return String.format(format.getInfo(), StrConvertTool.strToInt(value.toString()));
            } else if (format == Format.PERCENT) {
                if (value instanceof Integer) {
                    return String.format(format.getInfo(), value);
                }
                return String.format(format.getInfo(), StrConvertTool.strToDouble(value.toString()));
            }
            return value.toString();
        }
        return "--";
    }
}
