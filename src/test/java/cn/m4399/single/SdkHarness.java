/*
 * Base class for the Robolectric tests. Before each test it starts the API server, builds a
 * resumed FragmentActivity and attaches it to AccountManager, and after each test it closes every
 * SDK window through UiManager. Results that arrive later are waited for with await, which keeps
 * running the main looper until a condition holds. openedPage, webView and signIn chain into
 * logIn: start the login, build the HostActivity from the intent the game activity fired, post the
 * login form over HTTP, and hand the redirect back to the page's WebViewClient.
 */
package cn.m4399.single;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.m4399.single.basic.AccountManager;
import cn.m4399.single.component.HostActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * What the tests share: the API stand-in, a game activity attached to the SDK, a main looper
 * turned until a result comes, and the player's part on the SDK's pages.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkHarness {
    /**
     * Base of every page URL the tests expect; a test appends a page name, such as "login.html",
     * to build the exact URL it compares against.
     */
    protected static final String API = "https://m.api.example/openapiv2/";
    protected ApiServer server;
    protected FragmentActivity activity;

    @Before
    public void attachGame() throws Exception {
        // Pages a previous test marked as not answering are cleared, so each test starts with
        // every page answering.
        server = ApiServer.start();
        server.down.clear();
        // setup() takes the activity through create, start and resume, so the SDK can start pages
        // and show dialogs from it.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The SDK starts its pages and shows its dialogs from the activity attached here, which is
        // why the shadow of this activity sees the started intents.
        AccountManager.getInstance().attach(activity);
    }

    /** The SDK's windows close with the test that opened them. */
    @After
    public void closeWindows() {
        UiManager.getInstance().closeAll();
    }

    /**
     * Checks the condition before each round, so a condition that already holds returns without
     * running queued tasks. Each round runs the main looper's pending tasks, then sleeps 10 ms so
     * work off the main thread can progress. After 20 seconds it fails the test with an
     * AssertionError.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no result in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the SDK page the game activity started last. */
    protected HostActivity openedPage() throws InterruptedException {
        // The SDK may start the page only after a server answer, so this waits for the intent
        // before taking it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so a second call sees the next
        // page the activity started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(HostActivity.class, intent).setup().get();
    }

    /** The web page shown in the activity's window, or null. */
    protected static WebView webView(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    /**
     * Searches depth first, children before the view itself, and returns the first WebView in
     * child order, or null when the tree has none.
     */
    private static WebView find(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    /** Sends the login page's form, as the page does, and gives the URL it goes on to. */
    protected static String signIn(String loginUrl, String name) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(loginUrl).openConnection();
        // Redirects are not followed, so the 302 answer and its Location header can be read here.
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        // The password is always "pw"; the name goes into the form body as given.
        connection.getOutputStream().write(("username=" + name + "&password=pw").getBytes());
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    /** Logs in as the player does on the login page. */
    protected void logIn(String name) throws Exception {
        // The login result is ignored here; callers read the logged-in user from AccountManager
        // instead.
        cn.m4399.single.account.AccountLogin.startLogin(result -> { });
        // The redirect that the form answer points to is passed to the page's WebViewClient, as
        // the page would navigate, which lets the SDK finish the login.
        WebView page = webView(openedPage());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
            signIn(shadowOf(page).getLastLoadedUrl(), name));
    }
}
