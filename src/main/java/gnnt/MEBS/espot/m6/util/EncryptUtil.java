/*
 * Password encoding for the "change_password" request (fields OLD and NEW).
 *
 *   encode(s) = DES.encodeUseDefaultKey(s): Cipher "DES/ECB/PKCS5Padding", key = the 8 ASCII
 *               bytes "gnnt3054" (DESKeySpec), input = UTF-8 bytes of s, output = upper-case hex
 *
 * The server hex-decodes and DES-decrypts OLD and NEW with the same key to get the plain
 * passwords (user_login itself sends PASSWORD in plain text).
 */
package gnnt.MEBS.espot.m6.util;

/**
 * 密码加密工具
 */
public class EncryptUtil {

    /**
     * 加密密码
     *
     * @param text 明文密码
     * @return 密文（大写十六进制）
     */
    public static String encode(String text) {
        return DES.encodeUseDefaultKey(text);
    }
}
