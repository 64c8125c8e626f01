/*
 * Clickable span over one key in the guest dialog's tip text. A click copies the key to the
 * clipboard, shows a toast, adds a highlight background over the span's range, and renders the
 * text again through GuestDialog.setTextWithSpan. A HighlightResetTask posted on the view clears
 * the highlight one second later. The task reads the span's SpannableString, range and prefix,
 * which the span shares with the dialog's text.
 */
package cn.m4399.single.anti.handler;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.m4399.single.support.StringRes;
import cn.m4399.single.support.Toaster;

class CopyIdSpan extends ClickableSpan {
    final GuestDialog owner;
    final String key;
    final SpannableString spannable;
    final int start, end;
    final String prefix;

    CopyIdSpan(GuestDialog owner, String key, SpannableString spannable, int start, int end, String prefix) {
        this.owner = owner;
        this.key = key;
        this.spannable = spannable;
        this.start = start;
        this.end = end;
        this.prefix = prefix;
    }

    @Override
    public void onClick(@NonNull View view) {
        // Only the key itself is copied, not the whole tip.
        owner.copyToClipboard(key);

        Toaster.show(StringRes.get("m4399single_identity_msg_copy_success"));
        // Update span while clicked.
        spannable.setSpan(new BackgroundColorSpan(
                        StringRes.color("m4399single_account_identity_text_selector")),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The cast expects the clicked view to be a TextView, which is where the dialog attaches
        // this span.
        TextView textView = (TextView) view;
        // The text is set again with the same plain prefix so the view shows the new background
        // span.
        owner.setTextWithSpan(textView, prefix, spannable);
        // After 1000 ms the reset task lays a transparent background over the same start..end
        // range.
        textView.postDelayed(new HighlightResetTask(this, textView), 1000);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The key is drawn in the hint color without an underline, instead of the default link
        // style.
        super.updateDrawState(ds);
        ds.setColor(StringRes.color("m4399single_color_txt_hint"));
        ds.setUnderlineText(false);
    }
}
