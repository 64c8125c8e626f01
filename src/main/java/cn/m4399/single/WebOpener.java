/*
 * Starts a HostActivity showing a ForeignFragment, passing the URL to load and the title to show
 * as intent extras, which become the fragment's arguments.
 */
package cn.m4399.single;

import android.app.Activity;

import cn.m4399.single.component.HostActivity;
import cn.m4399.single.foreign.ForeignFragment;

/**
 * Opens a web page of the SDK over the activity.
 */
public class WebOpener {
    public static void open(Activity activity, String url, String title) {
        HostActivity.with(activity)
                .fragment(ForeignFragment.class)
                .extra(ForeignFragment.KEY_ENTRY_URL, url)
                .extra(ForeignFragment.KEY_FRAGMENT_TITLE, title)
                .start();
    }
}
