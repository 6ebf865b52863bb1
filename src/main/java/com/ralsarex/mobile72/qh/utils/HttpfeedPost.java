/*
 * Reports a day's wifi and mobile data usage to the same terminal endpoint as a multipart POST
 * from a background thread, with no visible UI. The six-argument constructor fills in the date,
 * the usage strings and the two long counters, while the other constructors leave the field
 * defaults of "0" and 0. doInBackground sends commandtype uploaddatausage with a fixed origin and
 * an encrypted extend value, and its finally block shuts down the local client. When the result is
 * "1", onPostExecute stores the two counters through saveFeed and then calls saveDate.
 */
package com.ralsarex.mobile72.qh.utils;

import com.ralsarex.mobile72.qh.Consts;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralsarex.mobile72.qh.SchoolApp;

import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpfeedPost extends AsyncTask<String, Integer, String>{

	private Context context;
	private long totalSize;
	private String folder_id = "0";
	private String date="0";
	private String wifi_feed="0";
	private String mobil_feed="0";
	/**
	 * Not sent to the server, only handed to saveFeed after the server reports success.
	 */
	private long  wifid=0;
	private long mobild=0;
	/**
	 * Every argument except context is ignored, so date and the usage fields keep their "0"
	 * defaults.
	 */
	public HttpfeedPost(Context context, String filePath, String e, String ar,String at) {
		this.context = context;
	}
	
	
	public HttpfeedPost(Context context,String date1, String wifi_data, String mobil_data, long md, long wd) {
		this.context = context;
		date=date1;
		wifi_feed=wifi_data;
		mobil_feed=mobil_data;
		mobild=md;
		wifid=wd;
	}
	/**
	 * Delegates with "0" placeholders, which the five-argument constructor discards anyway.
	 */
	public HttpfeedPost(Context context, String filePath) {
		this(context, filePath, "0", "0","0");
	}

	
	@Override
	protected void onPreExecute() {
		
	}
	
	@Override
	protected String doInBackground(String... params) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		String url = "http://" + Consts.HOST + ":8089/classSpace/module/terminal/terminal";
		HttpPost httpPost = new HttpPost(url);
		try {
			try {
				CustomMultipartEntity multipartContent = new CustomMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
						null, Charset.forName("UTF-8"), new CustomMultipartEntity.ProgressListener() {
					@Override
					public void transferred(long num) {
						L.i("*****num", num + "");
						// Values published here go to onProgressUpdate, whose body is empty.
						publishProgress((int) ((num / (float) totalSize) * 100));
					}
				});
				L.d(this, "folder_id:" + folder_id);
				multipartContent.addPart("commandtype", new StringBody("uploaddatausage"));
				multipartContent.addPart("date", new StringBody(date));
				multipartContent.addPart("wifidata", new StringBody(wifi_feed));
				multipartContent.addPart("mobiledata", new StringBody(mobil_feed));
				String origin = "P01A01V1.0.0";
				multipartContent.addPart("origin", new StringBody(origin));
				StringBuilder sb = new StringBuilder();
				String access_token = SchoolApp.getInstance().getXxtAccessToken();
				if (TextUtils.isEmpty(access_token)) {
					throw new IllegalStateException("need an accessToken, but now is null");
				}
				sb.append(access_token);
				sb.append(",").append(Utilities.formatNow(null));
				sb.append(",").append(Utilities.randomInt());
				// Same comma-joined token, time and random int format as other terminal requests,
				// encrypted before sending.
				multipartContent.addPart("extend", new StringBody(SchoolApp.getInstance().encrypt(sb.toString())));
				totalSize = multipartContent.getContentLength();

				httpPost.setEntity(multipartContent);
				HttpResponse response = httpClient.execute(httpPost, localContext);
				String result = EntityUtils.toString(response.getEntity());
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		} finally {
			// The finally block runs even after return result, but by then EntityUtils.toString
			// has already read the whole body into a string.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}
	
	protected void onProgressUpdate(Integer... values) {
	};
	
	@Override
	protected void onPostExecute(String result) {
		L.d(this, "result:"+result);
		
		// A null result from any failed request leaves the saved usage and date untouched.
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String resultd = jsonObject.getString("result");
				
				// Android's getString converts a numeric 1 to "1", and trim accepts padded
				// strings, so both forms count as success.
				if(resultd.trim().equals("1")){
					// The counters are passed mobile first, then wifi, matching the order of
					// saveFeed's parameters.
					SchoolApp.getInstance().saveFeed(mobild, wifid);
					SchoolApp.getInstance().saveDate();
				}
				
			} catch (JSONException e) {
			}
		}
	}
	
	@Override
	protected void onCancelled() {
	}
}
