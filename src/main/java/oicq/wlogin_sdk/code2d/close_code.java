/*
 * Builds the request body for command 20 and parses its reply into the _status fields inherited
 * from code2d_base. get_request writes two zero bytes, a 4-byte appid and an 8-byte uin. Then come
 * sig and ticket, each after a 16-bit length, a byte 8, a 16-bit count and the raw datalist
 * entries. The body goes to the inherited get_request(uin, true, buf). get_response strips the
 * envelope with the inherited get_response(res, 0), then reads uin, the status and either an error
 * message or a time and app name.
 */
package oicq.wlogin_sdk.code2d;

import java.util.List;

import oicq.wlogin_sdk.tools.util;

public class close_code extends code2d_base {
	public close_code()
	{
		_cmd = 20;
	}

	public byte[] get_request(long uin, long appid, byte[] sig
			, byte[] ticket, byte[] guid, int apk_id, List<byte[]> datalist)
	{
		byte[] buf;
		
		// The fixed fields take 2+4+8+2+2+1+2 = 21 bytes, plus sig and ticket: a 16-byte sig and a
		// 32-byte ticket give 69 bytes.
		if (null == datalist)
			buf = new byte[2+4+8+2+sig.length+2+ticket.length+1+2];
		else
		{
			int dtslen = datalist.size();	// get dtstlv number	
			
			int tlvtotallength = 0;	
			for(int i=0; i<dtslen; i++)
			{
				byte[] each = datalist.get(i);
				// Null entries add nothing to the size and are skipped when writing, while the
				// count written below is the full list size.
				if (null != each)
				{
					tlvtotallength += each.length;
				}
			}
			
			buf = new byte[2+4+8+2+sig.length+2+ticket.length+1+2+tlvtotallength];
		}
		int wPos = 0;
		
		wPos+=2;		
		util.int64_to_buf32(buf, wPos, appid); wPos+=4;	// appid
		util.int64_to_buf(buf, wPos, uin); wPos+=8;
		
		util.int16_to_buf(buf, wPos, sig.length); wPos+=2; // sig
		System.arraycopy(sig, 0, buf, wPos, sig.length); wPos+=sig.length;
		
		// ticket
		util.int16_to_buf(buf, wPos, ticket.length); wPos+=2;
		System.arraycopy(ticket, 0, buf, wPos, ticket.length); wPos+=ticket.length;
		
		util.int8_to_buf(buf, wPos, 8); wPos+=1;
		if (null == datalist)
		{
			util.int16_to_buf(buf, wPos, 0); wPos+=2;
		}
		else
		{
			int dtslen = datalist.size();	// get dtstlv number	
			util.int16_to_buf(buf, wPos, dtslen); wPos+=2;
			for(int i=0; i<dtslen; i++)
			{
				byte[] each = datalist.get(i);
				if (null != each)
				{
					System.arraycopy(each, 0, buf, wPos, each.length); wPos+=each.length;
				}
			}
		}
		
		return get_request(uin, true, buf);
	}
	
	public int get_response(byte[] res)
	{
		// -1009 is returned when the envelope can't be stripped or the body is shorter than the 11
		// bytes holding the leading pair, the uin and the status byte.
		int wRet = -1009;
		byte[] buf = null;
	
		// 首先剥离HEAD、尾部信息
		buf = get_response(res, 0);
	
		// 下面开始解析回应包--包内部数据部分
		// 1. 检查内容长度
		if (null==buf || buf.length < 11 )
		    return wRet;
		int wPos = 0;
		wPos+=2;
		// 2. 获取uin,status
		_status._uin = util.buf_to_int64(buf, wPos);
		wPos+=8;
		
		// Masking with 0xff keeps the status in 0..255.
		_status._ret = util.buf_to_int8(buf, wPos)&0xff; wPos++;
		if(_status._ret != 0)
		{
			// On a non-zero status the body continues at offset 11 with a 16-bit length and that
			// many message bytes; time and app name are then left unread.
			wPos=11;
			int msglen = util.buf_to_int16(buf, wPos); wPos+=2;
			
			_status._msg = new byte[msglen];
			System.arraycopy(buf, wPos, _status._msg, 0, msglen);
			
			wRet = _status._ret;
			return wRet;
		}
		
		// Time is read as an unsigned 32-bit value by masking into a long.
		_status._time = util.buf_to_int32(buf, wPos)&0xffffffffL; wPos+=4;
		
		int app_len = util.buf_to_int16(buf, wPos); wPos+=2;
		_status._app_name = new byte[app_len];
		System.arraycopy(buf, wPos, _status._app_name, 0, app_len);
		
		wRet = _status._ret;
		return wRet;
	}
}
