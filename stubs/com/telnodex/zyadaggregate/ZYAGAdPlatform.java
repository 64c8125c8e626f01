// Stand-in for the ad aggregator (the host): what a plug-in says of its ad platform.
package com.telnodex.zyadaggregate;

import java.util.ArrayList;

public abstract class ZYAGAdPlatform {
    public abstract int typeId();

    public abstract String typeEnumName();

    public abstract String analyticsName();

    public abstract String sdkVersion();

    public abstract ArrayList<Class> getAdapterClasses();
}
