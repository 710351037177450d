/*
 * Displays a scrolling chat-style log of sent, received and sender-labelled messages, stacked
 * vertically and capped at ten rows. The inner list is created in onFinishInflate, so the message
 * methods need the view to come from a layout file. Each new row drops the oldest row first when
 * the cap is reached, and the inner AutoScrollLinearLayout scrolls this view to the bottom
 * whenever its size changes, keeping the newest message in sight.
 */
package com.talvovo.dy.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvovo.dy.R;

public class TextMessageLinearLayout extends ScrollView {
	private static final String TAG = "TextMessageLinearLayout";
	private static final int MAX_MESSAGE_COUNT = 10;
	private Context mContext = null;
	private LinearLayout mRootLinearLayout = null;
	public TextMessageLinearLayout(Context context) {
		super(context);
		this.mContext = context;
	}

	public TextMessageLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public TextMessageLinearLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mRootLinearLayout = new AutoScrollLinearLayout(mContext);
		mRootLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// The weight sum matches the cap and every row gets weight 1, so each row may take at most
		// a tenth of any spare height.
		mRootLinearLayout.setWeightSum(MAX_MESSAGE_COUNT);
		// These padding values, like the row margins below, are raw pixels, not scaled by density.
		mRootLinearLayout.setPadding(20, 20, 20, 20);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		this.addView(mRootLinearLayout, layoutParams);
		
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Only logs the change; visibility has no other effect on the message list.
		Log.d(TAG, "changedView:" + changedView.toString() +"; visibility:" + visibility);
	}

	private void addMsg(String msg, boolean recv) {
		View item = null;
		if (recv) {
			// Inflating with a null parent drops the layout's root params, so the params built
			// below are the ones used.
			item = LayoutInflater.from(mContext).inflate(
					R.layout.item_textmessage_recv, null);
			((TextView) item.findViewById(R.id.recv_msg_view))
					.setText(msg);

		} else {
			item = LayoutInflater.from(mContext).inflate(
					R.layout.item_textmessage_send, null);
			((TextView) item.findViewById(R.id.send_msg_view))
					.setText(msg);			
		}

		// 控制最多显示的消息条数:超过最大条数删除最旧的消息
		if (mRootLinearLayout.getChildCount() >= MAX_MESSAGE_COUNT) {
			// With ten rows present, a new message removes index 0, the oldest, before adding, so
			// the count goes from 10 to 9 and back to 10.
			mRootLinearLayout.removeViews(0, 1);
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 10, 5, 10);
		layoutParams.weight = 1;
		// Adding the row changes the inner layout's height, which triggers onSizeChanged and the
		// scroll to the bottom.
		mRootLinearLayout.addView(item, layoutParams);

	}

	public void sendMsg(String msg) {
		addMsg(msg, false);
	}

	public void recvMsg(String msg) {
		addMsg(msg, true);
	}


	/**
	 * Uses its own row layout with a sender label; its message field reuses the received message
	 * id.
	 */
	public void sendF3FMsg(String name, String msg) {		

		View item = LayoutInflater.from(mContext).inflate(R.layout.item_textmessage_word, null);
		((TextView)item.findViewById(R.id.recv_msg_view)).setText(msg);
		((TextView)item.findViewById(R.id.txt_sender)).setText(name);

		// 控制最多显示的消息条数:超过最大条数删除最旧的消息
		if(mRootLinearLayout.getChildCount() >= MAX_MESSAGE_COUNT) {
			mRootLinearLayout.removeViews(0, 1);
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 10, 5, 10);
		layoutParams.weight = 1;
		mRootLinearLayout.addView(item, layoutParams);
	}

	/**
	 * Inner, not static, so it can scroll the enclosing ScrollView.
	 */
	class AutoScrollLinearLayout extends LinearLayout {

		public AutoScrollLinearLayout(Context context) {
			super(context);
		}

		@Override
		public void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Fires on every size change, including rows removed at the cap.
			TextMessageLinearLayout.this.fullScroll(ScrollView.FOCUS_DOWN);
		}

	}

}
