/*
 * Tracks the SDK's open dialogs and activities in one shared list, so they can be rebuilt when the
 * user changes or all closed at once; windows add themselves when shown and remove themselves when
 * gone.
 */
package cn.m4399.single;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the SDK's open windows, its dialogs and pages.
 */
public class UiManager {
    private static final UiManager INSTANCE = new UiManager();

    private final List<Object> windows = new ArrayList<>();

    public static UiManager getInstance() {
        return INSTANCE;
    }

    /**
     * A Dialog or Activity of the SDK while it is open.
     */
    public void opened(Object window) {
        windows.add(window);
    }

    public void closed(Object window) {
        windows.remove(window);
    }

    /**
     * The open pages show the current user: they are built again when its identity or account
     * changed.
     */
    public void refreshUser(boolean identity, boolean account) {
        if (!identity && !account) {
            return;
        }
        // Iterates a copy, since recreating or closing a window can call closed and change the
        // list during the loop.
        for (Object window : new ArrayList<>(windows)) {
            // Only activities are recreated; open dialogs stay as they are.
            if (window instanceof Activity) {
                ((Activity) window).recreate();
            }
        }
    }

    public void closeAll() {
        for (Object window : new ArrayList<>(windows)) {
            // Anything that is not a Dialog is taken to be an Activity.
            if (window instanceof Dialog) {
                ((Dialog) window).dismiss();
            } else {
                ((Activity) window).finish();
            }
        }
    }
}
