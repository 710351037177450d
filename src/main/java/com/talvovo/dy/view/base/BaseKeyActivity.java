/*
 * Makes the back key need two presses within 500 ms. The first press sets a flag, shows a tip,
 * vibrates and starts a timer that clears the flag when it ends. A second press before then
 * cancels the timer and calls onDoubleClickBackKey, which by default opens an exit confirmation
 * dialog and consumes the key. Subclasses can hook the first press through onClickBackKey.
 */
package com.talvovo.dy.view.base;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.KeyEvent;

import com.talvovo.dy.R;
import com.talvovo.dy.model.ShockManager;
import com.talvovo.dy.view.ui.Tips;
import com.talvovo.dy.view.ui.dialog.CommonAlertDialog;

/**
 * 基类Activity, 所有页面如果需要双击返回键弹出退出提示, 可以直接使用本类
 */
public class BaseKeyActivity extends BaseActivity {
    /**
     * Set on the first back press; cleared by the timer after 500 ms or by the second press.
     */
    private boolean bSecondKeyClick = false;

    protected CommonAlertDialog mAlertDialogBuilder = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                // Example: a press at t=0 sets the flag; a second press at t=300 ms reaches the
                // else branch, but one at t=700 ms finds the flag already cleared and counts as a
                // first press again.
                if(!bSecondKeyClick){
                    bSecondKeyClick = true;
                    Tips.makeText(this, R.string.notice_double_back_click, Tips.LENGTH_SHORT).showBottom();
                    mTimeOutTask.start();

                    ShockManager.shockOnce(this);

                    // 是否需要一级返回响应
                    onClickBackKey();
                    // Consuming the first press keeps super from closing the page.
                    return true;
                }else{
                    bSecondKeyClick = false;
                    mTimeOutTask.cancel();
                    // 是否需要二级返回响应
                    if(onDoubleClickBackKey()){
                        return true;
                    }
                }
                // Reached only when a subclass's onDoubleClickBackKey returns false; super then
                // applies the default back behaviour.
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onClickBackKey(){}

    public boolean onDoubleClickBackKey(){
        // The dialog width is 80% of the display width, e.g. 1080 px gives 864.
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this, (int)(this.getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        builder.setMessage(getResources().getString(R.string.notice_exit_message));
        builder.setNegativeButton(getResources().getString(R.string.notice_exit_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CountDownTimer exitTask = new CountDownTimer(500, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                        @Override
                        public void onFinish() {
                        }
                    };
                    exitTask.start();
                }
            });
        builder.setPositiveButton(getResources().getString(R.string.notice_exit_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        // The dialog is kept in a protected field, so subclasses can reach it after it is shown.
        mAlertDialogBuilder = builder.create();
        mAlertDialogBuilder.show();
        // Always true, so with this default the second press never reaches super.onKeyDown.
        return true;
    }

    // 两次返回键间隔的Timer
    private CountDownTimer mTimeOutTask = new CountDownTimer(500, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
        }
        @Override
        public void onFinish() {
            // 超时未再次按返回键, 重置状态
            bSecondKeyClick = false;
        }
    };
}
