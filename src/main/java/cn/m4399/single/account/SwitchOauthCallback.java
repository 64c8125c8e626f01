/*
 * First callback of the LoginStarter flow: it receives the login-URL model and either ends the
 * login or starts validating the main URL. It holds the LoginStarter, progress dialog, provider
 * and activity that SwitchMainCallback and SwitchBackupCallback reach through their owner fields.
 */
package cn.m4399.single.account;

import android.app.Activity;

import cn.m4399.single.basic.AccountManager;
import cn.m4399.single.component.dialog.ProgressDialog;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.ResultCallback;

class SwitchOauthCallback implements ResultCallback<OauthUrlProvider.OauthUrlModel> {
    final LoginStarter owner;
    final ProgressDialog dialog;
    final OauthUrlProvider provider;
    final Activity activity;

    SwitchOauthCallback(LoginStarter owner, ProgressDialog dialog,
                        OauthUrlProvider provider, Activity activity) {
        this.owner = owner;
        this.dialog = dialog;
        this.provider = provider;
        this.activity = activity;
    }

    @Override
    public void onFinished(AlResult<OauthUrlProvider.OauthUrlModel> result) {
        // Tell the listener the login result when the url is unavailable.
        AccountManager accountManager = AccountManager.getInstance();
        if (!result.isSuccess()) {
            dialog.dismiss();
            // The failed model result is wrapped as AlResult<Void>, so the stored login callback
            // gets the failure and a null second argument.
            accountManager.finishLogin(new AlResult<Void>(result), null);
            return;
        }

        // Every successful result goes on to URL validation whatever its code, and the dialog
        // stays open meanwhile.
        provider.checkUrl("login.web.validate_main", result.getData().main,
                new SwitchMainCallback(this, result, accountManager));
    }
}
