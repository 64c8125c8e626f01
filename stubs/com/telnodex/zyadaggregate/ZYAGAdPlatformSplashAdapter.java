// Stand-in for the ad aggregator (the host): a splash adapter, shown by the host once available.
package com.telnodex.zyadaggregate;

public abstract class ZYAGAdPlatformSplashAdapter extends ZYAGAdPlatformAdapter {
    public abstract void showAd();

    public abstract boolean isAdAvailable();
}
