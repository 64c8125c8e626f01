/*
 * Opens an anti-addiction link as an SDK web page on the activity the account manager holds,
 * titled with the link text.
 */
package cn.m4399.single;

import cn.m4399.single.anti.handler.AutLinkConfig;
import cn.m4399.single.basic.AccountManager;

/**
 * Opens a link's page, under the link's text, on the game activity.
 */
public class LinkOpener {
    public static void open(AutLinkConfig link) {
        WebOpener.open(AccountManager.getInstance().getActivity(), link.url, link.text);
    }
}
