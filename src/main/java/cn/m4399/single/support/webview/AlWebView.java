/*
 * load sets up the page client, attaches the view and loads the URL; close detaches and destroys
 * it. Page navigations go to the first matching handler and load errors go to the error callback.
 * After close the view is destroyed, so the next page needs a new one.
 */
package cn.m4399.single.support.webview;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page shown over the activity, or in the layout it was put in. A page URL that holds a
 * handler's key goes to that handler instead of loading.
 */
public class AlWebView extends WebView {
    private final Activity activity;

    public AlWebView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void load(String url, final WebErrorCallback errorCallback,
                     final WebUrlHandler... handlers) {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Handlers are tried in the given order, and the first whose key appears anywhere
                // in the URL takes it; true stops the WebView loading it, false lets the page load
                // normally.
                for (WebUrlHandler handler : handlers) {
                    if (url.contains(handler.getKey())) {
                        handler.handle(view, url);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // The numeric error code is passed as text, so -2 arrives as "-2".
                errorCallback.onError(String.valueOf(errorCode), description);
            }
        });
        // A view already in a layout stays where it is; only a loose one is added over the
        // activity's content view.
        if (getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this);
        }
        loadUrl(url);
    }

    public void close() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }
}
