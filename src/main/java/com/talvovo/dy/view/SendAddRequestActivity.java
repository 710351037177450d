/*
 * Sends a friend request for the user passed in the "user_info" extra, with a verification message
 * and a remark typed by the user. The right action-bar button shows a progress dialog and calls
 * AddFriendPresenter; its listener closes the screen with a success toast, or shows a failure
 * toast, and closes the progress dialog either way.
 */
package com.talvovo.dy.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvovo.dy.R;
import com.talvovo.dy.http.POJO.TempUserInfo;
import com.talvovo.dy.presenter.AddFriendPresenter;
import com.talvovo.dy.view.base.BaseActivity;
import com.talvovo.dy.view.inteface.ISendAddRequestActivity;

public class SendAddRequestActivity extends BaseActivity implements ISendAddRequestActivity {


    @BindView(R.id.edit_mark)
    EditText editMark;
    @BindView(R.id.edit_verify)
    EditText editVerify;
    @BindView(R.id.tv_fill)
    TextView tvFill;
    @BindView(R.id.activity_send_add_request)
    LinearLayout activitySendAddRequest;
    private TempUserInfo user;
    private AddFriendPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_add_request);
        ButterKnife.bind(this);

        loadActionBarLayout();
        mActionBarTitleView.setText("朋友验证");

        setRightBtn("完成");

        // Null when the extra is absent; the button then does nothing, with no progress dialog and
        // no message.
        user = (TempUserInfo) getIntent().getSerializableExtra("user_info");

        mActionBarRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    showProgress("正在发送请求...");
                    // presenter is assigned only at the end of onCreate, but the click handler
                    // reads the field when the click happens, which is after onCreate has
                    // returned. Arguments go as user id, verification text, remark text.
                    presenter.addNewFirend(user.id, editVerify.getText().toString(), editMark.getText().toString(), new AddFriendPresenter.iSendAddRequestListener() {
                        @Override
                        public void sendAddRequest(int res) {
                            // 26: already friends, treated as success
                            if (res == 0 || res == 26){
                                // On success the screen closes first and the toast is shown
                                // afterwards; any other code keeps the screen open so the user can
                                // retry.
                                finish();
                                Toast.makeText(SendAddRequestActivity.this ,"发送请求成功",Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(SendAddRequestActivity.this ,"发送请求失败",Toast.LENGTH_LONG).show();
                            }
                            // The progress dialog is closed on both outcomes, after the toast.
                            cancalProgress();
                        }
                    });
                }

            }
        });

        // Created after the listener is attached; that order is fine because the listener only
        // reads the field at click time.
        presenter = new AddFriendPresenter(this);
    }


}
