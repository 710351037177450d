/*
 * Holds a set of tappable text options, each built from a plain string, and flips every option
 * between a selected and an unselected colour scheme on each tap. The group is itself the one
 * click listener shared by all options, and each TextView's own selected flag holds its state, so
 * no separate selection list is kept.
 */
package com.talvovo.dy.view.ui.Feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvovo.dy.R;

public class FeedbackContentViewGroup extends ViewGroup implements
		View.OnClickListener {
	private Context mContext = null;

	public FeedbackContentViewGroup(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	/**
	 * The TextView built here is attached to this group; vertical padding comes from the
	 * small dimension and horizontal padding from the large one.
	 */
	public void addView(String msg) {
		// This overload takes a String, so the addView(text) call at its end resolves to
		// ViewGroup.addView(View), not back to this method.
		TextView text = new TextView(mContext);
		text.setText(msg);
		int value = (int)this.getResources().getDimension(R.dimen.voh_padding_small);
		int padding = (int)this.getResources().getDimension(R.dimen.voh_padding_large);
		text.setPadding(padding, value, padding, value);
		// Registering the group as listener is what lets onClick cast the clicked view to
		// TextView.
		text.setOnClickListener(this);
		addView(text);
	}

	@Override
	public void onClick(View v) {
		TextView tv = (TextView) v;
		// The colours are applied before the flag flips, so the branch follows the old state: an
		// unselected option gets the active background with white text and becomes selected, and a
		// second tap restores the disabled background with black text.
		if (tv.isSelected()) {
			setUnSelectView(tv);
			tv.setSelected(false);
		} else {
			setSelectView(tv);
			tv.setSelected(true);
		}
	}

	private void setSelectView(TextView tv) {
		tv.setBackgroundColor(this.getResources().getColor(R.color.voh_text_active));
		tv.setTextColor(this.getResources().getColor(R.color.voh_white_color));
	}
	
	private void setUnSelectView(TextView tv) {
		tv.setBackgroundColor(this.getResources().getColor(R.color.voh_drak_disable));
		tv.setTextColor(this.getResources().getColor(R.color.voh_black));
	}

}
