/*
 * DES encryption with the key built into this class. Used for field JYMM of the "hqjmc" request,
 * whose plain text is "3054+" + user + "+" + password + "+" + yyyy-MM-dd (local date).
 *
 *   algorithm : DES, Cipher "DES/ECB/PKCS5Padding" (javax.crypto), no IV
 *   key       : the 8 ASCII bytes of DEFAULT_KEY = "gnnt3054", as a DESKeySpec
 *               (SecretKeyFactory "DES"; DES ignores the low (parity) bit of each byte)
 *   input     : UTF-8 bytes of the text
 *   output    : the cipher bytes as upper-case hex, 2 digits per byte (length = 16 * blocks)
 *
 * Decrypt on the other side: hex-decode, then Cipher "DES/ECB/PKCS5Padding" in DECRYPT_MODE with
 * the same key, then UTF-8.
 */
package gnnt.MEBS.espot.m6.util;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密工具
 */
public class DES {

    /** 默认密钥（8字节） */
    private static final String DEFAULT_KEY = "gnnt3054";

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 用默认密钥加密
     *
     * @param data 明文
     * @return 密文的大写十六进制串
     */
    public static String encodeUseDefaultKey(String data) {
        return encode(data, DEFAULT_KEY);
    }

    private static String encode(String data, String key) {
        try {
            DESKeySpec keySpec = new DESKeySpec(key.getBytes(Charset.forName("US-ASCII")));
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] bytes = cipher.doFinal(data.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
            }
            return new String(out);
        } catch (GeneralSecurityException e) {
            // DES/ECB/PKCS5Padding is part of every Java/Android runtime
            throw new IllegalStateException(e);
        }
    }
}
