/*
 * Opens a web view and loads one of two address resources, picked by an intent extra.
 */
package com.calrifen.trivia;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import trivia.miley.cyrus.R;

/**
 * Shows web page 1 or 2, chosen by the "webviewId" extra.
 */
public class WebviewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		WebView webView = (WebView) findViewById(R.id.webview);
		// Only "1" picks the first page; a missing or any other value loads the second.
		if ("1".equals(getIntent().getStringExtra("webviewId")))
			webView.loadUrl(getString(R.string.webview1));
		else
			webView.loadUrl(getString(R.string.webview2));
	}
}
