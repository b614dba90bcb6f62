/*
 * Stand-in for the maker's library gnnt.MEBS.gnntUtil (tools.FirstLetterUtil), which is not
 * available. Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.gnntUtil.tools;

import java.nio.charset.Charset;

/**
 * Pinyin initials of Chinese text. Covers the level-1 characters of GB2312 (the 3755 common
 * ones, ordered by pinyin there); any other character is kept as it is.
 */
public final class FirstLetterUtil {

	private static final Charset GBK = Charset.forName("GBK");

	/** GB2312 codes where each initial starts, level-1 characters (B0A1..D7F9). */
	private static final int[] STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
			0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
			0xCEF4, 0xD1B9, 0xD4D1 };
	private static final char[] LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n',
			'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };
	private static final int END = 0xD7F9;

	private FirstLetterUtil() {
	}

	/** Upper-case initials, e.g. "大豆1号" gives "DD1H". */
	public static String getFirstLetter(String str) {
		if (str == null) {
			return "";
		}
		return initials(str).toUpperCase();
	}

	/** Lower-case initial of each common Chinese character, other characters unchanged. */
	static String initials(String str) {
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			sb.append(ch < 0x80 ? ch : initial(ch));
		}
		return sb.toString();
	}

	private static char initial(char ch) {
		byte[] bytes = String.valueOf(ch).getBytes(GBK);
		if (bytes.length != 2) {
			return ch;
		}
		int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
		if (code < STARTS[0] || code > END) {
			return ch;
		}
		for (int i = STARTS.length - 1; i >= 0; i--) {
			if (code >= STARTS[i]) {
				return LETTERS[i];
			}
		}
		return ch;
	}
}
