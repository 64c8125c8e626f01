/*
 * Parses the guest rule's JSON once, at construction, into the identity dialog's final fields; the
 * nested Account and DestroyNotice read their own parts the same way.
 */
package cn.m4399.single.anti.handler;

import org.json.JSONObject;

/**
 * The guest rule's identity dialog: texts, hints, links and the account row. A missing part is
 * null; a missing text is "".
 */
class GuestInfo {
    final String title;
    final String nameLabel;
    final String idLabel;
    final String nameHint;
    final String idHint;
    final String tip;
    final String tipKeyWord;
    final String tipKeyId;
    final AutLinkConfig commit;
    final AutLinkConfig foreign;
    final AutLinkConfig link;
    final Account account;
    final DestroyNotice destroyNotice;

    GuestInfo(JSONObject json) {
        title = json.optString("title");
        nameLabel = json.optString("name_label");
        idLabel = json.optString("id_label");
        nameHint = json.optString("name_hint");
        idHint = json.optString("id_hint");
        tip = json.optString("tip");
        tipKeyWord = json.optString("tip_key_word");
        tipKeyId = json.optString("tip_key_id");
        // A part is built only when its key is present; otherwise the field stays null.
        commit = json.has("commit") ? new AutLinkConfig(json.optJSONObject("commit")) : null;
        foreign = json.has("foreign") ? new AutLinkConfig(json.optJSONObject("foreign")) : null;
        link = json.has("link") ? new AutLinkConfig(json.optJSONObject("link")) : null;
        account = json.has("account") ? new Account(json.optJSONObject("account")) : null;
        destroyNotice = json.has("destroy_notice")
            ? new DestroyNotice(json.optJSONObject("destroy_notice")) : null;
    }

    /**
     * The account row: the name shown and whether switching is allowed.
     */
    static class Account {
        final String name;
        final boolean switchable;

        Account(JSONObject json) {
            name = json.optString("name");
            // switchable is false when the JSON lacks it.
            switchable = json.optBoolean("switchable");
        }
    }

    /**
     * The destroy notice's content, link word, url and title, each empty when missing.
     */
    static class DestroyNotice {
        final String content;
        final String linkWord;
        final String url;
        final String title;

        DestroyNotice(JSONObject json) {
            content = json.optString("content");
            linkWord = json.optString("link_word");
            url = json.optString("url");
            title = json.optString("title");
        }
    }
}
