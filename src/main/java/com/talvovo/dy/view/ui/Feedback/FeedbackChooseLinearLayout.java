/*
 * Builds its children only when inflated from a layout file: onFinishInflate appends a header row
 * and then a content container whose weight of 1 gives it the space left over along the layout's
 * axis. setTitle forwards text to that header, and the constructors only keep the context used
 * later to create both children.
 */
package com.talvovo.dy.view.ui.Feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FeedbackChooseLinearLayout extends LinearLayout {
	private static final String TAG = "FeedbackChooseLinearLayout";
	private Context mContext = null;
	private FeedbackHeaderLinearLayout mHeaderLayout = null;
	private LinearLayout mContentLayout = null;

	public FeedbackChooseLinearLayout(Context context) {
		super(context);
		this.mContext = context;
	}

	public FeedbackChooseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public FeedbackChooseLinearLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
	}

	private void initViewGroup() {
		this.setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		// The header is added first so it always sits before the content container.
		mHeaderLayout = new FeedbackHeaderLinearLayout(mContext);
		this.addView(mHeaderLayout, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentLayout = new LinearLayout(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// A weight of 1 with MATCH_PARENT lets the content container absorb whatever room the
		// wrapped header leaves.
		params.weight = 1;
		this.addView(mContentLayout, params);
	}

	public void setTitle(String msg) {
		// mHeaderLayout stays null until onFinishInflate runs, so a title set before inflation, or
		// on an instance built in code, is silently dropped.
		if (mHeaderLayout != null) {
			mHeaderLayout.setTitle(msg);
		}
	}

}
