/*
 * A texture view that adds nothing to BaseTextureView and forwards the three standard View
 * constructors.
 */
package com.talvovo.dy.live.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talvovo.dy.live.core.view.BaseTextureView;

public class AdvanceTextureView extends BaseTextureView {
    public AdvanceTextureView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this attribute-set form.
     */
    public AdvanceTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvanceTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
