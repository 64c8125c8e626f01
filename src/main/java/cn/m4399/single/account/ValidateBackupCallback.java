/*
 * Last step of the WebLogin chain. When the backup URL answers, it opens the login page on that
 * URL; otherwise it reports false to the WebLogin listener. Either way it dismisses the progress
 * dialog held by OauthUrlCallback.
 */
package cn.m4399.single.account;

import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.ResultCallback;

class ValidateBackupCallback implements ResultCallback<Void> {
    final ValidateMainCallback owner;

    ValidateBackupCallback(ValidateMainCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished(AlResult<Void> result) {
        if (result.isSuccess()) {
            // owner.owner.owner is the WebLogin, reached through ValidateMainCallback and then
            // OauthUrlCallback.
            owner.owner.owner.openLoginPage(owner.owner.activity,
                    owner.modelResult.getData().backup);
        } else {
            // both main and backup are unavailable.
            owner.owner.owner.listener().onResult(false, null);
        }

        owner.owner.dialog.dismiss();
    }
}
