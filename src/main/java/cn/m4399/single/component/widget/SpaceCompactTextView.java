/*
 * Shows text whose links react to taps with no highlight, and sets its line spacing by its line
 * count.
 */
package cn.m4399.single.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text whose links can be clicked, spaced out only when it runs over more than one line.
 */
public class SpaceCompactTextView extends TextView {
    public SpaceCompactTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Once the text is laid out.
     */
    public void updateSpacing() {
        // Posted so getLineCount reads the layout after the new text is measured; called right
        // after setText it could still see the old count. Text over more than one line gets 1.2
        // times spacing.
        post(new Runnable() {
            @Override
            public void run() {
                setLineSpacing(0, getLineCount() > 1 ? 1.2f : 1.0f);
            }
        });
    }
}
