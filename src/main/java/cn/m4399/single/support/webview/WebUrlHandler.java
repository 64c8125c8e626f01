/*
 * AlWebView sends a URL here when the key appears anywhere in it, not only as a prefix.
 */
package cn.m4399.single.support.webview;

import android.support.annotation.NonNull;
import android.webkit.WebView;

/**
 * Takes the page URLs that hold its key.
 */
public interface WebUrlHandler {
    @NonNull
    String getKey();

    void handle(WebView view, String url);
}
