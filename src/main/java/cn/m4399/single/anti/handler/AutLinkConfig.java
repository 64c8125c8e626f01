/*
 * Reads a link's text and url from JSON; a missing field becomes the empty string.
 */
package cn.m4399.single.anti.handler;

import org.json.JSONObject;

/**
 * A link: its text and the page it opens.
 */
public class AutLinkConfig {
    public final String text;
    public final String url;

    public AutLinkConfig(JSONObject json) {
        text = json.optString("text");
        url = json.optString("url");
    }
}
