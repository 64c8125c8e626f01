/*
 * Builds an error report field by field through chained setters, then posts the collected fields
 * as plain parameters to the error-report endpoint and only logs the answer. Each setter
 * overwrites its field, so the last call for a name wins.
 */
package cn.m4399.single;

import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.Logger;
import cn.m4399.single.support.ResultCallback;
import cn.m4399.single.support.network.HttpRequest;
import cn.m4399.single.support.network.ResponseParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports a failure the SDK met to the API server.
 */
public class ErrorReport implements ResultCallback<ResponseParser> {
    private final Map<String, String> fields = new HashMap<>();

    public ErrorReport event(String event) {
        fields.put("event", event);
        return this;
    }

    public ErrorReport code(int code) {
        fields.put("code", String.valueOf(code));
        return this;
    }

    public ErrorReport message(String message) {
        // String.valueOf turns a null message into the text "null" instead of a null field.
        fields.put("message", String.valueOf(message));
        return this;
    }

    public ErrorReport url(String url) {
        fields.put("url", url);
        return this;
    }

    public ErrorReport params(Map params) {
        // The whole params map is sent as one JSON text in a single field.
        fields.put("params", new JSONObject(params).toString());
        return this;
    }

    public void send() {
        HttpRequest.plain().url("https://m.api.example/openapiv2/error-report.html").params(fields)
            .execute(this);
    }

    @Override
    public void onFinished(AlResult<ResponseParser> result) {
        // The outcome only reaches the debug log; nothing is retried.
        Logger.debug("Error report %s: %s", fields.get("event"), result);
    }
}
