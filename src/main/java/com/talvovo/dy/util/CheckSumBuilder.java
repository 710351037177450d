/*
 * getCheckSum and getMD5 both go through encode. encode hashes the UTF-8 bytes of the string and
 * writes each byte as two lower-case hex digits.
 */
package com.talvovo.dy.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 校验和：云信服务端接口的 CheckSum(SHA1(appSecret + nonce + curTime))，以及 MD5
 */
public class CheckSumBuilder {

    public static String getCheckSum(String appSecret, String nonce, String curTime) {
        // The parts are joined in this order with no separator. A null part becomes the text
        // "null", so the joined string is never null.
        return encode("sha1", appSecret + nonce + curTime);
    }

    public static String getMD5(String value) {
        return encode("md5", value);
    }

    /**
     * 按 algorithm 计算摘要，返回小写十六进制
     */
    private static String encode(String algorithm, String value) {
        // A null value returns null; this can only happen through getMD5.
        if (value == null)
            return null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            byte[] bytes = messageDigest.digest(value.getBytes("UTF-8"));
            StringBuilder buf = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // High nibble first: the byte -95 (0xA1) gives "a1". Masking with 0x0f drops the
                // sign bits that >> keeps.
                buf.append(HEX_DIGITS[(b >> 4) & 0x0f]);
                buf.append(HEX_DIGITS[b & 0x0f]);
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown as unchecked ones. The Java platform requires
            // SHA-1, MD5 and UTF-8, so these branches are not expected to run.
            throw new RuntimeException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
}
