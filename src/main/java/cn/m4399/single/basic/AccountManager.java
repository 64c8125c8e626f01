/*
 * Keeps the SDK's account state in one shared instance: attach must give it the game activity
 * first, since the device id and the username list live in that activity's private preferences.
 * Logins from the web page or the game-box end in finishLogin, which stores a successful user,
 * records its name and hands the result once to the pending login callback.
 */
package cn.m4399.single.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.m4399.single.gamebox.GameBox;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.ResultCallback;

import java.util.Arrays;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the game activity the SDK works on, the device id, the current user and the names of the
 * users that logged in on this device.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    private Activity activity;
    /**
     * Starts as an empty user with blank strings, so getUser never returns null.
     */
    private UserModel user = new UserModel();
    private ResultCallback<Void> loginCallback;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Generated once as a random UUID and saved, so later calls on this device return the same id
     * while the app data stays.
     */
    public String getDeviceId() {
        SharedPreferences preferences = preferences();
        String device = preferences.getString("device", null);
        if (device == null) {
            device = UUID.randomUUID().toString();
            preferences.edit().putString("device", device).apply();
        }
        return device;
    }

    public UserModel getUser() {
        return user;
    }

    /**
     * The names of the users that logged in here, comma separated.
     */
    public String usernames() {
        return preferences().getString("usernames", "");
    }

    public void setLoginCallback(ResultCallback<Void> callback) {
        loginCallback = callback;
    }

    /**
     * A successful login makes the user the current one. The login callback hears the result
     * once.
     */
    public void finishLogin(AlResult<Void> result, UserModel user) {
        if (result.isSuccess() && user != null) {
            this.user = user;
            String names = usernames();
            // Names are matched whole after splitting on commas: with "a,b" stored, b is not added
            // again; with nothing stored, a first name is saved with no leading comma, and an
            // empty name matches the single empty entry and is not saved.
            if (!Arrays.asList(names.split(",")).contains(user.name)) {
                names = TextUtils.isEmpty(names) ? user.name : names + "," + user.name;
                preferences().edit().putString("usernames", names).apply();
            }
        }
        // The callback is cleared before it is called, so this result, or a later finishLogin,
        // cannot reach it again.
        ResultCallback<Void> callback = loginCallback;
        loginCallback = null;
        if (callback != null) {
            callback.onFinished(result);
        }
    }

    /**
     * The game-box app's login answer: the user as JSON in the extra "user".
     */
    public void onActivityResult(Activity activity, int requestCode, Intent data) {
        if (requestCode != GameBox.REQUEST_LOGIN) {
            return;
        }
        // No data or no user extra parses an empty text, which fails as JSON, so the login ends
        // BAD with a null user.
        String json = data == null ? null : data.getStringExtra("user");
        UserModel user = new UserModel();
        try {
            user.parse(new JSONObject(json == null ? "" : json));
        } catch (JSONException e) {
            user = null;
        }
        finishLogin(user != null ? AlResult.OK : AlResult.BAD, user);
    }

    private SharedPreferences preferences() {
        // attach must have run first; the preferences belong to the attached activity's context.
        return activity.getSharedPreferences("m4399single", Context.MODE_PRIVATE);
    }
}
