/*
 * Sends the entered name and ID to the RealNameVerifier and dismisses the form only on success; on
 * failure the form stays open.
 */
package cn.m4399.single;

import android.app.Dialog;

import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.ResultCallback;

/**
 * Binds the real name entered in a form; the form closes once the server accepts it.
 */
public class IdentitySubmitter {
    public static void submit(final Dialog form, String realName, String idCardSerial) {
        new RealNameVerifier().verifyAndBind(realName, idCardSerial,
            new ResultCallback<RealNameVerifier.VerifyResult>() {
                @Override
                public void onFinished(AlResult<RealNameVerifier.VerifyResult> result) {
                    if (result.isSuccess()) {
                        form.dismiss();
                    }
                }
            });
    }
}
