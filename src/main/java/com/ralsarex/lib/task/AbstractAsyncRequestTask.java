package com.ralsarex.lib.task;

import com.ralsarex.lib.exception.ServerException;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * One HTTP request to a server, sent with Apache HttpClient: prepare, work out the URL, build the
 * GET or POST, send it, and turn the body (UTF-8) into a result with {@link #handleResponse}. A
 * status other than 2xx fails with {@link ServerException}.
 */
public abstract class AbstractAsyncRequestTask<T> extends AsyncTaskWithExecuteResult<Void, Void, T>
		implements IManageableTask {

	public static enum RequestMethod {
		GET, POST
	}

	private static final RequestConfig REQUEST_CONFIG = RequestConfig.custom()
			.setConnectTimeout(13000).setSocketTimeout(45000).build();

	// Plain http only (every server address is http): HttpClient's own https factory cannot load
	// where the Android jar's older org.apache.http.conn.ssl classes come first.
	private static final Registry<ConnectionSocketFactory> HTTP_ONLY = RegistryBuilder
			.<ConnectionSocketFactory> create().register("http", PlainConnectionSocketFactory.getSocketFactory())
			.build();

	protected String hostUrl;
	protected String mRequestUrl;
	private RequestMethod mMethod;
	private volatile boolean mFinished;

	public AbstractAsyncRequestTask(String hostUrl, RequestMethod method) {
		this.hostUrl = hostUrl;
		this.mMethod = method;
	}

	protected abstract HttpGet getHttpGet() throws Exception;

	protected abstract HttpPost getHttpPost() throws Exception;

	protected abstract T handleResponse(String result) throws Exception;

	/** Runs first, before the URL is worked out. */
	protected void prepareRequest() throws Exception {
	}

	/** Sets {@link #mRequestUrl}; by default the host URL itself. */
	protected void handleRequestUrl() {
		mRequestUrl = hostUrl;
	}

	@Override
	protected T innerRun(Void... params) throws Exception {
		prepareRequest();
		handleRequestUrl();
		HttpUriRequest request = mMethod == RequestMethod.GET ? getHttpGet() : getHttpPost();
		try (CloseableHttpClient client = HttpClients.custom()
				.setConnectionManager(new BasicHttpClientConnectionManager(HTTP_ONLY))
				.setDefaultRequestConfig(REQUEST_CONFIG).build();
				CloseableHttpResponse response = client.execute(request)) {
			int status = response.getStatusLine().getStatusCode();
			if (status < 200 || status >= 300) {
				throw new ServerException("HTTP " + status + " from " + mRequestUrl);
			}
			return handleResponse(EntityUtils.toString(response.getEntity(), "UTF-8"));
		}
	}

	@Override
	protected void onPostExecute(T result) {
		// over before the hooks run, so they may start a task of the same kind
		mFinished = true;
		super.onPostExecute(result);
	}

	@Override
	public T syncExecute() {
		try {
			return super.syncExecute();
		} finally {
			mFinished = true;
		}
	}

	@Override
	public void stop() {
		cancel(true);
	}

	@Override
	public boolean isFinished() {
		return mFinished || isCancelled();
	}
}
