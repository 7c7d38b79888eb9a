/*
 * Two MD5 helpers that return the digest as 32 lowercase hex characters. md5 hashes the
 * default-charset bytes and maps each nibble through a lookup table; md5Utf8 hashes the UTF-8
 * bytes and zero-pads each byte's hex form. Both return null when the algorithm is unavailable.
 */
package com.belvenix.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	public static String md5(String content) {
		// Uses the platform default charset, so for non-ASCII input this can differ from md5Utf8.
		byte[] btInput = content.getBytes();
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String result = null;
		try {
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(btInput);
			byte[] md = mdInst.digest();
			char[] str = new char[32];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended before the shift, so the & 0xf keeps only the high
				// nibble; e.g. 0xA5 gives 'a' here and '5' on the next line.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String md5Utf8(String content) {

		String enPwStr = null;
		byte[] enPwByte = null;
        try {
            enPwByte = MessageDigest.getInstance("MD5").digest(
                    content.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return enPwStr;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return enPwStr;
        }

        StringBuilder enPwStrBuilder = new StringBuilder(enPwByte.length * 2);

        for (int i = 0; i < enPwByte.length; i++) {
            // 小于0x10时补0，保证每个字节两位十六进制
            if ((enPwByte[i] & 0xff) < 0x10) {
                enPwStrBuilder.append("0");
            }
            enPwStrBuilder.append(Integer.toHexString(enPwByte[i] & 0xff));
        }
        enPwStr = enPwStrBuilder.toString();

        return enPwStr;

	}
}
