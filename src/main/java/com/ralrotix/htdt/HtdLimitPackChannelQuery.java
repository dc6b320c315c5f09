/*
 * Checks each channel number in the pack's JSON with QueryChannel. It reports true on the first
 * one whose channel_id matches this build's channel while the app version equals the pack's.
 * onPostExecute then starts HtdLimitPackItemQuery with the same pack text.
 */
package com.ralrotix.htdt;

import org.json.JSONObject;

// Runs the item query for a limit pack when one of its channels is this build's channel and version.
public class HtdLimitPackChannelQuery extends HeroTDServerControlQuery {
	private String pack_str;

	@Override
	protected Boolean doInBackground(String... pack) {
		pack_str = pack[0];
		try {
			JSONObject pack_json = new JSONObject(pack_str);
			String allow_version = pack_json.getString("version");
			int[] channel_list = StringToIntArray(pack_json.getString("channel"));
			for (int n = 0; n < channel_list.length; n++) {
				if (QueryChannel(channel_list[n])) {
					String channel_str = flash_pack_channel_json.getString("channel_id");
					if (HeroTDActivity.GetChannelID().equals(channel_str)
							&& HeroTDActivity.GetVersionID().equals(allow_version)) {
						return true;
					}
				}
			}
		} catch (Exception ex) {
			// Any parse or lookup error ends with false, so nothing is queued.
			ex.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			new HtdLimitPackItemQuery().execute(pack_str);
		}
	}
}
