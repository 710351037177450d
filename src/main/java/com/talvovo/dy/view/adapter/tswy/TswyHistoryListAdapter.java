/*
 * Shows past messages, each with its text, formatted time, a delete button and a tappable row, and
 * colours the first match of the current search text. The owner supplies rows through setArrayList
 * and the search text through setSearchStr, and the list view pulls rows through getCount and
 * getView. Taps on the delete button or the row are passed back as the row position through the
 * TswyHisOnClick callback given to the constructor.
 */
package com.talvovo.dy.view.adapter.tswy;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.bean.vo.TswyMsgBean;
import com.talvovo.dy.util.ComUtils;

import java.util.ArrayList;

public class TswyHistoryListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<TswyMsgBean> arrayList = new ArrayList<>();
	/**
	 * Starts empty, and every message contains the empty string, so each row then gets a
	 * zero-length span at index 0 and shows no colour.
	 */
	private String searchStr = "";

	public TswyHistoryListAdapter(Context mContext, TswyHisOnClick tswyHisOnClick) {
		this.mContext = mContext;
		this.tswyHisOnClick = tswyHisOnClick;
	}

	/**
	 * Rows report taps only by list position, so the implementer maps the position back to a bean
	 * through getArrayList.
	 */
	public interface TswyHisOnClick {
		void delHis(int position);

		void hisGoto(int position);
	}

	private TswyHisOnClick tswyHisOnClick;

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
		ViewHolder holder = null;
		mView = convertView;
		if (mView == null) {
			mView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_tswy_history_list, null);
			holder = new ViewHolder();
			holder.tvMsg = (TextView) mView.findViewById(R.id.tvMsg);
			holder.tvTime = (TextView) mView.findViewById(R.id.tvTime);
			holder.btnDelete = (Button) mView.findViewById(R.id.btnDelete);
			holder.llAll = mView.findViewById(R.id.llAll);
			mView.setTag(holder);
		} else {
			holder = (ViewHolder) mView.getTag();
		}

		holder.tvMsg.setText(arrayList.get(i).getContext());
		long msgTime = Long.valueOf(arrayList.get(i).getMsgtime());
		holder.tvTime.setText(ComUtils.getDateTimeFromMillisecond(msgTime));

		// Highlight the first occurrence of the search text
		if(arrayList.get(i).getContext().contains(searchStr)){
			// Example: for the text "hello world" and the search "wor", frontStr is "hello", so
			// the span covers indices 5 to 8 and colours exactly "wor".
			SpannableString mSpannableString = new SpannableString(arrayList.get(i).getContext());
			String frontStr = arrayList.get(i).getContext().substring(0, arrayList.get(i).getContext().indexOf(searchStr));
			mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5fc7fe")), frontStr.length(), searchStr.length() + frontStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.tvMsg.setText(mSpannableString);
		}

		// Listeners are set again on every bind, because a recycled row would otherwise still
		// report the position it showed before.
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tswyHisOnClick.delHis(i);
			}
		});
		
		holder.llAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tswyHisOnClick.hisGoto(i);
			}
		});
		return mView;
	}



	private class ViewHolder {
		TextView tvMsg, tvTime;
		Button btnDelete;
		View llAll;
	}

	public ArrayList<TswyMsgBean> getArrayList() {
		return arrayList;
	}

	/**
	 * Keeps the caller's list itself and does not notify the list view, so the caller must refresh
	 * after changing the data.
	 */
	public void setArrayList(ArrayList<TswyMsgBean> arrayList) {
		this.arrayList = arrayList;
	}

	public String getSearchStr() {
		return searchStr;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}
}
