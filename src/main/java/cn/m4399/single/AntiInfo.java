/*
 * Wraps the server's anti-addiction JSON and hands out its rule only to a caller asking with the
 * matching key.
 */
package cn.m4399.single;

import org.json.JSONObject;

/**
 * The server's anti-addiction answer: the rule that applies to the player, under its key.
 */
public class AntiInfo {
    private final JSONObject json;

    public AntiInfo(JSONObject json) {
        this.json = json;
    }

    /**
     * The rule, when it is the one under this key; else null.
     */
    public JSONObject rule(int key) {
        // A missing key reads as 0, and a missing or non-object rule gives null even when the key
        // matches.
        return json.optInt("key") == key ? json.optJSONObject("rule") : null;
    }
}
