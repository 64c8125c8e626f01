// Stand-in for the ad-network SDK (an ad service): a reward video, an orange full-screen ad that
// counts as watched when it is closed. It loads when it is made.
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuRewardVideoAdListener;

public class AdUnionRewardVideo {
    private final Activity activity;
    private final OnAuRewardVideoAdListener listener;

    public AdUnionRewardVideo(Activity activity, String zoneId,
                              OnAuRewardVideoAdListener listener) {
        this.activity = activity;
        this.listener = listener;
        AdUnionSDK.later(() -> {
            String refusal = AdUnionSDK.refusal(zoneId);
            if (refusal == null) {
                listener.onVideoAdLoaded();
            } else {
                listener.onVideoAdFailed(refusal);
            }
        });
    }

    public void show() {
        listener.onVideoAdShow();
        AdUnionSDK.show(activity, 0xFFEF6C00, listener::onVideoAdClicked, () -> {
            listener.onVideoAdComplete();
            listener.onVideoAdClosed();
        });
    }
}
