// Stand-in for the ad aggregator (the host): a banner adapter; the host places its bannerView.
package com.telnodex.zyadaggregate;

import android.view.View;

public abstract class ZYAGAdPlatformBannerAdapter extends ZYAGAdPlatformAdapter {
    public View bannerView;

    public abstract boolean autoRefreshStoppable();

    public abstract float minAutoRefreshInterval();
}
