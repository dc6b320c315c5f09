package oicq.wlogin_sdk;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import oicq.wlogin_sdk.tools.util;

// Builds the library's answers in tests: parts (byte arrays or strings) one after another, and
// numbers big-endian in the given number of bytes.
public class Packets {

	public static byte[] cat(Object... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object part : parts) {
			byte[] b = part instanceof String ? ((String) part).getBytes() : (byte[]) part;
			out.write(b, 0, b.length);
		}
		return out.toByteArray();
	}

	public static byte[] n(long value, int size) {
		byte[] buf = new byte[8];
		util.int64_to_buf(buf, 0, value);
		return Arrays.copyOfRange(buf, 8 - size, 8);
	}
}
