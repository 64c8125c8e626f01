/*
 * Static entry points for account sign-in. startLogin hands the caller's callback to LoginStarter,
 * logout attaches the activity to AccountManager and starts a WebLogin, and onActivityResult
 * forwards activity results to Modules.account. showLoginPrompt shows a confirm dialog whose
 * positive button runs the same logout path, so tapping it starts web login on the activity
 * AccountManager holds.
 */
package cn.m4399.single.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import cn.m4399.single.Modules;
import cn.m4399.single.basic.AccountManager;
import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.component.dialog.ConfirmDialog;
import cn.m4399.single.support.Activities;
import cn.m4399.single.support.ResultCallback;
import cn.m4399.single.support.StringRes;

public class AccountLogin {

    public static void logout(Activity activity) {
        // Attaching comes first so that AccountManager holds this activity before WebLogin starts.
        AccountManager.getInstance().attach(activity);

        new WebLogin().start(activity);
    }

    public static void startLogin(ResultCallback<Void> callback) {
        new LoginStarter().login(callback);
    }

    public static void onActivityResult(Activity activity, int requestCode, Intent data) {
        Modules.account.onActivityResult(activity, requestCode, data);
    }

    public static void showLoginPrompt() {
        final Activity activity = AccountManager.getInstance().getActivity();
        // No dialog is shown when Activities.isAlive rejects the held activity, because a dialog
        // needs a live window.
        if (!Activities.isAlive(activity)) {
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog(activity,
                new AbsDialog.Config()
                        .title(StringRes.get("m4399single_anti_aga_wap_title"))
                        .positive(StringRes.get("m4399single_account_action_login_now"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The prompt is dismissed before logout runs, so it does
                                        // not stay above the login screen.
                                        dialog.dismiss();
                                        logout(activity);
                                    }
                                }),
                StringRes.get("m4399single_account_message_need_login"));
        dialog.show();
    }
}
