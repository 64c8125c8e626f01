// Stand-in for the ad-network SDK (an ad service): a banner, a green bar with a close button.
package com.mob4399.adunion;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mob4399.adunion.listener.OnAuBannerAdListener;

public class AdUnionBanner {
    private final Activity activity;
    private final String zoneId;
    private final OnAuBannerAdListener listener;

    public AdUnionBanner(Activity activity, String zoneId, OnAuBannerAdListener listener) {
        this.activity = activity;
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void loadAd() {
        AdUnionSDK.later(() -> {
            String refusal = AdUnionSDK.refusal(zoneId);
            if (refusal != null) {
                listener.onBannerFailed(refusal);
                return;
            }
            FrameLayout banner = new FrameLayout(activity);
            banner.addView(AdUnionSDK.ad(activity, 0xFF2E7D32, listener::onBannerClicked));
            TextView close = new TextView(activity);
            close.setText("×");
            close.setOnClickListener(v -> {
                ((ViewGroup) banner.getParent()).removeView(banner);
                listener.onBannerClosed();
            });
            banner.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
            listener.onBannerLoaded(banner);
        });
    }
}
