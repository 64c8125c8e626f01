// Stand-in for the ad-network SDK (an ad service): what its SDK init tells.
package com.mob4399.adunion.listener;

public interface OnAuInitListener {
    void onSucceed();
    void onFailed(String message);
}
