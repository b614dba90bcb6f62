/*
 * Generic base for the list adapters. It holds the row data in one list that subclasses read in
 * onBindViewHolder, answers count and item lookups from it, and calls notifyDataSetChanged after
 * each change so the list redraws. It also provides getFormatResult, which turns a raw value into
 * display text according to a Format, using "--" for missing values.
 */
package gnnt.MEBS.espot.m6.adapter;

import android.content.Context;

import gnnt.MEBS.espot.m6.vo.Format;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.math.BigDecimal;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends ViewHolderAdapter.ViewHolder> extends ViewHolderAdapter<VH> {

    /**
     * May be null until data is given. getCount then reports 0, but getItem needs the list to be
     * set.
     */
    protected List<T> mDataList;

    public BaseListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    /**
     * Keeps the caller's list itself, not a copy, so later add and clear calls change that same
     * list object.
     */
    public void setDataList(List<T> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * When no list is held, the given list is adopted rather than copied. Otherwise its elements
     * are appended, e.g. 10 rows plus 5 gives 15.
     */
    public void addDataList(List<T> dataList) {
        if (mDataList == null) {
            mDataList = dataList;
        } else {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * The location must lie between 0 and the current size. When no list is held, the location is
     * ignored and the given list is adopted.
     */
    public void addDataList(int location, List<T> dataList) {
        if (mDataList == null) {
            mDataList = dataList;
        } else {
            mDataList.addAll(location, dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing and triggers no redraw when no list is held. Otherwise it empties the held
     * list, which may be the caller's own.
     */
    public void clearDataList() {
        if (mDataList == null) {
            return;
        }
        mDataList.clear();
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * A null value, or one whose toString is empty, gives "--" for every format. DOUBLE strips
     * trailing zeros, e.g. "12.500" gives "12.5", and "100" stays "100" because toPlainString
     * avoids exponent form. The money formats fill the pattern from format.getInfo(), passing
     * Double values through Arith.format with scale 2 and other values through StrConvertTool.
     * YUAN1 also gives "--" for zero and needs a numeric string, since Double.parseDouble throws
     * otherwise.
     */
    public String getFormatResult(Object value, Format format) {
        if (value == null || "".equals(value.toString())) {
            return "--";
        }
        if (format == Format.NONE) {//字符
            return value.toString();
        } else if (format == Format.DOUBLE) {//数字,自动去0
            return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
        } else if (format == Format.YUAN || format == Format.DOUBLE2 || format == Format.USD) {//元 数字 金额
            if (value instanceof Double) {
                return String.format(format.getInfo(), Arith.format(Double.parseDouble(value.toString()), 2));
            } else {
                return String.format(format.getInfo(), StrConvertTool.strToDouble(value.toString()));
            }
        } else if (format == Format.DOUBLE0) {
            if (value instanceof Double) {
                return String.format(format.getInfo(), Double.parseDouble(value.toString()));
            } else {
                return String.format(format.getInfo(), StrConvertTool.strToDouble(value.toString()));
            }
        } else if (format == Format.YUAN1) {//元, 为0时显示--
            if (Double.parseDouble(value.toString()) == 0) {
                return "--";
            }
            if (value instanceof Double) {
                return String.format(format.getInfo(), Arith.format(Double.parseDouble(value.toString()), 2));
            } else {
                return String.format(format.getInfo(), StrConvertTool.strToDouble(value.toString()));
            }
        } else if (format == Format.INTEGER) {
            // INTEGER and PERCENT pass Integer values straight to the pattern. For any other
            // value, INTEGER converts it to an int and PERCENT to a double.
            if (value instanceof Integer) {
                return String.format(format.getInfo(), value);
            } else {
                return String.format(format.getInfo(), StrConvertTool.strToInt(value.toString()));
            }
        } else if (format == Format.PERCENT) {
            if (value instanceof Integer) {
                return String.format(format.getInfo(), value);
            } else {
                return String.format(format.getInfo(), StrConvertTool.strToDouble(value.toString()));
            }
        } else {
            return value.toString();
        }
    }
}
