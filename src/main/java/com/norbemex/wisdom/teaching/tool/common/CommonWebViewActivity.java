/*
 * Shows a web page from two intent extras. The title replaces the layout's own title only when
 * given, Back closes the screen, and the refresh button is hidden.
 */
package com.norbemex.wisdom.teaching.tool.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norbemex.xuri.wisdom.teaching.R;

/**
 * Shows the page of the "weburl" extra, under the "title" extra when there is one.
 */
public class CommonWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview_activity);

		String sTitle = getIntent().getStringExtra("title");
		if (sTitle != null) {
			((TextView) findViewById(R.id.txtTitle)).setText(sTitle);
		}
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnRefresh).setVisibility(View.GONE);

		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps the links the page follows inside this web view instead of
		// handing them to another app.
		webView.setWebViewClient(new WebViewClient());
		// The URL comes only from the "weburl" extra and is loaded as given.
		webView.loadUrl(getIntent().getStringExtra("weburl"));
	}
}
