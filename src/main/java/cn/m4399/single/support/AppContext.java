/*
 * Reaches the application context through the activity AccountManager holds, so every caller needs
 * that activity set first.
 */
package cn.m4399.single.support;

import android.content.Context;

import cn.m4399.single.basic.AccountManager;

/**
 * The application context of the game activity attached to the SDK.
 */
public class AppContext {
    public static Context get() {
        return AccountManager.getInstance().getActivity().getApplicationContext();
    }
}
