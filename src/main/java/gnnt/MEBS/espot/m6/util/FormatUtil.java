package gnnt.MEBS.espot.m6.util;

import gnnt.MEBS.espot.m6.vo.Format;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.math.BigDecimal;

/**
 * 数据格式化工具，规则与列表适配器（BaseListAdapter.getFormatResult）相同。
 */
public class FormatUtil {

    /**
     * 按格式返回显示文字；null或空串显示为"--"。
     *
     * @param value  值（String或数字）
     * @param format 格式
     */
    public static String getFormatResult(Object value, Format format) {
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
