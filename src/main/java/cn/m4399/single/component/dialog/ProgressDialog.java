/*
 * Shows a loading message with no title or buttons, since its Config is left empty.
 */
package cn.m4399.single.component.dialog;

import android.app.Activity;

/**
 * A message shown while work goes on; it closes only when dismissed.
 */
public class ProgressDialog extends ConfirmDialog {
    public ProgressDialog(Activity activity, String message) {
        super(activity, new Config(), message);
    }

    @Override
    protected void initWindow() {
        setCancelable(false);
    }
}
