/*
 * First screen of account deletion: it takes the phone number from the "phone" extra and shows it
 * in the notice text. A tap on tvGoto passes the same number to LogOffCodeActivity, which is
 * started for a result. When that screen reports RESULT_OK, this one reports RESULT_OK to its own
 * caller and closes, so a finished deletion unwinds the whole chain.
 */
package com.talvovo.dy.view.activity.set.logoff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.value.StaticValues;
import com.talvovo.dy.view.activity.BaseActivity2;

public class GotoLogOffActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView tvPhone, tvGoto;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_off_goto);
        phone = getIntent().getStringExtra("phone");
        addTitle(this, "注销账号");
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvGoto = (TextView) findViewById(R.id.tvGoto);

        tvPhone.setText("将" + phone + "所绑定的账号注销后");
        tvGoto.setOnClickListener(this);
    }

    @Override
    public void call(int tag, Object... values) {

    }

    @Override
    public void onClick(View v) {
        if(v==tvGoto){
            Intent intentLogOutSuccess=new Intent(this,LogOffCodeActivity.class);
            intentLogOutSuccess.putExtra("phone",phone);
            startActivityForResult(intentLogOutSuccess, StaticValues.GOTO_LOG_OUT_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and RESULT_OK must match; a cancelled or unrelated result leaves
        // this screen open.
        if(requestCode== StaticValues.GOTO_LOG_OUT_CODE && resultCode== RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

}
