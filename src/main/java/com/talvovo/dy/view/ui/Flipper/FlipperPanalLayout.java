/*
 * Builds a horizontal strip of four FlipperTextView buttons once the layout is inflated from XML,
 * and makes the first one active. setFlipperCheck turns every button off and then one on, and
 * records that index for getCurrentFlipperChecked. A click is mapped from the view's id to its
 * index and passed to the registered listener. The click does not change the selection itself, so
 * the listener has to call setFlipperCheck for that.
 */
package com.talvovo.dy.view.ui.Flipper;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.talvovo.dy.R;
import com.talvovo.dy.util.ComUtils;

public class FlipperPanalLayout extends LinearLayout implements View.OnClickListener
{
	private static final String TAG = "FlipperPanalLayout";
	/**
	 * Sizes the button array and bounds the index checks, but onFinishInflate and setFlipperCheck
	 * address slots 0 to 3 directly.
	 */
	private static final int FLIPPER_BUTTON_COUNT = 4;
	private static final int FLIPPER_BUTTON_MEARGIN = 4;
	/**
	 * All slots stay null until onFinishInflate fills them, so setFlipperCheck and onClick need an
	 * inflated layout.
	 */
	private FlipperTextView mFlipperButtonList[] = new FlipperTextView[FLIPPER_BUTTON_COUNT];
	// 当前选中
	private int mCurrentFlipperChecker = 0;
	/**
	 * While this is null, onClick drops every click.
	 */
	private iFlipperClickListener mListener = null;

	public FlipperPanalLayout(Context context)
	{
		super(context);
	}

	public FlipperPanalLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FlipperPanalLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// 初始化视图
		mFlipperButtonList[0] = createFlipperView(R.string.wei, R.color.voh_flipper_wei);
		mFlipperButtonList[1] = createFlipperView(R.string.ni, R.color.voh_flipper_ni);
		mFlipperButtonList[2] = createFlipperView(R.string.dai, R.color.voh_flipper_dai);
		mFlipperButtonList[3] = createFlipperView(R.string.yan, R.color.voh_flipper_yan);

		int margin = (int)ComUtils.dip2Px(getContext(), FLIPPER_BUTTON_MEARGIN);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// One params object, with the same margin on all four sides, is used for every button.
		lp.setMargins(margin, margin, margin, margin);

		setOrientation(LinearLayout.HORIZONTAL);
		addView(mFlipperButtonList[0], lp);
		addView(mFlipperButtonList[1], lp);
		addView(mFlipperButtonList[2], lp);
		addView(mFlipperButtonList[3], lp);

		mFlipperButtonList[0].Active(true);
		mCurrentFlipperChecker = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	public void setFlipperCheck(int flipper)
	{
		// An index outside 0 to 3, such as 4 or -1, is ignored and the current selection stays as
		// it was.
		if (flipper < 0 || flipper >= FLIPPER_BUTTON_COUNT)
			return;

		mFlipperButtonList[0].Active(false);
		mFlipperButtonList[1].Active(false);
		mFlipperButtonList[2].Active(false);
		mFlipperButtonList[3].Active(false);

		mFlipperButtonList[flipper].Active(true);
		mCurrentFlipperChecker = flipper;
	}

	public int getCurrentFlipperChecked()
	{
		return mCurrentFlipperChecker;
	}

	private FlipperTextView createFlipperView(@StringRes int title, @ColorRes int activeColor)
	{
		// 创建flipper视图
		FlipperTextView textView = new FlipperTextView(getContext(), title, activeColor);
		// 设置唯一id
		textView.setId(View.generateViewId());
		// 绑定Click事件
		textView.setOnClickListener(this);
		textView.setGravity(Gravity.CENTER);
		return textView;
	}

	@Override public void onClick(View v)
	{
		// 若未绑定点击事件，则跳出
		if(mListener==null)
			return;
		for (int i = 0; i < FLIPPER_BUTTON_COUNT; i++)
		{
			if(mFlipperButtonList[i].getId() == v.getId())
			{
				mListener.onFlipperClick(i);
				break;
			}
		}
	}

	public void setOnFlipperClickListener(iFlipperClickListener listener)
	{
		mListener = listener;
	}

	public interface iFlipperClickListener
	{
		void onFlipperClick(int position);
	}
}
