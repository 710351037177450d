/*
 * Shows the two card images of a verification that is still under review, and lets the user either
 * view them full screen or withdraw the submission. onCreate reads the BindStatusRespData from the
 * Intent and loads card1 and card2 into the two image views. The same object feeds the picture
 * viewer when either image is tapped. Tapping tvCardAuth opens a confirm dialog whose change
 * button calls clearBind. Only on success does the activity reset the stored card status to -1,
 * post it on EventBus and move on to CardAuthActivity.
 */
package com.talvovo.dy.view.activity.set.cjrz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.resp.BindStatusRespData;
import com.talvovo.dy.bean.vo.EventChangeCardAuth;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.ui.dialog.ReCardAuthAlertDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CardAuthIngActivity extends BaseActivity2 implements View.OnClickListener {

	private SimpleDraweeView sdvPic1, sdvPic2;
	private TextView tvCardAuth;

	private BindStatusRespData bindStatusData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_auth_ing);
		addTitle(this, "认证中");

		// The launching Intent must carry this extra: it is dereferenced right below and again in
		// onClick, with no fallback if it is absent.
		bindStatusData = (BindStatusRespData) getIntent().getSerializableExtra("bindStatusData");

		sdvPic1 = (SimpleDraweeView) findViewById(R.id.sdvPic1);
		sdvPic2 = (SimpleDraweeView) findViewById(R.id.sdvPic2);
		tvCardAuth = (TextView) findViewById(R.id.tvCardAuth);

		tvCardAuth.setOnClickListener(this);

		sdvPic1.setImageURI(bindStatusData.getCard1());
		sdvPic2.setImageURI(bindStatusData.getCard2());
		sdvPic1.setOnClickListener(this);
		sdvPic2.setOnClickListener(this);
	}

	@Override
	public void call(int what, Object... obj) {
		switch (what) {
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == tvCardAuth) {
			// Declared final so the anonymous back and change listeners can dismiss the same
			// dialog they are attached to.
			final ReCardAuthAlertDialog.Builder builder = new ReCardAuthAlertDialog.Builder(this);
			builder.setHintMsg("当前资料正在审核中，修改信息需重新提交。");
			builder.show();
			builder.setBackListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});
			builder.setChangeListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLoading();
					new ComModel().clearBind(CardAuthIngActivity.this, new BaseReq(), new OnLoadComBackListener() {
						@Override
						public void onSuccess(Object response) {
							closeLoading();
							// The same -1 is written to UserManager and sent in the posted event,
							// so the stored value and any EventBus subscriber agree. finish() then
							// removes this screen, so back from the form does not return to a
							// review that was cleared.
							UserManager.setCardAuth(CardAuthIngActivity.this, -1);
							EventChangeCardAuth eventChangeCardAuth = new EventChangeCardAuth();
							eventChangeCardAuth.setStatus(-1);
							EventBus.getDefault().post(eventChangeCardAuth);
							
							Intent intent = new Intent(CardAuthIngActivity.this, CardAuthActivity.class);
							startActivity(intent);
							finish();
						}

						@Override
						public void onError(int statusCode, String error_msg) {
							closeLoading();
							showToastText(error_msg);
						}
					});
					// This runs as soon as the request is issued, not when it answers, so the
					// loading indicator is what remains on screen while waiting.
					builder.dismiss();
				}
			});
		} else if (v == sdvPic1) {
            // Both images build the same two-item list in the same order, so only the position
            // extra (0 here, 1 for sdvPic2) decides which card the viewer opens on.
            ArrayList<String> picList = new ArrayList<>();
            picList.add(bindStatusData.getCard1());
            picList.add(bindStatusData.getCard2());
			Intent intent = new Intent(this, CardAuthPicActivity.class);
			intent.putExtra("picList", picList);
			intent.putExtra("position", 0);
			startActivity(intent);
		} else if (v == sdvPic2) {
            ArrayList<String> picList = new ArrayList<>();
            picList.add(bindStatusData.getCard1());
            picList.add(bindStatusData.getCard2());
			Intent intent = new Intent(this, CardAuthPicActivity.class);
			intent.putExtra("picList", picList);
			intent.putExtra("position", 1);
			startActivity(intent);
		}
	}
}
