/*
 * Strips emoji and related symbol code points from text being entered and keeps every other
 * character. filter walks the source range one code point at a time, so a surrogate pair is judged
 * as a whole. It builds a copy only from the first stripped code point on; until then nothing is
 * allocated and null is returned.
 */
package gnnt.MEBS.espot.m6.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 表情过滤器：输入内容中的表情符号（辅助平面字符即代理对，以及常用的BMP表情/符号区）被去掉，
 * 其余字符保留。与LengthFilter等其他过滤器组合使用。
 */
public class EmojiFilter implements InputFilter {

    public EmojiFilter() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = null;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                if (builder == null) {
                    builder = new StringBuilder(end - start);
                    // Everything before the first match was kept, so it is copied in one go; later
                    // kept code points are appended one by one.
                    builder.append(source, start, i);
                }
            } else if (builder != null) {
                builder.append(source, i, i + count);
            }
            i += count;
        }
        // null表示原样接受
        return builder == null ? null : builder.toString();
    }

    /**
     * 是否表情字符
     */
    private static boolean isEmoji(int codePoint) {
        return codePoint > 0xFFFF // 代理对（表情及其他辅助平面字符）
                || Character.getType(codePoint) == Character.SURROGATE // 不成对的代理字符
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号、装饰符号
                || (codePoint >= 0x2300 && codePoint <= 0x23FF) // 杂项技术符号
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // 箭头及符号
                || codePoint == 0x200D // 零宽连接符
                || codePoint == 0x20E3 // 组合用键帽
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F); // 变体选择符
    }
}
