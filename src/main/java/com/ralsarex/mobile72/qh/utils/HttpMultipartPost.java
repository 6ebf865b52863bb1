/*
 * Uploads one local file to the server's terminal endpoint as a multipart POST on a background
 * thread, while a horizontal progress dialog runs on the UI thread. onPreExecute builds the
 * dialog, doInBackground assembles the form parts and sends them, and the CustomMultipartEntity
 * callback turns byte counts into percentages through publishProgress and onProgressUpdate. The
 * httpClient field is shared between the background thread and the dialog's cancel button, so
 * cancelling can shut down its connections. onPostExecute shows the server's desc text as a toast
 * and calls the registered listener when result is 1.
 */
package com.ralsarex.mobile72.qh.utils;

import com.ralsarex.mobile72.qh.Consts;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralsarex.lib.util.LogUtils;
import com.ralsarex.mobile72.qh.SchoolApp;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpMultipartPost extends AsyncTask<String, Integer, String>{

	private ProgressDialog pd;
	private Context context;
	private String filePath;
	private DefaultHttpClient httpClient;
	/**
	 * Full body length in bytes, read once every part has been added so progress is measured
	 * against the final size.
	 */
	private long totalSize;
	private String mIsShare;
	private String mUserId;
	private String msg;
	/**
	 * Optional; while null, a successful upload only produces the toast.
	 */
	private OnUploadedListener listener;
	private long classId;
	
	public HttpMultipartPost(Context context, String filePath, String isShare, String userid,long classId) {
		this.context = context;
		this.filePath = filePath;
		this.mIsShare = isShare;
		this.mUserId = userid;
		this.classId = classId;
	}
	
	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("文件正在上传");
		pd.setCancelable(false);
		pd.setButton(DialogInterface.BUTTON_NEGATIVE, "取消上传", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// cancel(true) makes the framework run onCancelled instead of onPostExecute, and
				// shutting down the connection manager interrupts a blocking execute call.
				HttpMultipartPost.this.cancel(true);
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
				pd.dismiss();
			}
		});
		pd.show();
	}
	
	@Override
	protected String doInBackground(String... params) {
		httpClient = new DefaultHttpClient();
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
						// For example, 512 of 2048 bytes gives 0.25 * 100 = 25, which becomes the
						// dialog's progress value.
						publishProgress((int) ((num / (float) totalSize) * 100));
					}
				});
				String commandtype="uploadfiletonetdisk";
				if (commandtype == null || commandtype.trim().length() == 0) {
					throw new IllegalStateException("command type can't be null");
				}
				multipartContent.addPart("commandtype", new StringBody(commandtype));
				String origin = SchoolApp.getInstance().getRequestParamOrigin();
				multipartContent.addPart("origin", new StringBody(origin));
				StringBuilder sb = new StringBuilder();
				String access_token = SchoolApp.getInstance().getXxtAccessToken();
				if (TextUtils.isEmpty(access_token)) {
					throw new IllegalStateException("need an accessToken, but now is null");
				}
				sb.append(access_token);
				// The extend value is the token, the formatted current time and a random int
				// joined by commas, then passed through SchoolApp.encrypt.
				sb.append(",").append(Utilities.formatNow(null));
				sb.append(",").append(Utilities.randomInt());
				multipartContent.addPart("extend", new StringBody(SchoolApp.getInstance().encrypt(sb.toString())));
				
				File file = new File(filePath);
				String fileName = file.getName();
				multipartContent.addPart("user_id", new StringBody(mUserId));
				multipartContent.addPart("fileupload", new FileBody(new File(filePath)));
				multipartContent.addPart("is_share", new StringBody(mIsShare));
				multipartContent.addPart("classId", new StringBody(String.valueOf(classId)));
				// Read after the last addPart, because each added part changes the content length.
				totalSize = multipartContent.getContentLength();

				httpPost.setEntity(multipartContent);
				HttpResponse response = httpClient.execute(httpPost, localContext);
				String result = EntityUtils.toString(response.getEntity());
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		// Null signals any failure, and onPostExecute shows its default message for it.
		return null;
	}
	
	protected void onProgressUpdate(Integer... values) {
		pd.setProgress(values[0]);
	};
	
	@Override
	protected void onPostExecute(String result) {
		pd.dismiss();
		// Default message, replaced by desc only when the response parses and contains that key.
		msg = "上传失败";
		if (result != null) {
			try {
				LogUtils.e("上传文件返回:" + result);
				JSONObject jsonObject = new JSONObject(result);
				msg = jsonObject.getString("desc");
				// A missing or non-integer result throws JSONException, so the listener is skipped
				// while desc is still shown.
				if(listener != null && jsonObject.getInt("result") == 1) {
					listener.onSuccess();
				}
			} catch (JSONException e) {
			}
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onCancelled() {
		// Also runs when the task is cancelled other than through the dialog button, so
		// connections are shut down in that case too.
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
		UIUtilities.showToast(context, "用户取消操作");
		super.onCancelled();
	}
	
	public void setOnUploadedListener(OnUploadedListener listener) {
		this.listener = listener;
	}
	
	public static interface OnUploadedListener {
		void onSuccess();
	}
}
