/*
 * Builds the request body for command 19 and parses its reply into the inherited _status.
 * get_request turns every null argument into an empty array, sizes the buffer exactly and writes
 * the fields in a fixed order. The body ends with a count of tagged entries: tag 0x0009 carries
 * package_name and, when da1 is non-empty, tag 0x000c carries da1. get_response reads the same
 * header as command 20, then walks the tagged entries. It keeps tag 0x000d's value as the random
 * seed and stores every other entry whole, tag and length included, in _status._data.
 */
package oicq.wlogin_sdk.code2d;

import java.util.ArrayList;

import oicq.wlogin_sdk.tools.util;

public class verify_code extends code2d_base {
	public verify_code()
	{
		_cmd = 19;
	}

	public byte[] get_request(long uin, long appid, boolean close, byte[] sig, int[] get_type_list, byte[] ticket, byte[] guid, byte[] package_name, int cur_cmd, byte[] da1)
	{
		// Nulls become empty arrays so the length reads and copies below work; after this da1 is
		// never null, so only its length decides the optional block.
		if(null == sig) sig=new byte[0];
		if(null == get_type_list) get_type_list=new int[0];
		if(null == ticket) ticket=new byte[0];
		if(null == guid) guid=new byte[0];
		if(null == package_name) package_name=new byte[0];
		if(null == da1) da1=new byte[0];
		
		byte[] buf;
		if(da1!=null&&da1.length>0) {		
			// The fixed part is 2+4+8+2+2+16+1+2+1+2+2+4 = 46 bytes, plus sig, ticket, two bytes
			// per type and the name, and a non-empty da1 adds 4 header bytes: empty sig, ticket
			// and da1, two types and a 10-byte name give 46+4+10 = 60.
			buf = new byte[2+4+8+2+sig.length+2+ticket.length+16+1+2+1+2+get_type_list.length*2+2+4+package_name.length + 4 + da1.length];
		} else {
			buf = new byte[2+4+8+2+sig.length+2+ticket.length+16+1+2+1+2+get_type_list.length*2+2+4+package_name.length];
		}
		
		int wPos=0;
		wPos+=2;
		util.int64_to_buf32(buf, wPos, appid); wPos+=4;
		util.int64_to_buf(buf, wPos, uin); wPos += 8;
		util.int16_to_buf(buf, wPos, sig.length); wPos += 2;
		System.arraycopy(sig, 0, buf, wPos, sig.length); wPos+=sig.length;		
		util.int16_to_buf(buf, wPos, ticket.length); wPos += 2;
		System.arraycopy(ticket, 0, buf, wPos, ticket.length); wPos+=ticket.length;
		
		// guid 16 字节
		if ((null != guid) && (guid.length == 16)) {
			System.arraycopy(guid, 0, buf, wPos, 16); wPos+=16;
		} else {
			wPos+=16;
		}
		
		// Next come a byte 1, the current command as 16 bits, a byte 8, and the 16-bit type count
		// followed by each type as 16 bits.
		util.int8_to_buf(buf, wPos, 0x01); wPos+=1;
		util.int16_to_buf(buf, wPos, cur_cmd); wPos+=2;
		util.int8_to_buf(buf, wPos, 8); wPos+=1;
		util.int16_to_buf(buf, wPos, get_type_list.length); wPos+=2; 
		for(int i=0; i<get_type_list.length; i++) {
			util.int16_to_buf(buf, wPos, get_type_list[i]); wPos+=2;
		}
		// Starts at 1 for the package-name entry, which is always written.
		int tlv_mger_count = 1;
		if(da1!=null && da1.length > 0) tlv_mger_count ++;
			
		util.int16_to_buf(buf, wPos, tlv_mger_count); wPos+=2;
				
		util.int16_to_buf(buf, wPos, 0x0009); wPos+=2;
		util.int16_to_buf(buf, wPos, package_name.length); wPos+=2;
		System.arraycopy(package_name, 0, buf, wPos, package_name.length); wPos+=package_name.length;
		if(da1!=null && da1.length > 0) {
			util.int16_to_buf(buf, wPos, 0x000c); wPos+=2;
			util.int16_to_buf(buf, wPos, da1.length); wPos+=2;
			System.arraycopy(da1, 0, buf, wPos, da1.length); wPos+=da1.length;
		}		
		// close is passed through to the inherited builder, whereas close_code always passes true.
		return get_request(uin, close, buf);
	}

	public int get_response(byte[] res)
	{
		byte[] buf;	
		buf=get_response(res, 0);
		
		// -1009 is returned for a missing body or one under 11 bytes.
		if(null==buf || buf.length < 11) {	
			return -1009;
		}
		
		int wPos = 0;
		wPos+=2;
		
		_status._uin = util.buf_to_int64(buf, wPos); wPos+=8;
		_status._ret = util.buf_to_int8(buf, wPos)&0xff; wPos++;
		
		// On a non-zero status the message length sits at offset 11, followed by the message, and
		// nothing further is read.
		if(_status._ret != 0) {
			wPos=11;
			int msglen = util.buf_to_int16(buf, wPos); wPos+=2;
			
			_status._msg = new byte[msglen];
			System.arraycopy(buf, wPos, _status._msg, 0, msglen);
			return _status._ret;
		}
		
		_status._time = util.buf_to_int32(buf, wPos)&0xffffffffL; wPos+=4;
		
		int app_len = util.buf_to_int16(buf, wPos); wPos+=2;
		_status._app_name = new byte[app_len];
		System.arraycopy(buf, wPos, _status._app_name, 0, app_len); wPos+=app_len;
		
		// After the app name comes a 16-bit count of tagged entries, each a 16-bit tag, a 16-bit
		// length and that many bytes.
		int tlv_mger_count = util.buf_to_int16(buf, wPos); wPos+=2;
		
		// Reset so that a reply without tag 0x000d leaves an empty seed instead of one from an
		// earlier reply.
		_status._randseed = new byte[0];
		
		_status._data = new ArrayList<byte[]>(tlv_mger_count);
		for(int i=0;i<tlv_mger_count;i++) {
			int tag= util.buf_to_int16(buf, wPos);
			int len = util.buf_to_int16(buf, wPos+2);
			
			if(tag == 0x000d) {
				_status._randseed = new byte[len];
				System.arraycopy(buf, wPos+4, _status._randseed, 0, len);
			} else {
				// Other entries keep their 4-byte header: tag 0x0009 with length 3 is stored as 7
				// bytes.
				byte[] item = new byte[len+4];
				System.arraycopy(buf, wPos, item, 0, len+4);
				_status._data.add(item);
			}
			// Moves past header and value in both branches, so the next tag is read right after.
			wPos += len+4;
		}
		
		return _status._ret;
	}
}
