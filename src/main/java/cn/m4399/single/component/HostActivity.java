/*
 * Hosts one fragment per page: Starter builds an intent naming the fragment class plus string or
 * int extras, and onCreate instantiates that class with all extras as its arguments. The activity
 * stays registered with UiManager from creation to destruction, so it can be recreated or closed
 * with the SDK's other windows.
 */
package cn.m4399.single.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.m4399.single.UiManager;

/**
 * The SDK's page: shows one fragment, with the extras it was started with as its arguments.
 */
public class HostActivity extends FragmentActivity {
    private static final String KEY_FRAGMENT = "HostActivity.KEY_FRAGMENT";

    public static Starter with(Activity activity) {
        return new Starter(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiManager.getInstance().opened(this);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would show it twice.
        if (savedInstanceState == null) {
            // The class name must come from Starter.fragment; the fragment receives every extra,
            // that name included.
            Fragment fragment = Fragment.instantiate(this,
                getIntent().getStringExtra(KEY_FRAGMENT), getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        UiManager.getInstance().closed(this);
        super.onDestroy();
    }

    public static class Starter {
        private final Activity activity;
        private final Intent intent;

        Starter(Activity activity) {
            this.activity = activity;
            intent = new Intent(activity, HostActivity.class);
        }

        public Starter fragment(Class<? extends Fragment> fragment) {
            intent.putExtra(KEY_FRAGMENT, fragment.getName());
            return this;
        }

        public Starter extra(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public Starter extra(String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        public void start() {
            activity.startActivity(intent);
        }
    }
}
