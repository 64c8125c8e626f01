/*
 * Runnable posted by CopyIdSpan one second after a copy. It lays a transparent background span
 * over the same range of the shared spannable and sets the text again through
 * GuestDialog.setTextWithSpan, so the copy highlight stops showing.
 */
package cn.m4399.single.anti.handler;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

class HighlightResetTask implements Runnable {
    final CopyIdSpan owner;
    final TextView textView;

    HighlightResetTask(CopyIdSpan owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public void run() {
        // Clear the highlight.
        owner.spannable.setSpan(new BackgroundColorSpan(Color.TRANSPARENT),
                owner.start, owner.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The redraw uses the prefix stored in the span, so the first part of the tip is restored
        // unchanged.
        owner.owner.setTextWithSpan(textView, owner.prefix, owner.spannable);
    }
}
