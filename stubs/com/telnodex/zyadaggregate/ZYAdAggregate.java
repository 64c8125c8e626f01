// Stand-in for the ad aggregator, the host that loads ad-network plug-ins: the config it hands an
// adapter, the delegate that hears the adapter's events, and the error types.
package com.telnodex.zyadaggregate;

public class ZYAdAggregate {
    public enum ErrorType {
        AdZoneIdEmpty, PlatformAdFailed
    }

    public static class Config {
        public String appId;
        public String zoneId;

        public Config(String appId, String zoneId) {
            this.appId = appId;
            this.zoneId = zoneId;
        }
    }

    public interface Delegate {
        void onReceiveAd(ZYAGAdPlatformAdapter adapter);

        default void onFailToReceiveAd(ZYAGAdPlatformAdapter adapter, ErrorType type) {
            onFailToReceiveAd(adapter, type, null);
        }

        void onFailToReceiveAd(ZYAGAdPlatformAdapter adapter, ErrorType type, String message);

        void onClicked(ZYAGAdPlatformAdapter adapter);

        void onSkipped(ZYAGAdPlatformAdapter adapter);

        void onComplete(ZYAGAdPlatformAdapter adapter);
    }
}
