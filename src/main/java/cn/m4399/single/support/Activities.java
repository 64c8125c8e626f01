/*
 * True only for a non-null activity that is neither finishing nor destroyed.
 */
package cn.m4399.single.support;

import android.app.Activity;

public class Activities {
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
