/*
 * Fetches a list of limited-time packs from a proxy server in the background, then hands each pack
 * to one of two follow-up tasks on the UI thread. doInBackground skips the request and reports
 * success when HeroTDSwitchServerTime says server time is not ready. Otherwise SendQuery posts to
 * the costPoint endpoint, decrypts the body into a JSON array and stores it in a static field.
 * onPostExecute reads that static array, so it depends on SendQuery having replaced it earlier in
 * the same run. When the request was skipped, the array stored by an earlier run, empty at first,
 * is processed again.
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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HtdLimitPackQuery extends AsyncTask<String, Void, Boolean> {
	
    private static final String _server_url = "http://api.game.example:8080/proxy";
    private static final String TAG = "HtdLimitPackQuery";
    /**
     * Static, so every instance shares it; it starts empty, so a run before any successful fetch
     * dispatches nothing.
     */
    private static JSONArray flash_pack_ids_json = new JSONArray();
    
    @Override
    protected Boolean doInBackground(String... type) {
    	// Returning true here still makes onPostExecute walk whatever array is already stored.
    	if (!HeroTDSwitchServerTime.getServerTimeOk()) {
    		return true;
    	}
    	String _url = _server_url + "?m=costPoint";
    	return SendQuery(_url);
    }
    
    /**
     * A pack counts as all-channel when any entry equals 1: [0,1,0] gives true, while [0,2] or an
     * empty array gives false.
     */
    private boolean checkIsAllChannel(int[] channel_list) {
    	for (int i = 0; i < channel_list.length; i++) {
    		if (channel_list [i] == 1) {
    			return true;
    		}
    	}
    	return false;
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
    	if (result) {
    		for (int i = 0; i < flash_pack_ids_json.length(); i++) {
    			JSONObject pack_json;
				// Each element is one pack object; a malformed one is printed and skipped, and the
				// loop goes on with the rest.
				try {
					pack_json = flash_pack_ids_json.getJSONObject(i);
					// The channel field is a string turned into ints by
					// HeroTDServerControlQuery.StringToIntArray, and the whole pack is forwarded
					// to the chosen task as a JSON string.
					int[] channel_list = HeroTDServerControlQuery.StringToIntArray(pack_json.getString("channel"));
					boolean isAllChannel = checkIsAllChannel(channel_list);
					if (isAllChannel) {
						new HtdLimitPackItemQuery().execute(pack_json.toString());
					} else {
						new HtdLimitPackChannelQuery().execute(pack_json.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
    		}
    	}
    }
    
    protected boolean SendQuery(String str_url) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResponse = null;
        HttpPost httpPost = new HttpPost(str_url);
        HttpEntity httpEntity = null;

        try {
            // Connect and read timeouts are both 5000 ms.
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000 );
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000 );
            httpResponse = httpClient.execute(httpPost);

            final int resCode =  httpResponse.getStatusLine().getStatusCode();
            // Any status other than 200 returns false and leaves the stored array unchanged.
            if (resCode != 200) {
                return false;
            }

            httpEntity = httpResponse.getEntity();
            ByteArrayOutputStream received_data = new ByteArrayOutputStream();
            httpEntity.writeTo(received_data);
            try {
            	// The shared array is replaced only when decryption succeeds; on the caught
            	// exceptions false is returned and the old array stays.
            	flash_pack_ids_json = HeroTDSwitchServerProtocal.decrypt2jsonarray(received_data.toByteArray());
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.getMessage());
                return false;
            } catch (final IllegalStateException e) {
                Log.e(TAG, e.getMessage());
                return false;
            } catch (final IOException e) {
                Log.e(TAG, e.getMessage());
                return false;
            } finally {
               // This inner finally closes the byte buffer before the outer finally shuts the
               // client down.
               received_data.close();
            }

            return true;

        } catch (final ClientProtocolException e) {
          e.printStackTrace();
        } catch (final IOException e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // Runs on every path, including the early false for a bad status and the true after
          // decoding.
          httpClient.getConnectionManager().shutdown();
        }
        // Reached only after one of the outer catches has fired.
        return false;
    }
}
