/*
 * Stand-in for the maker's library gnnt.MEBS.gnntUtil (tools.StrConvertTool), which is not
 * available. Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.gnntUtil.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Lenient conversions of protocol text and input fields, and number formatting. Conversions
 * trim the text and never throw: null, empty or unreadable text gives 0 (or the given default).
 * Formatting uses '.' and no grouping in every locale, rounding half up.
 */
public final class StrConvertTool {

	private StrConvertTool() {
	}

	public static long strToLong(String str) {
		BigDecimal value = toDecimal(str);
		return value == null ? 0L : value.longValue();
	}

	public static int strToInt(String str) {
		return strToInt(str, 0);
	}

	public static int strToInt(String str, int defaultValue) {
		BigDecimal value = toDecimal(str);
		return value == null ? defaultValue : value.intValue();
	}

	public static short strToShort(String str) {
		BigDecimal value = toDecimal(str);
		return value == null ? 0 : value.shortValue();
	}

	public static double strToDouble(String str) {
		BigDecimal value = toDecimal(str);
		return value == null ? 0.0 : value.doubleValue();
	}

	/** Two decimals, e.g. 1234.5 gives "1234.50". */
	public static String fmtDouble2(double value) {
		return fmtDoublen(value, 2);
	}

	/** n decimals; n = 0 gives plain digits. */
	public static String fmtDoublen(double value, int n) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return String.valueOf(value);
		}
		return BigDecimal.valueOf(value).setScale(Math.max(n, 0), RoundingMode.HALF_UP).toPlainString();
	}

	/** The path with '\' turned into '/', trimmed; null gives "". */
	public static String strToPath(String str) {
		if (str == null) {
			return "";
		}
		return str.trim().replace('\\', '/');
	}

	/** The number in the text (grouping commas allowed), or null. */
	private static BigDecimal toDecimal(String str) {
		if (str == null) {
			return null;
		}
		String s = str.trim();
		if (s.length() == 0) {
			return null;
		}
		if (s.startsWith("+")) {
			s = s.substring(1);
		}
		try {
			return new BigDecimal(s.replace(",", ""));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
