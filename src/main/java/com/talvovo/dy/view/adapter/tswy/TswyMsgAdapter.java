/*
 * Binds a chat session's messages into the same bubble layout as the history screen, with time
 * labels grouped by a 30-second gap and, outside history mode, an audio button on each message.
 * Each row reads text and timestamp from a TswyHistoryList bean, is drawn on the right for type 0
 * and on the left otherwise, and caps the right bubble's width from the screen width. Tapping the
 * audio button hands the row index, the button's image view and the message text to the
 * TswMsgOnClick callback.
 */
package com.talvovo.dy.view.adapter.tswy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.vo.TswyHistoryList;
import com.talvovo.dy.util.ComUtils;

import java.util.ArrayList;

public class TswyMsgAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<TswyHistoryList> arrayList = new ArrayList<>();
	/**
	 * Defaults to true, so an adapter built with the one-argument constructor hides the audio
	 * button, and its callback, which stays null, is never reached from a visible button.
	 */
	private boolean isHis = true;

	public TswyMsgAdapter(Context mContext, boolean isHis,
			TswMsgOnClick tswMsgOnClick) {
		this.mContext = mContext;
		this.isHis = isHis;
		this.tswMsgOnClick = tswMsgOnClick;
	}

	public TswyMsgAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public interface TswMsgOnClick {
		/**
		 * Receives the row index, the tapped image view and that row's message text.
		 */
		void speak(int i, ImageView imageView, String str);
	}

	private TswMsgOnClick tswMsgOnClick;

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		View mView = null;
		// Final so that the click listener below can capture it.
		final ViewHolder holder;
		mView = convertView;
		if (mView == null) {
			mView = LayoutInflater.from(mContext).inflate(
					R.layout.item_tswy_history_msg, null);
			holder = new ViewHolder();
			holder.llRight = mView.findViewById(R.id.llRight);
			holder.llLeft = mView.findViewById(R.id.llLeft);
			holder.tvRight = (TextView) mView.findViewById(R.id.tvRight);
			holder.tvLeft = (TextView) mView.findViewById(R.id.tvLeft);
			holder.tvTime = (TextView) mView.findViewById(R.id.tvTime);
			holder.tvName = (TextView) mView.findViewById(R.id.tvName);
			holder.adapter_audio_media = (ImageView) mView
					.findViewById(R.id.adapter_audio_media);
			holder.sdvOther = (SimpleDraweeView) mView
					.findViewById(R.id.sdvOther);
			holder.sdvSelf = (SimpleDraweeView) mView.findViewById(R.id.sdvSelf);
			mView.setTag(holder);
		} else {
			holder = (ViewHolder) mView.getTag();
		}

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The right bubble may be as wide as the screen width minus whatever ComUtils.dip2Px
		// returns for 85. For example, if that is 255 px on a 1080 px screen, the limit is 825 px.
		int textMaxWidth = (int) (width - ComUtils.dip2Px(mContext, 85));
		holder.tvRight.setMaxWidth(textMaxWidth);

		// Avatars are not shown in this view. The name is set to INVISIBLE rather than GONE, so it
		// still takes up its space.
		holder.sdvOther.setVisibility(View.GONE);
		holder.sdvSelf.setVisibility(View.GONE);
		holder.tvName.setVisibility(View.INVISIBLE);

		// Show the time only when more than 30 s passed since the previous message
		if (i > 0) {
			// The timestamps are parsed with Long.valueOf on each bind. Example: times of 1000 and
			// 31000 differ by exactly 30000 ms, so the second label is hidden, while 31001 would
			// show it.
			if ((Long.valueOf(arrayList.get(i).getTime()) - Long
					.valueOf(arrayList.get(i - 1).getTime())) <= 30000) {
				holder.tvTime.setVisibility(View.GONE);
			} else {
				holder.tvTime.setVisibility(View.VISIBLE);
				holder.tvTime.setText(ComUtils
						.getDateTimeFromMillisecond(Long.valueOf(arrayList
								.get(i).getTime())));
			}
		} else {
			// The first row has no earlier message to compare with, so it always shows its time.
			holder.tvTime.setVisibility(View.VISIBLE);
			holder.tvTime.setText(ComUtils
					.getDateTimeFromMillisecond(Long.valueOf(arrayList.get(i)
							.getTime())));
		}

		if (arrayList.get(i).getType() == 0) {
			holder.llLeft.setVisibility(View.GONE);
			holder.tvLeft.setVisibility(View.GONE);
			holder.llRight.setVisibility(View.VISIBLE);
			holder.tvRight.setVisibility(View.VISIBLE);
			holder.tvRight.setText(arrayList.get(i).getMsg());
		} else {
			holder.llLeft.setVisibility(View.VISIBLE);
			holder.tvLeft.setVisibility(View.VISIBLE);
			holder.llRight.setVisibility(View.GONE);
			holder.tvRight.setVisibility(View.GONE);
			holder.tvLeft.setText(arrayList.get(i).getMsg());
		}

		// isHis applies to the whole adapter, not to single messages, so every row shows or hides
		// the button alike.
		if (!isHis) {
			holder.adapter_audio_media.setVisibility(View.VISIBLE);
		} else {
			holder.adapter_audio_media.setVisibility(View.GONE);
		}

		// Set again on every bind so that a recycled row passes its current position and message.
		holder.adapter_audio_media.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tswMsgOnClick.speak(i, holder.adapter_audio_media, arrayList
						.get(i).getMsg());
			}
		});
		return mView;
	}

	private class ViewHolder {
		TextView tvRight, tvTime, tvLeft, tvName;
		View llLeft, llRight;
		ImageView adapter_audio_media;
		SimpleDraweeView sdvOther, sdvSelf;
	}

	public ArrayList<TswyHistoryList> getArrayList() {
		return arrayList;
	}

	/**
	 * Stores the caller's list without copying it or notifying the list view.
	 */
	public void setArrayList(ArrayList<TswyHistoryList> arrayList) {
		this.arrayList = arrayList;
	}

}
