// Stand-in for the ad-network SDK (an ad service): what its reward video ad tells.
package com.mob4399.adunion.listener;

public interface OnAuRewardVideoAdListener {
    void onVideoAdLoaded();
    void onVideoAdFailed(String message);
    void onVideoAdShow();
    void onVideoAdClicked();
    void onVideoAdClosed();
    void onVideoAdComplete();
}
