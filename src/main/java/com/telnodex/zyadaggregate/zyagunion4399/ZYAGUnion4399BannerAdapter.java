package com.telnodex.zyadaggregate.zyagunion4399;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.mob4399.adunion.AdUnionBanner;
import com.mob4399.adunion.listener.OnAuBannerAdListener;
import com.telnodex.zyadaggregate.ZYAGAdPlatformBannerAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

/**
 * The 4399 banner view is placed inside a FrameLayout, and that FrameLayout is what the aggregator
 * receives as bannerView.
 */
public class ZYAGUnion4399BannerAdapter extends ZYAGAdPlatformBannerAdapter implements OnAuBannerAdListener {
    private AdUnionBanner adUnionBanner;
    private FrameLayout  mBannerContainer; // 广告容器
    @Override
    public boolean autoRefreshStoppable() {
        return false;
    }

    @Override
    public float minAutoRefreshInterval() {
        return 30;
    }

    @Override
    public void loadAd() {
        // A non-null bannerView means a banner was already requested, so later calls return
        // without loading again.
        if(bannerView != null){
            return;
        }
        // 判断广告id是否为空
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty()
                || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }
        mBannerContainer = new FrameLayout(getContainerActivity());
        if(ZYAGAdPlatformUnion4399.instance().isInitSdk){//如果4399初始化完成
            // 创建一个横幅广告
            adUnionBanner = new AdUnionBanner(getContainerActivity(), getConfig().zoneId, this);
            adUnionBanner.loadAd();// 加载横幅
            // bannerView is set right after the request, before onBannerLoaded. The loaded view is
            // added to this container later.
            bannerView = mBannerContainer;
        }else{
            // Unlike the other adapters, the banner fails at once when the SDK is not initialized
            // and does not call InitSDK.
            getDelegate().onFailToReceiveAd(this,  ZYAdAggregate.ErrorType.PlatformAdFailed,"sdk为初始化");
        }



    }

    @Override
    public void unload() {

    }
    // 发布广告结果状态
    @Override
    public void onBannerLoaded(View view) {

        // Every successful load schedules another loadAd 30000 ms later (30 s, the same as
        // minAutoRefreshInterval), so reloads continue for as long as loads succeed. The
        // no-argument Handler posts to the calling thread's Looper.
        Handler handler = new Handler();
        //30秒后重新加载广告
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adUnionBanner.loadAd();
            }
        },30000);
        // 通知加载成功
        getDelegate().onReceiveAd(this);
        // 将广告添加到容器
        mBannerContainer.addView(view);
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
        }
    }
    // 发布广告结果状态
    @Override
    public void onBannerFailed(String s) {
        getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, s);
    }
// 发布广告结果状态
    @Override
    public void onBannerClicked() {
        getDelegate().onClicked(this);
    }
// 发布广告结果状态
    @Override
    public void onBannerClosed() {
        // Closing the banner is reported as skipped.
        getDelegate().onSkipped(this);
    }
}
