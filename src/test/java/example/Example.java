/*
 * Runs the full SDK flow once and prints each result. Ad SDK init comes first, then every
 * Union4399 adapter is loaded, and interstitial or video ads that are available are shown. Then
 * come the web login, real-name binding, a payment through AliPayChannel and a card payment
 * through WebPayChannel. Calls whose results come back later push them onto results, and print
 * waits for the oldest result and prints it with the call's label, so each print pairs with the
 * call just made.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import cn.m4399.single.AliPayChannel;
import cn.m4399.single.RealNameVerifier;
import cn.m4399.single.SdkHarness;
import cn.m4399.single.WebPayChannel;
import cn.m4399.single.account.AccountLogin;
import cn.m4399.single.basic.AccountManager;
import cn.m4399.single.component.HostActivity;
import cn.m4399.single.recharge.order.OrderModel;

import com.telnodex.zyadaggregate.ZYAGAdPlatformAdapter;
import com.telnodex.zyadaggregate.ZYAGAdPlatformInterstitialAdapter;
import com.telnodex.zyadaggregate.ZYAGAdPlatformVideoAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;
import com.telnodex.zyadaggregate.zyagunion4399.ZYAGAdPlatformUnion4399;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The README's example, under Robolectric with the API stand-in: the ad aggregator's part for the
 * plug-in, then the game's part for the SDK. It prints what each call gives.
 */
public class Example extends SdkHarness {
    /**
     * Queue of results from the SDK callbacks; print removes from the front, so results are
     * printed in arrival order.
     */
    private final List<Object> results = new ArrayList<>();

    private void print(String call) throws Exception {
        await(() -> !results.isEmpty());
        System.out.println(call + ": " + results.remove(0));
    }

    @Test
    public void run() throws Exception {
        ZYAGAdPlatformUnion4399.instance().InitSDK(activity, "1001",
            new ZYAGAdPlatformUnion4399.InitListener() {
                @Override
                public void onSucceed() {
                    results.add("initialized");
                }

                @Override
                public void onFailed(String message) {
                    results.add(message);
                }
            });
        print("ad SDK init");
        // Each adapter reports through its own delegate, printing its class's simple name before
        // each event.
        for (Class type : ZYAGAdPlatformUnion4399.instance().getAdapterClasses()) {
            ZYAGAdPlatformAdapter adapter = (ZYAGAdPlatformAdapter) type.newInstance();
            adapter.setConfig(new ZYAdAggregate.Config("1001", "2002"));
            adapter.setDelegate(new ZYAdAggregate.Delegate() {
                @Override
                public void onReceiveAd(ZYAGAdPlatformAdapter ad) {
                    System.out.println(type.getSimpleName() + ": ad received");
                }

                @Override
                public void onFailToReceiveAd(ZYAGAdPlatformAdapter ad, ZYAdAggregate.ErrorType t,
                                              String message) {
                    System.out.println(type.getSimpleName() + ": failed, " + t + " " + message);
                }

                @Override
                public void onClicked(ZYAGAdPlatformAdapter ad) {
                    System.out.println(type.getSimpleName() + ": clicked");
                }

                @Override
                public void onSkipped(ZYAGAdPlatformAdapter ad) {
                    System.out.println(type.getSimpleName() + ": skipped");
                }

                @Override
                public void onComplete(ZYAGAdPlatformAdapter ad) {
                    System.out.println(type.getSimpleName() + ": complete");
                }
            });
            adapter.setContainerActivity(activity);
            adapter.loadAd();
            shadowOf(Looper.getMainLooper()).idle();
            // Only interstitial and video ads are shown here, and only when one is available after
            // loading.
            if (adapter instanceof ZYAGAdPlatformInterstitialAdapter
                && ((ZYAGAdPlatformInterstitialAdapter) adapter).isAdAvailable()) {
                ((ZYAGAdPlatformInterstitialAdapter) adapter).showAd();
            } else if (adapter instanceof ZYAGAdPlatformVideoAdapter
                && ((ZYAGAdPlatformVideoAdapter) adapter).isAdAvailable()) {
                ((ZYAGAdPlatformVideoAdapter) adapter).showAd();
            }
        }

        AccountLogin.startLogin(results::add);
        HostActivity page = openedPage();
        WebView web = webView(page);
        String loginUrl = shadowOf(web).getLastLoadedUrl();
        System.out.println("login page: " + page.getTitle() + " " + loginUrl);
        // The player signs in on the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signIn(loginUrl, "player1"));
        print("login");
        System.out.println("user: " + AccountManager.getInstance().getUser().name);

        new RealNameVerifier().verifyAndBind("张三", "11010519491231002X", results::add);
        print("real-name bind");

        new AliPayChannel().pay(activity, new OrderModel("order-1", "1"), new JSONObject()
            .put("params", "out_trade_no=\"order-1\"&total_fee=\"6.00\"").put("order", "order-1")
            .put("sign", "c2lnbmVk"), results::add);
        print("pay by payment SDK");

        OrderModel card = new OrderModel("order-2", "72");
        card.extra().put("kastr", "7222000012345671");
        card.extra().put("kapwd", "1234567890123456");
        // The card order carries its card fields in its extras; the card page opens in a WebView
        // in the activity's window.
        new WebPayChannel().pay(activity, card, new JSONObject()
            .put("url", API + "pay-card.html?order=order-2"), results::add);
        // The card page goes on to its display step.
        web = webView(activity);
        // Moving the page to its display step finishes the card payment with a result.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
            API + "pay-card.html?ac=display&order=order-2");
        print("pay by card");
    }
}
