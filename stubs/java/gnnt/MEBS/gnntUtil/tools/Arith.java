/*
 * Stand-in for the maker's library gnnt.MEBS.gnntUtil (tools.Arith), which is not available.
 * Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.gnntUtil.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Decimal arithmetic on doubles. */
public final class Arith {

	private Arith() {
	}

	/** The value rounded half up to scale decimals. */
	public static double format(double value, int scale) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		return BigDecimal.valueOf(value).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).doubleValue();
	}

	/** Whether value is a whole multiple of step (decimal arithmetic); a step of 0 allows any value. */
	public static boolean divideExactly(double value, double step) {
		if (step == 0) {
			return true;
		}
		if (Double.isNaN(value) || Double.isInfinite(value) || Double.isNaN(step) || Double.isInfinite(step)) {
			return false;
		}
		return new BigDecimal(Double.toString(value)).remainder(new BigDecimal(Double.toString(step))).signum() == 0;
	}
}
