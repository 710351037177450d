/*
 * A surface view that adds nothing to BaseSurfaceView and forwards the three standard View
 * constructors.
 */
package com.talvovo.dy.live.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talvovo.dy.live.core.view.BaseSurfaceView;

public class AdvanceSurfaceView extends BaseSurfaceView {
    public AdvanceSurfaceView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this attribute-set form.
     */
    public AdvanceSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvanceSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
