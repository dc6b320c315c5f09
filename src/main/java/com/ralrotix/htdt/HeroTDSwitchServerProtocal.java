/*
 * Turns JSON or text into AES/ECB/PKCS5 ciphertext of its UTF-8 bytes, and decrypts answers back
 * into a JSONObject or JSONArray. Each call builds its own Cipher, so no state is shared between
 * calls.
 */
package com.ralrotix.htdt;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The game server's and the leaderboard's protocol: the JSON text's UTF-8 bytes under AES.
public class HeroTDSwitchServerProtocal {

	private static final String CIPHER = "AES/ECB/PKCS5Padding";
	private static final String KEY = "HtdSwitchServer1"; // 16 bytes: AES-128

	public static byte[] encrypt(JSONObject json) throws UnsupportedEncodingException {
		return encrypt(json.toString());
	}

	public static byte[] encrypt(String text) throws UnsupportedEncodingException {
		try {
			return cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
		} catch (GeneralSecurityException e) {
			// Security errors are rethrown unchecked, so callers only declare the encoding error.
			throw new IllegalStateException(e);
		}
	}

	private static String decryptString(byte[] data) throws IOException {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), "UTF-8");
		} catch (GeneralSecurityException e) {
			// A wrong length or bad padding surfaces as IOException, so callers treat a garbled
			// answer like a failed read.
			throw new IOException(e);
		}
	}

	public static JSONObject decrypt(byte[] data) throws IOException, JSONException {
		return new JSONObject(decryptString(data));
	}

	public static JSONArray decrypt2jsonarray(byte[] data) throws IOException, JSONException {
		return new JSONArray(decryptString(data));
	}

	private static Cipher cipher(int mode) throws GeneralSecurityException, UnsupportedEncodingException {
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		return cipher;
	}
}
