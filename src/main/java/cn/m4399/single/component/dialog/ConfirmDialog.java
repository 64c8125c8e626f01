/*
 * Shows a plain message in the default dialog layout, with title and buttons from the Config; the
 * message is set after the base binding.
 */
package cn.m4399.single.component.dialog;

import android.app.Activity;

import cn.m4399.single.support.StringRes;

/**
 * A message with the Config's title and buttons.
 */
public class ConfirmDialog extends AbsDialog {
    private final String message;

    public ConfirmDialog(Activity activity, Config config, String message) {
        super(activity, config);
        this.message = message;
    }

    @Override
    protected void initView() {
        setViewText(StringRes.id("m4399single_dialog_message"), message);
    }
}
