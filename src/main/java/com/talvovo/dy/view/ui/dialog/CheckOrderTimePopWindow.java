/*
 * Pops up a list of the given strings and reports the tapped one to a callback. The constructor
 * makes the popup wrap its content, take focus and close on outside touch. It then inflates the
 * list layout and converts the list to a JSON array. That array backs both the adapter and the
 * click lookup.
 */
package com.talvovo.dy.view.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.talvovo.dy.R;
import com.talvovo.dy.view.adapter.call.CallMblNameAdapter;

import java.util.ArrayList;

/**
 * 自定义弹出窗口
 * @className：CheckOrderTimePopWindow
 **/
public class CheckOrderTimePopWindow extends PopupWindow {
	private ListView llCheckName;
	private CheckPhoneForNameOnClick checkPhoneForNameOnClick;

	private CallMblNameAdapter callMblNameAdapter;
	private JSONArray dialLabel;

	public interface CheckPhoneForNameOnClick{
		void item(String label);
	}
	public CheckOrderTimePopWindow(Context context, CheckPhoneForNameOnClick checkPhoneForNameOnClick, ArrayList<String> list) {
		super(context);
		this.checkPhoneForNameOnClick = checkPhoneForNameOnClick;

		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		// A transparent drawable keeps the area around the list see-through while still giving the
		// popup the background that outside-touch dismissal works with.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		View view = LayoutInflater.from(context).inflate(R.layout.pop_window_check_phone_for_name, null, false);
		setContentView(view);
		llCheckName = view.findViewById(R.id.llCheckName);
		callMblNameAdapter = new CallMblNameAdapter(context);
		llCheckName.setAdapter(callMblNameAdapter);

		dialLabel= (JSONArray)JSONArray.toJSON(list);
		callMblNameAdapter.setArrayList(dialLabel);
		callMblNameAdapter.notifyDataSetChanged();
		llCheckName.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the same array the adapter shows, so tapping row 2 returns
				// the third string of the list.
				checkPhoneForNameOnClick.item(dialLabel.get(position).toString());

			}
		});
	}
}
