/*
 * Tells whether any installed activity answers the login action, and builds the intent that asks
 * it to log in, tagged with the caller's source.
 */
package cn.m4399.single.gamebox;

import android.content.Intent;

import cn.m4399.single.support.AppContext;

/**
 * The game-box app, which logs a player in with the account it holds. It answers its login intent
 * with the user as JSON in the extra "user".
 */
public class GameBox {
    public static final String ACTION_LOGIN = "cn.m4399.single.gamebox.LOGIN";
    public static final int REQUEST_LOGIN = 4399;

    /**
     * True when at least one activity resolves the login action; the query passes no flags to
     * narrow it.
     */
    public static boolean isAvailable() {
        return !AppContext.get().getPackageManager()
            .queryIntentActivities(new Intent(ACTION_LOGIN), 0).isEmpty();
    }

    public static Intent loginIntent(int source) {
        return new Intent(ACTION_LOGIN).putExtra("source", source);
    }
}
