/*
 * Login challenge answer (field A of the "hqjmc" request), computed from the NUM the custom-market
 * server sent in its "getnum" reply and the two app constants (Config.SECRET_A = 0x4E,
 * Config.SECRET_B = 0x20358):
 *
 *   numberType = first digit of NUM as int (-1 when NUM is absent)
 *   numberN    = NUM as a number (long)
 *   x          = numberN * a + numberType * b            (Java long arithmetic)
 *   answer     = MD5 over the UTF-8 bytes of Long.toString(x) (decimal, '-' sign if negative),
 *                written as 32 lower-case hex digits
 *
 * Example: NUM "3105", a = 0x4E (78), b = 0x20358 (131928): x = 3105*78 + 3*131928 = 637974,
 * answer = md5("637974") in lower-case hex.
 */
package gnnt.MEBS.espot.m6.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 登录校验码（MD5摘要）
 */
public class MDEncrypt {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 计算服务器下发数字的应答
     *
     * @param numberType 数字类型（数字串的首位）
     * @param numberN    数字
     * @param a          密钥A
     * @param b          密钥B
     * @return 32位小写十六进制MD5
     */
    public static String getMDEncrypt(int numberType, long numberN, int a, int b) {
        long x = numberN * a + (long) numberType * b;
        return md5Hex(Long.toString(x));
    }

    private static String md5Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is part of every Java/Android runtime
            throw new IllegalStateException(e);
        }
    }
}
