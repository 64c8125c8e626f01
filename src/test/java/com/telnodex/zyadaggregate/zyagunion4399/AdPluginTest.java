/*
 * Tests of the Union4399 plug-in for the ZYAdAggregate aggregator. Each test creates adapters by
 * their no-argument constructors, gives them a config, the recording delegate and the game
 * activity, calls loadAd, and runs the main looper so posted callbacks arrive. The delegate turns
 * each callback into a string in events, so a test checks the whole order at once. The platform is
 * a singleton whose isInitSdk flag is shared by every adapter, which is why it is reset before
 * each test and set by hand where a test needs a given start.
 */
package com.telnodex.zyadaggregate.zyagunion4399;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import cn.m4399.single.SdkHarness;

import com.telnodex.zyadaggregate.ZYAGAdPlatformAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdPluginTest extends SdkHarness {
    /**
     * The platform singleton, so init state set here carries over between adapters and tests
     * unless it is reset.
     */
    private final ZYAGAdPlatformUnion4399 platform = ZYAGAdPlatformUnion4399.instance();
    /**
     * Recorded callbacks; failures are recorded as "ErrorType:message", e.g. "PlatformAdFailed:no
     * ad for zone x".
     */
    private final List<String> events = new ArrayList<>();
    private final ZYAdAggregate.Delegate delegate = new ZYAdAggregate.Delegate() {
        @Override
        public void onReceiveAd(ZYAGAdPlatformAdapter adapter) {
            events.add("received");
        }

        @Override
        public void onFailToReceiveAd(ZYAGAdPlatformAdapter adapter, ZYAdAggregate.ErrorType type,
                                      String message) {
            events.add(type + ":" + message);
        }

        @Override
        public void onClicked(ZYAGAdPlatformAdapter adapter) {
            events.add("clicked");
        }

        @Override
        public void onSkipped(ZYAGAdPlatformAdapter adapter) {
            events.add("skipped");
        }

        @Override
        public void onComplete(ZYAGAdPlatformAdapter adapter) {
            events.add("complete");
        }
    };

    @Before
    public void sdkNotInitialized() {
        // Each test starts with the SDK not initialized, so loads go through SDK init first.
        platform.isInitSdk = false;
    }

    private <T extends ZYAGAdPlatformAdapter> T load(Class<T> type, String appId, String zoneId)
        throws Exception {
        T adapter = type.getDeclaredConstructor().newInstance();
        adapter.setConfig(new ZYAdAggregate.Config(appId, zoneId));
        adapter.setDelegate(delegate);
        adapter.setContainerActivity(activity);
        adapter.loadAd();
        // Callbacks are posted to the main looper, so they are in events only after this idle.
        idle();
        return adapter;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void initSdk(String appId) {
        platform.InitSDK(activity, appId, new ZYAGAdPlatformUnion4399.InitListener() {
            @Override
            public void onSucceed() {
                events.add("init");
            }

            @Override
            public void onFailed(String message) {
                events.add("init failed:" + message);
            }
        });
        idle();
    }

    /**
     * Expects the ad available, shows it, clicks the first view of the ad dialog's content and
     * dismisses it. The events must be exactly received, clicked, complete, and the ad is no
     * longer available afterwards. Events are cleared for the next ad.
     */
    private void showsAndReports(Runnable showAd, BooleanSupplier available) {
        assertTrue(available.getAsBoolean());
        showAd.run();
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        idle();
        assertEquals(asList("received", "clicked", "complete"), events);
        assertFalse(available.getAsBoolean());
        events.clear();
    }

    /**
     * The splash container is found by the resource name "splash_container_4399" in the activity's
     * package.
     */
    private ViewGroup splashContainer() {
        return activity.findViewById(activity.getResources()
            .getIdentifier("splash_container_4399", "id", activity.getPackageName()));
    }

    @Test
    public void thePlatformListsItsAdaptersAndInitializesTheSdkOnce() throws Exception {
        assertSame(platform, ZYAGAdPlatformUnion4399.instance());
        assertEquals(204, platform.typeId());
        assertEquals("ZYAGAdPlatformTypeUnion4399", platform.typeEnumName());
        assertEquals("Union4399", platform.analyticsName());
        assertEquals("1.2.6", platform.sdkVersion());
        assertEquals(4, platform.getAdapterClasses().size());
        for (Class type : platform.getAdapterClasses()) {
            assertTrue(type.getDeclaredConstructor().newInstance() instanceof ZYAGAdPlatformAdapter);
        }

        // An invalid app id fails with its message and leaves the SDK uninitialized; two inits
        // with a valid id report success only once.
        initSdk("abc");
        assertFalse(platform.isInitSdk);
        initSdk("123");
        initSdk("123");
        assertTrue(platform.isInitSdk);
        assertEquals(asList("init failed:invalid app id: abc", "init"), events);
    }

    @Test
    public void theBannerLoadsOnceIntoItsContainerAndReloadsEvery30SecondsUntilUnloaded()
        throws Exception {
        initSdk("123");
        events.clear();
        ZYAGUnion4399BannerAdapter banner = load(ZYAGUnion4399BannerAdapter.class, "123", "456");
        // A second loadAd adds no second banner and no second "received".
        banner.loadAd();
        idle();
        ViewGroup container = (ViewGroup) banner.bannerView;
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After 30 seconds the banner reloads, so "received" is recorded again, but the container
        // still holds one view.
        assertEquals(1, container.getChildCount());
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        banner.unload();
        // After unload, no reload follows and the container is emptied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(asList("received", "clicked", "received", "skipped"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void theBannerNeedsBothIdsInitializesTheSdkAndRequestsAgainAfterAFailure()
        throws Exception {
        // An empty zone id fails with AdZoneIdEmpty and a null message before any init; an invalid
        // app id fails init.
        load(ZYAGUnion4399BannerAdapter.class, "123", "");
        load(ZYAGUnion4399BannerAdapter.class, "abc", "456");
        ZYAGUnion4399BannerAdapter banner = load(ZYAGUnion4399BannerAdapter.class, "123", "x");
        // The same adapter that failed for zone "x" loads once its config is changed, so a failure
        // does not stop later requests.
        banner.setConfig(new ZYAdAggregate.Config("123", "456"));
        banner.loadAd();
        idle();
        assertEquals(asList("AdZoneIdEmpty:null", "PlatformAdFailed:invalid app id: abc",
            "PlatformAdFailed:no ad for zone x", "received"), events);
    }

    @Test
    public void theInterstitialAndTheRewardVideoInitializeTheSdkIfNeededThenLoadAndShow()
        throws Exception {
        for (boolean initialized : new boolean[] {false, true}) {
            // Each round sets the init flag again before each adapter, because the first load
            // initializes the SDK.
            platform.isInitSdk = initialized;
            ZYAGUnion4399InterstitialAdapter ad =
                load(ZYAGUnion4399InterstitialAdapter.class, "1", "2");
            showsAndReports(ad::showAd, ad::isAdAvailable);
            platform.isInitSdk = initialized;
            ZYAGUnion4399VideoAdapter video = load(ZYAGUnion4399VideoAdapter.class, "1", "2");
            showsAndReports(video::showAd, video::isAdAvailable);
        }
        ZYAGUnion4399VideoAdapter video = load(ZYAGUnion4399VideoAdapter.class, "1", "2");
        ZYAGUnion4399InterstitialAdapter ad = load(ZYAGUnion4399InterstitialAdapter.class, "1", "2");
        video.unload();
        ad.unload();
        // unload leaves neither ad available.
        assertFalse(video.isAdAvailable() || ad.isAdAvailable());
    }

    @Test
    public void failedInitsAndLoadsReachTheDelegate() throws Exception {
        // A null app id reports AdZoneIdEmpty, and an invalid app id makes the init fail for each
        // ad type.
        load(ZYAGUnion4399InterstitialAdapter.class, null, "2");
        load(ZYAGUnion4399VideoAdapter.class, "abc", "2");
        load(ZYAGUnion4399InterstitialAdapter.class, "abc", "2");
        load(ZYAGUnion4399SplashAdapter.class, "abc", "2");
        initSdk("1");
        // After a successful init, zone "x" has no ad for any ad type.
        ZYAGUnion4399VideoAdapter video = load(ZYAGUnion4399VideoAdapter.class, "1", "x");
        load(ZYAGUnion4399InterstitialAdapter.class, "1", "x");
        load(ZYAGUnion4399SplashAdapter.class, "1", "x");
        assertFalse(video.isAdAvailable());
        assertEquals(asList("AdZoneIdEmpty:null", "PlatformAdFailed:invalid app id: abc",
            "PlatformAdFailed:invalid app id: abc", "PlatformAdFailed:invalid app id: abc", "init",
            "PlatformAdFailed:no ad for zone x", "PlatformAdFailed:no ad for zone x",
            "PlatformAdFailed:no ad for zone x"), events);
    }

    @Test
    public void theSplashRendersIntoItsLayoutAndEnds() throws Exception {
        load(ZYAGUnion4399SplashAdapter.class, "1", "2");
        // The splash view in the container reports a click; after 3 seconds it ends with
        // "complete" and the container is empty.
        splashContainer().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, splashContainer().getChildCount());
        events.add("then initialized");
        // A second splash load, now with the SDK initialized, renders one view again.
        load(ZYAGUnion4399SplashAdapter.class, "1", "2");
        assertEquals(1, splashContainer().getChildCount());
        assertEquals(asList("received", "clicked", "complete", "then initialized", "received"),
            events);
    }
}
