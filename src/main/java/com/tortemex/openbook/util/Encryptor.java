/*
 * Encrypts and decrypts a whole file in place with a stream cipher. In counter mode the output has
 * the same length as the input, so the result overwrites the original bytes exactly.
 */
package com.tortemex.openbook.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * File cipher of paid chapters and downloaded books: AES in counter mode under the MD5 of the key,
 * so a file keeps its length and decrypting is the same operation as encrypting. Both work in
 * place on the given file.
 */
public final class Encryptor {

	private Encryptor() {
	}

	/**
	 * The token put before the user name in "username=": the MD5 of the key in lower-case hex.
	 */
	public static String encode(String key) {
		return MD5.MD5(key);
	}

	public static void encryptFile(File file, byte[] key) throws IOException {
		cipherFile(file, key);
	}

	public static void decryptFile(File file, byte[] key) throws IOException {
		cipherFile(file, key);
	}

	private static void cipherFile(File file, byte[] key) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
			// The whole file is read into memory at once, and its length is cast to int.
			byte[] data = new byte[(int) raf.length()];
			raf.readFully(data);
			// doFinal on the full buffer gives output of the same length as the input, since
			// NoPadding adds nothing. Seeking to 0 and writing therefore replaces every byte
			// without changing the file length.
			byte[] out = cipher(key).doFinal(data);
			raf.seek(0);
			raf.write(out);
		} catch (GeneralSecurityException e) {
			// Cipher setup errors are wrapped, so callers only need to handle IOException.
			throw new IOException(e);
		} finally {
			raf.close();
		}
	}

	private static Cipher cipher(byte[] key) throws GeneralSecurityException {
		// Hashing the key always gives 16 bytes, which selects AES-128 whatever the length of the
		// key passed in.
		byte[] k = MessageDigest.getInstance("MD5").digest(key);
		Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
		// The counter always starts from the same fixed IV. That is why running this twice with
		// one key gives back the original bytes.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"),
				new IvParameterSpec(new byte[16]));
		return cipher;
	}
}
