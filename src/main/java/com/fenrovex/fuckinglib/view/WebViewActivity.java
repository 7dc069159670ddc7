/*
 * Shows one WebView from the activity_webview layout and passes it to WebViewUtils.loadUrl with
 * the intent's URL extra, which is null when the caller set none.
 */
package com.fenrovex.fuckinglib.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.fenratra.app.R;
import com.fenrovex.fuckinglib.util.WebViewUtils;

public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		WebView webView = (WebView) findViewById(R.id.webview);
		WebViewUtils.loadUrl(webView, getIntent().getStringExtra("URL"));
	}
}
