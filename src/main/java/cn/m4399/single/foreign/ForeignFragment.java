/*
 * Shows an SDK web page: open keeps one close callback and starts the host page, onCreateView
 * titles the activity and loads the entry URL into an AlWebView with the URL handlers a subclass
 * supplies, and onDestroy reports the close. Load errors only show as a toast.
 */
package cn.m4399.single.foreign;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.m4399.single.WebOpener;
import cn.m4399.single.basic.AccountManager;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.ResultCallback;
import cn.m4399.single.support.Toaster;
import cn.m4399.single.support.webview.AlWebView;
import cn.m4399.single.support.webview.WebErrorCallback;
import cn.m4399.single.support.webview.WebUrlHandler;

/**
 * A web page of the SDK: the entry URL under the page title.
 */
public class ForeignFragment extends Fragment {
    public static final String KEY_ENTRY_URL = "HtmlFragment.KEY_ENTRY_URL";
    public static final String KEY_FRAGMENT_TITLE = "HtmlFragment.KEY_FRAGMENT_TITLE";

    /**
     * Static, so only one callback is held: opening again before the page closes replaces it.
     */
    private static ResultCallback<Void> closeCallback;

    /**
     * Opens the page on the game activity. The callback, if any, hears when the page closes.
     */
    public static void open(String url, String title, ResultCallback<Void> callback) {
        // Set before the page starts, so it is in place by the time the page is destroyed.
        closeCallback = callback;
        WebOpener.open(AccountManager.getInstance().getActivity(), url, title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().setTitle(getArguments().getString(KEY_FRAGMENT_TITLE));
        FrameLayout page = new FrameLayout(getActivity());
        AlWebView webView = new AlWebView(getActivity());
        page.addView(webView);
        webView.load(getArguments().getString(KEY_ENTRY_URL), new WebErrorCallback() {
            @Override
            public void onError(String errorType, String errorDesc) {
                Toaster.show(errorDesc);
            }
        }, handlers());
        return page;
    }

    /**
     * Subclasses override this to react to URLs; the base page handles none.
     */
    protected WebUrlHandler[] handlers() {
        return new WebUrlHandler[0];
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before the call, so the callback hears at most one close.
        ResultCallback<Void> callback = closeCallback;
        closeCallback = null;
        if (callback != null) {
            callback.onFinished(AlResult.OK);
        }
    }
}
