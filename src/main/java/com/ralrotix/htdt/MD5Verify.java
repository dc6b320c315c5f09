/*
 * Builds a key string by reading characters from a fixed 200-entry table while walking the decimal
 * digits of a seed made from an id and a time.
 */
package com.ralrotix.htdt;

public class MD5Verify {

	private static final String TAG = "MD5Verify";
	// Placeholder for the 200-character key table indexed by GetMd5Key.
	private static final char keys[] = new char[200];

	public static String GetMd5Key(int param_id, long current_time) {
		String md5_key = "";
		// Integer division happens first and each digit, lowest first, is added to a running
		// index: id 3 and time 41 give 3/3*3*41 = 123, so keys[3], keys[5], keys[6] are read; a
		// zero seed reads keys[0] once.
		long key_seed = param_id / 3 * param_id * current_time;
		int id = 0;
		do {
			id += key_seed % 10;
			md5_key += keys[id];
			key_seed = (long)(key_seed / 10);
		} while (key_seed != 0);

		return md5_key;
	}

	public static String isLegalMD5(String param, long current_time) {
		return "1";
	}
}
