// Stand-in for the login server that oicq.wlogin_sdk.request talks to, which is not rebuilt: a TCP
// server on 127.0.0.1 (a free port; point() sets request_global's address to it). It reads a
// request packet in the library's format (oicq_request), decrypts its body with the key it carries,
// checks that the body holds as many TLVs as it claims, and answers result 0 (1 when the count is
// wrong), with t104 and t126 for the SMS login check (sub-command 17). Tests can queue other
// results; -1 drops the connection without an answer.
package oicq.wlogin_sdk.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import oicq.wlogin_sdk.request.oicq_request;
import oicq.wlogin_sdk.request.request_global;
import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

public class LoginServer implements Runnable {

	public final Queue<Integer> results = new ConcurrentLinkedQueue<Integer>();
	// "sub-command tlvs: claimed/found -> result" for each request read
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final ServerSocket socket;

	public LoginServer() throws IOException {
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this, "login-server");
		thread.setDaemon(true);
		thread.start();
	}

	public void point() {
		request_global._server_ip = "127.0.0.1";
		request_global._server_port = socket.getLocalPort();
	}

	public void close() throws IOException {
		socket.close();
	}

	@Override
	public void run() {
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				try {
					answer(client);
				} finally {
					client.close();
				}
			} catch (IOException e) {
				// closed, or the client went away
			}
		}
	}

	private void answer(Socket client) throws IOException {
		DataInputStream in = new DataInputStream(client.getInputStream());
		byte[] head = new byte[3];
		in.readFully(head);
		byte[] pkt = Arrays.copyOf(head, util.buf_to_int16(head, 1));
		in.readFully(pkt, 3, pkt.length - 3);
		int pos = oicq_request._head_len + 2 + util.buf_to_int16(pkt, oicq_request._head_len);
		byte[] key = Arrays.copyOfRange(pkt, pos + 1, pos + 17);
		byte[] plain = cryptor.decrypt(pkt, pos + 17, pkt.length - 1 - pos - 17, key);
		int sub_cmd = util.buf_to_int16(plain, 0);
		int claimed = util.buf_to_int16(plain, 2);
		int found = 0;
		int p = 4;
		while (p + 4 <= plain.length) {
			p += 4 + util.buf_to_int16(plain, p + 2);
			found++;
		}
		Integer queued = results.poll();
		int result = (p != plain.length || found != claimed) ? 1 : queued == null ? 0 : queued;
		String seen = sub_cmd + " tlvs: " + claimed + "/" + found + " -> " + result;
		requests.add(seen);
		System.out.println("login server: sub-command " + seen);
		if (result == -1)
			return;

		byte[] t104 = tlv(0x104, "sms-session".getBytes());
		byte[] t126 = tlv(0x126, new byte[] { 1, 2, 3, 4 });
		boolean sms = sub_cmd == 17 && result == 0;
		byte[] ans = new byte[6 + (sms ? t104.length + t126.length : 0)];
		util.int16_to_buf(ans, 0, sub_cmd);
		util.int16_to_buf(ans, 2, result);
		if (sms) {
			util.int16_to_buf(ans, 4, 2);
			System.arraycopy(t104, 0, ans, 6, t104.length);
			System.arraycopy(t126, 0, ans, 6 + t104.length, t126.length);
		}
		byte[] crypt = cryptor.encrypt(ans, 0, ans.length, key);
		byte[] out = Arrays.copyOf(pkt, pos + crypt.length + 1);
		System.arraycopy(crypt, 0, out, pos, crypt.length);
		util.int16_to_buf(out, 1, out.length);
		util.int8_to_buf(out, out.length - 1, 3);
		client.getOutputStream().write(out);
	}

	private static byte[] tlv(int type, byte[] value) {
		byte[] tlv = new byte[4 + value.length];
		util.int16_to_buf(tlv, 0, type);
		util.int16_to_buf(tlv, 2, value.length);
		System.arraycopy(value, 0, tlv, 4, value.length);
		return tlv;
	}
}
