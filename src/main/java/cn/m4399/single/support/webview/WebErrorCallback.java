/*
 * Receives a page load error as its code in text form and the WebView's description of it.
 */
package cn.m4399.single.support.webview;

public interface WebErrorCallback {
    void onError(String errorType, String errorDesc);
}
