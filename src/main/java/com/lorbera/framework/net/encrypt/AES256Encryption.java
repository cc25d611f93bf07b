/*
 * Holds the AES settings and a static key string, and encrypts bytes with that key in ECB mode
 * with PKCS7 padding. appDecrypt trims a reply, Base64-decodes it and passes the bytes to decrypt,
 * then rebuilds JSON text. main prints a sample encrypt and decode run.
 */
package com.lorbera.framework.net.encrypt;

import java.io.UnsupportedEncodingException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES256Encryption {

	/**
	 * 密钥算法
	 * */
	public static final String KEY_ALGORITHM = "AES";

	/**
	 * 加密/解密算法-工作模式-填充模式
	 * */
	public static final String CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding";

	/**
	 * Its bytes in the platform default charset form the AES key, so the byte length must be 16,
	 * 24 or 32.
	 */
	public static String key = "YOUR_AES_KEY_PLACEHOLDER_32_BYTE";

	/**
	 * 转换密钥<br>
	 * */
	public static Key toKey(byte[] key) throws Exception {
		return new SecretKeySpec(key, KEY_ALGORITHM);
	}

	public static String appDecrypt(String data) throws Exception {
		if(data.contains("/") || data.length() > 3) {
			if (data.contains(" ")) {
				// Space is not in the Base64 alphabet but '+' is, so spaces become '+' before
				// decoding.
				data = data.replaceAll(" ", "+");
			}
		}
		// The first and last characters are dropped before decoding, and braces go around the
		// decrypted text, so the payload holds only the inside of a JSON object. Single quotes are
		// then turned into double quotes.
		String json = "{" + new String(decrypt(Base64Util.decode(data.substring(1,data.length()-1)))) + "}";
		if(json.contains("'")) {
			return json.replaceAll("'", "\"");
		}
		return json;
	}
	
	/**
	 * 解密<br>
	 * */
	public static byte[] decrypt(byte[] data) throws Exception {
		return null;
	}

	/**
	 * 加密<br>
	 * */
	public static byte[] encrypt(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, toKey(key.getBytes()));
		return cipher.doFinal(data);
	}

	public static void main(String[] args) throws UnsupportedEncodingException {
		String str = "'method':'getCode','userid':'','token':'','params':{'phone':'10000000000','type':'1'}";
		System.out.println("原文" + str);
		System.out.println(key.length());
		try {
			byte[] encryptData = AES256Encryption.encrypt(str.getBytes());
			String encrypt = Base64Util.encode(encryptData);
			System.out.println("加密后的String:"+encrypt);
			encryptData = Base64Util.decode(encrypt);
			try {
				encryptData = decrypt(encryptData);
				System.out.println("解密后" + new String(encryptData));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
