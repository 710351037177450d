/*
 * Lets the user type a new personal signature and sends it through SetPersonalSignturePresenter
 * when the confirm button is tapped. A progress dialog covers the request. On success the screen
 * closes, and PersonActivity reloads the profile when it resumes.
 */
package com.talvovo.dy.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvovo.dy.R;
import com.talvovo.dy.presenter.SetPersonalSignturePresenter;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.inteface.IPersonalSignatureInterface;

public class PersonalSignatureActivity extends BaseActivity2 implements View.OnClickListener, IPersonalSignatureInterface {
    @BindView(R.id.edit_personal_signature)
    EditText editPersonalSignature;
    @BindView(R.id.modify_confirm)
    TextView modifyConfirm;

    private final int RESULT_CODE=11001;
    private SetPersonalSignturePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_signature);
        ButterKnife.bind(this);
        addTitle(this,"个性签名");

        presenter=new SetPersonalSignturePresenter(this);

        modifyConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.modify_confirm){
            // Empty text only shows a tip and sends nothing; text made only of spaces is not empty
            // and is sent.
            if(TextUtils.isEmpty(editPersonalSignature.getText().toString())){
                Toast.makeText(this,"签名不能为空",Toast.LENGTH_LONG).show();
            }else {
                showProgress("信息上传中...");
                presenter.modifyPersonalSign(this, editPersonalSignature.getText().toString(), new SetPersonalSignturePresenter.ISetPersonalSignatureListener() {
                    @Override
                    public void modifyResult(boolean result) {
                        cancalProgress();
                        if(result){
                            // The screen closes only on success; on failure it stays open with the
                            // typed text, so the user can retry.
                            finish();
                            Toast.makeText(PersonalSignatureActivity.this,"操作成功",Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(PersonalSignatureActivity.this, "操作失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        }


    }

    @Override
    public void call(int type, Object... obj) {

    }
}
