/*
 * Serves 4399 interstitial ads through the aggregate's delegate. loadAd validates the config, then
 * either builds the SDK interstitial at once with this adapter as its listener, or first
 * initializes the shared platform and builds it with an inline listener that mirrors the adapter's
 * own callbacks. Both paths change isLoadSucc the same way and forward load, failure, click and
 * close events to the delegate. showAd uses up the loaded ad.
 */
package com.telnodex.zyadaggregate.zyagunion4399;

import com.mob4399.adunion.AdUnionInterstitial;
import com.mob4399.adunion.listener.OnAuInterstitialAdListener;
import com.telnodex.zyadaggregate.ZYAGAdPlatformInterstitialAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

//插屏
public class ZYAGUnion4399InterstitialAdapter extends ZYAGAdPlatformInterstitialAdapter implements OnAuInterstitialAdListener {
    private AdUnionInterstitial adUnionInterstitial;
    /**
     * True only after onInterstitialLoaded and until a load or init failure, showAd or unload.
     * isAdAvailable returns it.
     */
    private boolean isLoadSucc; // 记录广告状态， false没有加载成功
    @Override
    public void loadAd() {
        // 判断广告id是否为空
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty()
                || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }
        if(ZYAGAdPlatformUnion4399.instance().isInitSdk){//如果4399初始化完成
            // Only the constructor is called here; the result arrives later through
            // onInterstitialLoaded or onInterstitialLoadFailed on this object.
            adUnionInterstitial = new AdUnionInterstitial(getContainerActivity(),getConfig().zoneId,this);
        }else{
            ZYAGAdPlatformUnion4399.instance().InitSDK(getContainerActivity(), getConfig().appId, new ZYAGAdPlatformUnion4399.InitListener() {
                @Override
                public void onSucceed() {
                    // The inline listener keeps the same state rules as the adapter's own
                    // callbacks below, so isAdAvailable behaves the same whichever path created
                    // the ad.
                    adUnionInterstitial = new AdUnionInterstitial(getContainerActivity(),getConfig().zoneId,new OnAuInterstitialAdListener(){
                        //加载成功
                        @Override
                        public void onInterstitialLoaded() {
                            isLoadSucc = true;
                            getDelegate().onReceiveAd(ZYAGUnion4399InterstitialAdapter.this);
                        }
                        //加载失败
                        @Override
                        public void onInterstitialLoadFailed(String s) {
                            isLoadSucc = false;
                            getDelegate().onFailToReceiveAd(ZYAGUnion4399InterstitialAdapter.this,ZYAdAggregate.ErrorType.PlatformAdFailed, s);
                        }
                        //点击
                        @Override
                        public void onInterstitialClicked() {
                            getDelegate().onClicked(ZYAGUnion4399InterstitialAdapter.this);
                        }
                        //关闭
                        @Override
                        public void onInterstitialClosed() {
                            getDelegate().onComplete(ZYAGUnion4399InterstitialAdapter.this);
                        }
                    });
                }

                @Override
                public void onFailed(String errMsg) {
                    isLoadSucc = false;
                    getDelegate().onFailToReceiveAd(ZYAGUnion4399InterstitialAdapter.this,ZYAdAggregate.ErrorType.PlatformAdFailed, errMsg);

                }
            });
        }
    }

    @Override
    public void showAd() {
        // Expects adUnionInterstitial to be set, which holds only after a loadAd that reached the
        // SDK and before unload, so callers check isAdAvailable first. Clearing isLoadSucc
        // afterwards means a second showAd needs a fresh load.
        adUnionInterstitial.show();
        isLoadSucc = false;
    }

    @Override
    public boolean isAdAvailable() {
        return isLoadSucc; // 返回广告状态
    }

    /**
     * Drops the reference to the SDK object, so no ad is available.
     */
    @Override
    public void unload() {
        // 清理广告
        adUnionInterstitial = null;
        isLoadSucc = false;
    }
    //加载成功
    @Override
    public void onInterstitialLoaded() {
        isLoadSucc = true;
        getDelegate().onReceiveAd(this);
    }

    @Override
    public void onInterstitialLoadFailed(String s) {
        isLoadSucc = false;
        getDelegate().onFailToReceiveAd(this,ZYAdAggregate.ErrorType.PlatformAdFailed, s);
    }
    //点击
    @Override
    public void onInterstitialClicked() {
        getDelegate().onClicked(this);
    }
    //关闭
    @Override
    public void onInterstitialClosed() {
        getDelegate().onComplete(this);
    }
}
