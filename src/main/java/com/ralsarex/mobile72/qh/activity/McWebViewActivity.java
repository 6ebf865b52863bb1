/*
 * Loads the URL passed in EXTRA_URL in a JavaScript-enabled WebView. The progress bar follows the
 * load, and the activity title follows the page title. Both the base class back hook and the
 * hardware back key step back through the page history before they fall through to the default
 * behaviour.
 */
package com.ralsarex.mobile72.qh.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;

/**
 * Shows the web page of an ad or of the edu product, the URL given in the extra "addurl". Back
 * goes back in the page history first, then closes the screen.
 */
public class McWebViewActivity extends SchoolActivity {

	public static final String EXTRA_URL = "addurl";

	private WebView mWebView;
	private ProgressBar mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mc_webview);
		mProgress = (ProgressBar) findViewById(R.id.webview_progress);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// With a plain WebViewClient set, links open inside this WebView instead of being handed
		// to another app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgress.setProgress(newProgress);
				// The bar is hidden once loading reaches 100 and shown again for any later load.
				mProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				setTitle(title);
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	@Override
	public boolean onBackEvent() {
		// Returning true means the back event was used to go back a page, so the screen stays
		// open.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onBackEvent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
