/*
 * Shows the guest rule's dialog built from the rule JSON: the first click listener closes it and
 * runs the continuation so the game goes on, the second closes it and logs out on the game
 * activity.
 */
package cn.m4399.single.anti.handler;

import android.view.View;

import cn.m4399.single.account.AccountLogin;
import cn.m4399.single.basic.AccountManager;

import org.json.JSONObject;

/**
 * What the guest rule asks for: the identity dialog, filled from the rule. Its close view lets the
 * game go on; its account row switches account.
 */
public class AntiAction {
    private final GuestInfo info;
    /**
     * Kept in a field so the click listeners can dismiss their own dialog; it is assigned before
     * either listener can run.
     */
    private GuestDialog dialog;

    public AntiAction(JSONObject rule) {
        info = new GuestInfo(rule);
    }

    public void show(final Runnable continuation) {
        dialog = new GuestDialog(info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                continuation.run();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AccountLogin.logout(AccountManager.getInstance().getActivity());
            }
        });
        dialog.show();
    }
}
