package com.ralsarex.lib.task;

import android.content.Context;

import com.ralsarex.lib.exception.NetworkNotAvaiableException;
import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.lib.util.NetWorkUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.FormBodyPartBuilder;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * A request whose fields are {@link #mParams}, sent to hostUrl + "/" + {@link #getRequestInterface()}.
 * GET puts the fields in the query; POST sends them URL-encoded, or as a multipart body (text parts in
 * UTF-8) when files were added. Fails with {@link NetworkNotAvaiableException} when
 * {@link #init(Context)} was given a Context and the device has no active network.
 */
public abstract class HttpImplRequestTask<T> extends AbstractAsyncRequestTask<T> {

	private static final ContentType TEXT_UTF_8 = ContentType.create("text/plain", StandardCharsets.UTF_8);

	private static Context sContext;

	protected LinkedList<HttpStringPart> mParams;
	private LinkedList<FormBodyPart> mFileParts = new LinkedList<FormBodyPart>();

	/** Gives the Context used to check the network; called once when the app starts. */
	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public HttpImplRequestTask(String hostUrl, RequestMethod method, LinkedList<HttpStringPart> params) {
		super(hostUrl, method);
		mParams = params != null ? params : new LinkedList<HttpStringPart>();
	}

	protected abstract String getRequestInterface();

	/** Adds fields before the request is built; subclasses call super first. */
	protected void initialHttpParams() throws Exception {
	}

	/** A file that does not exist (a text notice passes new File("")) adds no part. */
	public void addPostBodyFile(String key, File file, String mimeType) {
		if (!file.isFile()) {
			return;
		}
		mFileParts.add(FormBodyPartBuilder.create(key,
				new FileBody(file, ContentType.create(mimeType), file.getName())).build());
	}

	public void addPostBodyFile(String key, byte[] data, String mimeType, String fileName) {
		mFileParts.add(FormBodyPartBuilder.create(key,
				new ByteArrayBody(data, ContentType.create(mimeType), fileName)).build());
	}

	@Override
	protected void prepareRequest() throws Exception {
		if (sContext != null && !NetWorkUtils.isNetworkAvailable(sContext)) {
			throw new NetworkNotAvaiableException();
		}
		initialHttpParams();
	}

	@Override
	protected void handleRequestUrl() {
		mRequestUrl = hostUrl + "/" + getRequestInterface();
	}

	@Override
	protected HttpGet getHttpGet() throws Exception {
		String query = URLEncodedUtils.format(toNameValuePairs(), StandardCharsets.UTF_8);
		return new HttpGet(query.isEmpty() ? mRequestUrl : mRequestUrl + "?" + query);
	}

	@Override
	protected HttpPost getHttpPost() throws Exception {
		HttpPost post = new HttpPost(mRequestUrl);
		if (mFileParts.isEmpty()) {
			post.setEntity(new UrlEncodedFormEntity(toNameValuePairs(), StandardCharsets.UTF_8));
		} else {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			for (HttpStringPart part : mParams) {
				// a null value goes out empty, as the form body sends it
				builder.addPart(part.getKey(), new StringBody(part.getValue() == null ? "" : part.getValue(), TEXT_UTF_8));
			}
			for (FormBodyPart part : mFileParts) {
				builder.addPart(part);
			}
			post.setEntity(builder.build());
		}
		return post;
	}

	private List<NameValuePair> toNameValuePairs() {
		List<NameValuePair> pairs = new LinkedList<NameValuePair>();
		for (HttpStringPart part : mParams) {
			pairs.add(new BasicNameValuePair(part.getKey(), part.getValue()));
		}
		return pairs;
	}
}
