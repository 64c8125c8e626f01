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

    public void updateSpacing() {
        setLineSpacing(0, getLineCount() > 1 ? 1.2f : 1.0f);
    }
}
