/*
 * Encrypts and decrypts text with AES under a key derived from a string. Each ciphertext carries
 * its own IV, so decrypt needs only the output of encrypt and the same key string. A different key
 * string gives a different key.
 */
package com.jalrebex.yirongyi.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密。密钥取 key 字符串 SHA-256 的前16个字节；
 * 密文是 Base64(随机IV + AES/CBC/PKCS5Padding 密文)。
 * 出错时返回 null (调用处不捕获受检异常)。
 */
public class AES {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	private static SecretKeySpec makeKey(String key) throws Exception {
		// The key string is hashed as UTF-8, so a key string of any length yields a 16-byte
		// AES-128 key.
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		byte[] keyBytes = new byte[16];
		System.arraycopy(hash, 0, keyBytes, 0, 16);
		return new SecretKeySpec(keyBytes, "AES");
	}

	/**
	 * 加密
	 * @param content 明文
	 * @param key 密钥字符串(用户名)
	 */
	public static String encrypt(String content, String key) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A new IV on each call makes the same text encrypt to different output each time.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, makeKey(key), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
			byte[] out = new byte[IV_LENGTH + encrypted.length];
			System.arraycopy(iv, 0, out, 0, IV_LENGTH);
			System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
			// Sizes: 5 bytes of text pad to one 16-byte block, and the 16-byte IV in front makes
			// 32 bytes, which Base64 writes as 44 characters.
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解密
	 * @param content encrypt 得到的密文
	 * @param key 密钥字符串(用户名)
	 */
	public static String decrypt(String content, String key) {
		try {
			byte[] data = Base64.decode(content, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// Input shorter than 16 bytes fails here and returns null. A wrong key usually fails
			// the padding check in doFinal and also returns null.
			cipher.init(Cipher.DECRYPT_MODE, makeKey(key), new IvParameterSpec(data, 0, IV_LENGTH));
			byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
			return new String(plain, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
