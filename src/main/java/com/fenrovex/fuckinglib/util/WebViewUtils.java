/*
 * Thin static wrapper that passes the URL straight to WebView.loadUrl without checks.
 */
package com.fenrovex.fuckinglib.util;

import android.webkit.WebView;

public class WebViewUtils {
	
	public static void loadUrl(WebView webView, String url) {
		webView.loadUrl(url);
	}

}
