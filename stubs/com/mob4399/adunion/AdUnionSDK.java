// Stand-in for the ad-network SDK (an ad service). It serves plain coloured views as ads and answers
// later on the main looper, as the SDK does. An app id or zone id that is not all digits is refused.
package com.mob4399.adunion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.mob4399.adunion.listener.OnAuInitListener;

public class AdUnionSDK {
    static boolean initialized;

    public static void init(Context context, String appId, OnAuInitListener listener) {
        later(() -> {
            initialized = TextUtils.isDigitsOnly(appId);
            if (initialized) {
                listener.onSucceed();
            } else {
                listener.onFailed("invalid app id: " + appId);
            }
        });
    }

    static void later(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Why the zone gets no ad, or null when it gets one. */
    static String refusal(String zoneId) {
        if (!initialized) {
            return "sdk not initialized";
        }
        return TextUtils.isDigitsOnly(zoneId) ? null : "no ad for zone " + zoneId;
    }

    static View ad(Context context, int color, Runnable click) {
        View ad = new View(context);
        ad.setBackgroundColor(color);
        ad.setMinimumHeight(150);
        ad.setOnClickListener(v -> click.run());
        return ad;
    }

    /** A full-screen ad that runs close when it is dismissed. */
    static void show(Activity activity, int color, Runnable click, Runnable close) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(ad(activity, color, click));
        dialog.setOnDismissListener(d -> close.run());
        dialog.show();
    }
}
