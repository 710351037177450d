/*
 * Change-password screen. When OK is tapped it checks that the new password is 6 to 18 characters
 * after trimming, then sends the old and new passwords as typed. On success it shows a toast and
 * closes. On error it shows the message and stays open so the user can retry.
 */
package com.talvovo.dy.view.activity.set;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.RePassReqData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.view.activity.BaseActivity2;

public class RePassActivity extends BaseActivity2 implements View.OnClickListener{
    private ImageView ivBack;
    private EditText etNewPass, etOldPass;
    private TextView tvOK;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repass);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        etNewPass = (EditText) findViewById(R.id.etNewPass);
        etOldPass = (EditText) findViewById(R.id.etOldPass);
        tvOK = (TextView) findViewById(R.id.tvOK);
        ivBack.setOnClickListener(this);
        tvOK.setOnClickListener(this);
    }

    @Override
    public void call(int what, Object... obj) {

    }

    @Override
    public void onClick(View v) {
        if(v == ivBack){
            finish();
        }else if(v == tvOK){
            // Only the new password is checked, and on its trimmed length, so "  abc12  " trims to
            // 5 characters and is rejected.
            if(etNewPass.getText() == null
                    || etNewPass.getText().toString().trim().equals("")
                    ||etNewPass.getText().toString().trim().length() < 6
                    || etNewPass.getText().toString().trim().length() > 18){
                showToastText("请输入长度为6-18位的密码");
                return;
            }
            RePassReqData rePassReqData = new RePassReqData();
            // Both values are sent untrimmed, so spaces around a new password that passed the
            // check are kept.
            rePassReqData.setOld(etOldPass.getText().toString());
            rePassReqData.setNew(etNewPass.getText().toString());
            showLoading();
            new ComModel().userModifyPwd(this, rePassReqData, new OnLoadComBackListener() {
                @Override
                public void onError(int errorCode, String msg) {
                    closeLoading();
                    showToastText(msg);
                }

                @Override
                public void onSuccess(Object o) {
                    closeLoading();
                    showToastText("修改密码成功");
                    finish();
                }
            });
        }
    }
}
