/*
 * Starts a login and stores the result callback in AccountManager for the step that ends the
 * login. When GameBox is available it opens LoginFragment in a HostActivity directly. Otherwise it
 * shows a progress dialog and asks OauthUrlProvider for login URLs. SwitchOauthCallback then
 * continues the chain, which can end in openSwitchAccount opening AccountWebFragment on a checked
 * URL.
 */
package cn.m4399.single.account;

import android.app.Activity;

import cn.m4399.single.AccountWebFragment;
import cn.m4399.single.LoginFragment;
import cn.m4399.single.basic.AccountManager;
import cn.m4399.single.component.HostActivity;
import cn.m4399.single.component.dialog.ProgressDialog;
import cn.m4399.single.gamebox.GameBox;
import cn.m4399.single.support.ResultCallback;
import cn.m4399.single.support.StringRes;

class LoginStarter {
    void login(ResultCallback<Void> callback) {
        // The callback is stored before either branch, so failures further down the chain can
        // report through AccountManager.finishLogin.
        AccountManager.getInstance().setLoginCallback(callback);

        final Activity activity = AccountManager.getInstance().getActivity();
        if (GameBox.isAvailable()) {
            startLoginActivity(activity, 3);
        } else {
            final ProgressDialog dialog = new ProgressDialog(activity,
                    StringRes.get("m4399single_component_loading"));
            dialog.show();

            final OauthUrlProvider provider = new OauthUrlProvider();
            // Passing false leaves the session state parameter out of the request.
            provider.loadLoginUrl(new SwitchOauthCallback(
                    this, dialog, provider, activity), false);
        }
    }

    private void startLoginActivity(Activity activity, int source) {
        HostActivity.with(activity)
                .fragment(LoginFragment.class)
                .extra("KEY_LOGIN_SOURCE", source)
                .start();
    }

    /**
     * Package-visible so that the switch callbacks can open the web page. The source value goes
     * into the intent unchanged as KEY_LOGIN_SOURCE.
     */
    final void openSwitchAccount(Activity activity, String url, int source) {
        HostActivity.with(activity)
                .fragment(AccountWebFragment.class)
                .extra("HtmlFragment.KEY_ENTRY_URL", url)
                .extra("HtmlFragment.KEY_FRAGMENT_TITLE",
                        StringRes.get("m4399single_account_title_switch_account"))
                .extra("KEY_LOGIN_SOURCE", source)
                .start();
    }
}
