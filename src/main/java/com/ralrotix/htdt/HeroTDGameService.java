/*
 * Leaderboard client built on static state. Each do* method maps a leaderboard tag to a numeric
 * index, stores a JSON request in the jstring_send slot for its request type, starts a task with
 * the endpoint name and sets a busy flag. sendData, run with that endpoint name, maps the name
 * back to the slot, posts the encrypted request, decrypts the reply into jstring_receive and
 * passes it to doLeaderboardResult, which reports results to native code. The constructor must run
 * first, because sendData reaches the instance only through sGameService.
 */
package com.ralrotix.htdt;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeroTDGameService
{

	/**
	 * There is one busy flag per request type. Each do* method returns at once while its flag is
	 * true, and sets the flag after starting its task.
	 */
	public static boolean isLoadingScores;
	public static boolean isLoadingPlayer;
	public static boolean isUploadingScore;
	
	private static String current_uid; // id
	private static final int TYPE_LOAD_SCORES = 0;
	private static final int TYPE_LOAD_PLAYER = 1;
	private static final int TYPE_UPLOAD_SCORE = 2;
	private static final int TYPE_MAX = 3;
	private static final String _url_base = "http://leaderboard.example:7000/";
	private static final String[] server_urls = { "getrankscore", "getmyrank", "uploadscore" };
	/**
	 * These arrays are indexed by the TYPE_ constants, which also index server_urls. Each slot
	 * holds the latest request or reply text for its type, so a new request of the same type
	 * overwrites it.
	 */
	private static String[] jstring_send = new String[TYPE_MAX];
	private static String[] jstring_receive = new String[TYPE_MAX];
	/**
	 * A tag's position in this array is the lb_id sent to the server; for example, "endless_lb" is
	 * 4.
	 */
	private static String[] lb_bd_name =
		{ "boss_l1", "boss_l2", "boss_l3", "boss_l4", "endless_lb","challenge_l1","challenge_l3"};
	private static HeroTDGameService sGameService = null;
	private final HeroTDActivity mActivity;
	
    public HeroTDGameService(HeroTDActivity activity)
	{
		mActivity = activity;
		// This registers the instance that sendData and its result handling use.
		sGameService = this;
		isLoadingScores = false;
		isLoadingPlayer = false;
		isUploadingScore = false;
		
	}
	
	public void SetUserId(String usr_id)
	{
		current_uid = usr_id;
	}

	private static int getLbidByTag(String tag_id)
	{
		for(int i=0;i < lb_bd_name.length;i++)
		{
			if(tag_id.equals(lb_bd_name[i]))
			{
				return i;
			}
		}
		// Unknown tags fall back to 0, the same id as "boss_l1".
		return 0;
	}

	public static void doLoadTopScores(String leaderboardId, int maxcount)
	{
		if(isLoadingScores)//repeat send
		{
			return;
		}
		int lb_id = getLbidByTag(leaderboardId); //0, 1, 2 ,3 ,4 ....

		//send json string
		JSONObject jobj = new JSONObject();
		try
		{
			jobj.put("lb_id", lb_id);
			jobj.put("count", maxcount);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		jstring_send[TYPE_LOAD_SCORES] = jobj.toString();

		HtdLBScoresTask lbScoresTask = new HtdLBScoresTask();
		lbScoresTask.execute(server_urls[TYPE_LOAD_SCORES]);
		isLoadingScores = true;
	}

	public static void doLoadCurrentPlayerScore(String leaderboardId)
	{
		if(isLoadingPlayer)
		{
			return;
		}
		
		int lb_id  = getLbidByTag(leaderboardId);

		JSONObject jobj = new JSONObject();
		try
		{
			jobj.put("userId", current_uid);
			jobj.put("lb_id", lb_id);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		jstring_send[TYPE_LOAD_PLAYER] = jobj.toString();

		HtdLBPlayerTask lbPlayerTask = new HtdLBPlayerTask();
		lbPlayerTask.execute(server_urls[TYPE_LOAD_PLAYER]);
		isLoadingPlayer = true;
	}

	public static void doSubmitScore(String leaderboardId, int score, String c_name, int score_type)
	{
		if(isUploadingScore)
		{
			return;
		}
		int lb_id = getLbidByTag(leaderboardId);
		JSONObject jobj = new JSONObject();
		try
		{
			jobj.put("userId", current_uid);
			jobj.put("lb_id", lb_id);
			jobj.put("score", score);
			jobj.put("name", c_name);
			jobj.put("h_type", score_type);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		jstring_send[TYPE_UPLOAD_SCORE] = jobj.toString();

		HtdUploadScoreTask lbUploadScoreSTask = new HtdUploadScoreTask();
		lbUploadScoreSTask.execute(server_urls[TYPE_UPLOAD_SCORE]);
		isUploadingScore = true;
	}
	    
	/**
	 * msgType selects how the stored reply is read. For scores with result 1, each entry goes to
	 * AddScoreResult in array order. For the player, rank and score go to
	 * SetCurrentPlayerRankAndScore. For uploads, SetSubmitScoreStatus is called only when result
	 * is 1, so a failed upload reports nothing. A JSONException is only logged, and any entries
	 * before it have already been reported.
	 */
	private void doLeaderboardResult(final int msgType)
	{
		try
		{
			JSONObject jtarget = new JSONObject(jstring_receive[msgType]);
			Log.e("json string receive ::",   jtarget.toString());
			if (msgType == TYPE_LOAD_SCORES)
			{
				int result = jtarget.getInt("result");
				if (result == 1)
				{
					JSONArray scores = jtarget.getJSONArray("scores");
					int count = scores.length();
					JSONObject jo;
					for (int cnt = 0; cnt < count; ++cnt)
					{
						jo = scores.getJSONObject(cnt);
						int rank = jo.getInt("rank");
						String name = jo.getString("name");
						int score = jo.getInt("score");
						AddScoreResult(name, rank, score);
					}
				}
			}
			else if (msgType == TYPE_LOAD_PLAYER)
			{
				int score = jtarget.getInt("score");
				int rank = jtarget.getInt("rank");
				SetCurrentPlayerRankAndScore(rank, score);
			}
			else if (msgType == TYPE_UPLOAD_SCORE)
			{ //1 if  upload  succeed

				int result = jtarget.getInt("result");
				if (result == 1)  //upload successfully
				{
					SetSubmitScoreStatus(result);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	    
	private int getTargetMsgId(String tag)
	{
		// Returns the slot whose endpoint name matches, or -1 for any other string.
		for(int i=0;i < TYPE_MAX;i++)
		{
			if(tag.equals(server_urls[i]))
			{
				return i;
			}
		}
		return -1;
	}

    
	public static native void SetCurrentPlayerRankAndScore(int rank, int score);
	public static native void AddScoreResult(String name, int rank, int score);
	public static native void SetSubmitScoreStatus(int result);
    
	public static Boolean sendData(final String urlpara)
	{
		String _send_url = _url_base + urlpara;
		final int msgType = sGameService.getTargetMsgId(urlpara);
		Boolean isPostSucceeded = false;

		// Unknown endpoint names return false before any request is made.
		if (msgType == -1)
		{
			return false;
		}

		// make POST request to the given URL
		HttpPost httpPost = new HttpPost(_send_url);
		DefaultHttpClient httpClient = new DefaultHttpClient();

		// build jsonObject
		try
		{
			JSONObject jobjSend = new JSONObject(jstring_send[msgType]);
			// The request goes out as bytes from HeroTDSwitchServerProtocal.encrypt, and the reply
			// is turned back into JSON with its decrypt below.
			byte[] jsend_bytes = HeroTDSwitchServerProtocal.encrypt(jobjSend);
			ByteArrayEntity se = new ByteArrayEntity(jsend_bytes);
			// set httpPost Entity
			httpPost.setEntity(se);


			// The connect and read timeouts are both 5 seconds.
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);

			HttpResponse httpResponse = httpClient.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				HttpEntity entity = httpResponse.getEntity();

				ByteArrayOutputStream received_data = new ByteArrayOutputStream();
				entity.writeTo(received_data);
				JSONObject result = HeroTDSwitchServerProtocal.decrypt(received_data.toByteArray());
				jstring_receive[msgType] = result.toString();
				received_data.close();
				sGameService.doLeaderboardResult(msgType);
				// The result is true once a 200 reply has been decrypted and handed on, even if
				// doLeaderboardResult then fails to parse it, since that method catches
				// JSONException itself.
				isPostSucceeded = true;
			}
			else
			{
				// The unread body is closed, then an exception is thrown so the catch below treats
				// a non-200 status like any other I/O failure and returns false.
				httpResponse.getEntity().getContent().close();
				throw new IOException(httpResponse.getStatusLine().getReasonPhrase());
			}
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();

		}
		catch (IOException e)
		{
			e.printStackTrace();

		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
		finally
		{
			// This runs on every path and releases the connections of the client created for this
			// call.
			httpClient.getConnectionManager().shutdown();
		}

		// return result
		return isPostSucceeded;
	}
}
