/*
 * Wraps the 4399 ad union SDK as one platform of the aggregate. A lazily created shared instance
 * runs SDK initialization and records success in isInitSdk. The banner, interstitial, video and
 * splash adapters all read that flag before requesting ads. getAdapterClasses lists those four
 * adapters, and the remaining overrides return fixed identifiers for this platform.
 */
package com.telnodex.zyadaggregate.zyagunion4399;

import android.content.Context;

import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.listener.OnAuInitListener;
import com.telnodex.zyadaggregate.ZYAGAdPlatform;

import java.util.ArrayList;

public class ZYAGAdPlatformUnion4399 extends ZYAGAdPlatform {

    private static ZYAGAdPlatformUnion4399 _instance = null;
    //4399初始化回调
    public interface InitListener{
        void onSucceed();
        void onFailed(String message);
    }


    public static ZYAGAdPlatformUnion4399 instance() {
        if (_instance == null) {
            _instance = new ZYAGAdPlatformUnion4399();
        }
        return _instance;
    }
    public  boolean isInitSdk; // 判断4399广告平台是否初始化完成标志

    // 构造函数私有化，以保证单例
    private ZYAGAdPlatformUnion4399() {
    }

    /**
     * Does nothing when isInitSdk is already true, so neither the SDK nor initListener is called;
     * each adapter checks the flag itself and calls this only when it is false. A failure leaves
     * the flag false, so a later call tries initialization again.
     */
    public void  InitSDK(Context context,String appId, final InitListener initListener){
        if(!isInitSdk){
            AdUnionSDK.init(context, appId, new OnAuInitListener() {//sdk初始化回调
                @Override
                public void onSucceed() {
                    isInitSdk = true;
                    initListener.onSucceed();
                }

                @Override
                public void onFailed(String errMsg) {
                    isInitSdk = false;
                    initListener.onFailed(errMsg);
                }
            });
        }

    }


    @Override
    public int typeId() {
        return 204;
    }
    @Override
    public String typeEnumName() {
        return "ZYAGAdPlatformTypeUnion4399";
    }
    @Override
    public String analyticsName() { return "Union4399"; }
    @Override
    public String sdkVersion(){
        return  "1.2.6";
    }

    @Override
    public ArrayList<Class> getAdapterClasses() {
        ArrayList<Class> clses = new ArrayList<>();
        clses.add(ZYAGUnion4399BannerAdapter.class);
        clses.add(ZYAGUnion4399InterstitialAdapter.class);
        clses.add(ZYAGUnion4399VideoAdapter.class);
        clses.add(ZYAGUnion4399SplashAdapter.class); // 开屏
        return clses;
    }
}
