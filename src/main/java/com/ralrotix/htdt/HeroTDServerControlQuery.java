/*
 * Fetches promotional and configuration data from a remote proxy on a background thread and passes
 * it into native game code through HeroTDActivity's static setters. doInBackground runs a query
 * only when HeroTDSwitchServerTime reports the server time as ready, and it chooses the query from
 * its first string argument. Each query calls SendQuery, which posts the request, decrypts the
 * reply into the static field for that query id and returns whether this worked. The caller then
 * reads that static field, so every reader depends on the most recent successful SendQuery of its
 * kind. Channel filtering sends one extra channelInfo request for each listed channel id.
 */
package com.ralrotix.htdt;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeroTDServerControlQuery extends AsyncTask<String, Void, Boolean> {
	private static final String TAG = "HeroTDServerControlQuery";
	private static final String _server_url = "http://api.game-server.example:8080/proxy";
	static final boolean enable_debug = true;
	static boolean isTest = false;
	/**
	 * When false, the channel and version filtering is skipped in the gift pack, daily bonus and
	 * common setting queries.
	 */
	static boolean isNeedCom = true;
	public static final int QUERY_FLASH_PACK_IDS = 1;
	public static final int QUERY_FLASH_PACK = 2;
	public static final int QUERY_DAILY_BONUS = 3;
	public static final int QUERY_CHANNEL = 4;
	public static final int QUERY_PAY = 5;
	public static final int QUERY_SWITCH_LIST = 6;
	public static final int QUERY_COMMON_SETTING = 7;
	/**
	 * Shares the value 7 with QUERY_COMMON_SETTING, but it is compared against the "type" field of
	 * setting entries, not against query ids.
	 */
	public static final int COMMON_SETTING_CONFIRM_AGAIN = 7;
	public static final int COMMON_SETTING_PAY_CONFIRM = 8;

	private static int uid = 0;
	/**
	 * Each field below holds the decrypted reply for the matching query id and is replaced only
	 * after a 200 response decodes without error.
	 */
	private static JSONArray flash_pack_ids_json = new JSONArray();
	private static JSONObject flash_pack_json = new JSONObject();
	private static JSONArray flash_packs_jsonarray = new JSONArray();
	private static JSONArray daily_bonus_jsonarray = new JSONArray();
	private static JSONArray switch_list_jsonarray = new JSONArray();
	private static JSONArray common_setting_jsonarray = new JSONArray();
	
	/**
	 * Holds the last channelInfo reply; the filter loops read its "channel_id" right after
	 * QueryChannel returns true.
	 */
	static JSONObject flash_pack_channel_json = new JSONObject();
	private static JSONObject flash_pack_pay_json = new JSONObject();
	
	/**
	 * Set to true after any successful channel lookup and never reset here.
	 */
	static boolean isChannelGet = false;
	static boolean isPayGet = false;

	@Override
	protected Boolean doInBackground(String... type) {
		// Returns false for an unknown type, when the server time is not ready, or when an
		// exception occurs (for example, an empty argument array).
		try{
		if (HeroTDSwitchServerTime.getServerTimeOk()) {
			if (type[0].equals("costPoint")){
				return QueryFlashGiftPack();
			}else if (type[0].equals("dayLoginInfo")){
				return QueryDailyBonus();
			}else if (type[0].equals("switchList")){
				return QuerySwitchList();
			}else if (type[0].equals("commonSetting")){
				return QueryCommonSetting();
			}
		}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
	}

	/**
	 * Requests the pack list with no body, because this id is not one of the encrypted cases, and
	 * then fetches item details for each pack that passes the filter.
	 */
	protected boolean QueryFlashGiftPack() {
		try {
			String _url = _server_url + "?m=costPoint";
			JSONObject jobj = new JSONObject();
			boolean result = SendQuery(_url, QUERY_FLASH_PACK_IDS, jobj);
			if (result) {
				Log.i("Query", flash_pack_ids_json.toString());
				for (int index = 0; index < flash_pack_ids_json.length(); index++) {
					JSONObject pack_json = flash_pack_ids_json.getJSONObject(index);
					String allow_version = pack_json.getString("version");
					int[] channel_list ;
					channel_list = HeroTDServerControlQuery.StringToIntArray(pack_json
							.getString("channel"));
					int[] pay_list ;
					pay_list = HeroTDServerControlQuery.StringToIntArray(pack_json
							.getString("pay"));
					// There is no all-channel shortcut here, so a channel id of 1 still needs a
					// channelInfo lookup.
					if (isNeedCom){
						// A pack is allowed if any listed channel resolves to the app's own
						// channel id and the pack version equals the app version. For example,
						// channel "[3,5]" with version "1.2" sends two lookups and is allowed if
						// the reply for 5 matches and the app version is "1.2". An empty list
						// always rejects the pack.
						boolean isAllow = false;
						String self_channel_id = HeroTDActivity.GetChannelID();
						String self_version_id = HeroTDActivity.GetVersionID();
						for (int n=0;n<channel_list.length;n++){
							if (QueryChannel(channel_list[n])){
								String channel_str = flash_pack_channel_json.getString("channel_id");
								if (self_channel_id.equals(channel_str) && self_version_id.equals(allow_version)){
									isAllow = true;
								}
							}
						}
						if (!isAllow){
							continue;
						}
					}
					QueryPackItems(pack_json);
				}
				// Returns true even when every pack was filtered out; a JSONException on any pack
				// stops the remaining packs and returns false.
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Sends one encrypted itemInfo request per item id and reads the reply from flash_pack_json.
	 */
	protected void QueryPackItems(JSONObject pack_json) throws JSONException {
		String pack_begin_time = pack_json.getString("begin_time");
		String pack_end_time = pack_json.getString("end_time");
		int[] id_list;
		id_list = HeroTDServerControlQuery.StringToIntArray(pack_json
				.getString("item"));

		// With fixed 0, the item's prices go to native code as a gift pack. With fixed 1, the item
		// switches local statuses. Other values ignore the reply.
		int isFixed = pack_json.getInt("fixed");
		int status = pack_json.getInt("status");
		String item_pay_str = pack_json.getString("pay");
		JSONArray packs_jsonarray = new JSONArray();
		for (int j = 0; j < id_list.length; j++) {
			String _url = _server_url + "?m=itemInfo";
			JSONObject req_json = new JSONObject();
			final int _id = id_list[j];
			req_json.put("id", _id);
			if (SendQuery(_url, QUERY_FLASH_PACK, req_json)) {
				if (isFixed == 0) {
					Log.i("Query", flash_pack_json.toString());
					packs_jsonarray.put(flash_pack_json);
					final int pack_price = flash_pack_json.getInt("item_price");
					final int pack_local_price = flash_pack_json.getInt("discount_price");
					final int pack_rmb_price = flash_pack_json.getInt("rmb_price");
					final int pack_local_rmb_price = flash_pack_json.getInt("rmb_discount_price");
					final String pack_name = flash_pack_json.getString("item_name");
					final String pack_tips = flash_pack_json.getString("item_tips");
					final int is_once = flash_pack_json.getInt("item_buy");
					final String pack_items = flash_pack_json
							.getString("item_info");
					// A positive rmb discount price passes the rmb prices with a final flag of 1.
					// For example, rmb_discount_price 6 sends rmb_price and 6 with flag 1, while 0
					// sends item_price and discount_price with flag 0.
					if (pack_local_rmb_price > 0){
						HeroTDActivity.nativeSetFlashGiftPack(_id,
								pack_begin_time, pack_end_time, pack_rmb_price,
								pack_local_rmb_price, pack_name, pack_tips, pack_items, is_once,1);
					}else{
						HeroTDActivity.nativeSetFlashGiftPack(_id,
								pack_begin_time, pack_end_time, pack_price,
								pack_local_price, pack_name, pack_tips, pack_items, is_once,0);
					}
                                
				} else if (isFixed == 1) {
					String item_info = flash_pack_json.getString("item_info");
					// Splits item_info such as "id=12&num=3" into key=value pieces, and only "id"
					// pieces are used, which gives switch id 12. An "id" piece with nothing after
					// "=" throws an index exception, and the catch in QueryFlashGiftPack turns it
					// into a false result.
					String[] sub_strs = item_info.split("&");
					for (int m = 0; m < sub_strs.length; m++) {
						String[] _strs = sub_strs[m].split("=");
						if (_strs[0].equals("id")) {
							final int switch_id = Integer.parseInt(_strs[1]);
	      
	                                    // Inverts the pack status: status 0 sets the local status
	                                    // to 1, status 1 sets it to 0, and other values change
	                                    // nothing.
	                                    if (status == 0) {
		                                    HeroTDActivity.nativeSetLocalStatus(switch_id, 1);
	                                    } else if (status == 1) {
 		                                    HeroTDActivity.nativeSetLocalStatus(switch_id, 0);			
	                                    }
						}
					}
				}
			}

			// Assigned after each item, so the static array ends up holding the array of the last
			// pack that had items.
			flash_packs_jsonarray = packs_jsonarray;
		}
	}

	/**
	 * The result stays false unless the list reply arrives and every allowed entry is processed
	 * without an exception.
	 */
	protected boolean QueryDailyBonus() {
		boolean result_bool = false; 
		try{
			String _url = _server_url + "?m=dayLoginInfo";
			JSONObject jobj = new JSONObject();
			boolean result = SendQuery(_url, QUERY_DAILY_BONUS, jobj);
			if (result) {
				Log.i("Query", daily_bonus_jsonarray.toString());
				for(int index=0;index<daily_bonus_jsonarray.length();index++){
					JSONObject daily = daily_bonus_jsonarray.getJSONObject(index);
					String allow_version = daily.getString("version");
					int[] allow_channel;
					allow_channel = HeroTDServerControlQuery.StringToIntArray(daily
							.getString("channel"));
					// Filtering is skipped when any listed channel is 1 or when isNeedCom is
					// false; otherwise it uses the same channel and version match as the gift
					// packs.
					if (!checkIsAllChannel(allow_channel) && isNeedCom){
						boolean isAllow = false;
						String self_channel_id = HeroTDActivity.GetChannelID();
						String self_version_id = HeroTDActivity.GetVersionID();
						for (int n=0;n<allow_channel.length;n++){
							if (QueryChannel(allow_channel[n])){
								String channel_str = flash_pack_channel_json.getString("channel_id");
								if (self_channel_id.equals(channel_str) && self_version_id.equals(allow_version)){
									isAllow = true;
								}
							}
						}
						if (!isAllow){
							continue;
						}
					}
					String reward_str = daily.getString("reward");
					int day = daily.getInt("day");
					// Each allowed entry forwards its day number and its raw reward string
					// unchanged.
					HeroTDActivity.nativeSetDailyBonus(day,reward_str);
				}
				result_bool = true; 
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return result_bool;
	}

	/**
	 * Sends the channel id as an encrypted body. A false result, from a non-200 reply or a
	 * failure, makes the callers skip that channel.
	 */
	protected boolean QueryChannel(int channel_id) {
		try{
			String _url = _server_url + "?m=channelInfo";
			JSONObject jobj = new JSONObject();
			jobj.put("id", channel_id);
			boolean result = SendQuery(_url, QUERY_CHANNEL, jobj);
			if (result) {
				isChannelGet = true;
				return true;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Success is reported only through isPayGet; the return value is false on every path.
	 */
	protected boolean QueryPay() {
		try{
			String _url = _server_url + "?m=payInfo";
			JSONObject jobj = new JSONObject();
			boolean result = SendQuery(_url, QUERY_PAY, jobj);
			if (result) {
				isPayGet = true;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * No filtering: each entry's status is passed straight to native code as the local status for
	 * its id.
	 */
	protected boolean QuerySwitchList() {
		try{
			String _url = _server_url + "?m=switchList";
			JSONObject jobj = new JSONObject();
			boolean result = SendQuery(_url, QUERY_SWITCH_LIST, jobj);
			if (result) {
				Log.i("Query", switch_list_jsonarray.toString());
				for (int index=0;index<switch_list_jsonarray.length();index++){
					JSONObject switch_json = switch_list_jsonarray.getJSONObject(index);
					int status = switch_json.getInt("status");
					int id = switch_json.getInt("id");
					HeroTDActivity.nativeSetLocalStatus(id,status);
				}
				return true;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}

	// channel id 1 stands for all channels
	private boolean checkIsAllChannel(int[] list) {
			// For example, [1,4] returns true. An empty list returns false, so the caller's filter
			// runs and rejects the entry.
			for (int i = 0; i < list.length; i++)
				if (list[i] == 1)
					return true;
			return false;
		}
	
	/**
	 * Only whether a type appears matters. Setting types other than the two constants are ignored.
	 */
	protected boolean QueryCommonSetting() {
		try{
			String _url = _server_url + "?m=commonSetting";
			JSONObject jobj = new JSONObject();
			boolean result = SendQuery(_url, QUERY_COMMON_SETTING, jobj);
			if (result) {
				Log.i("Query", common_setting_jsonarray.toString());
				boolean isHasConfirmAgain = false;
				boolean isHasPayConfirm = false;
				for (int index=0;index<common_setting_jsonarray.length();index++){
					JSONObject switch_json = common_setting_jsonarray.getJSONObject(index);
					String allow_version = switch_json.getString("version");
					int[] allow_channel;
					allow_channel = HeroTDServerControlQuery.StringToIntArray(switch_json
							.getString("channel"));
					if (!checkIsAllChannel(allow_channel) && isNeedCom){
						boolean isAllow = false;
						String self_channel_id = HeroTDActivity.GetChannelID();
						String self_version_id = HeroTDActivity.GetVersionID();
						for (int n=0;n<allow_channel.length;n++){
							if (QueryChannel(allow_channel[n])){
								String channel_str = flash_pack_channel_json.getString("channel_id");
								if (self_channel_id.equals(channel_str) && self_version_id.equals(allow_version)){
									isAllow = true;
								}
							}
						}
						if (!isAllow){
							continue;
						}
					}
					int type = switch_json.getInt("type");
					if (type == COMMON_SETTING_CONFIRM_AGAIN){
						isHasConfirmAgain = true;
					}else if (type == COMMON_SETTING_PAY_CONFIRM){
						isHasPayConfirm = true;
					}
				}
				// Both statuses are written on every successful reply, so an empty or fully
				// filtered list sets both to 1.
				if (isHasConfirmAgain){
					HeroTDActivity.nativeSetLocalStatus(22,0);
				}else{
					HeroTDActivity.nativeSetLocalStatus(22,1);
				}
				if (isHasPayConfirm){
					HeroTDActivity.nativeSetLocalStatus(27,0);
				}else{
					HeroTDActivity.nativeSetLocalStatus(27,1);
				}
				return true;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}
	
	protected boolean SendQuery(String url, int id, JSONObject param) {
		// 发送http请求
		HttpPost httpPost = new HttpPost(url);
		DefaultHttpClient client = new DefaultHttpClient();
		try {

			// Only these two ids send an encrypted body; the others post with no body, so param is
			// ignored for them.
			if (id == QUERY_FLASH_PACK ||id == QUERY_CHANNEL ) {
				// 请求参数加密后作为请求体发送
				byte[] json_encode = HeroTDSwitchServerProtocal.encrypt(param);
				ByteArrayEntity entity = new ByteArrayEntity(json_encode);
				httpPost.setEntity(entity);
			}
			HttpResponse httpResponse;

			// 请求超时

			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			// 读取超时

			client.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 5000);

			httpResponse = client.execute(httpPost);
			// A non-200 status returns false without touching any static field, and the finally
			// block still shuts the client down.
			int response_result = httpResponse.getStatusLine().getStatusCode();
			Log.i(TAG, "response : " + response_result);
			if (response_result == 200) {

				HttpEntity httpEntity = httpResponse
						.getEntity();
				// 读取服务器响应的内容
				ByteArrayOutputStream received_data = new ByteArrayOutputStream();
				httpEntity.writeTo(received_data);
                try{
					// The id chooses whether the reply is decoded as an array or an object and
					// which field receives it. An id not in this chain still returns true and
					// stores nothing.
					if (id == QUERY_FLASH_PACK_IDS) {
						// 先解密再转化字符串为json
						flash_pack_ids_json = HeroTDSwitchServerProtocal
								.decrypt2jsonarray(received_data
										.toByteArray());
					}
					else if (id == QUERY_FLASH_PACK) {
						// 先解密再转化字符串为json
						flash_pack_json = HeroTDSwitchServerProtocal
								.decrypt(received_data
										.toByteArray());
					} else if (id == QUERY_DAILY_BONUS) {
						// 先解密再转化字符串为json
						daily_bonus_jsonarray = HeroTDSwitchServerProtocal
								.decrypt2jsonarray(received_data
										.toByteArray());						
					} else if (id == QUERY_CHANNEL) {
						// 先解密再转化字符串为json
						flash_pack_channel_json = HeroTDSwitchServerProtocal
								.decrypt(received_data
										.toByteArray());						
					}else if (id == QUERY_PAY) {
						// 先解密再转化字符串为json
						flash_pack_pay_json = HeroTDSwitchServerProtocal
								.decrypt(received_data
										.toByteArray());						
					}else if (id == QUERY_SWITCH_LIST) {
						// 先解密再转化字符串为json
						switch_list_jsonarray = HeroTDSwitchServerProtocal
								.decrypt2jsonarray(received_data
										.toByteArray());						
					}else if (id == QUERY_COMMON_SETTING) {
						// 先解密再转化字符串为json
						common_setting_jsonarray = HeroTDSwitchServerProtocal
						.decrypt2jsonarray(received_data
								.toByteArray());						
					}
					return true;
				} catch (UnsupportedEncodingException e) {
					// These catches fall through to the final return false, leaving the previous
					// field value in place.
					Log.e(TAG, e.getMessage());
				} catch (IllegalStateException e) {
					Log.e(TAG, e.getMessage());
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
				}finally {
					received_data.close();
				}
			} else {
				return false;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A new client is created for each call and shut down on every exit path, so
			// connections are not reused between queries.
			client.getConnectionManager().shutdown();
		}
		return false;
	}



	/**
	 * Removes every quote and bracket wherever it appears, then splits on commas. For example,
	 * "[\"3\",\"5\"]" becomes "3,5" and then {3,5}. Parts are not trimmed, so "[3, 5]" throws
	 * NumberFormatException.
	 */
	static int[] StringToIntArray(String str) {
		// 切掉引号
		str = str.replace("\"", "");
		// 切掉中括号
		str = str.replace("[", "");
		str = str.replace("]", "");
		// 按","分割字符串
		String[] strs = str.length() == 0 ? new String[0] : str.split(",");
		int len = strs.length;
		int[] id_list = new int[len];
		for (int i = 0; i < len; i++) {
			id_list[i] = Integer.parseInt(strs[i]);
		}
		return id_list;
	}
    
	/**
	 * Uses the same stripping as StringToIntArray but keeps the parts as strings.
	 */
	static String[] StringToStringArray(String str) {
		// 切掉引号
		str = str.replace("\"", "");
		// 切掉中括号
		str = str.replace("[", "");
		str = str.replace("]", "");
		// 按","分割字符串
		String[] strs = str.split(",");
		int len = strs.length;
		String[] id_list = new String[len];
		for (int i = 0; i < len; i++) {
			id_list[i] = strs[i];
		}
		return id_list;
	}
}
