/*
 * Adds nothing to TextureView. The three constructors pass straight to the parent, so the view can
 * be built in code, from layout XML, or with a default style.
 */
package com.talvovo.dy.live.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that live video is rendered into.
 */
public class BaseTextureView extends TextureView {
    public BaseTextureView(Context context) {
        super(context);
    }

    public BaseTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
