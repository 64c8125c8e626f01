/*
 * Immutable notice parsed from an optional JSON object: content text, an id, an optional link
 * config, and a final text with its time.
 */
package cn.m4399.single.anti.handler;

import android.support.annotation.Nullable;

import org.json.JSONObject;

public class AntiNotice {
    public final String content;
    public final AutLinkConfig link;
    public final String id;
    public final String finalText;
    public final long finalTime;

    AntiNotice(@Nullable JSONObject response) {
        // With a JSON object, missing strings become "" and a missing final time becomes -1. link
        // is null when there is no "link" object.
        if (response != null) {
            content = response.optString("content");
            id = response.optString("id");
            JSONObject linkJson = response.optJSONObject("link");
            link = linkJson != null ? new AutLinkConfig(linkJson) : null;
            JSONObject finalJson = response.optJSONObject("final");
            finalText = finalJson == null ? "" : finalJson.optString("text");
            finalTime = finalJson != null ? finalJson.optLong("time", -1) : -1;
        } else {
            // A null response leaves every string null and finalTime at 0, unlike the -1 used when
            // JSON is present.
            content = id = null;
            link = null;
            finalText = null;
            finalTime = 0;
        }
    }
}
