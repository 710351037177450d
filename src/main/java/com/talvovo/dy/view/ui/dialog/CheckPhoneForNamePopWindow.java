/*
 * Pops up the dial labels from the saved home data and reports the tapped label to a callback. The
 * constructor sets up a focusable, wrap-content popup that closes on outside touch and inflates
 * the list layout. It parses the labels into a JSON array that the adapter and the click handler
 * share, then wires item clicks.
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
import com.alibaba.fastjson.JSONObject;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.AppHomeRespData;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.adapter.call.CallMblNameAdapter;

/**
 * @name：呼叫自定义弹出窗口
 * @className：CheckPhoneForNamePopWindow
 **/
public class CheckPhoneForNamePopWindow extends PopupWindow {
	private ListView llCheckName;
	private CheckPhoneForNameOnClick checkPhoneForNameOnClick;

	private CallMblNameAdapter callMblNameAdapter;
	private JSONArray dialLabel;

	public interface CheckPhoneForNameOnClick{
		void item(String label);
	}
	public CheckPhoneForNamePopWindow(Context context, CheckPhoneForNameOnClick checkPhoneForNameOnClick) {
		super(context);
		this.checkPhoneForNameOnClick = checkPhoneForNameOnClick;

		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		View view = LayoutInflater.from(context).inflate(R.layout.pop_window_check_phone_for_name, null, false);
		setContentView(view);
		llCheckName = view.findViewById(R.id.llCheckName);
		callMblNameAdapter = new CallMblNameAdapter(context);
		llCheckName.setAdapter(callMblNameAdapter);
		// UserManager.getMainData supplies stored JSON text, which is parsed into AppHomeRespData.
		// Its dial label field is itself a JSON array string and is parsed a second time below.
		AppHomeRespData appHomeRespData = JSONObject.parseObject(UserManager.getMainData(context), AppHomeRespData.class);
		// When the stored data or its label field is absent, dialLabel stays null, and the adapter
		// receives that null.
		if(appHomeRespData!=null&&appHomeRespData.getDialLabel()!=null){
			dialLabel= JSONArray.parseArray(appHomeRespData.getDialLabel());
		}

		callMblNameAdapter.setArrayList(dialLabel);
		callMblNameAdapter.notifyDataSetChanged();
		llCheckName.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Looks up the label by row position in the same array the adapter displays.
				checkPhoneForNameOnClick.item(dialLabel.get(position).toString());

			}
		});
	}
}
