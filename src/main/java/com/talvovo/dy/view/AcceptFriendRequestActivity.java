/*
 * Shows a friend requester's profile from the "friend_info" extra. Refusing calls the presenter
 * directly with type 1. Accepting opens AcceptFinishActivity for a result. When that result
 * reports success, the data is marked as a friend, the accept button is relabelled and this screen
 * sets its own result carrying the updated data for its caller.
 */
package com.talvovo.dy.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.http.POJO.NoticePojo;
import com.talvovo.dy.presenter.GetNoticesPresenter;
import com.talvovo.dy.util.DateUtils;
import com.talvovo.dy.view.base.BaseActivity;
import com.talvovo.dy.view.inteface.INoticeActivity;

public class AcceptFriendRequestActivity extends BaseActivity implements INoticeActivity {

    /**
     * Handled in onActivityResult, which reads "user_mark" back into the nickname view.
     */
    private final int SET_MARK_REQUEST = 11002;
    /**
     * Serves as the request code for the accept screen and is also reused as this screen's result
     * code.
     */
    private final int ACCEPT_REQUEST_CODE = 10000;

    @BindView(R.id.record_detail_person_header)
    SimpleDraweeView recordDetailPersonHeader;
    @BindView(R.id.tv_mask)
    TextView tvMask;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.btn_refuse)
    TextView btnRefuse;
    @BindView(R.id.btn_accept)
    TextView btnAccept;

    private GetNoticesPresenter presenter;
    private NoticePojo.Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_friend_request);
        ButterKnife.bind(this);
        loadActionBarLayout();
        mActionBarTitleView.setText("详细资料");

        data = (NoticePojo.Data) getIntent().getSerializableExtra("friend_info");
        presenter = new GetNoticesPresenter(this);
        initDisplayInfo();
    }

    @OnClick(R.id.btn_accept)
    public void acceptFriendsRequest() {
        // Tapping accept does nothing once data is already marked as a friend.
        if (!data.isFriend) {
            Intent intent = new Intent(this, AcceptFinishActivity.class);
            intent.putExtra("friend_info", data);
            startActivityForResult(intent, ACCEPT_REQUEST_CODE);
        }
    }

    @OnClick(R.id.btn_refuse)
    public void refuseFriendRequest() {
        // refuse friend request
        presenter.addFriendRequest(data.id, 1, data.mask, new GetNoticesPresenter.iGetNoticesListener() {
            @Override
            public void reportResult(NoticePojo result) {
                // Only a non-null result with errCode 0 counts as success; on failure the screen
                // stays open.
                if (result != null && result.errCode == 0) {
                    finish();
                    Toast.makeText(AcceptFriendRequestActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(AcceptFriendRequestActivity.this, "操作失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void initDisplayInfo() {
        if (data != null) {
            tvMask.setText(data.mask);
            tvNick.setText(data.nick);
            tvSignature.setText(data.desc);
            // The birthday string is parsed as a long: empty or at most 1000 shows the default
            // 1990-01-01, and a non-numeric value makes parseLong throw NumberFormatException.
            if (TextUtils.isEmpty(data.birthday) || Long.parseLong(data.birthday) <= 1000) {
                tvBirthday.setText("1990-01-01");
            } else {
                tvBirthday.setText(DateUtils.getFormatTime(Long.parseLong(data.birthday), "yyyy-MM-dd"));
            }
            if (TextUtils.isEmpty(data.area)) {
                tvArea.setText("北京市");
            } else {
                tvArea.setText(data.area);
            }
            // "0" shows 男, and any other value, null included, shows 女.
            if ("0".equals(data.sex)) {
                tvSex.setText("男");
            } else {
                tvSex.setText("女");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter data shadows the field, so the field is reached as this.data; resultCode
        // is not checked, only the "success" extra.
        if (requestCode == ACCEPT_REQUEST_CODE && data!=null&&data.getBooleanExtra("success",false)) {
            // acceptNotice
            btnAccept.setText("已添加");
            this.data.isFriend = true;

            Intent intent = new Intent();
            intent.putExtra("friend_info", this.data);
            setResult(ACCEPT_REQUEST_CODE,intent);
        }else if (requestCode == SET_MARK_REQUEST ) {
            // setMark
            String returnMark = data.getExtras().getString("user_mark");
            if (!TextUtils.isEmpty(returnMark)) {
                tvNick.setText(returnMark);
            }
        }
    }
}
