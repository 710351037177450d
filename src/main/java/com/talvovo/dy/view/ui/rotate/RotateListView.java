package com.talvovo.dy.view.ui.rotate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView turned upside down, for the person sitting opposite in split screen.
 */
public class RotateListView extends ListView {

    public RotateListView(Context context) {
        this(context, null);
    }

    public RotateListView(Context context, AttributeSet attrs) {
        // The list style default keeps the platform ListView look for the rotated list.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public RotateListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Rotation is about the view's centre, so the list stays within its own bounds and scrolls
        // upside down with it.
        setRotation(180);
    }
}
