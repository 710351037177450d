/*
 * Renders a read-only conversation history in which each message is either a right-hand bubble
 * with the user's avatar or a left-hand bubble with the other party's avatar and optional
 * nickname. The bean's type picks the side, and the row layout's time label and audio icon are
 * always hidden. Data comes in through setArrayList, the list view pulls rows through getView, and
 * no clicks are handled here.
 */
package com.talvovo.dy.view.adapter.tswy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.vo.TswyMsgBean;

import java.util.ArrayList;

public class TswyHistoryMsgAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<TswyMsgBean> arrayList = new ArrayList<>();

	public TswyHistoryMsgAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean, so callers read data through
		// getArrayList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		View mView = null;
		ViewHolder holder = null;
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

		// The row layout is also inflated by TswyMsgAdapter, so its time and audio views are
		// switched off on every bind, including recycled rows.
		holder.tvTime.setVisibility(View.GONE);
		holder.adapter_audio_media.setVisibility(View.GONE);

		// Type 0 is drawn on the right, and any other type value goes to the left-hand layout.
		if (arrayList.get(i).getType() == 0) {
			holder.llLeft.setVisibility(View.GONE);
			holder.tvLeft.setVisibility(View.GONE);
			holder.llRight.setVisibility(View.VISIBLE);
			holder.tvRight.setVisibility(View.VISIBLE);
			holder.tvRight.setText(arrayList.get(i).getContext());
			
			// Relative avatar paths are resolved against the app server
			if(arrayList.get(i).getHeadUrl() != null&&arrayList.get(i).getHeadUrl().contains("http"))
				holder.sdvSelf.setImageURI(arrayList.get(i).getHeadUrl());
			else {
				// A head URL containing "http", which includes "https", is loaded as it is, and
				// anything else, such as "/img/a.png", is appended to the server base. A null head
				// URL also lands here and is appended as the text "null".
				holder.sdvSelf.setImageURI("http://app-server.example"+arrayList.get(i).getHeadUrl());
			}
			
		} else {
			holder.llLeft.setVisibility(View.VISIBLE);
			holder.tvLeft.setVisibility(View.VISIBLE);
			holder.llRight.setVisibility(View.GONE);
			holder.tvRight.setVisibility(View.GONE);

			// A null or empty nickname hides the name label, so a recycled row never keeps an
			// earlier sender's name.
			if (arrayList.get(i).getNickName() != null
					&& arrayList.get(i).getNickName().length() > 0) {
				holder.tvName.setVisibility(View.VISIBLE);
				holder.tvName.setText(arrayList.get(i).getNickName());
			} else {
				holder.tvName.setVisibility(View.GONE);
			}

			holder.tvLeft.setText(arrayList.get(i).getContext());
			
			if(arrayList.get(i).getHeadUrl() != null&&arrayList.get(i).getHeadUrl().contains("http"))
				holder.sdvOther.setImageURI(arrayList.get(i).getHeadUrl());
			else {
				// The other party's avatar uses the same rule as the user's avatar.
				holder.sdvOther.setImageURI("http://app-server.example"+arrayList.get(i).getHeadUrl());
			}
		}

		return mView;
	}

	private class ViewHolder {
		TextView tvRight, tvTime, tvLeft, tvName;
		View llLeft, llRight;
		ImageView adapter_audio_media;
		SimpleDraweeView sdvOther, sdvSelf;
	}

	public ArrayList<TswyMsgBean> getArrayList() {
		return arrayList;
	}

	/**
	 * Stores the caller's list without copying it or notifying the list view.
	 */
	public void setArrayList(ArrayList<TswyMsgBean> arrayList) {
		this.arrayList = arrayList;
	}

	
}
