/*
 * Abstract view-holder list adapter backed by one List that it shares by reference with its
 * callers. getCount reads that list's size, or 0 while none is set, and the data methods replace,
 * extend or empty it and request a rebind with notifyDataSetChanged. getFormatResult turns raw
 * response values into display strings according to a Format, with "--" for missing values.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.adapter;

import android.content.Context;

import gnnt.MEBS.TimeBargain.zhyhm6.vo.Format;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.math.BigDecimal;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends ViewHolderAdapter.ViewHolder> extends ViewHolderAdapter<VH> {

    protected List<T> mDataList;

    public BaseListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int i) {
        return mDataList.get(i);
    }

    public void setDataList(List<T> list) {
        // Keeps the caller's list itself, so changes made later by the caller, by addDataList or
        // by clearDataList are shared.
        this.mDataList = list;
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void addDataList(List<T> list) {
        // With no list held, the given list is adopted as it is; afterwards new elements are
        // appended to the held list, which may be the caller's.
        if (mDataList == null) {
            mDataList = list;
        } else {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addDataList(int pos, List<T> list) {
        if (mDataList == null) {
            mDataList = list;
        } else {
            // pos must lie in 0..size of the held list or addAll throws IndexOutOfBoundsException;
            // pos 0 puts the new items before the existing ones.
            mDataList.addAll(pos, list);
            notifyDataSetChanged();
        }
    }

    public void clearDataList(){
        if (mDataList != null){
            // Empties the held list in place, so a list passed to setDataList is emptied too.
            mDataList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 通用数据格式化
     */
    public String getFormatResult(Object value, Format format) {
        // Both null and a value whose toString is empty give "--".
        if (value != null && !"".equals(value.toString())) {
            if (format == Format.NONE) {
                return value.toString();
            } else if (format == Format.DOUBLE) {
                // Strips trailing zeros without exponent form: "12.500" gives "12.5" and "100.00"
                // gives "100"; non-numeric text makes the constructor throw NumberFormatException.
                BigDecimal bigDecimal = new BigDecimal(value.toString());
                bigDecimal = bigDecimal.stripTrailingZeros();
                return bigDecimal.toPlainString();
            } else if (format == Format.YUAN || format == Format.DOUBLE2 || format == Format.USD) {
                // Double values go through Arith.format with 2 before the format.getInfo() pattern
                // is applied; other types are parsed with StrConvertTool.strToDouble.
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
                // Zero is shown as "--" before any formatting; Double.parseDouble throws on text
                // that is not a number.
                if (Double.parseDouble(value.toString()) == 0) {
                    return "--";
                }
                if (value instanceof Double) {
                    return String.format(format.getInfo(), Arith.format(Double.parseDouble(value.toString()), 2));
                }
                return String.format(format.getInfo(), StrConvertTool.strToDouble(value.toString()));
            } else if (format == Format.INTEGER) {
                if (value instanceof Integer) {
                    return String.format(format.getInfo(), value);
                }
                return String.format(format.getInfo(), StrConvertTool.strToInt(value.toString()));
            } else if (format == Format.PERCENT) {
                // An Integer reaches the pattern unchanged while anything else is converted to a
                // double, so the pattern receives either type.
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
