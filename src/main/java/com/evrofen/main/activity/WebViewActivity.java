/*
 * Opens the page named in the "url" intent extra inside an embedded WebView, with a left button
 * that closes the screen.
 */
package com.evrofen.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrofen.main.R;

/**
 * 网页（广告、新闻）
 */
public class WebViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
		// them to an external browser.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		// Without a "url" extra the WebView stays blank.
		if (url != null)
			webView.loadUrl(url);
	}
}
