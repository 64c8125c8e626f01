/*
 * Starts a renewed login behind a non-cancellable progress dialog: an OauthUrlProvider loads the
 * login URL and an OauthUrlCallback, given this object, the dialog and the activity, receives the
 * result. The other methods are the steps that follow: the listener reports the outcome to the
 * account manager, or the game-box login or the login page opens, both with source value 3.
 */
package cn.m4399.single.account;

import android.app.Activity;

import cn.m4399.single.basic.AccountManager;
import cn.m4399.single.basic.UserModel;
import cn.m4399.single.component.dialog.ProgressDialog;
import cn.m4399.single.gamebox.GameBox;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.StringRes;

/**
 * Logs in again with the current session: the server's user at once while the session holds, else
 * the login page (main URL, else backup) or the game-box login. The end goes to the account
 * manager.
 */
class WebLogin {
    interface Listener {
        void onResult(boolean ok, UserModel user);
    }

    void start(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity,
                StringRes.get("m4399single_component_loading"));
        dialog.show();

        OauthUrlProvider provider = new OauthUrlProvider();
        provider.loadLoginUrl(new OauthUrlCallback(this, dialog, activity, provider), true);
    }

    Listener listener() {
        return new Listener() {
            @Override
            public void onResult(boolean ok, UserModel user) {
                // Any failure maps to AlResult.BAD; finishLogin takes the user as current only on
                // success with a non-null user.
                AccountManager.getInstance().finishLogin(ok ? AlResult.OK : AlResult.BAD, user);
            }
        };
    }

    void openGameBoxLogin(Activity activity) {
        activity.startActivityForResult(GameBox.loginIntent(3), GameBox.REQUEST_LOGIN);
    }

    void openLoginPage(Activity activity, String url) {
        new LoginStarter().openSwitchAccount(activity, url, 3);
    }
}
