// Stand-in for the ad-network SDK (an ad service): what its banner ad tells.
package com.mob4399.adunion.listener;

import android.view.View;

public interface OnAuBannerAdListener {
    void onBannerLoaded(View view);
    void onBannerFailed(String message);
    void onBannerClicked();
    void onBannerClosed();
}
