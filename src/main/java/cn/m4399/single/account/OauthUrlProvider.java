/*
 * Fetches login URLs and checks whether a URL answers. loadLoginUrl sends the device id, the known
 * usernames and a top_bar flag, plus the user's state when resetSession is true. It parses the
 * reply into OauthUrlModel, which carries main and backup URLs next to the UserModel fields.
 * checkUrl makes a plain request to one URL and turns the outcome into AlResult.OK or
 * AlResult.BAD. ErrorReport events are sent for non-network failures and for every failed check,
 * always before the caller's callback runs.
 */
package cn.m4399.single.account;

import cn.m4399.single.ErrorReport;
import cn.m4399.single.Modules;
import cn.m4399.single.basic.AccountManager;
import cn.m4399.single.basic.UserModel;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.ResultCallback;
import cn.m4399.single.support.network.HttpRequest;
import cn.m4399.single.support.network.ResponseParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class OauthUrlProvider {

    /**
     * The callback always receives the original result, whether or not a report was sent.
     */
    void loadLoginUrl(final ResultCallback<OauthUrlModel> callback, boolean resetSession) {
        final Map<String, String> params = new HashMap<>();
        params.put("device", getBasic().getDeviceId());
        params.put("usernames", Modules.account.usernames());
        // The state is sent only on a reset, and it is read from the user that AccountManager
        // currently holds.
        if (resetSession) {
            params.put("state", getBasic().getUser().state);
        }
        params.put("top_bar", "1");

        HttpRequest.newRequest().url("https://m.api.example/openapiv2/oauth.html").params(params)
                .responseClass(OauthUrlModel.class)
                .execute(new ResultCallback<OauthUrlModel>() {
                    @Override
                    public void onFinished(AlResult<OauthUrlModel> result) {
                        // Network errors are not reported, so only other failures produce a
                        // "login.web.request_url" event. The request params are attached to that
                        // event.
                        if (!result.isSuccess() && !result.isNetworkError()) {
                            new ErrorReport()
                                    .event("login.web.request_url")
                                    .code(result.getCode())
                                    .message(result.getMessage())
                                    .params(params)
                                    .send();
                        }

                        callback.onFinished(result);
                    }
                });
    }

    /**
     * eventName lets callers tell the main check apart from the backup check in reports, e.g.
     * "login.web.validate_main".
     */
    void checkUrl(final String eventName, final String url, final ResultCallback<Void> callback) {
        HttpRequest.plain().url(url)
                .execute(new ResultCallback<ResponseParser>() {
                    @Override
                    public void onFinished(AlResult<ResponseParser> result) {
                        // The response body is ignored. Only success matters, so callers receive
                        // the shared OK or BAD result.
                        if (result.isSuccess()) {
                            callback.onFinished(AlResult.OK);
                        } else {
                            new ErrorReport()
                                    .event(eventName)
                                    .url(url)
                                    .code(result.getCode())
                                    .message(result.getMessage())
                                    .send();
                            callback.onFinished(AlResult.BAD);
                        }
                    }
                });
    }

    private AccountManager getBasic() {
        return AccountManager.getInstance();
    }

    /**
     * UserModel extended with the main and backup login URLs from the same response.
     */
    public static class OauthUrlModel extends UserModel implements ResponseParser {
        String main;
        String backup;

        @Override
        public boolean isSuccess(int status, JSONObject json) {
            // Success depends only on the JSON code being 607, 608 or 200, and the status argument
            // is ignored. A missing code reads as 0 through optInt, which counts as failure.
            int code = json.optInt("code");
            return code == 607 || code == 608 || code == 200;
        }

        @Override
        public void parse(JSONObject json) {
            // super.parse fills the UserModel fields first. A missing URL key leaves an empty
            // string from optString.
            super.parse(json);
            main = json.optString("login_url");
            backup = json.optString("login_url_backup");
        }
    }
}
