/*
 * Last step of the LoginStarter chain, reached after the main URL failed its check. A reachable
 * backup URL opens the switch-account page. Otherwise the BAD result ends the login through
 * AccountManager.finishLogin. The progress dialog created in LoginStarter is dismissed here on
 * both paths.
 */
package cn.m4399.single.account;

import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.ResultCallback;

class SwitchBackupCallback implements ResultCallback<Void> {
    final SwitchMainCallback owner;

    SwitchBackupCallback(SwitchMainCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished(AlResult<Void> result) {
        if (result.isSuccess()) {
            // owner.owner.owner is the LoginStarter, reached through SwitchMainCallback and then
            // SwitchOauthCallback.
            owner.owner.owner.openSwitchAccount(owner.owner.activity,
                    owner.modelResult.getData().backup, 3);
        } else {
            // Tell the login result when both main and backup are unavailable.
            owner.accountManager.finishLogin(result, null);
        }

        owner.owner.dialog.dismiss();
    }
}
