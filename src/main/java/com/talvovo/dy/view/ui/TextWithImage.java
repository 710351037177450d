/*
 * A clickable compound view showing an image next to a text label, inflated from img_text_bt. The
 * constructor reads up to four custom attributes (image, text, colour and size), applies them to
 * the inflated views, and the setters let code change each part later. The shorter constructors
 * delegate to the three-argument one, so every instance is built the same way.
 */
package com.talvovo.dy.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvovo.dy.R;

public class TextWithImage extends RelativeLayout {
    private int mTitleTextColor = Color.BLACK;
    /**
     * Used as pixels: the constructor applies it with COMPLEX_UNIT_PX.
     */
    private int mTitleTextSize = 15;
    private int mTitleImge;
    private TextView textView;
    private ImageView imgView;
    private String mTitleText;


    public TextWithImage(Context context) {
        this(context, null);
    }

    public TextWithImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextWithImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.img_text_bt, this, true);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TextWithImage, defStyleAttr, 0);
        // getIndexCount covers only attributes actually set, so an absent attribute keeps its
        // field's default.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.TextWithImage_titleImage:
                    // A present value that isn't a resource reference yields -1; if the attribute
                    // is absent the field stays 0.
                    mTitleImge = a.getResourceId(attr, -1);
                    break;
                case R.styleable.TextWithImage_titleName:
                    mTitleText = a.getString(attr);
                    break;
                case R.styleable.TextWithImage_titleNameColor:
                    mTitleTextColor = a.getColor(attr, Color.BLACK);
                    break;
                case R.styleable.TextWithImage_titleNameSize:
                    // Converting 15 with COMPLEX_UNIT_PX returns 15 unchanged, so the fallback is
                    // 15 pixels.
                    mTitleTextSize = a.getDimensionPixelSize(attr, (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_PX, 15,
                                    getResources().getDisplayMetrics()));
                    break;
            }
        }
        // The TypedArray must not be read after recycle, so all values are copied into fields
        // first.
        a.recycle();
        // The ids come from img_text_bt, which the inflate call above attached to this view.
        imgView = (ImageView) findViewById(R.id.iv_tag);
        textView = (TextView) findViewById(R.id.tv_content);
        textView.setText(mTitleText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        textView.setTextColor(mTitleTextColor);
        imgView.setImageResource(mTitleImge);

        // Making the whole view clickable and focusable lets it receive taps as one unit.
        setClickable(true);
        setFocusable(true);
    }

    public void setImgResource(@DrawableRes int resId) {
        imgView.setImageResource(resId);
    }

    public void setText(@NonNull String text) {
        textView.setText(text);
    }

    public void setTextColor(@ColorInt int color) {
        textView.setTextColor(color);
    }

    /**
     * Unlike the constructor, this uses TextView's default unit, scaled pixels.
     */
    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

}
