/*
 * Shows a 4399 splash ad inside the container activity. loadAd replaces the activity's content
 * with a layout looked up by name, finds the container view in it, and hands that container to the
 * SDK, which loads and shows the ad in one call. When needed, the shared platform is initialized
 * first. Events reach the delegate through this adapter's callbacks, or through an inline listener
 * with the same mapping but without the logging.
 */
package com.telnodex.zyadaggregate.zyagunion4399;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mob4399.adunion.AdUnionSplash;
import com.mob4399.adunion.listener.OnAuSplashAdListener;
import com.telnodex.zyadaggregate.ZYAGAdPlatformSplashAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

//开屏
public class ZYAGUnion4399SplashAdapter  extends ZYAGAdPlatformSplashAdapter implements OnAuSplashAdListener {

    private static final  String TAG = "SplashActivity_4399";

    private ViewGroup mSplashContainer;
    private AdUnionSplash adUnionSplash;

    @Override
    public boolean isAdAvailable() {
        // Always true, because there is no separate ready state: the ad is displayed as part of
        // loadAd.
        return true;
    }

    @Override
    public void loadAd() {
        // 判断广告id是否为空
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty()
                || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }
        // The layout and the view id are resolved by resource name at run time with getIdentifier.
        // The host app must therefore define a layout named activity_splash_4399 containing a
        // FrameLayout with id splash_container_4399, and the cast below requires that view type.
        getContainerActivity().setContentView(getContainerActivity().getResources().getIdentifier("activity_splash_4399", "layout", getContainerActivity().getPackageName()));//设置布局
        mSplashContainer = (FrameLayout) getContainerActivity().findViewById(getContainerActivity().getResources().getIdentifier("splash_container_4399", "id", getContainerActivity().getPackageName()));
        if(ZYAGAdPlatformUnion4399.instance().isInitSdk) {//如果4399初始化完成
            adUnionSplash = new AdUnionSplash();
            adUnionSplash.loadSplashAd(getContainerActivity(),mSplashContainer,getConfig().zoneId,this);
        }else{
            ZYAGAdPlatformUnion4399.instance().InitSDK(getContainerActivity(), getConfig().appId, new ZYAGAdPlatformUnion4399.InitListener() {
                @Override
                public void onSucceed() {
                    adUnionSplash = new AdUnionSplash();
                    adUnionSplash.loadSplashAd(getContainerActivity(),mSplashContainer,getConfig().zoneId,new OnAuSplashAdListener(){

                    @Override
                    public void onSplashExposure() {
                        // Exposure, not a load callback, is what reports the ad as received, so
                        // the delegate gets onReceiveAd only once the ad is on screen.
                        getDelegate().onReceiveAd(ZYAGUnion4399SplashAdapter.this);
                    }

                    @Override
                    public void onSplashDismissed() {
                        getDelegate().onComplete(ZYAGUnion4399SplashAdapter.this);
                    }

                    @Override
                    public void onSplashLoadFailed(String s) {
                        getDelegate().onFailToReceiveAd(ZYAGUnion4399SplashAdapter.this,ZYAdAggregate.ErrorType.PlatformAdFailed, s);
                    }

                    @Override
                    public void onSplashClicked() {
                        getDelegate().onClicked(ZYAGUnion4399SplashAdapter.this);
                    }
                });
                }

                @Override
                public void onFailed(String errMsg) {
                    getDelegate().onFailToReceiveAd(ZYAGUnion4399SplashAdapter.this,ZYAdAggregate.ErrorType.PlatformAdFailed, errMsg);
                }
            });
        }

    }

    @Override
    public void showAd() {

    }

    @Override
    public void unload() {

    }

    //展示回调
    @Override
    public void onSplashExposure() {
        getDelegate().onReceiveAd(this);
    }

    //开屏广告结束
    @Override
    public void onSplashDismissed() {
        // Dismissal maps to onComplete, the same event the interstitial and video adapters send
        // when their ads close.
        Log.i(TAG, "Splash ad dismissed");
        getDelegate().onComplete(this);
    }

    //s为失败的原因
    @Override
    public void onSplashLoadFailed(String s) {
        Log.i(TAG, "Splash ad  load failed");
        getDelegate().onFailToReceiveAd(this,ZYAdAggregate.ErrorType.PlatformAdFailed, s);
    }
//点击回调
    @Override
    public void onSplashClicked() {
        Log.i(TAG, "Splash ad clicked");
        getDelegate().onClicked(this);
    }
}
