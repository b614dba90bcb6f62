/*
 * Turns a value into display text: null or empty text shows as "--", YUAN values become a double
 * put into the format's pattern, and any other format shows the value's own text.
 */
package gnnt.MEBS.espot.m6.util;

import gnnt.MEBS.espot.m6.vo.Format;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 数据格式化工具：调用者只用NONE和YUAN两种格式，规则与列表适配器（BaseListAdapter.getFormatResult）相同。
 */
public class FormatUtil {

    /**
     * 按格式返回显示文字；null或空串显示为"--"。
     *
     * @param value  值（String或数字）
     * @param format 格式（NONE或YUAN）
     */
    public static String getFormatResult(Object value, Format format) {
        if (value == null || "".equals(value.toString())) {
            return "--";
        }
        if (format == Format.YUAN) {//元 金额
            if (value instanceof Double) {
                // Doubles are rounded to two places by Arith.format first; other types are parsed
                // from their text.
                return String.format(format.getInfo(), Arith.format(Double.parseDouble(value.toString()), 2));
            } else {
                return String.format(format.getInfo(), StrConvertTool.strToDouble(value.toString()));
            }
        }
        //字符
        return value.toString();
    }
}
