/*
 * Confirms accepting or rejecting one incoming friend request. onCreate reads "isAgree" (default
 * true) and the Serializable "userMsg" from the launching intent. It then sets the title to match
 * and shows the requester's avatar and nickname. Tapping btnOk sends responseOthersRequest with
 * the user's id, 0 to accept or 1 to reject, and the etReName text. Any reply shows the server's
 * errMsg as a toast and closes the screen. A failed request closes it with no message.
 */
package com.talvovo.dy.view.activity.imcall3;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.BaseRespData;
import com.talvovo.dy.bean.vo.UserMsg;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.base.BaseActivity;

public class AddFriendAgreeOrDelActivity extends BaseActivity {

    @BindView(R.id.sdUserImg)
    SimpleDraweeView sdUserImg;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvReName)
    TextView tvReName;
    @BindView(R.id.etReName)
    EditText etReName;
    @BindView(R.id.btnOk)
    Button btnOk;

    private HTTPAccessUtils httpAccessUtils = HTTPAccessUtils.createInstance();
    private UserMsg userMsg;
    /**
     * Accept is the default, so a launch without the "isAgree" extra behaves as an accept.
     */
    private boolean isAgree = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAgree = getIntent().getBooleanExtra("isAgree", true);
        // The extra must be present, because onCreate dereferences userMsg a few lines below.
        userMsg = (UserMsg) getIntent().getSerializableExtra("userMsg");

        setContentView(R.layout.activity_add_friend_agree_or_del);
        // ButterKnife.bind creates the matching _ViewBinding. It fills the @BindView fields and
        // links btnOk to submit, so it must run before sdUserImg and tvUserName are used.
        ButterKnife.bind(this);
        loadActionBarLayout();
        if (isAgree) {
            mActionBarTitleView.setText("添加好友");
        } else {
            mActionBarTitleView.setText("拒绝添加");
        }

        // The avatar address is Configure.BaseUrl followed by the user's header path.
        sdUserImg.setImageURI(Configure.BaseUrl + userMsg.getHeader());
        tvUserName.setText(userMsg.getNick());
    }

    @OnClick(R.id.btnOk)
    public void submit() {
        // 0 accepts the request, 1 rejects it
        if (isAgree) {
            agreeOrDel(0, etReName.getText().toString());
        } else {
            agreeOrDel(1, etReName.getText().toString());
        }

    }

    /**
     * mask is passed exactly as typed, including an empty string. The request identifies the user
     * by getId.
     */
    public void agreeOrDel(int agree, String mask) {
        httpAccessUtils.responseOthersRequest(UserManager.getUserSession(this), userMsg.getId(), agree, mask,
                new HTTPAccessUtils.iResponseListener() {
                    @Override
                    public void onResponseSuccess(String response) {
                        BaseRespData data = JSONObject.parseObject(response, BaseRespData.class);
                        Toast.makeText(AddFriendAgreeOrDelActivity.this, data.getErrMsg(), Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onResponseFailed() {
                        finish();
                    }
                });
    }
}
