/*
 * Posts a multipart "selectdatausage" request for one date to the terminal endpoint and hands the
 * parsed FeedDateList to a Handler. onPreExecute shows a progress dialog through AlertUtil.
 * doInBackground builds the form and returns the raw reply body, or null on any exception.
 * onPostExecute hides the dialog, checks the JSON "result" field, and then either sends a Message
 * carrying the list or shows a toast.
 */
package com.ralsarex.mobile72.qh.utils;

import com.ralsarex.mobile72.qh.Consts;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.activity.utils.AlertUtil;
import com.ralsarex.mobile72.qh.data.FeedDateList;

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

/**
 * 查询流量统计数据<br>
 * 
 * 使用MultipartEntity进行参数传递
 * 
 * 
 */
public class HttpCountFeedPost extends AsyncTask<String, Integer, String> {

	private Context context;

	private String filePath;

	private String examname, addrank = "0", addtotal = "0", folder_id = "0";

	private long totalSize;
	private String date = "0", wifi_feed = "0", mobil_feed = "0";
	public Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
			.create();
	Handler feedhandler;

	/**
	 * Sets the date to query and the handler that receives the parsed list in onPostExecute.
	 */
	public HttpCountFeedPost(Context context, String date, Handler handler) {
		this.context = context;
		this.date = date;
		feedhandler = handler;
	}

	public HttpCountFeedPost(Context context, String date, String wifi_data,
			String mobil_data) {
		this.context = context;
		this.date = date;
		wifi_feed = wifi_data;
		mobil_feed = mobil_data;
	}

	public HttpCountFeedPost(Context context, String path, String examname,
			String addrank, String addtotal) {
		this.context = context;
		this.filePath = path;
		this.examname = examname;
		this.addrank = addrank;
		this.addtotal = addtotal;
	}

	@Override
	protected void onPreExecute() {
		AlertUtil.processThread(context, "", "");
	}

	@Override
	protected String doInBackground(String... params) {
		String serverResponse = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(
				"http://" + Consts.HOST + ":8089"
						+ "/classSpace/module/terminal/terminal");
		StringBuilder sb;
		try {
			// The progress listener only logs the byte counts; the form is encoded as
			// browser-compatible multipart with UTF-8.
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE, null,
					Charset.forName("UTF-8"), new CustomMultipartEntity.ProgressListener() {

						@Override
						public void transferred(long num) {
							L.i("*****num", num + "");
						}
					});
			L.d(this, "folder_id:" + folder_id);
			multipartContent.addPart("commandtype", new StringBody(
					"selectdatausage"));
			multipartContent.addPart("date", new StringBody(this.date));
			multipartContent.addPart("origin", new StringBody("P01A01V1.0.0"));
			sb = new StringBuilder();
			String accessToken;
			// A missing or empty access token aborts the request. The IllegalStateException is
			// caught below, doInBackground returns null, and onPostExecute then only hides the
			// dialog.
			if (TextUtils
					.isEmpty((accessToken = SchoolApp.getInstance()
							.getXxtAccessToken()))) {
				throw new IllegalStateException(
						"need an accessToken, but now is null");
			}
			// The extend field carries the text "token,time,random", encrypted by
			// SchoolApp.encrypt. For the token "abc" it is "abc", a comma, the current time from
			// Utilities.formatNow, a comma and a random int.
			sb.append(accessToken).append(",")
					.append(Utilities.formatNow(null)).append(",")
					.append(Utilities.randomInt());
			multipartContent.addPart("extend", new StringBody(SchoolApp
					.getInstance().encrypt(sb.toString())));
			totalSize = multipartContent.getContentLength();
			// Send it
			httpPost.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			serverResponse = EntityUtils.toString(response.getEntity());

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Shutting the connection manager down in finally releases the client's connections
			// whether the request succeeded or threw.
			httpClient.getConnectionManager().shutdown();
		}
		return serverResponse;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		AlertUtil.hideeProcess();
	}

	@Override
	protected void onPostExecute(String result) {
		L.d(this, "request result:" + result);
		AlertUtil.hideeProcess();
		try {
			if (result != null) {
				JSONObject json = new JSONObject(result);
				// getString throws JSONException when "desc" is absent. Such a reply is then
				// dropped by the empty catch below, as is any malformed JSON.
				json.getString("desc");

				// Only a trimmed "result" of "1" counts as success; any other value shows a toast
				// asking the user to log in again.
				if (json.getString("result").trim().equals("1")) {

					// Gson maps the whole reply onto FeedDateList. A null DataList means no usage
					// was recorded for the month and is shown as a toast instead of being sent.
					FeedDateList ret = gson.fromJson(result,
							new TypeToken<FeedDateList>() {
							}.getType());
					if (ret.DataList == null) {
						Toast.makeText(context, "当月没有统计流量", Toast.LENGTH_SHORT)
								.show();
					} else {
						Message mesg = new Message();
						// The handler receives what 1, with the FeedDateList as obj.
						mesg.what = 1;
						mesg.obj = ret;
						feedhandler.sendMessage(mesg);
					}
				} else {
					Toast.makeText(context, "请重新登录！", Toast.LENGTH_SHORT).show();
				}

			}
		} catch (JSONException e) {
		}
	}

	@Override
	protected void onCancelled() {
	}

}
