// Stand-in for the ad aggregator (the host): the adapter it makes from a plug-in's class and hands
// its config, its delegate and the activity the ads show on, before it calls loadAd.
package com.telnodex.zyadaggregate;

import android.app.Activity;

public abstract class ZYAGAdPlatformAdapter {
    private ZYAdAggregate.Config config;
    private ZYAdAggregate.Delegate delegate;
    private Activity containerActivity;

    public ZYAdAggregate.Config getConfig() {
        return config;
    }

    public void setConfig(ZYAdAggregate.Config config) {
        this.config = config;
    }

    public ZYAdAggregate.Delegate getDelegate() {
        return delegate;
    }

    public void setDelegate(ZYAdAggregate.Delegate delegate) {
        this.delegate = delegate;
    }

    public Activity getContainerActivity() {
        return containerActivity;
    }

    public void setContainerActivity(Activity containerActivity) {
        this.containerActivity = containerActivity;
    }

    public abstract void loadAd();

    public abstract void unload();
}
