/*
 * Provides a text view with two looks: off uses the small padding and font, dark text and a gray
 * fill, and on uses the larger padding and font, white text and the color given at construction.
 * Active switches between the looks by re-setting the background and recoloring its fill.
 * onMeasure keeps width and height equal. The static gMinViewDimens and gMaxViewDimens, shared by
 * all instances, give the fixed side length that each look applies.
 */
package com.talvovo.dy.view.ui.Flipper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;

import com.talvovo.dy.R;
import com.talvovo.dy.util.ComUtils;

public class FlipperTextView extends AppCompatTextView
{
	private static final String TAG = "FlipperTextView";
	private final int MIN_PADDING = 4;
	private final int MIN_FONT_SIZE = 12;
	private final int MAX_PADDING = 6;
	private final int MAX_FONT_SIZE = 18;
	/**
	 * These side lengths are shared by every instance, passed through ComUtils.dip2Px and set as
	 * both width and height; a value of 0 leaves the size to measurement.
	 */
	private static int gMinViewDimens = 25;
	private static int gMaxViewDimens = 40;

	private boolean isFlipperViewChecked = false;
	private String mTitleText = "";
	@ColorInt private int mActiveColor = 0;
	@ColorInt private int mDefaultColor = 0;
	private Context mContext = null;

	public FlipperTextView(Context context, @StringRes int title, @ColorRes int showColor)
	{
		super(context);
		mActiveColor = context.getResources().getColor(showColor);
		mTitleText = context.getResources().getString(title);
		mDefaultColor = context.getResources().getColor(R.color.voh_gray);
		isFlipperViewChecked = false;
		mContext = context;

		// Applying the off look here means every new view starts unchecked.
		Active(false);
	}

	@Override protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// 设置显示的文字
		setText(mTitleText);
		setGravity(Gravity.CENTER);
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// 若高宽不相等，则先更改容器的高宽为相同尺寸
		super.onMeasure(heightMeasureSpec, heightMeasureSpec);

		// 取容器的测量高宽值
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		if (width != height)
		{
			setWidth(Math.max(width, height)); // 取较大值
			setHeight(Math.max(width, height)); // 取较大值
		}

		// 按实际高宽再次设置为相同尺寸，并记录最小/最大尺寸
		height = getHeight();
		width = getWidth();
		if (width != height)
		{
			width = Math.max(width, height);
			setWidth(width);
			setHeight(width);

			// A value is recorded only into a slot that is 0, the min first and then the max,
			// ordered against the min; for example, a stored min of 30 and a later width of 20
			// give max 30 and min 20.
			if(gMinViewDimens == 0)
			{
				gMinViewDimens = width;
			}
			else if(gMaxViewDimens == 0)
			{
				gMaxViewDimens = Math.max(gMinViewDimens, width);
				gMinViewDimens = Math.min(gMinViewDimens, width);
			}
		}
	}

	public void Active(boolean active)
	{
		if (active)
			setActiveState();
		else
			setDefaultState();
	}

	private void setDefaultState()
	{
		setBackgroundResource(R.drawable.shape_voh_yx_flipper_normal);
		int padding = (int) ComUtils.dip2Px(mContext, MIN_PADDING);
		setPadding(padding, padding, padding, padding);
		setTextSize(MIN_FONT_SIZE);
		setTextColor(Color.parseColor("#2b333b")); // TODO 优化字体颜色输入方式
		// The cast requires the background resource to be a GradientDrawable; otherwise it throws
		// ClassCastException.
		GradientDrawable shapeDrawable = (GradientDrawable) getBackground();
		shapeDrawable.setColor(mDefaultColor);

		if(gMinViewDimens != 0)
		{
			int min = (int) ComUtils.dip2Px(mContext, gMinViewDimens);
			setWidth(min);
			setHeight(min);
		}
	}

	private void setActiveState()
	{
		setBackgroundResource(R.drawable.shape_voh_yx_flipper_normal);
		int padding = (int) ComUtils.dip2Px(mContext, MAX_PADDING);
		setPadding(padding, padding, padding, padding);
		setTextSize(MAX_FONT_SIZE);
		setTextColor(mContext.getResources().getColor(R.color.voh_white_color));
		GradientDrawable shapeDrawable = (GradientDrawable) getBackground();
		shapeDrawable.setColor(mActiveColor);

		if(gMaxViewDimens != 0)
		{
			int max = (int) ComUtils.dip2Px(mContext, gMaxViewDimens);
			setWidth(max);
			setHeight(max);
		}
	}
}
