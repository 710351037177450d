/*
 * Lets the user file a complaint about a finished call with a sign-language interpreter. onCreate
 * first copies the call details (record id, interpreter nickname, call type, start and end times)
 * from the launching Intent, then findViews uses them to fill the read-only labels. Tapping the OK
 * button checks both input fields and, if they are filled, sends them together with those call
 * details through ComModel.userComplaint. The screen closes only after the server reports success.
 */
package com.talvovo.dy.view.activity.call;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.UserComplaintReqData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.activity.BaseActivity2;

public class ComplaintActivity extends BaseActivity2 {

    /**
     * Label views and the submit button; all are filled in by findViews rather than by ButterKnife
     * annotations.
     */
    private TextView tvTime, tvCallType, tvKfName, tvOk;
    private EditText etMbl, etMsg;

    /**
     * Call details copied from the Intent in onCreate; the times are epoch milliseconds and stay 0
     * when the extra is missing.
     */
    private String recordId = null;
    private String nickName = null;
    private String callStatus = null;
    private long startTime = 0;
    private long endTime = 0;

    @Override
    public void onClick(View view) {
        if (view == tvOk) {
            // The contact field is checked before the message, so with both empty only the contact
            // prompt is shown; each check returns without sending anything.
            if (etMbl.getText() == null || etMbl.getText().toString().length() == 0) {
                showToastText("请输入您的联系方式");
                return;
            }

            if (etMsg.getText() == null || etMsg.getText().toString().length() == 0) {
                showToastText("请输入您的投诉内容");
                return;
            }
            showLoading();
            UserComplaintReqData data = new UserComplaintReqData();
            data.setContact(etMbl.getText().toString());
            data.setDesc(etMsg.getText().toString());
            data.setRecord(recordId);
            data.setScene(callStatus);
            data.setService(nickName);
            // Only the start time is sent as the complaint time; it goes through the same
            // formatter used for the start of the on-screen time range.
            data.setTime(ComUtils.getDateTimeFromMillisecond5(startTime));

            new ComModel().userComplaint(this, data, new OnLoadComBackListener() {
                @Override
                public void onSuccess(Object data) {
                    showToastText("提交成功");
                    closeLoading();
                    finish();
                }

                @Override
                public void onError(int code, String msg) {
                    closeLoading();
                    showToastText(msg);
                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        ButterKnife.bind(this);
        // The extras must be read before findViews runs, because findViews builds the labels from
        // these fields; a missing nickname or call type appears as "null" in the label text.
        recordId = getIntent().getStringExtra("recordId");
        nickName = getIntent().getStringExtra("nickName");
        callStatus = getIntent().getStringExtra("callStatus");
        startTime = getIntent().getLongExtra("startTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);

        findViews();
        initData();
    }

    private void findViews() {
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvCallType = (TextView) findViewById(R.id.tvCallType);
        tvKfName = (TextView) findViewById(R.id.tvKfName);
        tvOk = (TextView) findViewById(R.id.tvOk);
        etMbl = (EditText) findViewById(R.id.etMbl);
        etMsg = (EditText) findViewById(R.id.etMsg);
        tvOk.setOnClickListener(this);

        Log.e("时间7", ComUtils.getDateTimeFromMillisecond(startTime));
        Log.e("时间8", ComUtils.getDateTimeFromMillisecond(endTime));


        tvKfName.setText("手语翻译：" + "【" + nickName + "】");
        tvTime.setText("翻译时间：" + ComUtils.getDateTimeFromMillisecond5(startTime) + "----" + ComUtils.getDateTimeFromMillisecond4(endTime));
        tvCallType.setText("呼叫类型：" + callStatus);
    }

    public void initData() {
        addTitle(this, "投诉");
    }

    @Override
    public void call(int msgCode, Object... obj) {
    }
}
