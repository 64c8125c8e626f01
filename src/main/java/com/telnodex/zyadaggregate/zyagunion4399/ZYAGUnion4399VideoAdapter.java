/*
 * Serves 4399 rewarded videos through the aggregate's delegate. loadAd checks the config, then
 * either builds the SDK video object at once with this adapter as its listener, or initializes the
 * shared platform first and builds it with an inline listener that repeats the adapter's
 * callbacks. isReady tracks whether a loaded video is waiting, and showAd plays it and uses it up.
 */
package com.telnodex.zyadaggregate.zyagunion4399;

import com.mob4399.adunion.AdUnionRewardVideo;
import com.mob4399.adunion.listener.OnAuRewardVideoAdListener;
import com.telnodex.zyadaggregate.ZYAGAdPlatformVideoAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

//激励视频
public class ZYAGUnion4399VideoAdapter extends ZYAGAdPlatformVideoAdapter implements OnAuRewardVideoAdListener {

    private AdUnionRewardVideo videoAd;
    /**
     * True after onVideoAdLoaded and false after any load or init failure, showAd or unload.
     * isAdAvailable returns it.
     */
    private boolean isReady; //记录广告状态
    @Override
    public void loadAd() {
        // 判断广告id是否为空
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty()
                || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }
        if( ZYAGAdPlatformUnion4399.instance().isInitSdk){//如果4399初始化完成
            // Constructing the object is the only request made here; readiness arrives later
            // through onVideoAdLoaded or onVideoAdFailed.
            videoAd = new AdUnionRewardVideo(getContainerActivity(), getConfig().zoneId,this);

        }else{
            ZYAGAdPlatformUnion4399.instance().InitSDK(getContainerActivity(), getConfig().appId, new ZYAGAdPlatformUnion4399.InitListener() {
                @Override
                public void onSucceed() {
                    // This listener sets isReady and calls the delegate exactly as the adapter's
                    // own callbacks do, so isAdAvailable means the same on both paths.
                    videoAd = new AdUnionRewardVideo(getContainerActivity(), getConfig().zoneId,new OnAuRewardVideoAdListener(){
                        @Override
                        public void onVideoAdLoaded() {
                            isReady = true;
                            getDelegate().onReceiveAd(ZYAGUnion4399VideoAdapter.this);
                        }

                        @Override
                        public void onVideoAdFailed(String s) {
                            isReady = false;
                            getDelegate().onFailToReceiveAd(ZYAGUnion4399VideoAdapter.this,ZYAdAggregate.ErrorType.PlatformAdFailed, s);
                        }

                        @Override
                        public void onVideoAdShow() {

                        }

                        @Override
                        public void onVideoAdClicked() {
                            getDelegate().onClicked(ZYAGUnion4399VideoAdapter.this);
                        }
                        //关闭
                        @Override
                        public void onVideoAdClosed() {
                            getDelegate().onComplete(ZYAGUnion4399VideoAdapter.this);
                        }

                        @Override
                        public void onVideoAdComplete() {

                        }
                    });
                }

                @Override
                public void onFailed(String errMsg) {
                    isReady = false;
                    getDelegate().onFailToReceiveAd(ZYAGUnion4399VideoAdapter.this,ZYAdAggregate.ErrorType.PlatformAdFailed, errMsg);
                }
            });
        }

    }

    @Override
    public void showAd() {
        // videoAd is null before a load has reached the SDK and after unload, so callers check
        // isAdAvailable first. isReady is cleared after show so the same video is not offered
        // twice.
        videoAd.show();
        isReady = false;
    }

    @Override
    public boolean isAdAvailable() {
        return isReady;
    }

    @Override
    public void unload() {
        videoAd = null;
        isReady = false;
    }

    @Override
    public void onVideoAdLoaded() {
        isReady = true;
        // onReceiveAd comes after isReady is set, so a delegate that checks isAdAvailable from
        // inside the callback already sees true.
        getDelegate().onReceiveAd(this);
    }

    @Override
    public void onVideoAdFailed(String s) {
        isReady = false;
        getDelegate().onFailToReceiveAd(this,ZYAdAggregate.ErrorType.PlatformAdFailed, s);
    }

    @Override
    public void onVideoAdShow() {

    }

    @Override
    public void onVideoAdClicked() {
        getDelegate().onClicked(this);
    }

    @Override
    public void onVideoAdClosed() {
        getDelegate().onComplete(this);
    }

    @Override
    public void onVideoAdComplete() {

    }
}
