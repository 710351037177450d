/*
 * Final step of account deletion, reached after the server accepts the code. Tapping ivBack clears
 * the user data stored through UserManager: token, session, centre id, call name, VIP flag and
 * avatar. It then sets a default nickname and the logged-out status and finishes, which lets
 * LogOffCodeActivity and GotoLogOffActivity close in turn.
 */
package com.talvovo.dy.view.activity.set.logoff;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talvovo.dy.R;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.activity.BaseActivity2;

public class LogOffSuccessActivity extends BaseActivity2 implements View.OnClickListener {

    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_off_success);
        addTitle(this, "完成");
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void call(int tag, Object... values) {

    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {

            UserManager.RememberToken(this,null,null);
            UserManager.setNickName(this, "滴语7655");
            UserManager.setLoginStatus(UserManager.LOGIN_OUT);
            UserManager.setUserSession(this, null);
            UserManager.setUserCenterId(this,null);
            UserManager.setCallMyName(this,null);
            UserManager.setIsVip(this,null);
            UserManager.setHeaderImg(this,null);
            finish();

        }
    }

}
