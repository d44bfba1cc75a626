/*
 * Encrypts and decrypts byte arrays and streams with AES. The key is the MD5 digest of a
 * validation string, so both sides derive the same key from the same text. The same MD5 digest,
 * written as hex, serves as a general hash. Failures of the crypto library become
 * IllegalStateException, except in encryptStream, which lets them propagate.
 */
package com.qualazo.sm.pro.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Package and tunnel encryption: AES keyed by the MD5 of the validation string (the session ticket,
 * or "" before login); packages use AES/ECB/PKCS5Padding.
 */
public final class CryptoUtil {

	/**
	 * ECB encrypts each 16-byte block on its own, and PKCS5 always pads: the output is the input
	 * rounded up to the next multiple of 16, so 10 bytes give 16 and 16 bytes give 32.
	 */
	private static final String PACKAGE_CIPHER = "AES/ECB/PKCS5Padding";

	private CryptoUtil() {
	}

	public static SecretKey getSecretKey(String s) {
		// MD5 yields 16 bytes, so the key is always AES-128; the text is taken as UTF-8, and a
		// null string throws NullPointerException.
		return new SecretKeySpec(md5(s.getBytes(StandardCharsets.UTF_8)), "AES");
	}

	public static byte[] encryptBytes(byte[] data, String validation) {
		return crypt(Cipher.ENCRYPT_MODE, data, validation);
	}

	public static byte[] decryptBytes(byte[] data, String validation) {
		return crypt(Cipher.DECRYPT_MODE, data, validation);
	}

	public static void encryptStream(InputStream in, String validation, OutputStream out)
			throws IOException, GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(PACKAGE_CIPHER);
		cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(validation));
		CipherOutputStream cout = new CipherOutputStream(out, cipher);
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			// The input is copied in 4096-byte chunks until read returns -1; the input stream
			// itself is not closed here.
			cout.write(buffer, 0, n);
		}
		// Closing writes the last padded block (and closes out, as its callers do next anyway).
		cout.close();
	}

	/** Lower-case hex MD5. */
	public static String hash(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : md5(data)) {
			// Masking with 0xff makes each byte 0 to 255, so it prints as exactly two hex digits;
			// 16 bytes give 32 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static String hash(String s) {
		return hash(s.getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] md5(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this path is not expected in
			// practice.
			throw new IllegalStateException(e);
		}
	}

	private static byte[] crypt(int mode, byte[] data, String validation) {
		try {
			// A new Cipher is made for every call, so concurrent calls share no cipher state.
			Cipher cipher = Cipher.getInstance(PACKAGE_CIPHER);
			cipher.init(mode, getSecretKey(validation));
			// When decrypting with a wrong key or damaged data, doFinal throws a padding error,
			// which reaches the caller as IllegalStateException.
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
