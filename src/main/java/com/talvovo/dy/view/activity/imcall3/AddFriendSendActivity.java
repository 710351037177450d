/*
 * Sends a friend request to a user chosen from the search results. onCreate binds the views, sets
 * the title, reads the Serializable "userMsg" extra and shows its avatar and nickname. Tapping
 * btnOk calls send, which posts addNewFirend with the user's key and the texts of etMask and
 * etReName. A reply shows the server's errMsg as a toast and closes the screen. A failed request
 * closes it with no message.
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

public class AddFriendSendActivity extends BaseActivity {

    @BindView(R.id.sdUserImg)
    SimpleDraweeView sdUserImg;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.etMask)
    EditText etMask;
    @BindView(R.id.etReName)
    EditText etReName;
    @BindView(R.id.btnOk)
    Button btnOk;

    private HTTPAccessUtils httpAccessUtils = HTTPAccessUtils.createInstance();
    private UserMsg userMsg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_send);
        ButterKnife.bind(this);

        loadActionBarLayout();
        mActionBarTitleView.setText("添加好友");
        // The extra must be present, since the next lines dereference userMsg.
        userMsg = (UserMsg)getIntent().getSerializableExtra("userMsg");

        sdUserImg.setImageURI(Configure.BaseUrl+userMsg.getHeader());
        tvUserName.setText(userMsg.getNick());


    }

    @OnClick(R.id.btnOk)
    public void send(){
        sendAddFriend();
    }

    private void sendAddFriend() {
        // This request identifies the user by getKey. The accept-or-reject screen uses getId
        // instead.
        httpAccessUtils.addNewFirend(UserManager.getUserSession(this), userMsg.getKey(),
                etMask.getText().toString(), etReName.getText().toString(), new HTTPAccessUtils.iResponseListener() {
                    @Override
                    public void onResponseSuccess(String response) {
                        // The toast shows errMsg whatever errCode is, so a refusal and a success
                        // both end with a message and finish.
                        BaseRespData data = JSONObject.parseObject(response, BaseRespData.class);
                        Toast.makeText(AddFriendSendActivity.this, data.getErrMsg(), Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onResponseFailed() {
                        finish();
                    }
                });
    }

}
