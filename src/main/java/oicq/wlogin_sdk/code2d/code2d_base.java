package oicq.wlogin_sdk.code2d;

import java.util.Arrays;

import oicq.wlogin_sdk.tools.util;

/**
 * A QR-code packet, request or answer: 0x02, its whole length (2 bytes), the command (2), the uin
 * (8), the close flag (1), the body, 0x03.
 */
public class code2d_base {
	public int _cmd;

	public code2d_req_status _status = new code2d_req_status();

	public byte[] get_request(long uin, boolean close, byte[] buf)
	{
		byte[] pkt = new byte[14 + buf.length + 1];
		util.int8_to_buf(pkt, 0, 2);
		util.int16_to_buf(pkt, 1, pkt.length);
		util.int16_to_buf(pkt, 3, _cmd);
		util.int64_to_buf(pkt, 5, uin);
		util.int8_to_buf(pkt, 13, close ? 1 : 0);
		System.arraycopy(buf, 0, pkt, 14, buf.length);
		util.int8_to_buf(pkt, pkt.length - 1, 3);
		return pkt;
	}

	// the body of the packet at pos in res, or null when res holds no whole packet there
	public byte[] get_response(byte[] res, int pos)
	{
		if (null == res || res.length < pos + 15 || res[pos] != 2)
			return null;
		int len = util.buf_to_int16(res, pos + 1);
		if (len < 15 || pos + len > res.length || res[pos + len - 1] != 3)
			return null;
		return Arrays.copyOfRange(res, pos + 14, pos + len - 1);
	}
}
