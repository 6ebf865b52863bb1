/*
 * Runs Apache HttpClient GET and POST requests, each on a new client with fixed timeouts. Before a
 * request, an active network that is not Wi-Fi sets SchoolApp's Cwap flag to false. With no active
 * network, or on Wi-Fi, the flag is left as it was.
 */
package com.ralsarex.mobile72.qh.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsarex.mobile72.qh.SchoolApp;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpExecuter {

    private static int sLastNetworkType = -1;

    /**
     * SocketTimeoutException is also an IOException, so callers may catch it apart from other I/O
     * failures or together with them.
     */
    public static HttpResponse executeGet(HttpGet get) throws ClientProtocolException,
            IOException, SocketTimeoutException {
        NetworkInfo info = SchoolApp.getInstance().getActiveNetworkInfo();
        if (info != null && info.getType() != ConnectivityManager.TYPE_WIFI) {
            SchoolApp.getInstance().setIsCwap(false);
        }

        return getHttpClient().execute(get);
    }

    public static HttpResponse executePost(HttpPost post) throws ClientProtocolException,
            IOException {
        NetworkInfo info = SchoolApp.getInstance().getActiveNetworkInfo();
        if (info != null && info.getType() != ConnectivityManager.TYPE_WIFI) {
            SchoolApp.getInstance().setIsCwap(false);
        }
        return getHttpClient().execute(post);
    }

    /**
     * A new DefaultHttpClient is built per call, so requests share no connection pool or cookies.
     * Connecting may take up to 13000 ms, and waiting for data up to 45000 ms, before a timeout
     * exception reaches the caller.
     */
    public static HttpClient getHttpClient() {
        HttpParams httpParams = new BasicHttpParams();
        /* 连接超时 */
        HttpConnectionParams.setConnectionTimeout(httpParams, 13000);
        /* 请求超时 */
        HttpConnectionParams.setSoTimeout(httpParams, 45000);

        return new DefaultHttpClient(httpParams);
    }

}
