/*
 * Restricts what can be typed by the limit type the caller sets.
 */
package cn.m4399.single.component.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input limited to what it is for: 1 a real name, 2 an ID card number (digits and X, 18 long).
 */
public class ConstraintEditText extends EditText {
    public ConstraintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLimitType(int type) {
        if (type == 2) {
            // The key listener admits only digits and x or X, and the length filter stops at 18
            // characters.
            setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));
            setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)});
        } else {
            // Any other type, the real name included, only caps the length at 30 characters.
            setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
        }
    }
}
