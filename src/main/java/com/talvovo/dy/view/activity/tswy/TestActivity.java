/*
 * Shows the test layout and makes the window draw a transparent status bar; the call and onClick
 * hooks do nothing.
 */
package com.talvovo.dy.view.activity.tswy;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talvovo.dy.R;
import com.talvovo.dy.view.activity.BaseActivity2;

public class TestActivity extends BaseActivity2 implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        Window window = getWindow();
        // On Android 5.0 and later, setStatusBarColor only takes effect when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and FLAG_TRANSLUCENT_STATUS is cleared, so both
        // flag changes come before the color call.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        if (Build.VERSION.SDK_INT >= 21) {
            //5.0以上修改状态栏
            window.setStatusBarColor(Color.TRANSPARENT);

        }
    }

    @Override
    public void call(int flag, Object... params) {

    }

    @Override
    public void onClick(View v) {

    }
}
