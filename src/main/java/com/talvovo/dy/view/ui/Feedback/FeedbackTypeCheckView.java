/*
 * Shows a titled group of toggleable options, such as fault types, inflated from a layout that
 * supplies the title, the option row and an arrow icon. setItems fills the row with equally
 * weighted TextViews that toggle colours and selection on tap and notify the registered
 * ItemCheckListener after each toggle. getChooseFeedbackContent then reads the selected flags back
 * to report which options are chosen, and the visibility and arrow setters let a caller collapse
 * or expand the option row.
 */
package com.talvovo.dy.view.ui.Feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovo.dy.R;

import java.util.ArrayList;

public class FeedbackTypeCheckView extends LinearLayout {

	private TextView title;
	private Context mContext = null;
	private LinearLayout itemGroup;
	private ImageView ivArrow;

	/**
	 * Every constructor calls initViews to inflate the layout and bind the child views.
	 */
	public FeedbackTypeCheckView(Context context) {
		super(context);
		this.mContext = context;
		initViews();
	}

	public FeedbackTypeCheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initViews();
	}

	private ItemCheckListener listener;

	public FeedbackTypeCheckView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		initViews();
	}

	private void initViews() {
		// Inflating with this as root attaches the layout's views directly under this view, so the
		// findViewById calls below search them.
		View.inflate(mContext, R.layout.layout_feedback_type_check, this);
		title = (TextView) findViewById(R.id.tv_type_title);
		itemGroup = (LinearLayout) findViewById(R.id.feedback_fault_layout);
		ivArrow = (ImageView) findViewById(R.id.iv_arrow);
	}

	public void setTitleTxt(String s) {
		title.setText(s);
	}

	public void setItems(String[] items) {
		// The weight sum equals the item count and each item gets weight 1, so three items each
		// take a third of the row.
		itemGroup.setWeightSum(items.length);
		// Items are appended to whatever the group already holds; a second call adds more views
		// and resets the weight sum to the new array's length only.
		for (int i = 0; i < items.length; i++) {
			final TextView textView = new TextView(mContext);
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap toggles the flag that getChooseFeedbackContent later reads, then
					// calls the listener, so a listener must be set before any item is tapped.
					if (textView.isSelected()) {
						textView.setBackgroundColor(getResources().getColor(
								R.color.voh_f5f7fa));
						textView.setTextColor(getResources().getColor(
								R.color.voh_2b333b));
						textView.setSelected(false);
						listener.check();
					} else {
						textView.setBackgroundColor(getResources().getColor(
								R.color.voh_text_active));
						textView.setTextColor(getResources().getColor(
								R.color.voh_white_color));
						textView.setSelected(true);
						listener.check();
					}
				}
			});
			textView.setGravity(Gravity.CENTER);
			textView.setText(items[i]);
			textView.setTextColor(mContext.getResources().getColor(
					R.color.voh_2b333b));
			// Items start with the voh_drak_disable background, while deselecting one later
			// applies voh_f5f7fa.
			textView.setBackgroundColor(mContext.getResources().getColor(
					R.color.voh_drak_disable));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
					.getResources().getDimensionPixelSize(
							R.dimen.voh_feedback_item_text_size));
			textView.setPadding(0, mContext.getResources()
					.getDimensionPixelSize(
							R.dimen.voh_feedback_header_padding_top), 0,
					mContext.getResources().getDimensionPixelSize(
							R.dimen.voh_feedback_header_padding_top));
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Width MATCH_PARENT with weight 1 makes the weight share, not the width, decide each
			// item's size.
			params.weight = 1;
			params.setMargins(getResources().getDimensionPixelSize(
					R.dimen.element_space_little), getResources()
					.getDimensionPixelSize(R.dimen.element_space_little),
					getResources().getDimensionPixelSize(
							R.dimen.element_space_little), getResources()
							.getDimensionPixelSize(
									R.dimen.element_space_little));

			textView.setLayoutParams(params);
			itemGroup.addView(textView);
		}
	}

	/**
	 * The title parameter, not the header text, prefixes each entry: with title "Video" and "Lag"
	 * selected the result holds "Video--Lag". With nothing selected the list is empty.
	 */
	public ArrayList<String> getChooseFeedbackContent(String title) {
		ArrayList<String> chooseList = new ArrayList<>();
		int childCount = itemGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final TextView item = (TextView) itemGroup.getChildAt(i);
			if (item.isSelected()) {
				chooseList.add(title + "--" + item.getText().toString());
			}
		}

		return chooseList;
	}

	/**
	 * Takes a View visibility constant such as View.GONE and applies it to the option row only,
	 * leaving the title visible.
	 */
	public void setItemGroupVisibility(int state) {
		itemGroup.setVisibility(state);
	}

	public LinearLayout getItemGroup() {
		return itemGroup;
	}

	public void setIvArrow(int resId) {
		this.ivArrow.setImageResource(resId);
	}

	public void setItemCheckListener(ItemCheckListener listener) {
		this.listener = listener;
	}

	public interface ItemCheckListener {
		void check();
	}

}
