/*
 * Runs on an AsyncTask thread and posts an empty request with 5-second connect and read timeouts.
 * It decrypts a status-200 body through HeroTDSwitchServerProtocal and sets the static flag to
 * whether the JSON has a time field.
 */
package com.ralrotix.htdt;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

// Asks the game server for its time; the queries queued after it run only once it answered.
public class HeroTDSwitchServerTime extends AsyncTask<String, Void, Boolean> {
	private static final String _url = "http://api.game-server.example:8080/proxy?m=serverTime";
	/**
	 * Static, so it outlives the task; a failed request or a non-200 status leaves the last value.
	 */
	private static boolean isServerTimeOk = false;

	public static boolean getServerTimeOk() {
		return isServerTimeOk;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			HttpResponse httpResponse = client.execute(new HttpPost(_url));
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				ByteArrayOutputStream received_data = new ByteArrayOutputStream();
				httpResponse.getEntity().writeTo(received_data);
				JSONObject time_json = HeroTDSwitchServerProtocal.decrypt(received_data.toByteArray());
				isServerTimeOk = time_json.has("time");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		// Returns the flag, so after a failure it reports an earlier run's result, or false if
		// there was none.
		return isServerTimeOk;
	}
}
