package com.talvovo.dy.view.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.value.StaticValues;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.activity.set.logoff.GotoLogOffActivity;
import com.talvovo.dy.view.activity.set.logoff.LogOffErrorActivity;
import com.talvovo.dy.view.activity.set.systempower.SystemPowerListActivity;

/**
 * 安全中心：修改密码、注销账号、系统权限、绑定手机号；注销成功后返回 RESULT_OK
 */
public class AnQuanActivity extends BaseActivity2 {

    private View llRePass, llLogOff, llPower, llBandPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_an_quan);
        addTitle(this, "安全中心");
        llRePass = findViewById(R.id.llRePass);
        llLogOff = findViewById(R.id.llLogOff);
        llPower = findViewById(R.id.llPower);
        llBandPhone = findViewById(R.id.llBandPhone);
        llRePass.setOnClickListener(this);
        llLogOff.setOnClickListener(this);
        llPower.setOnClickListener(this);
        llBandPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == llRePass) {
            startActivity(new Intent(this, RePassActivity.class));
        } else if (v == llPower) {
            startActivity(new Intent(this, SystemPowerListActivity.class));
        } else if (v == llBandPhone) {
            startActivity(new Intent(this, BandPhoneActivity.class));
        } else if (v == llLogOff) {
            tryNullity();
        }
    }

    /**
     * 申请注销：允许则进入注销流程（带绑定的手机号），否则显示原因
     */
    private void tryNullity() {
        showLoading();
        new ComModel().tryNullity(this, new BaseReq(), new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object o) {
                closeLoading();
                JSONObject body = JSONObject.parseObject((String) o);
                if (body.getIntValue("errCode") == 0) {
                    Intent intent = new Intent(AnQuanActivity.this, GotoLogOffActivity.class);
                    intent.putExtra("phone", body.getJSONObject("data").getString("phone"));
                    startActivityForResult(intent, StaticValues.GOTO_LOG_OUT_CHECK);
                } else {
                    Intent intent = new Intent(AnQuanActivity.this, LogOffErrorActivity.class);
                    intent.putExtra("errorMsg", body.getString("errMsg"));
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int code, String msg) {
                closeLoading();
                showToastText(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == StaticValues.GOTO_LOG_OUT_CHECK && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void call(int functionId, Object... params) {

    }
}
