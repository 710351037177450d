/*
 * Lets the user rate a finished interpreter call on three score rows, add a comment and submit it
 * through ComModel.evaluate2, or go to ComplaintActivity instead. onCreate reads the record id and
 * the interpreter nickname from the Intent, records a Umeng analytics event, then initData links
 * each score row to its text label. The views and both click handlers are wired by the generated
 * EvaluateActivity_ViewBinding when ButterKnife.bind runs.
 */
package com.talvovo.dy.view.activity.call;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.EvaluateReqData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.ui.ScoreLinearLayout;

public class EvaluateActivity extends BaseActivity2 {
    private String desc = null;
    /**
     * Overall, sy and service scores as they were read on the last submit; they are written only
     * in submit.
     */
    private int all, sy, fw;
    @BindView(R.id.tvUserNick)
    TextView tvUserNick;
    @BindView(R.id.sllAll)
    ScoreLinearLayout sllAll;
    @BindView(R.id.sllSY)
    ScoreLinearLayout sllSY;
    @BindView(R.id.sllFW)
    ScoreLinearLayout sllFW;
    @BindView(R.id.etDesc)
    EditText etDesc;
    @BindView(R.id.tvAll)
    TextView tvAll;
    @BindView(R.id.tvSY)
    TextView tvSY;
    @BindView(R.id.tvFW)
    TextView tvFW;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    /**
     * The nickname arrives under the extra key "userNick" but is passed on to ComplaintActivity
     * under "nickName".
     */
    private String recordId = null, nickName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        // Binding has to happen before initData, which calls methods on the bound views.
        ButterKnife.bind(this);
        addTitle(this, "评价");
        backGone();
        MobclickAgent.onEvent(this, "u_call_eva");
        recordId = getIntent().getStringExtra("recordId");
        nickName = getIntent().getStringExtra("userNick");
        initData();
    }

    public void initData() {
        tvUserNick.setText("手语翻译--【" + nickName + "】");
        // Each listener ignores its score argument and reads getScoreChecked from its own row, so
        // the label always shows what that row reports as checked.
        sllAll.setScoreChangeListener(new ScoreLinearLayout.iScoreChangeListener() {
            @Override
            public void onChange(int score) {
                tvAll.setText(sllAll.getScoreChecked() + "分");
            }
        });
        sllSY.setScoreChangeListener(new ScoreLinearLayout.iScoreChangeListener() {
            @Override
            public void onChange(int score) {
                tvSY.setText(sllSY.getScoreChecked() + "分");
            }
        });
        sllFW.setScoreChangeListener(new ScoreLinearLayout.iScoreChangeListener() {
            @Override
            public void onChange(int score) {
                tvFW.setText(sllFW.getScoreChecked() + "分");
            }
        });
    }

    @OnClick(R.id.ivTs)
    public void toushu() {

        // The start and end times are read again from this screen's own Intent and forwarded
        // unchanged, together with callStatus, which this screen never uses itself.
        Log.e("时间5", ComUtils.getDateTimeFromMillisecond(getIntent().getLongExtra("startTime", 0)));
        Log.e("时间6", ComUtils.getDateTimeFromMillisecond(getIntent().getLongExtra("endTime", 0)));
        Intent intent = new Intent(this, ComplaintActivity.class);
        intent.putExtra("nickName", nickName);
        intent.putExtra("recordId", recordId);
        intent.putExtra("startTime", getIntent().getLongExtra("startTime", 0));
        intent.putExtra("endTime", getIntent().getLongExtra("endTime", 0));
        intent.putExtra("callStatus", getIntent().getStringExtra("callStatus"));
        startActivity(intent);
    }

    @Override
    public void call(int msgCode, Object... obj) {
    }

    @OnClick(R.id.tvSubmit)
    public void submit() {
        all = sllAll.getScoreChecked();
        sy = sllSY.getScoreChecked();
        fw = sllFW.getScoreChecked();
        desc = etDesc.getText().toString();
        EvaluateReqData data = new EvaluateReqData();
        data.setDesc(desc);
        // Score mapping to request fields: the sy row goes to finger, the overall row to whole,
        // and the service row to service, each converted to its decimal string (4 becomes "4").
        data.setFinger(sy + "");
        data.setRecord(recordId);
        data.setWhole(all + "");
        data.setService(fw + "");
        showLoading();
        new ComModel().evaluate2(this, data, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object data) {
                closeLoading();
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                closeLoading();
                showToastText(msg);
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {

    }
}
