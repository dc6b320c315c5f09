package oicq.wlogin_sdk.request;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;

import oicq.wlogin_sdk.tlv_type.tlv_t104;
import oicq.wlogin_sdk.tlv_type.tlv_t126;
import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

/**
 * A packet, request or answer: 0x02, its whole length (2 bytes), client version (2), command (2),
 * client seq (2), uin (4), ext retry (1), ext type (1), app client version (4), ext instance (1),
 * the service command's length (2) and bytes, the body, 0x03. A request's body (encrypt type 0):
 * the encrypt type (1), a random key (16), then under TEA with that key the sub-command (2), the
 * TLV count (2) and the TLVs. The answer copies the request's head; its body is, under the same
 * key, the sub-command (2), the result (2), the TLV count (2) and the TLVs.
 */
public class oicq_request
{
	public static final int _default_client_version = 8001;
	public static final int _default_client_seq = 0;
	public static final int _default_ext_retry = 0;
	public static final int _default_ext_type = 3;
	public static final int _default_ext_instance = 2;
	// the head's length before the service command
	public static final int _head_len = 20;

	public int _cmd;
	public int _sub_cmd;
	public String _service_cmd;
	public request_global _g;

	protected byte[] _key;
	protected byte[] _snd_buf;
	protected byte[] _rcv_buf;

	public byte[] encrypt_body(byte[] body, int sub_cmd, int tlv_num)
	{
		byte[] plain = new byte[4 + body.length];
		util.int16_to_buf(plain, 0, sub_cmd);
		util.int16_to_buf(plain, 2, tlv_num);
		System.arraycopy(body, 0, plain, 4, body.length);
		_key = new byte[16];
		new SecureRandom().nextBytes(_key);
		byte[] crypt = cryptor.encrypt(plain, 0, plain.length, _key);
		byte[] buf = new byte[1 + 16 + crypt.length];
		util.int8_to_buf(buf, 0, _g._encrypt_type);
		System.arraycopy(_key, 0, buf, 1, 16);
		System.arraycopy(crypt, 0, buf, 17, crypt.length);
		return buf;
	}

	public byte[] get_request(int client_version, int cmd, int client_seq, long uin, int ext_retry, int ext_type, int app_client_version, int ext_instance, byte[] body)
	{
		byte[] service = _service_cmd.getBytes();
		int body_pos = _head_len + 2 + service.length;
		_snd_buf = new byte[body_pos + body.length + 1];
		util.int8_to_buf(_snd_buf, 0, 2);
		util.int16_to_buf(_snd_buf, 1, _snd_buf.length);
		util.int16_to_buf(_snd_buf, 3, client_version);
		util.int16_to_buf(_snd_buf, 5, cmd);
		util.int16_to_buf(_snd_buf, 7, client_seq);
		util.int64_to_buf32(_snd_buf, 9, uin);
		util.int8_to_buf(_snd_buf, 13, ext_retry);
		util.int8_to_buf(_snd_buf, 14, ext_type);
		util.int32_to_buf(_snd_buf, 15, app_client_version);
		util.int8_to_buf(_snd_buf, 19, ext_instance);
		util.int16_to_buf(_snd_buf, _head_len, service.length);
		System.arraycopy(service, 0, _snd_buf, _head_len + 2, service.length);
		System.arraycopy(body, 0, _snd_buf, body_pos, body.length);
		util.int8_to_buf(_snd_buf, _snd_buf.length - 1, 3);
		return _snd_buf;
	}

	// Sends the packet to the login server and reads its answer: 0, or -1000 on a network failure.
	public int snd_rcv_req(String uin, boolean close, WUserSigInfo userSigInfo)
	{
		Socket socket = new Socket();
		try
		{
			socket.connect(new InetSocketAddress(request_global._server_ip, request_global._server_port), 10000);
			socket.setSoTimeout(10000);
			socket.getOutputStream().write(_snd_buf);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] head = new byte[3];
			in.readFully(head);
			_rcv_buf = new byte[Math.max(util.buf_to_int16(head, 1), 3)];
			System.arraycopy(head, 0, _rcv_buf, 0, 3);
			in.readFully(_rcv_buf, 3, _rcv_buf.length - 3);
			return 0;
		}
		catch (IOException e)
		{
			util.LOGI("network failure: " + e, request_global._context, uin);
			return -1000;
		}
		finally
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	// The answer's result, or -1009 when it does not decrypt. Keeps t104 and t126 for the SMS login.
	public int get_response()
	{
		int pos = _head_len + 2 + util.buf_to_int16(_rcv_buf, _head_len);
		byte[] plain = cryptor.decrypt(_rcv_buf, pos, _rcv_buf.length - 1 - pos, _key);
		if (plain == null || plain.length < 6)
			return -1009;
		async_context context = request_global.get_async_data(_g._seqence);
		int tlv_num = util.buf_to_int16(plain, 4);
		pos = 6;
		for (int i = 0; i < tlv_num && pos + 4 <= plain.length; i++)
		{
			int type = util.buf_to_int16(plain, pos);
			int len = 4 + util.buf_to_int16(plain, pos + 2);
			if (type == 0x104)
			{
				context._t104 = new tlv_t104();
				context._t104.set_buf(plain, pos, len);
			}
			else if (type == 0x126)
			{
				context._t126 = new tlv_t126();
				context._t126.set_buf(plain, pos, len);
			}
			pos += len;
		}
		return util.buf_to_int16(plain, 2);
	}

	// the stored A1 decrypted, or null when it does not decrypt
	public byte[] decrypt_a1(byte[] encrypt_a1)
	{
		return cryptor.decrypt(encrypt_a1, 0, encrypt_a1.length, request_global._a1_key);
	}
}
