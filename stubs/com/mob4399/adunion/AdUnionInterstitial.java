// Stand-in for the ad-network SDK (an ad service): an interstitial, a blue full-screen ad. It loads
// when it is made.
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuInterstitialAdListener;

public class AdUnionInterstitial {
    private final Activity activity;
    private final OnAuInterstitialAdListener listener;

    public AdUnionInterstitial(Activity activity, String zoneId,
                               OnAuInterstitialAdListener listener) {
        this.activity = activity;
        this.listener = listener;
        AdUnionSDK.later(() -> {
            String refusal = AdUnionSDK.refusal(zoneId);
            if (refusal == null) {
                listener.onInterstitialLoaded();
            } else {
                listener.onInterstitialLoadFailed(refusal);
            }
        });
    }

    public void show() {
        AdUnionSDK.show(activity, 0xFF1565C0, listener::onInterstitialClicked,
            listener::onInterstitialClosed);
    }
}
