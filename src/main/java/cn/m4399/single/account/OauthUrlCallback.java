/*
 * Handles the login-URL response in a WebLogin flow and reports the outcome to owner.listener(). A
 * failed result reports false with no data, and code 200 reports true with the parsed model. Any
 * other successful code either opens the GameBox login or validates the main URL through
 * ValidateMainCallback. On that last path the progress dialog stays open until a later callback
 * picks a page.
 */
package cn.m4399.single.account;

import android.app.Activity;

import cn.m4399.single.component.dialog.ProgressDialog;
import cn.m4399.single.gamebox.GameBox;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.ResultCallback;

class OauthUrlCallback implements ResultCallback<OauthUrlProvider.OauthUrlModel> {
    final WebLogin owner;
    final ProgressDialog dialog;
    final Activity activity;
    final OauthUrlProvider provider;

    OauthUrlCallback(WebLogin owner, ProgressDialog dialog, Activity activity, OauthUrlProvider provider) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
        this.provider = provider;
    }

    @Override
    public void onFinished(AlResult<OauthUrlProvider.OauthUrlModel> result) {
        int code = result.getCode();
        // A failed result ends the flow with false and no data, after the dialog is dismissed.
        if (!result.isSuccess()) {
            dialog.dismiss();
            owner.listener().onResult(false, null);
        } else if (code == 200) {
            dialog.dismiss();
            owner.listener().onResult(true, result.getData());
        } else {
            // For example, a successful result with code 607 while GameBox is available skips all
            // URL checks.
            if (GameBox.isAvailable()) {
                owner.openGameBoxLogin(activity);
                dialog.dismiss();
            } else {
                provider.checkUrl("login.web.validate_main", result.getData().main,
                        new ValidateMainCallback(this, result));
            }
        }
    }
}
