/*
 * Wraps a WebView created in code inside a FrameLayout and exposes only loading, reloading, the
 * error flag and going back. Its WebViewClient loads every clicked link in the same view and
 * raises the error flag on any load failure. loadUrl and reload clear the flag first, so isError
 * reflects the latest load.
 */
package com.norbemex.wisdom.teaching.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * A WebView that keeps its links inside, remembers whether the page failed to load, and whose
 * goBack tells whether there was a page to go back to.
 */
public class NorbemexWebView extends FrameLayout {

	private final WebView webView;
	private boolean error = false;

	public NorbemexWebView(Context context) {
		this(context, null);
	}

	public NorbemexWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new WebView(context);
		// JavaScript is turned on for every page loaded here.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this view rather
				// than handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				error = true;
			}
		});
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void loadUrl(String url) {
		error = false;
		webView.loadUrl(url);
	}

	public void reload() {
		error = false;
		webView.reload();
	}

	public boolean isError() {
		return error;
	}

	/** Goes back one page; false when there is none. */
	public boolean goBack() {
		if (!webView.canGoBack()) {
			return false;
		}
		webView.goBack();
		return true;
	}
}
