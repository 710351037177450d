/*
 * Binds an online chat feed in which each row takes one of three layouts: a system notice, the
 * user's own message, or another participant's message. A type of 1 selects the system notice
 * before isSelf is checked. Other rows go to the self or the other layout by isSelf and show a
 * nickname, text and avatar. Rows come from setArrayList, and no clicks are handled here.
 */
package com.talvovo.dy.view.adapter.tswy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.vo.TswyMsgBean;

import java.util.ArrayList;

public class TswyNetMsgAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<TswyMsgBean> arrayList = new ArrayList<>();
	private boolean isHis = true;

	public TswyNetMsgAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public TswyNetMsgAdapter(Context mContext, boolean isHis) {
		this.mContext = mContext;
		this.isHis = isHis;
	}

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
		final ViewHolder holder;
		mView = convertView;
		if (mView == null) {
			mView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_tswy_net_msg, null);
			holder = new ViewHolder();

			holder.tvSystemMsg = (TextView) mView
					.findViewById(R.id.tvSystemMsg);
			holder.tvSelfMsg = (TextView) mView.findViewById(R.id.tvSelfMsg);
			holder.tvSelfName = (TextView) mView.findViewById(R.id.tvSelfName);
			holder.tvOtherName = (TextView) mView.findViewById(R.id.tvOtherName);
			holder.tvOtherMsg = (TextView) mView.findViewById(R.id.tvOtherMsg);

			holder.llOther = mView.findViewById(R.id.llOther);
			holder.llSystem = mView.findViewById(R.id.llSystem);
			holder.llSelf = mView.findViewById(R.id.llSelf);
			
			holder.sdvOther = (SimpleDraweeView) mView
					.findViewById(R.id.sdvOther);
			holder.sdvSelf = (SimpleDraweeView) mView.findViewById(R.id.sdvSelf);
			mView.setTag(holder);
		} else {
			holder = (ViewHolder) mView.getTag();
		}

		// Checked first, so a type-1 bean is shown as a system notice even when isSelf is true.
		if (arrayList.get(i).getType() == 1) {
			holder.tvSystemMsg.setText(arrayList.get(i).getContext());
			// Every branch sets all three containers, because a recycled row may have shown any of
			// the other layouts.
			holder.llOther.setVisibility(View.GONE);
			holder.llSelf.setVisibility(View.GONE);
			holder.llSystem.setVisibility(View.VISIBLE);
		} else if (arrayList.get(i).isSelf()) {

			holder.llSystem.setVisibility(View.GONE);
			holder.llOther.setVisibility(View.GONE);
			holder.llSelf.setVisibility(View.VISIBLE);

			// The name and text are set as they are, with no check for a null or empty nickname.
			holder.tvSelfName.setText(arrayList.get(i).getNickName());
			holder.tvSelfMsg.setText(arrayList.get(i).getContext());
			
			// Relative avatar paths are resolved against the app server
			if(arrayList.get(i).getHeadUrl() != null&&arrayList.get(i).getHeadUrl().contains("http"))
				holder.sdvSelf.setImageURI(arrayList.get(i).getHeadUrl());
			else {
				// A head URL containing "http" is loaded directly, while other values such as
				// "/a.png" get the server base as a prefix, and a null URL is appended as "null".
				holder.sdvSelf.setImageURI("http://app-server.example"+arrayList.get(i).getHeadUrl());
			}
		} else {
			holder.llSystem.setVisibility(View.GONE);
			holder.llOther.setVisibility(View.VISIBLE);
			holder.llSelf.setVisibility(View.GONE);

			holder.tvOtherName.setText(arrayList.get(i).getNickName());
			holder.tvOtherMsg.setText(arrayList.get(i).getContext());

			// The other participant's avatar uses the same rule as the user's avatar.
			if(arrayList.get(i).getHeadUrl() != null&&arrayList.get(i).getHeadUrl().contains("http"))
				holder.sdvOther.setImageURI(arrayList.get(i).getHeadUrl());
			else {
				holder.sdvOther.setImageURI("http://app-server.example"+arrayList.get(i).getHeadUrl());
			}
		}

		return mView;
	}

	/**
	 * Caches the system, self and other containers and their child views, so that getView looks
	 * them up only once per inflated row.
	 */
	private class ViewHolder {
		TextView tvSystemMsg, tvSelfMsg, tvSelfName, tvOtherName, tvOtherMsg;
		View llOther, llSystem, llSelf;
		SimpleDraweeView sdvOther, sdvSelf;

	}

	public ArrayList<TswyMsgBean> getArrayList() {
		return arrayList;
	}

	/**
	 * Keeps the caller's list itself, so the caller must notify the list view after changing it.
	 */
	public void setArrayList(ArrayList<TswyMsgBean> arrayList) {
		this.arrayList = arrayList;
	}

}
