/*
 * Edits the remark for a friend given either as a User in "user_info" or a TempUserInfo in
 * "user_temp"; the User wins both when prefilling the text and when choosing the id. On confirm,
 * empty text is refused; otherwise SetMarkPresenter sends the change, and on success the new
 * remark goes back to the caller under "user_mark" and the screen closes.
 */
package com.talvovo.dy.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvovo.dy.R;
import com.talvovo.dy.http.POJO.TempUserInfo;
import com.talvovo.dy.http.POJO.User;
import com.talvovo.dy.presenter.SetMarkPresenter;
import com.talvovo.dy.view.base.BaseActivity;
import com.talvovo.dy.view.inteface.ISetMarkActivityInterface;

public class SetMarkActivity extends BaseActivity implements View.OnClickListener ,ISetMarkActivityInterface {


    @BindView(R.id.modify_mark_view)
    EditText modifyMarkView;
    @BindView(R.id.modify_confirm)
    TextView modifyConfirm;
    private User user;
    private TempUserInfo tempUserInfo;
    /**
     * A custom result code rather than RESULT_OK, so the caller has to compare against 11001 to
     * see a successful change.
     */
    private final int RESULT_CODE = 11001;
    private SetMarkPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_mark);
        ButterKnife.bind(this);
        loadActionBarLayout();
        mActionBarTitleView.setText("设置备注");

        user = (User) getIntent().getSerializableExtra("user_info");
        tempUserInfo = (TempUserInfo) getIntent().getSerializableExtra("user_temp");
        // Prefill order: the User's name, else the TempUserInfo nick; with neither extra the field
        // starts empty.
        if (user != null) {
            modifyMarkView.setText(user.getName());
        }else if (tempUserInfo!=null){
            modifyMarkView.setText(tempUserInfo.nick);
        }
        presenter = new SetMarkPresenter(this);


        modifyConfirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_confirm:
                // isEmpty rejects only zero-length text, so a remark of spaces passes.
                if (TextUtils.isEmpty(modifyMarkView.getText().toString())) {
                    Toast.makeText(this, "备注不能为空", Toast.LENGTH_LONG).show();
                } else {
                    // With neither extra present the id stays "" and is still sent to the
                    // presenter.
                    String id = "";
                    if (user != null) {
                        id = user.id;
                    }else if (tempUserInfo!=null){
                        id = tempUserInfo.id;
                    }
                    presenter.modifyFriendMark(id, modifyMarkView.getText().toString(), new SetMarkPresenter.ISetMarkListener() {
                        @Override
                        public void modifyResult(boolean res) {
                            if (res){
                                Intent data = new Intent();
                                // The text is read again when the callback runs, not taken from
                                // the value sent, so edits made while waiting end up in the
                                // result.
                                data.putExtra("user_mark",modifyMarkView.getText().toString());
                                setResult(RESULT_CODE,data);
                                finish();
                            }else {
                                Toast.makeText(SetMarkActivity.this,"操作失败",Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                }
                break;
        }
    }


}
