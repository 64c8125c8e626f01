/*
 * Holds the text and button settings for the real-name input dialog, filled from a server
 * response. The HTTP layer calls isSuccess first, which checks only that the body's code is 200.
 * parse then copies each field, and a missing nested object leaves null values rather than
 * failing.
 */
package cn.m4399.single;

import android.support.annotation.Nullable;

import cn.m4399.single.anti.handler.AutLinkConfig;
import cn.m4399.single.support.network.ResponseParser;

import org.json.JSONObject;

public class RealNameConfig implements ResponseParser {
    String title;
    String lawContent;
    String labelName;
    String labelIdcard;
    InputHint nameInput;
    InputHint idcardInput;
    InputHint demoTips;
    ButtonConfig cancelButton;
    ButtonConfig okButton;
    AutLinkConfig autLink;

    @Override
    public boolean isSuccess(int httpCode, JSONObject bodyJson) {
        return bodyJson.optInt("code") == 200;
    }

    @Override
    public void parse(JSONObject bodyJson) {
        title = bodyJson.optString("title");
        lawContent = bodyJson.optString("law_content");
        labelName = bodyJson.optString("label_name");
        labelIdcard = bodyJson.optString("label_idcard");
        demoTips = new InputHint(bodyJson.optJSONObject("demo_tips"));
        nameInput = new InputHint(bodyJson.optJSONObject("input_name_placeholder"));
        idcardInput = new InputHint(bodyJson.optJSONObject("input_idcard_placeholder"));
        cancelButton = new ButtonConfig(bodyJson.optJSONObject("btn_cancel"));
        okButton = new ButtonConfig(bodyJson.optJSONObject("btn_ok"));
        JSONObject autObject = bodyJson.optJSONObject("aut_link");
        // A missing aut_link still yields an AutLinkConfig built from an empty object, so autLink
        // is never null after parse.
        autLink = new AutLinkConfig(autObject != null ? autObject : new JSONObject());
    }

    static class ButtonConfig {
        public final String text;

        /**
         * A missing object gives null text, while an object without a name key gives an empty
         * string.
         */
        public ButtonConfig(@Nullable JSONObject json) {
            if (json != null) {
                text = json.optString("name", "");
            } else {
                text = null;
            }
        }
    }

    static class InputHint {
        String addHint;
        String updateHint;
        String demoRealname;
        String demoIdcard;

        /**
         * When the object is absent, all four hints stay null; when it is present, any missing key
         * becomes an empty string.
         */
        private InputHint(@Nullable JSONObject json) {
            if (json != null) {
                addHint = json.optString("add", "");
                updateHint = json.optString("update", "");
                demoRealname = json.optString("demo_realname");
                demoIdcard = json.optString("demo_idcard");
            }
        }
    }
}
