/*
 * Draws a horizontal header row with a title on the left and a mark image beside it, both padded
 * and given matching vertical margins. The children are created in onFinishInflate, which the code
 * constructor also calls, so an instance made with new is ready for setTitle right away.
 */
package com.talvovo.dy.view.ui.Feedback;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.util.ComUtils;

public class FeedbackHeaderLinearLayout extends LinearLayout {
	private static final String TAG = "FeedbackHeaderLinearLayout";
	private Context mContext = null;
	private TextView mTitleTextView = null;
	private ImageView mMarkView = null;

	public FeedbackHeaderLinearLayout(Context context) {
		super(context);
		this.mContext = context;
		onFinishInflate();
	}

	/**
	 * All children are built here; the code constructor calls this because inflation does not run for it.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.setOrientation(LinearLayout.HORIZONTAL);
		float value = this.getResources()
				.getDimension(R.dimen.voh_padding_small);
		// getDimension yields pixels; the value is truncated to int and then passed through
		// ComUtils.dip2Px, and that result pads all four sides.
		int padding = (int) ComUtils.dip2Px(mContext, (int) value);
		this.setPadding(padding, padding, padding, padding);
		mTitleTextView = new TextView(mContext);
		mTitleTextView.setGravity(Gravity.LEFT);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Weight 1 hands the title the width not taken by the mark image, which keeps its wrapped
		// width.
		params.weight = 1;
		// The same voh_edit_text_size dimension, read as pixels, is reused as the top and bottom
		// margin of both the title and the mark.
		params.setMargins(
				0,
				this.getResources().getDimensionPixelSize(
						R.dimen.voh_edit_text_size),
				0,
				this.getResources().getDimensionPixelSize(
						R.dimen.voh_edit_text_size));
		this.addView(mTitleTextView, params);
		mMarkView = new ImageView(mContext);
		mMarkView.setImageResource(R.mipmap.feedback_mark_default);
		// CENTER_INSIDE scales the mark down only if it is larger than its row height, never up.
		mMarkView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		params1.setMargins(
				0,
				this.getResources().getDimensionPixelSize(
						R.dimen.voh_edit_text_size),
				0,
				this.getResources().getDimensionPixelSize(
						R.dimen.voh_edit_text_size));
		this.addView(mMarkView, params1);
	}

	public void setTitle(String value) {
		// mTitleTextView exists once construction finishes, because the constructor already ran
		// onFinishInflate.
		mTitleTextView.setText(value);
	}

	public void setChooseState(boolean state) {
	}
}
