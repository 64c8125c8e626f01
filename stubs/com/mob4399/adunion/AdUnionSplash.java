// Stand-in for the ad-network SDK (an ad service): a splash, a purple ad in the given container
// that goes after 3 seconds.
package com.mob4399.adunion;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mob4399.adunion.listener.OnAuSplashAdListener;

public class AdUnionSplash {
    public void loadSplashAd(Activity activity, ViewGroup container, String zoneId,
                             OnAuSplashAdListener listener) {
        AdUnionSDK.later(() -> {
            String refusal = AdUnionSDK.refusal(zoneId);
            if (refusal != null) {
                listener.onSplashLoadFailed(refusal);
                return;
            }
            View ad = AdUnionSDK.ad(activity, 0xFF6A1B9A, listener::onSplashClicked);
            container.addView(ad);
            listener.onSplashExposure();
            ad.postDelayed(() -> {
                container.removeView(ad);
                listener.onSplashDismissed();
            }, 3000);
        });
    }
}
