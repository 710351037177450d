/*
 * Shows a verification that has already been approved: the holder's name, ID number and home
 * address, plus the two card images, all taken from the BindStatusRespData passed in the Intent.
 * findViews must run before initData, since initData writes into the views it binds. Tapping
 * either image opens CardAuthPicActivity on that card. Tapping tvCardAuth asks for confirmation
 * before discarding the approved data through clearBind. On success the card status is reset to -1
 * locally and on EventBus, and the user is sent to CardAuthActivity to submit again. On failure
 * the server message is shown as a toast and the screen stays as it was.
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

public class CardAuthSuccessActivity extends BaseActivity2 implements View.OnClickListener {

	private TextView tvName, tvNo, tvAddress, tvCardAuth;
	private SimpleDraweeView sdvPic1, sdvPic2;

	private BindStatusRespData bindStatusData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_auth_success);
		addTitle(this, "认证成功");

		// Required extra: initData and both image click branches read it directly, so starting
		// this screen without it fails at the first getter call.
		bindStatusData = (BindStatusRespData) getIntent().getSerializableExtra("bindStatusData");
		findViews();
		initData();
	}

	private void findViews() {
		tvName = (TextView) findViewById(R.id.tvName);
		tvNo = (TextView) findViewById(R.id.tvNo);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvCardAuth = (TextView) findViewById(R.id.tvCardAuth);
		sdvPic1 = (SimpleDraweeView) findViewById(R.id.sdvPic1);
		sdvPic2 = (SimpleDraweeView) findViewById(R.id.sdvPic2);
		tvCardAuth.setOnClickListener(this);
		sdvPic1.setOnClickListener(this);
		sdvPic2.setOnClickListener(this);
	}

	private void initData() {
		// Each value gets a fixed Chinese label (name, ID number, home address) prefixed to the
		// string from bindStatusData.
		tvName.setText("姓名：" + bindStatusData.getName());
		tvNo.setText("证件编号：" + bindStatusData.getSerial());
		tvAddress.setText("家庭住址：" + bindStatusData.getAddr());
		sdvPic1.setImageURI(bindStatusData.getCard1());
		sdvPic2.setImageURI(bindStatusData.getCard2());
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
			final ReCardAuthAlertDialog.Builder builder = new ReCardAuthAlertDialog.Builder(this);
			// The hint warns that the data has already passed review and that changing it means
			// submitting again.
			builder.setHintMsg("当前资料已通过审核，修改信息需重新提交。");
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
					new ComModel().clearBind(CardAuthSuccessActivity.this, new BaseReq(), new OnLoadComBackListener() {
						@Override
						public void onSuccess(Object response) {
							closeLoading();
							// The -1 here is the same value written to UserManager and carried by
							// the event, so listeners and stored state match before the form
							// opens.
							UserManager.setCardAuth(CardAuthSuccessActivity.this, -1);
							EventChangeCardAuth eventChangeCardAuth = new EventChangeCardAuth();
							eventChangeCardAuth.setStatus(-1);
							EventBus.getDefault().post(eventChangeCardAuth);
							
							Intent intent = new Intent(CardAuthSuccessActivity.this, CardAuthActivity.class);
							startActivity(intent);
							// Finishing keeps back navigation from the form off this screen, whose
							// data has just been cleared.
							finish();
						}

						@Override
						public void onError(int statusCode, String error_msg) {
							closeLoading();
							showToastText(error_msg);
						}
					});
					// Closes the dialog right after the request starts, without waiting for the
					// result, leaving only the loading indicator visible.
					builder.dismiss();
				}
			});
		} else if (v == sdvPic1) {
            // The list order is fixed as card1, card2 for both images, so the position extra alone
            // picks the starting page: 0 here, 1 in the sdvPic2 branch.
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
