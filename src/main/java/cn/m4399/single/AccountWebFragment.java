/*
 * Finishes a web login: the login page's handler for oauth-finish turns that URL's query into a
 * user, hands it to the account manager as a success and closes the page's activity.
 */
package cn.m4399.single;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import cn.m4399.single.basic.AccountManager;
import cn.m4399.single.basic.UserModel;
import cn.m4399.single.foreign.ForeignFragment;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.webview.WebUrlHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The login page. It ends on oauth-finish.html, whose query holds the user (uid, username,
 * state): the login finishes with that user and the page closes.
 */
public class AccountWebFragment extends ForeignFragment {
    @Override
    protected WebUrlHandler[] handlers() {
        return new WebUrlHandler[] {new WebUrlHandler() {
            @NonNull
            @Override
            public String getKey() {
                return "oauth-finish";
            }

            @Override
            public void handle(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Only the first value of a repeated parameter is kept, and a parameter the query
                // lacks leaves that user field as the empty string, since parse reads with
                // optString.
                Map<String, String> query = new HashMap<>();
                for (String name : uri.getQueryParameterNames()) {
                    query.put(name, uri.getQueryParameter(name));
                }
                UserModel user = new UserModel();
                user.parse(new JSONObject(query));
                AccountManager.getInstance().finishLogin(AlResult.OK, user);
                // Finishing the activity destroys this fragment, so a close callback set through
                // ForeignFragment.open then hears OK.
                getActivity().finish();
            }
        }};
    }
}
