/*
 * Tests of GuestRuleHandler, which turns an anti-addiction rule into a GuestDialog or lets the
 * game go on. A rule is parsed from JSON into AntiInfo and passed to process together with a
 * continuation that sets gameWentOn. The tests check which parts of the dialog show for a full or
 * a sparse rule, that committing a name and id sends the binding request, that the close view and
 * account row act, that links open ForeignFragment pages, and that the tip's id is copied and
 * highlighted.
 */
package cn.m4399.single.anti.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.m4399.single.AntiInfo;
import cn.m4399.single.SdkHarness;
import cn.m4399.single.UiManager;
import cn.m4399.single.foreign.ForeignFragment;
import cn.m4399.single.support.StringRes;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GuestRuleTest extends SdkHarness {
    /**
     * Rule with key 1 and every part of the dialog filled in, written as lenient JSON (unquoted
     * keys, single quotes), which org.json accepts.
     */
    private static final String FULL = "{key:1,rule:{title:'防沉迷提醒',name_label:'姓名',"
        + "id_label:'身份证',name_hint:'请输入姓名',id_hint:'请输入身份证号',"
        + "tip:'如有疑问请联系客服QQ 12345',tip_key_word:'客服QQ',tip_key_id:'12345',"
        + "commit:{text:'提交'},foreign:{text:'境外用户',url:'" + API + "foreign.html'},"
        + "link:{text:'认证说明',url:'" + API + "help.html'},"
        + "account:{name:'guest01',switchable:true},destroy_notice:{content:'游客账号30天后销毁，"
        + "详见说明',link_word:'说明',url:'" + API + "destroy.html',title:'销毁说明'}}}";
    /**
     * Set only by the continuation passed to process, so it is true once the handler has let the
     * game go on.
     */
    private boolean gameWentOn;

    /**
     * Returns the latest dialog, which is null when the rule showed none.
     */
    private Dialog show(String rule) throws Exception {
        new GuestRuleHandler(null, UiManager.getInstance())
            .process(new AntiInfo(new JSONObject(rule)), () -> gameWentOn = true);
        return ShadowDialog.getLatestDialog();
    }

    private static TextView view(Dialog dialog, String name) {
        return (TextView) shown(dialog, name);
    }

    /**
     * Every view of the dialog has a resource name starting with "m4399single_anti_guest_".
     */
    private static View shown(Dialog dialog, String name) {
        return dialog.findViewById(StringRes.id("m4399single_anti_guest_" + name));
    }

    private static String text(Dialog dialog, String name) {
        return view(dialog, name).getText().toString();
    }

    /**
     * A negative index counts from the end: with three spans, which = -1 picks index 2, the last
     * span added.
     */
    private static <T> T span(TextView view, Class<T> type, int which) {
        Spanned text = (Spanned) view.getText();
        T[] spans = text.getSpans(0, text.length(), type);
        return spans[which < 0 ? spans.length + which : which];
    }

    /**
     * Takes the next started intent, so each call checks the page opened since the previous one.
     */
    private void assertPageOpened(String url, String title) {
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(url, page.getStringExtra(ForeignFragment.KEY_ENTRY_URL));
        assertEquals(title, page.getStringExtra(ForeignFragment.KEY_FRAGMENT_TITLE));
    }

    @Test
    public void theGuestRuleShowsItsIdentityDialogThatBindsTheId() throws Exception {
        // A player is logged in first, so the binding request is sent for a logged-in account.
        logIn("guest");
        Dialog dialog = show(FULL);
        assertTrue(dialog instanceof GuestDialog);
        assertEquals("防沉迷提醒", text(dialog, "tv_title"));
        assertEquals("身份证", text(dialog, "tv_id"));
        assertEquals("请输入姓名", view(dialog, "edt_name").getHint());
        assertEquals("guest01", text(dialog, "tv_account"));
        // The tip is split before its key word, putting "客服QQ 12345" on its own line.
        assertEquals("如有疑问请联系\n客服QQ 12345", text(dialog, "tv_tip"));
        assertEquals("游客账号30天后销毁，详见说明", text(dialog, "tv_destroy"));
        for (String shown : new String[] {"ll_account", "tv_foreign", "view_line", "tv_link"}) {
            assertEquals(View.VISIBLE, shown(dialog, shown).getVisibility());
        }

        // The commit view is enabled only once both the name and the id are filled in.
        view(dialog, "edt_name").setText("钱七");
        assertFalse(view(dialog, "tv_commit").isEnabled());
        view(dialog, "edt_id").setText("11010519491231002X");
        assertTrue(view(dialog, "tv_commit").isEnabled());
        view(dialog, "tv_commit").performClick();
        // The request goes out later, so the test waits for the dialog to close; binding does not
        // let the game go on.
        await(() -> !dialog.isShowing());
        assertEquals("钱七", server.received("oauth-realname.html").get("real_name"));
        assertFalse(gameWentOn);
    }

    @Test
    public void aRuleWithFewPartsShowsOnlyThose() throws Exception {
        // With only a title and a link, the account row turns INVISIBLE, while the other parts and
        // the divider turn GONE.
        Dialog dialog = show("{key:1,rule:{title:'实名提醒',link:{text:'认证说明',url:'u'}}}");
        assertEquals(View.INVISIBLE, shown(dialog, "ll_account").getVisibility());
        for (String hidden : new String[] {"tv_name", "tv_foreign", "tv_tip", "tv_destroy",
            "tv_commit"}) {
            assertEquals(hidden, View.GONE, view(dialog, hidden).getVisibility());
        }
        assertEquals(View.GONE, shown(dialog, "view_line").getVisibility());
        assertEquals(View.VISIBLE, view(dialog, "tv_link").getVisibility());
    }

    @Test
    public void anotherRuleIsLeftToTheGame() throws Exception {
        // A rule with a key other than 1 shows no dialog and runs the continuation at once.
        assertEquals(null, show("{key:2,rule:{title:'x'}}"));
        assertTrue(gameWentOn);
    }

    @Test
    public void theCloseViewLetsTheGameGoOnAndTheAccountRowSwitchesAccount() throws Exception {
        Dialog dialog = show(FULL);
        view(dialog, "iv_close").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(gameWentOn);

        // The account row of a switchable account dismisses the dialog and starts a login, which
        // sends oauth.html.
        Dialog again = show(FULL);
        shown(again, "ll_account").performClick();
        assertFalse(again.isShowing());
        await(() -> server.received("oauth.html") != null);
    }

    @Test
    public void theEntrancesAndTheDestroyLinkOpenTheirPages() throws Exception {
        Dialog dialog = show(FULL);
        view(dialog, "tv_link").performClick();
        assertPageOpened(API + "help.html", "认证说明");
        view(dialog, "tv_foreign").performClick();
        assertPageOpened(API + "foreign.html", "境外用户");
        // The destroy notice's link word is a ClickableSpan; clicking it opens the notice's URL
        // with its title.
        span(view(dialog, "tv_destroy"), ClickableSpan.class, 0).onClick(view(dialog, "tv_destroy"));
        assertPageOpened(API + "destroy.html", "销毁说明");
    }

    @Test
    public void theTipsIdIsCopiedAndHighlightedForASecond() throws Exception {
        Dialog dialog = show(FULL);
        TextView tip = view(dialog, "tv_tip");
        // The tip holds more than one CopyIdSpan; index 1 is the one clicked.
        span(tip, CopyIdSpan.class, 1).onClick(tip);
        ClipboardManager clipboard =
            (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        int highlight = StringRes.color("m4399single_account_identity_text_selector");
        // The copied id is highlighted with the selector colour by the last BackgroundColorSpan,
        // which is reset to 0 after one second.
        assertEquals(highlight, span(tip, BackgroundColorSpan.class, -1).getBackgroundColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, span(tip, BackgroundColorSpan.class, -1).getBackgroundColor());
    }
}
