/*
 * Stand-in for the old Base64 helper class Decoder.BASE64Decoder (not available): standard
 * Base64 decoding through android.util.Base64; malformed input is reported as an IOException.
 */
package Decoder;

import android.util.Base64;

import java.io.IOException;

public class BASE64Decoder {

    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.decode(s, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException("bad Base64 input: " + e.getMessage(), e);
        }
    }
}
