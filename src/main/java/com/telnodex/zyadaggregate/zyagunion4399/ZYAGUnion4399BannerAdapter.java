package com.telnodex.zyadaggregate.zyagunion4399;

import android.os.Handler;
import android.os.Looper;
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
    private final Handler handler = new Handler(Looper.getMainLooper());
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
        // A non-null bannerView means a banner was already requested and has not failed, so later
        // calls return without loading again.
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
            // As in the other adapters, the SDK is initialized first; on success the banner loads.
            ZYAGAdPlatformUnion4399.instance().InitSDK(getContainerActivity(), getConfig().appId, new ZYAGAdPlatformUnion4399.InitListener() {
                @Override
                public void onSucceed() {
                    loadAd();
                }

                @Override
                public void onFailed(String errMsg) {
                    getDelegate().onFailToReceiveAd(ZYAGUnion4399BannerAdapter.this, ZYAdAggregate.ErrorType.PlatformAdFailed, errMsg);
                }
            });
        }



    }

    @Override
    public void unload() {
        // Stops the reload chain.
        handler.removeCallbacksAndMessages(null);
        bannerView = null;
    }
    // 发布广告结果状态
    @Override
    public void onBannerLoaded(View view) {

        // Every successful load schedules another loadAd 30000 ms later (30 s, the same as
        // minAutoRefreshInterval), so reloads continue for as long as loads succeed or until
        // unload. The Handler posts to the main Looper, where the SDK's callbacks run.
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
        mBannerContainer.removeAllViews();
        mBannerContainer.addView(view);
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
        }
    }
    // 发布广告结果状态
    @Override
    public void onBannerFailed(String s) {
        // A failed request leaves no banner, so the next loadAd requests again.
        bannerView = null;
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
