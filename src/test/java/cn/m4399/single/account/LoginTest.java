/*
 * Tests of AccountLogin against the API server. They cover the web login with its loading dialog
 * and its fallback to a backup page, failures when pages or the login URLs cannot be reached, and
 * the game box path when an app answers GameBox.ACTION_LOGIN. They also cover logout with a live
 * or ended session, and the login prompt dialog. Each test starts a login, drives the opened
 * HostActivity or feeds an activity result, then checks the callback results, the user in
 * AccountManager and the parameters the server received.
 */
package cn.m4399.single.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.TextView;

import cn.m4399.single.AccountWebFragment;
import cn.m4399.single.LoginFragment;
import cn.m4399.single.SdkHarness;
import cn.m4399.single.basic.AccountManager;
import cn.m4399.single.component.HostActivity;
import cn.m4399.single.gamebox.GameBox;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.StringRes;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends SdkHarness {
    /**
     * Callback results in arrival order; index 0 is the first answer a test received.
     */
    private final List<AlResult<Void>> results = new ArrayList<>();

    /**
     * Looks a dialog's TextView up by the resource name that StringRes.id resolves and returns its
     * text.
     */
    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(StringRes.id(id))).getText().toString();
    }

    /**
     * Registers an activity for GameBox.ACTION_LOGIN with the package manager, so the SDK finds a
     * game box to log in through.
     */
    private void installGameBox() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "game.box";
        info.activityInfo.name = "game.box.Login";
        shadowOf(activity.getPackageManager())
            .addResolveInfoForIntent(new Intent(GameBox.ACTION_LOGIN), info);
    }

    /**
     * The game box answer carries the user as a JSON string in the "user" extra.
     */
    private static Intent answer(String user) {
        return new Intent().putExtra("user", user);
    }

    @Test
    public void startLoginOpensTheLoginPageAndFinishesWithThePlayer() throws Exception {
        AccountLogin.startLogin(results::add);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog shows before the login page opens.
        assertEquals("加载中…", text(loading, "m4399single_dialog_message"));
        HostActivity page = openedPage();
        assertEquals(AccountWebFragment.class.getName(),
            page.getIntent().getStringExtra("HostActivity.KEY_FRAGMENT"));
        String device = AccountManager.getInstance().getDeviceId();
        assertEquals(device, server.received("oauth.html").get("device"));
        assertEquals("1", server.received("oauth.html").get("top_bar"));
        // A first login sends the device id and top_bar=1 to oauth.html, but no state.
        assertFalse(server.received("oauth.html").containsKey("state"));
        // Once the page is open, the loading dialog is already dismissed.
        assertFalse(loading.isShowing());
        assertEquals("切换账号", page.getTitle());
        WebView web = webView(page);
        assertEquals(API + "login.html?device=" + device, shadowOf(web).getLastLoadedUrl());

        // Signing in on the page finishes the login: one successful result, the user set in
        // AccountManager, and the page finishing.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
            signIn(shadowOf(web).getLastLoadedUrl(), "alice"));
        assertEquals(1, results.size());
        assertTrue(results.get(0).isSuccess());
        assertEquals("alice", AccountManager.getInstance().getUser().name);
        assertTrue(page.isFinishing());

        AccountLogin.startLogin(results::add);
        // A later login sends the previously signed-in name as "usernames"; the request goes out
        // later, so the test waits for it.
        await(() -> "alice".equals(server.received("oauth.html").get("usernames")));
    }

    @Test
    public void aMainLoginPageThatDoesNotAnswerGivesWayToTheBackup() throws Exception {
        // With login.html not answering, the page loads login-backup.html and the main page's
        // failure is reported as login.web.validate_main.
        server.down.add("login.html");
        AccountLogin.startLogin(results::add);
        WebView web = webView(openedPage());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(API + "login-backup.html?"));
        assertEquals("login.web.validate_main", server.received("error-report.html").get("event"));
    }

    @Test
    public void theLoginFailsWhenNoLoginPageAnswers() throws Exception {
        // With both pages down, the login fails, the backup's failure is reported, and no page is
        // started at all.
        server.down.add("login.html");
        server.down.add("login-backup.html");
        AccountLogin.startLogin(results::add);
        await(() -> !results.isEmpty());
        assertFalse(results.get(0).isSuccess());
        await(() -> server.received("error-report.html") != null
            && "login.web.validate_backup".equals(server.received("error-report.html").get("event")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theLoginFailsWhenTheLoginUrlsCannotBeHad() throws Exception {
        // When oauth.html cannot be reached, the result is a network error and the loading dialog
        // is dismissed.
        server.down.add("oauth.html");
        AccountLogin.startLogin(results::add);
        await(() -> !results.isEmpty());
        assertTrue(results.get(0).isNetworkError());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withTheGameBoxTheLoginGoesThroughIt() throws Exception {
        // With a game box present, the HostActivity hosts LoginFragment instead of the web page,
        // and it starts the game box for a result with source 3.
        installGameBox();
        AccountLogin.startLogin(results::add);
        HostActivity page = openedPage();
        assertEquals(LoginFragment.class.getName(),
            page.getIntent().getStringExtra("HostActivity.KEY_FRAGMENT"));
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(GameBox.ACTION_LOGIN, login.getAction());
        assertEquals(3, login.getIntExtra("source", 0));

        // An OK answer with a user JSON finishes the login with that user and closes the page.
        shadowOf(page).receiveResult(login, Activity.RESULT_OK,
            answer("{\"uid\":\"7\",\"username\":\"boxer\",\"state\":\"s7\"}"));
        assertTrue(results.get(0).isSuccess());
        assertEquals("boxer", AccountManager.getInstance().getUser().name);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theGameBoxAnswerFinishesTheLoginOrFailsIt() {
        // The callback is set before each answer, so both answers land in results: index 0 for the
        // user JSON, index 1 for the null intent, which fails.
        AccountManager.getInstance().setLoginCallback(results::add);
        AccountLogin.onActivityResult(activity, GameBox.REQUEST_LOGIN,
            answer("{\"uid\":\"8\",\"username\":\"carol\",\"state\":\"s8\"}"));
        assertEquals("8", AccountManager.getInstance().getUser().uid);
        AccountManager.getInstance().setLoginCallback(results::add);
        AccountLogin.onActivityResult(activity, GameBox.REQUEST_LOGIN, null);
        assertTrue(results.get(0).isSuccess());
        assertFalse(results.get(1).isSuccess());
    }

    @Test
    public void logoutWithALiveSessionFinishesAtOnceWithTheServersUser() throws Exception {
        // Logout with the session from logIn sends its state to oauth.html and succeeds at once
        // with the same user, without opening a page.
        logIn("bob");
        String state = AccountManager.getInstance().getUser().state;
        AccountManager.getInstance().setLoginCallback(results::add);
        AccountLogin.logout(activity);
        await(() -> !results.isEmpty());
        assertTrue(results.get(0).isSuccess());
        assertEquals(state, server.received("oauth.html").get("state"));
        assertEquals("bob", AccountManager.getInstance().getUser().name);
    }

    @Test
    public void logoutWithAnEndedSessionOpensTheLoginPageOrTheGameBox() throws Exception {
        // The user set here carries state "ended"; logout then opens the web login page, and once
        // a game box is present, it starts the game box instead.
        AccountLogin.onActivityResult(activity, GameBox.REQUEST_LOGIN,
            answer("{\"uid\":\"9\",\"username\":\"dan\",\"state\":\"ended\"}"));
        AccountLogin.logout(activity);
        assertTrue(shadowOf(webView(openedPage())).getLastLoadedUrl().startsWith(API + "login.html?"));

        installGameBox();
        AccountLogin.logout(activity);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(GameBox.ACTION_LOGIN, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theLoginPromptStartsTheWebLogin() throws Exception {
        // The prompt shows its title, message and button; the button dismisses it and starts the
        // web login, whose loading dialog becomes the latest dialog.
        AccountLogin.showLoginPrompt();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", text(prompt, "m4399single_dialog_title"));
        assertEquals("请先登录游戏账号", text(prompt, "m4399single_dialog_message"));
        assertEquals("立即登录", text(prompt, "m4399single_dialog_positive"));
        prompt.findViewById(StringRes.id("m4399single_dialog_positive")).performClick();
        assertFalse(prompt.isShowing());
        assertEquals("加载中…", text(ShadowDialog.getLatestDialog(), "m4399single_dialog_message"));

        // When the attached activity is finishing, showLoginPrompt shows no new dialog, so the
        // latest dialog stays the same.
        Activity gone = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManager.getInstance().attach(gone);
        gone.finish();
        Dialog last = ShadowDialog.getLatestDialog();
        AccountLogin.showLoginPrompt();
        assertEquals(last, ShadowDialog.getLatestDialog());
    }
}
