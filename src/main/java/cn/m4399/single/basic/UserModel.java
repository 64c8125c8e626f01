/*
 * Holds a player's account data; parse fills only uid, name and state from JSON.
 */
package cn.m4399.single.basic;

import org.json.JSONObject;

/**
 * A player's account: its ids, the session state the server issued and the real-name state.
 */
public class UserModel {
    public String uid = "";
    public String name = "";
    public String state = "";
    public int idCardState;
    public boolean idChecked;
    public boolean idCheckedReal;
    public boolean idCardEditable;

    /**
     * A missing key becomes the empty string; the id-card fields keep the values they had.
     */
    public void parse(JSONObject json) {
        uid = json.optString("uid");
        name = json.optString("username");
        state = json.optString("state");
    }
}
