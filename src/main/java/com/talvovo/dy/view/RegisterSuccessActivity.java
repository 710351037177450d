/*
 * Confirmation screen shown after registration: on creation it loads the action bar, triggers
 * ShockManager.shockOnce and binds the submit button, which simply finishes the screen. The back
 * key is consumed, so the submit button is the only way to leave the screen.
 */
package com.talvovo.dy.view;

import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvovo.dy.R;
import com.talvovo.dy.model.ShockManager;
import com.talvovo.dy.view.base.BaseKeyActivity;

public class RegisterSuccessActivity extends BaseKeyActivity {
    private static final String TAG = "RegisterSuccessActivity";
    private Unbinder mUnBinder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        loadActionBarLayout();
        ShockManager.shockOnce(this);
        // Binding happens after setContentView so that the layout's views exist to be found.
        mUnBinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnBinder.unbind();
    }

    @OnClick(R.id.register_success_submit)
    public void onSubmit() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; returning true marks it handled so the default back
        // navigation never runs, and all other keys go to BaseKeyActivity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: { //禁止注册成功界面返回按钮
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
