/*
 * Gives the SDK's dialogs one build order in onCreate: drop the window title, set the Config's
 * layout or the default, let the subclass adjust the window, bind title and both buttons from the
 * Config, then let the subclass fill its own views. A dialog is registered with UiManager between
 * onStart and onStop. Config holds the texts, layout and listeners; Options adds the negative
 * button and a positive alias.
 */
package cn.m4399.single.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.m4399.single.UiManager;
import cn.m4399.single.basic.AccountManager;
import cn.m4399.single.support.StringRes;

/**
 * The SDK's dialog: its layout (by default a title, a message and two buttons), the texts and
 * button actions of its Config, then what the subclass binds.
 */
public abstract class AbsDialog extends Dialog {
    private final Config config;

    public AbsDialog(Activity activity, Config config) {
        super(activity);
        this.config = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A layout of 0, the Config default, selects the shared m4399single_dialog layout.
        setContentView(config.layout != 0 ? config.layout : StringRes.layout("m4399single_dialog"));
        // initWindow runs before any view is bound and initView after, so a subclass sees its
        // views already filled from the Config.
        initWindow();
        // The title reuses bindButton with no listener, so it is only shown or hidden and given
        // its text.
        bindButton("m4399single_dialog_title", config.title, null, 0);
        bindButton("m4399single_dialog_positive", config.positiveText, config.positiveListener,
            BUTTON_POSITIVE);
        bindButton("m4399single_dialog_negative", config.negativeText, config.negativeListener,
            BUTTON_NEGATIVE);
        initView();
    }

    protected void initWindow() {
    }

    protected abstract void initView();

    /**
     * The id must name a TextView in the current layout.
     */
    protected void setViewText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * What holds the game activity this dialog shows on.
     */
    protected AccountManager getHost() {
        return AccountManager.getInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering on start and removing on stop means a dialog counts as open only while
        // shown, so closeAll dismisses just those.
        UiManager.getInstance().opened(this);
    }

    @Override
    protected void onStop() {
        UiManager.getInstance().closed(this);
        super.onStop();
    }

    /**
     * A view the layout lacks is skipped; a view without text is hidden.
     */
    private void bindButton(String name, String text,
                            final DialogInterface.OnClickListener listener, final int which) {
        TextView view = findViewById(StringRes.id(name));
        if (view == null) {
            return;
        }
        // A null text hides the view; an empty text still shows it.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        view.setText(text);
        // The listener receives this dialog and which, BUTTON_POSITIVE or BUTTON_NEGATIVE, so one
        // listener can tell the buttons apart.
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(AbsDialog.this, which);
                }
            });
        }
    }

    public static class Config {
        /**
         * 0 until layout is called, meaning the default layout.
         */
        int layout;
        String title;
        String positiveText;
        String negativeText;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

        public Config title(String title) {
            this.title = title;
            return this;
        }

        public Config layout(int layout) {
            this.layout = layout;
            return this;
        }

        public Config positive(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }
    }

    public static class Options extends Config {
        public Options negativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Options positiveButton(String text, DialogInterface.OnClickListener listener) {
            positive(text, listener);
            return this;
        }
    }
}
