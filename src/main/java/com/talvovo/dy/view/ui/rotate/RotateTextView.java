package com.talvovo.dy.view.ui.rotate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView turned upside down, for the person sitting opposite in split screen.
 */
public class RotateTextView extends TextView {

    public RotateTextView(Context context) {
        this(context, null);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after super, so the rotation holds whatever the XML attributes set.
        setRotation(180);
    }
}
