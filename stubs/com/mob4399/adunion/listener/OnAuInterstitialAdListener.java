// Stand-in for the ad-network SDK (an ad service): what its interstitial ad tells.
package com.mob4399.adunion.listener;

public interface OnAuInterstitialAdListener {
    void onInterstitialLoaded();
    void onInterstitialLoadFailed(String message);
    void onInterstitialClicked();
    void onInterstitialClosed();
}
