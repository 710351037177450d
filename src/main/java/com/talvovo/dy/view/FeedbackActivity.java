/*
 * Lets the user submit feedback text, optionally with a file chosen in CheckFeedBackFileActivity.
 * onCreate builds a device summary string and wires the right title-bar button. A click submits
 * through the presenter when either the text or the chosen file name is non-empty. The presenter
 * later calls reportFeedbackSubmitResult, which shows the outcome and closes the screen. The file
 * name comes back from the picker through onActivityResult into tvFileName, and the submit handler
 * reads it from there.
 */
package com.talvovo.dy.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.model.ShockManager;
import com.talvovo.dy.presenter.FeedbackPresenter;
import com.talvovo.dy.presenter.inteface.IFeedbackPresenterInterface;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.activity.set.CheckFeedBackFileActivity;
import com.talvovo.dy.view.inteface.IFeedbackActivityInterface;
import com.talvovo.dy.view.ui.Tips;

public class FeedbackActivity extends BaseActivity2 implements IFeedbackActivityInterface {
    private static final String        TAG               = "FeedbackActivity";

    private IFeedbackPresenterInterface mPresenter       = null;

    @BindView(R.id.feedback_content_edit)
    EditText mContentEdit;


    /**
     * Device summary joined from the ComUtils brand, model, system version and version code
     * values; it is set once in onCreate and sent with every submission.
     */
    private String mblmsg ;

    @BindView(R.id.llCheckFile)
    View llCheckFile;

    @BindView(R.id.tvFileName)
    TextView tvFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        addTitle(this,getResources().getString(R.string.descript_main_item_feedback));
        textVisibleString("发送");
        mPresenter = new FeedbackPresenter();
        mPresenter.start(this);
        // Fields marked @BindView stay null until this call, so nothing above it may touch
        // mContentEdit, llCheckFile or tvFileName.
        ButterKnife.bind(this);

        MobclickAgent.onEvent(this,"u_user_fb");

        mblmsg ="手机厂商："+ComUtils.getDeviceBrand()+",手机型号："+ComUtils.getSystemModel()+",系统版本号："+
                ComUtils.getSystemVersion()+",APP版本号:"+ComUtils.getVersionCode(FeedbackActivity.this);
        // llRight is inherited from BaseActivity2 and serves here as the submit button.
        llRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String fileName = null;

                if(tvFileName.getText()!=null&&tvFileName.getText().toString().length()!=0){
                    // replace strips every ".txt", not only a suffix: "log.txt" gives "log", and
                    // "a.txt.txt" gives "a".
                    fileName = tvFileName.getText().toString().replace(".txt","");
                }

                // Submits when either the file name or the text is non-empty; a file named just
                // ".txt" becomes "", and with empty text the click falls through to the toast.
                if((fileName!=null&&!fileName.equals(""))||(mContentEdit.getText()!=null&&(!mContentEdit.getText().toString().equals(""))))
                {
                    showLoading();
                    mPresenter.doSubmit(FeedbackActivity.this, mContentEdit.getText().toString(), mblmsg,fileName);
                } else {
                    showToastText("请填写反馈内容");
                }
            }
        });
    }

    @Override
    public void reportFeedbackSubmitResult(boolean success) {
        // Runs for both outcomes: it closes the loading indicator started in the click handler,
        // shows a toast with the result, and finishes the activity either way.
        closeLoading();
        String sucDesc = getResources().getString(R.string.notice_feedback_submit_success);
        String failedDesc = getResources().getString(R.string.notice_feedback_submit_failed);
        Tips.makeText(this, success ? sucDesc : failedDesc, Toast.LENGTH_SHORT).show();
        ShockManager.shockOnce(this);
        finish();
    }


    @OnClick(R.id.llCheckFile)
    public void checkFile(){
        Intent intent = new Intent(FeedbackActivity.this,CheckFeedBackFileActivity.class);
        // Request code 100 must match the check in onActivityResult.
        startActivityForResult(intent,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK && requestCode==100){
            String fileName = data.getStringExtra("fileName");

            tvFileName.setText(fileName);
        }
    }

    /**
     * Static, so the timestamp is shared by every instance of this activity.
     */
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 1000;  // 两次点击间隔不能少于1000ms
    /**
     * Returns true when called less than 1000 ms after the previous call, and records the time on
     * every call, fast or not. For example, calls at 5000, 5400 and 6300 ms return false, true,
     * true, because 6300 is measured against 5400.
     */
    public boolean isFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) < MIN_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    @Override
    public void call(int what, Object... args) {
    }

    @Override
    public void onClick(View view) {
    }
}
