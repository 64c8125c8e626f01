/*
 * Runs real-name verification: it fetches dialog labels from the server, shows the input dialog,
 * checks the entered name and ID number locally with IdCardValidator, and submits them. The dialog
 * path and verifyAndBind both end in submitRealName. That method sends the request, copies the
 * returned ID flags onto the current user held by AccountManager, refreshes or closes the SDK UI,
 * and then calls back. Every request includes the device id and the current user's state, so a
 * current user must exist before any request is built.
 */
package cn.m4399.single;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import cn.m4399.single.basic.AccountManager;
import cn.m4399.single.basic.UserModel;
import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.JsonValidator;
import cn.m4399.single.support.ResultCallback;
import cn.m4399.single.support.StringRes;
import cn.m4399.single.support.Toaster;
import cn.m4399.single.support.network.HttpRequest;
import cn.m4399.single.support.network.ResponseParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RealNameVerifier {
    /**
     * When the label request fails, no dialog is shown and the server message is toasted instead.
     * warmTipsPurpose is passed through to the dialog unchanged.
     */
    public void showVerify(final Activity activity, final boolean warmTipsPurpose) {
        fetchLabels(new ResultCallback<RealNameConfig>() {
            @Override
            public void onFinished(AlResult<RealNameConfig> result) {
                if (!result.isSuccess()) {
                    Toaster.show(result.getMessage());
                    return;
                }
                showDialog(activity, result.getData(), warmTipsPurpose);
            }
        });
    }

    /**
     * When local validation fails, the message is toasted and the callback is never called, so
     * callers hear back only for inputs that were actually sent.
     */
    public void verifyAndBind(String realName, String idCardSerial,
                              ResultCallback<VerifyResult> callback) {
        AlResult<Void> result = IdCardValidator.validate(realName, idCardSerial);
        if (result.isSuccess()) {
            submitAfterCheck(result.getCode(), realName, idCardSerial, callback);
        } else {
            Toaster.show(result.getMessage());
        }

    }

    /**
     * The positive button keeps the dialog open on invalid input and on network errors, so the
     * user can correct the input or retry. Any other server reply, success or refusal, dismisses
     * it. The listener casts its dialog to RealNameDialog, which works because the same options
     * are used to build that dialog below.
     */
    protected Dialog showDialog(Activity activity, final RealNameConfig config,
                                final boolean warmTipsPurpose) {
        AbsDialog.Options options = new AbsDialog.Options().negativeButton(config.cancelButton.text,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).positiveButton(config.okButton.text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                RealNameDialog realNameDialog = (RealNameDialog) dialog;
                // The name and the ID number are read from the dialog's two text views, looked up
                // by resource id at click time.
                String name = ((TextView) realNameDialog.findViewById(
                    StringRes.id("m4399single_identity_input_dialog_edt_name"))).getText()
                                                                                    .toString();
                String idCardSerial = ((TextView) realNameDialog.findViewById(
                    StringRes.id("m4399single_identity_input_dialog_edt_id"))).getText()
                                                                                  .toString();
                // Validate verify info.
                AlResult<Void> checkResult = IdCardValidator.validate(name, idCardSerial);

                if (checkResult.isSuccess()) {
                    submitAfterCheck(checkResult.getCode(), name, idCardSerial,
                        new ResultCallback<VerifyResult>() {
                            @Override
                            public void onFinished(AlResult<VerifyResult> result) {
                                if (!result.isNetworkError()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                } else {
                    Toaster.show(checkResult.getMessage());
                }
            }
        });
        Dialog dialog = new RealNameDialog(activity, options, config, warmTipsPurpose);
        dialog.show();
        return dialog;
    }

    /**
     * Forwards the validated values to submitRealName, which performs the request and all UI
     * updates.
     */
    public void submitAfterCheck(int idType, String realName, String idCardSerial,
                                 final ResultCallback<VerifyResult> callback) {
        submitRealName(realName, idCardSerial, callback);
    }

    public static void submitRealName(String realName, String idCardSerial,
                                      final ResultCallback<VerifyResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("device", AccountManager.getInstance().getDeviceId());
        params.put("state", AccountManager.getInstance().getUser().state);
        params.put("real_name", realName);
        // The ID number is sent with any lowercase x made uppercase, so "...123x" goes out as
        // "...123X".
        params.put("id_serial", idCardSerial.replace("x", "X"));

        // 实名验证
        HttpRequest.newRequest().url(
            "https://m.api.example/openapiv2/oauth-realname.html").params(
            params).responseClass(VerifyResult.class).execute(
            new ResultCallback<VerifyResult>() {
                @Override
                public void onFinished(AlResult<VerifyResult> verifyResult) {
                    // refresh current user
                    UserModel userModel = AccountManager.getInstance().getUser();

                    // Only a successful reply updates the user and the UI. In both branches the
                    // callback is invoked once at the end with the unchanged result.
                    if (verifyResult.isSuccess()) {
                        VerifyResult data = verifyResult.getData();
                        userModel.idCardState = data.idCardState;
                        userModel.idChecked = data.idChecked;
                        userModel.idCheckedReal = data.idCheckedReal;
                        userModel.idCardEditable = data.idCardEditable;

                        // Refresh views
                        UiManager.getInstance().refreshUser(true, true);
                        UiManager.getInstance().closeAll();
                        Toaster.show(StringRes.get("m4399single_identity_bind_id_success"));
                    } else {
                        Toaster.show(verifyResult.getMessage());
                    }
                    callback.onFinished(verifyResult);
                }
            });
    }

    /**
     * Asks the label endpoint for the real-name window text; sdk_type and key are fixed values,
     * and the reply is parsed into a RealNameConfig.
     */
    private void fetchLabels(final ResultCallback<RealNameConfig> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device", AccountManager.getInstance().getDeviceId());
        params.put("state", AccountManager.getInstance().getUser().state);
        params.put("sdk_type", "single");
        params.put("key", "sdk_smrz_window");

        HttpRequest.newRequest().url(
            "https://m.api.example/openapiv2/label-index.html").params(params).responseClass(
            RealNameConfig.class).execute(callback);
    }

    /**
     * Parses the verification reply. isSuccess is checked before parse, and parse leaves every
     * flag at 0 or false when id_info is absent or a key is missing.
     */
    public static class VerifyResult implements ResponseParser {
        private int idCardState;
        private boolean idChecked;
        private boolean idCheckedReal;
        private boolean idCardEditable;

        @Override
        public boolean isSuccess(final int httpCode, JSONObject bodyJson) {
            return new JsonValidator().requireValue(200, "code").requireField("result",
                "id_info").validate(bodyJson);
        }

        @Override
        public void parse(JSONObject bodyJson) {
            JSONObject idInfoJson = bodyJson.optJSONObject("id_info");
            if (idInfoJson == null) {
                return;
            }
            idCardState = idInfoJson.optInt("idcard_state");
            idChecked = idInfoJson.optBoolean("id_checked");
            idCheckedReal = idInfoJson.optBoolean("id_checked_real");
            idCardEditable = idInfoJson.optBoolean("idcard_editable");
        }
    }
}
