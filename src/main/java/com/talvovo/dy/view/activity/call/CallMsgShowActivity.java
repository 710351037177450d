/*
 * Shows the details of a call before it is dialed and hands the chosen setup back to the screen
 * that started it. onCreate reads the call type, image, names and phone from extras; initData
 * fills the header and phone row and loads the user's center through ComModel.getCenterForId,
 * which onResume runs again. Confirming works only once the loaded center reports "online": the
 * values are written back into this screen's own intent with the center's max-once value as
 * "longTime", and the screen finishes with RESULT_OK. The phone row goes through
 * CheckPhoneActivity for a result; the center and llMianZe rows open other screens.
 */
package com.talvovo.dy.view.activity.call;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.SetCallCenterReqData;
import com.talvovo.dy.bean.resp.CenterListRespData;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.value.StaticValues;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.activity.common.WebViewActivity;
import com.talvovo.dy.view.activity.set.CheckKfCenterActivity;

//拨号前展示的
public class CallMsgShowActivity extends BaseActivity2 {

    private SimpleDraweeView sdvTypeImg;
    private TextView tvTypeName;
    private TextView tvCallPhone;
    private TextView tvCenterName;
    private View llMianZe;
    private TextView tvOk;
    private View llCallPhone;
    private View llCallCenter;
    private WebView wvKfCenterPrice;
    private WebView wvKfCenterTime;

    /**
     * "-1" selects the built-in emergency icon and label; any other value is shown as the type
     * name text.
     */
    private String callType;
    private String callTypeImg;
    private String name;
    private String phone;
    /**
     * Controls whether the phone row is shown, both on first display and after a phone is picked.
     */
    private boolean isCallPhone;
    /**
     * Appended in full-width parentheses after the phone on first display.
     */
    private String myName;

    /**
     * Null until getCenterForId first succeeds; confirming is refused while it is null.
     */
    private CenterListRespData.CenterMsg centerMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_call_msg_show);
        addTitle(this, "呼叫详情");

        // Views are looked up before the extras are read, and initData needs both.
        findViews();

        callType = getIntent().getStringExtra("callType");
        callTypeImg = getIntent().getStringExtra("callTypeImg");
        myName = getIntent().getStringExtra("myName");
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        isCallPhone = getIntent().getBooleanExtra("isCallPhone", false);

        initData();
    }

    private void findViews() {
        sdvTypeImg = (SimpleDraweeView) findViewById(R.id.sdvTypeImg);
        tvTypeName = (TextView) findViewById(R.id.tvTypeName);
        tvCallPhone = (TextView) findViewById(R.id.tvCallPhone);
        tvCenterName = (TextView) findViewById(R.id.tvCenterName);
        llMianZe = findViewById(R.id.llMianZe);
        tvOk = (TextView) findViewById(R.id.tvOk);
        llCallPhone = findViewById(R.id.llCallPhone);
        llCallCenter = findViewById(R.id.llCallCenter);
        wvKfCenterPrice = (WebView) findViewById(R.id.wvKfCenterPrice);
        wvKfCenterTime = (WebView) findViewById(R.id.wvKfCenterTime);

        tvOk.setOnClickListener(this);
        llCallCenter.setOnClickListener(this);
        llCallPhone.setOnClickListener(this);
        llMianZe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvOk) {
            if (centerMsg == null || !"online".equals(centerMsg.getOnline())) {
                showToastText("当前客服翻译中心不在线");
                return ;
            }
            // Reusing the launching intent means extras not set below, such as myName, are
            // returned as they currently stand.
            Intent intent = getIntent();
            intent.putExtra("callType", callType);
            intent.putExtra("callTypeImg", callTypeImg);
            intent.putExtra("name", name);
            intent.putExtra("phone", phone);
            intent.putExtra("isCallPhone", isCallPhone);
            // The center's max-once value becomes the call's "longTime".
            intent.putExtra("longTime", centerMsg.getCenter_max_once());
            setResult(RESULT_OK, intent);
            finish();
        } else if (v == llCallCenter) {
            // Started without a result; a center chosen there is picked up by the refetch in
            // onResume when this screen returns.
            Intent intent = new Intent(CallMsgShowActivity.this, CheckKfCenterActivity.class);
            startActivity(intent);
        } else if (v == llCallPhone) {
            Intent intent = new Intent(this, CheckPhoneActivity.class);
            intent.putExtra("isCallPhone", true);
            startActivityForResult(intent, StaticValues.GOTO_CHECK_CALL_PHONE);
        } else if (v == llMianZe) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", Configure.MIANZE_URL);
            intent.putExtra("title", "《免责条款》");
            startActivity(intent);
        }
    }

    private void initData() {
        // callType must be non-null here. Other types load their image from Configure.BaseUrl
        // followed by callTypeImg.
        if (callType.equals("-1")) {
            tvTypeName.setText("紧急呼叫");
            sdvTypeImg.setBackgroundResource(R.mipmap.icon_call_show_sos);
        } else {
            tvTypeName.setText(callType);
            Uri uri = Uri.parse(Configure.BaseUrl + callTypeImg);
            sdvTypeImg.setImageURI(uri);
        }
        if (isCallPhone) {
            llCallPhone.setVisibility(View.VISIBLE);
            // For example, phone "123" with myName "me" shows "123" when name is empty, "123（me）"
            // when name is only spaces, and "A    123（me）" for name "A".
            if (name == null || name.length() == 0) {
                tvCallPhone.setText(phone);
            } else {
                if (name.replaceAll(" ", "").length() == 0) {
                    tvCallPhone.setText(phone + "（" + myName + "）");
                } else {
                    tvCallPhone.setText(name + "    " + phone + "（" + myName + "）");
                }
            }
        } else {
            llCallPhone.setVisibility(View.GONE);
        }

        getCenterForId();
    }

    private void getCenterForId() {
        SetCallCenterReqData data = new SetCallCenterReqData();
        // Asks for the center stored for the current user; each callback closes the loading
        // indicator opened below.
        data.setCenter(UserManager.getUserCenterId(this));
        showLoading();
        ComModel model = new ComModel();
        model.getCenterForId(this, data, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object object) {
                closeLoading();
                // The response is a JSON string parsed with fastjson; the name gets text_color_3
                // only when online is exactly "online", otherwise text_color_9.
                centerMsg = JSONObject.parseObject((String) object, CenterListRespData.CenterMsg.class);
                tvCenterName.setText(centerMsg.getCenter_name());
                if (centerMsg.getOnline() != null && centerMsg.getOnline().equals("online")) {
                    tvCenterName.setTextColor(getResources().getColor(R.color.text_color_3));
                } else {
                    tvCenterName.setTextColor(getResources().getColor(R.color.text_color_9));
                }
                // A null base URL renders the price and work-time HTML descriptions as given.
                wvKfCenterPrice.loadDataWithBaseURL(null, centerMsg.getCenter_price_des(), "text/html", "UTF-8", null);
                wvKfCenterTime.loadDataWithBaseURL(null, centerMsg.getCenter_wordtime_des(), "text/html", "UTF-8", null);
            }

            @Override
            public void onError(int code, String msg) {
                closeLoading();
                Toast.makeText(CallMsgShowActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * onResume also runs right after onCreate, so on first display the center is requested twice,
     * once from initData and once here.
     */
    @Override
    public void onResume() {
        super.onResume();
        getCenterForId();
    }

    /**
     * super.onActivityResult is not called, and any other request code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == StaticValues.GOTO_CHECK_CALL_PHONE) {
            if (resultCode == RESULT_OK) {
                name = data.getStringExtra("name");
                phone = data.getStringExtra("phone");
                // The confirm result reuses this screen's intent, so the caller's own name goes there.
                getIntent().putExtra("myName", data.getStringExtra("myName"));
                // Unlike initData, this rendering leaves out the "（myName）" suffix: name "A" with
                // phone "123" shows "A    123".
                if (isCallPhone) {
                    llCallPhone.setVisibility(View.VISIBLE);
                    if (name == null || name.length() == 0) {
                        tvCallPhone.setText(phone);
                    } else {
                        if (name.replaceAll(" ", "").length() == 0) {
                            tvCallPhone.setText(phone);
                        } else {
                            tvCallPhone.setText(name + "    " + phone);
                        }
                    }
                } else {
                    llCallPhone.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void call(int key, Object... args) {

    }
}
