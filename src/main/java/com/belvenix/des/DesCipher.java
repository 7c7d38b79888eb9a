package com.belvenix.des;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import android.util.Base64;

/**
 * DES/CBC/PKCS5Padding; the key's first 8 bytes are both the key and the IV. Text is UTF-8,
 * the cipher text standard Base64 without line breaks.
 */
public class DesCipher {

	private final byte[] key;

	public DesCipher(String key) {
		this.key = key.getBytes();
	}

	private Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
				new IvParameterSpec(key, 0, 8));
		return cipher;
	}

	public String encrypt(String text) throws Exception {
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")),
				Base64.NO_WRAP);
	}

	public String transform(String text) throws Exception {
		return encrypt(text);
	}

	public String decrypt(String text) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.DEFAULT)),
				"UTF-8");
	}
}
