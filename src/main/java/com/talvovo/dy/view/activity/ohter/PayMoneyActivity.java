package com.talvovo.dy.view.activity.ohter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.resp.GetUnPayRespData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.activity.call.CallPayMoneyActivity;

import java.util.List;

/**
 * 支付：查询未付款的通话订单，有则进入该订单的支付页面
 */
public class PayMoneyActivity extends BaseActivity2 {

    private TextView tvPayMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_money);
        addTitle(this, "支付");
        tvPayMsg = (TextView) findViewById(R.id.tvPayMsg);
        showLoading();
        new ComModel().getUnPay(this, new BaseReq(), new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                closeLoading();
                List<GetUnPayRespData> list = JSONArray.parseArray((String) msg, GetUnPayRespData.class);
                if (list == null || list.size() == 0) {
                    tvPayMsg.setText("暂无待支付的订单");
                } else {
                    Intent intent = new Intent(PayMoneyActivity.this, CallPayMoneyActivity.class);
                    intent.putExtra("recordId", list.get(0).getRecordId());
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {
                closeLoading();
                tvPayMsg.setText(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void call(int functionId, Object... params) {

    }
}
