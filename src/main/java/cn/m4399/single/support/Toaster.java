/*
 * Shows a short toast on the application context and skips null or empty messages, so no blank
 * toast appears.
 */
package cn.m4399.single.support;

import android.text.TextUtils;
import android.widget.Toast;

public class Toaster {
    public static void show(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(AppContext.get(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
