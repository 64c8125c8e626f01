/*
 * Receives the main-URL check in the LoginStarter flow. On success it dismisses the progress
 * dialog and opens the switch-account page on the main URL. On failure it checks the backup URL
 * and leaves the dialog for SwitchBackupCallback to close. It keeps the model result and the
 * AccountManager so the next step can read the backup URL and finish the login.
 */
package cn.m4399.single.account;

import cn.m4399.single.basic.AccountManager;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.ResultCallback;

class SwitchMainCallback implements ResultCallback<Void> {
    final SwitchOauthCallback owner;
    final AlResult<OauthUrlProvider.OauthUrlModel> modelResult;
    final AccountManager accountManager;

    SwitchMainCallback(SwitchOauthCallback owner,
                       AlResult<OauthUrlProvider.OauthUrlModel> modelResult,
                       AccountManager accountManager) {
        this.owner = owner;
        this.modelResult = modelResult;
        this.accountManager = accountManager;
    }

    @Override
    public void onFinished(AlResult<Void> result) {
        if (result.isSuccess()) {
            // The dialog is dismissed only on this branch. On the backup branch it stays visible
            // during the second check.
            owner.dialog.dismiss();
            owner.owner.openSwitchAccount(owner.activity,
                    modelResult.getData().main, 3);
        } else {
            owner.provider.checkUrl("login.web.validate_backup",
                    modelResult.getData().backup,
                    new SwitchBackupCallback(this));
        }
    }
}
