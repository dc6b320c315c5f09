/*
 * Holds the login SDK's process-wide settings in static fields and one login's state in instance
 * fields. get_async_data keeps one async_context per login sequence in a static map. Entries are
 * made on first lookup and this class never removes them, so every request of a login sees what
 * earlier answers stored.
 */
package oicq.wlogin_sdk.request;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

public class request_global
{
	// the login server's address
	public static String _server_ip = "127.0.0.1";
	public static int _server_port;
	// the key that stored A1 blobs are encrypted with (request_change_a1)
	public static byte[] _a1_key;

	// device and app
	public static Context _context;
	public static int _app_client_version;
	public static int _local_id;
	public static int _network_type;
	public static int _new_install;
	public static int _read_guid;
	public static int _guid_chg;
	public static int _dev_report;
	public static int _isroot;
	/**
	 * Device fields start as empty arrays rather than null.
	 */
	public static byte[] _ksid = new byte[0];
	public static byte[] _sim_operator_name = new byte[0];
	public static byte[] _apn = new byte[0];
	public static byte[] _device = new byte[0];
	public static byte[] _brand = new byte[0];
	public static byte[] _IMEI = new byte[0];
	public static byte[] _real_imei = new byte[0];
	public static byte[] _mac = new byte[0];
	public static byte[] _android_id = new byte[0];
	public static byte[] _apk_id = new byte[0];
	public static byte[] _apk_v = new byte[0];
	public static byte[] _apk_sig = new byte[0];

	/**
	 * Touched only through the synchronized get_async_data, since HashMap does not guard itself.
	 */
	private static Map<Long, async_context> _async_data = new HashMap<Long, async_context>();

	// one login
	public int _encrypt_type;
	public int _sso_seq;
	/**
	 * The key into _async_data; oicq_request.get_response reads it as _g._seqence.
	 */
	public long _seqence;
	public long _uin;
	public String _name;
	public byte[] _tgt_key;
	public byte[] _t172_data;

	// the context of login seq, made on first use
	public static synchronized async_context get_async_data(long seq)
	{
		async_context context = _async_data.get(seq);
		if (context == null)
		{
			context = new async_context();
			_async_data.put(seq, context);
		}
		return context;
	}
}
