/*
 * Lets an implementer apply its own settings to a given WebView.
 */
package com.sytetor.msmds.msmdsWebView;

import android.webkit.WebView;

public interface MsmWebViewConfig {
  void configWebView(WebView webView);
}
