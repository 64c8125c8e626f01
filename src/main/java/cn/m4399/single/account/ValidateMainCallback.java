/*
 * Receives the main-URL check in the WebLogin flow. A reachable main URL closes the progress
 * dialog and opens the login page. Otherwise the backup URL from the same model result is checked,
 * and ValidateBackupCallback decides the outcome. modelResult is kept because the check result
 * itself carries no data.
 */
package cn.m4399.single.account;

import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.ResultCallback;

class ValidateMainCallback implements ResultCallback<Void> {
    final OauthUrlCallback owner;
    final AlResult<OauthUrlProvider.OauthUrlModel> modelResult;

    ValidateMainCallback(OauthUrlCallback owner, AlResult<OauthUrlProvider.OauthUrlModel> result) {
        this.owner = owner;
        this.modelResult = result;
    }

    @Override
    public void onFinished(AlResult<Void> result) {
        if (result.isSuccess()) {
            owner.dialog.dismiss();
            owner.owner.openLoginPage(owner.activity,
                    modelResult.getData().main);
        } else {
            owner.provider.checkUrl("login.web.validate_backup",
                    modelResult.getData().backup,
                    new ValidateBackupCallback(this));
        }
    }
}
