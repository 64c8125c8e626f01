// Stand-in for the ad-network SDK (an ad service): what its splash ad tells.
package com.mob4399.adunion.listener;

public interface OnAuSplashAdListener {
    void onSplashExposure();
    void onSplashDismissed();
    void onSplashLoadFailed(String message);
    void onSplashClicked();
}
