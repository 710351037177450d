/*
 * Completes accepting a friend request. It reads the NoticePojo.Data passed as "friend_info" and
 * shows its verification text, which the fill link can copy into the edit field. The action bar's
 * right button sends addFriendRequest with type 0 and the entered text. The presenter callback
 * then returns a "success" flag, plus the updated data on success, under result code 10001 and
 * finishes.
 */
package com.talvovo.dy.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovo.dy.R;
import com.talvovo.dy.http.POJO.NoticePojo;
import com.talvovo.dy.presenter.GetNoticesPresenter;
import com.talvovo.dy.view.base.BaseActivity;
import com.talvovo.dy.view.inteface.INoticeActivity;
import com.talvovo.dy.view.ui.ClearEditText;

public class AcceptFinishActivity extends BaseActivity implements View.OnClickListener, INoticeActivity {

    /**
     * Used as the result code; the caller in this document checks only the request code and the
     * "success" extra.
     */
    private final int ACCEPT_RESUTL_CODE = 10001;

    @BindView(R.id.edit_verify)
    ClearEditText editVerify;
    @BindView(R.id.tv_mask_info)
    TextView tvMaskInfo;
    @BindView(R.id.tv_fill)
    TextView tvFill;

    private GetNoticesPresenter presenter;
    private NoticePojo.Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_finish);
        // Binding must happen before any bound field is touched, and loadActionBarLayout before
        // the title and right button are used.
        ButterKnife.bind(this);
        loadActionBarLayout();
        mActionBarTitleView.setText("添加好友");
        setRightBtn("完成");

        presenter = new GetNoticesPresenter(this);

        data = (NoticePojo.Data) getIntent().getSerializableExtra("friend_info");
        // With no verification text, the fill link is hidden because there is nothing to copy.
        if (data == null || TextUtils.isEmpty(data.mask)) {
            tvMaskInfo.setText("对方没有添加验证信息");
            tvFill.setVisibility(View.INVISIBLE);
        } else {
            tvMaskInfo.setText("验证信息：" + data.mask);
        }

        mActionBarRightBtn.setOnClickListener(this);
    }

    @OnClick(R.id.tv_fill)
    public void fillMask() {
        if (data != null && !TextUtils.isEmpty(data.mask)) {
            editVerify.setText(data.mask);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.actionbar_tvbtn_right) {// 完成
            // Type 0 here accepts, where the request screen passes 1 to refuse; data must be
            // non-null at this point.
            presenter.addFriendRequest(data.id, 0, editVerify.getText().toString(), new GetNoticesPresenter.iGetNoticesListener() {
                @Override
                public void reportResult(NoticePojo result) {
                    Intent intent = new Intent();
                    if (result != null) {
                        // Any non-null result counts as success, since errCode is not inspected
                        // here; isFriend is set so the returned extra reflects the acceptance.
                        data.isFriend = true;

                        intent.putExtra("success",true);
                        intent.putExtra("friend_info", data);
                    Toast.makeText(AcceptFinishActivity.this,"已同意",Toast.LENGTH_LONG).show();
                    }else {
                        intent.putExtra("success",false);
                        Toast.makeText(AcceptFinishActivity.this,"请求失败",Toast.LENGTH_LONG).show();
                    }
                    // setResult runs before finish so the caller's onActivityResult receives the
                    // extras.
                    setResult(ACCEPT_RESUTL_CODE,intent);
                    finish();
                }
            });
        }
    }
}
