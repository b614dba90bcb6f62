/*
 * Checks whether one amount is a whole multiple of a step, using exact decimals at two places.
 */
package gnnt.MEBS.espot.m6.util;

import java.math.BigDecimal;

/**
 * 数字校验工具
 */
public class NumberValid {

    /**
     * 判断value是否为unit的整数倍。两数都按两位小数（四舍五入）比较，调用者已先把差值四舍五入到两位小数。
     * 例：1.50与0.50为true，1.30与0.50为false。unit为0时只有0算整数倍。
     *
     * @param value 数值
     * @param unit  单位（递增值）
     * @return 是整数倍为true
     */
    public static boolean integralMultipleValid(double value, double unit) {
        // String.valueOf gives the double's shortest decimal text, so 0.1 becomes 0.10 and not its
        // long binary expansion.
        BigDecimal v = new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal u = new BigDecimal(String.valueOf(unit)).setScale(2, BigDecimal.ROUND_HALF_UP);
        if (u.signum() == 0) {
            return v.signum() == 0;
        }
        return v.remainder(u).signum() == 0;
    }
}
