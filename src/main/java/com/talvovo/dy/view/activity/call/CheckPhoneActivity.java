/*
 * Collects the other party's phone number and name plus the user's own name, and returns them as
 * the activity result. The number can be typed, chosen from the system contact picker after the
 * READ_CONTACTS permission, or taken from a tapped history row. The other party's name can also
 * come from a name popup. Past numbers are kept as JSON through CallMblHisKeeper in oldest-first
 * order but shown newest first, so every save reverses the list, serializes it and, where the
 * screen stays open, reverses it back. Confirming cleans the number, records it in history, saves
 * the own name in UserManager and finishes with phone, name and myName extras.
 */
package com.talvovo.dy.view.activity.call;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.vo.CallMblHisBean;
import com.talvovo.dy.db.CallMblHisKeeper;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.call.CallMblHisAdapter;
import com.talvovo.dy.view.ui.dialog.CheckPhoneForNamePopWindow;

import java.util.ArrayList;
import java.util.Collections;

public class CheckPhoneActivity extends BaseActivity2 implements View.OnClickListener {

    private EditText etPhone;
    private EditText etName;
    private EditText etMyName;
    private ListView list;
    ImageView ivPhone;
    ImageView ivCheckName;
    /**
     * Holds history in display order, newest first, which is the reverse of the stored JSON order.
     */
    private ArrayList<CallMblHisBean> arrayList = new ArrayList<>();
    /**
     * name and phone track the latest selection and are overwritten from the fields on confirm.
     */
    private String name="";
    private String phone="";
    private CallMblHisAdapter callMblHisAdapter;
    TextView btnOk;
    /**
     * Kept in a field so the selection callback can dismiss it; it is cleared after a name is
     * picked.
     */
    private CheckPhoneForNamePopWindow checkPhoneForNamePopWindow = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone);
        ButterKnife.bind(this);
        addTitle(this,"输入联系人");
        MobclickAgent.onEvent(this, "u_call_choose_phone");
        etPhone = (EditText) findViewById(R.id.etPhone);
        etName = (EditText) findViewById(R.id.etName);
        ivPhone = (ImageView) findViewById(R.id.ivPhone);
        ivCheckName = (ImageView) findViewById(R.id.ivCheckName);
        btnOk = (TextView) findViewById(R.id.btnOk);
        etMyName = (EditText) findViewById(R.id.etMyName);
        list = (ListView) findViewById(R.id.list);
        ivPhone.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        ivCheckName.setOnClickListener(this);
        // Prefills the own name saved by the last confirmed call.
        etMyName.setText(UserManager.getCallMyName(this));
        callMblHisAdapter = new CallMblHisAdapter(this, new CallMblHisAdapter.CallMblHisOnClick() {
            @Override
            public void delHis(int position) {
                arrayList.remove(position);
                Collections.reverse(arrayList);
                CallMblHisKeeper.setMblHisData(new Gson().toJson(arrayList));
                Collections.reverse(arrayList);
                callMblHisAdapter.setArrayList(arrayList);
                callMblHisAdapter.notifyDataSetChanged();
            }

            @Override
            public void item(int position) {
                // Copies the tapped entry into both the input fields and the phone and name
                // fields.
                name = arrayList.get(position).getName();
                etPhone.setText(arrayList.get(position).getMbl());
                etName.setText(arrayList.get(position).getName());
                phone = arrayList.get(position).getMbl();
            }
        });
        list.setAdapter(callMblHisAdapter);
        getMblHis();
    }

    @Override
    public void onClick(View v) {
        if (v == ivPhone) {
            // 验证是否许可权限
            if (ContextCompat.checkSelfPermission(CheckPhoneActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // 申请权限
                ActivityCompat.requestPermissions(CheckPhoneActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
            } else {
                // Opens the contact picker for phone entries. Request code 1 is matched in
                // onActivityResult.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.PICK");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(intent, 1);
            }
        } else if (v == btnOk) {
                // The other party's number is checked first, then the own name; the other party's
                // name may be empty.
                String getPhone=etPhone.getText().toString();
                if(getPhone==null||getPhone.equals("")){
                    showToastText("请输入对方手机号码");
                    return;
                }
                String getMyName=etMyName.getText().toString();
                if(getMyName==null||getMyName.equals("")){
                    showToastText("请输入自己的姓名");
                    return;
                }
                phone=getPhone;
                name=etName.getText().toString();
                // Spaces and "+86" are removed, e.g. "+86 138 0000 0000" becomes "13800000000".
                phone = phone.replaceAll(" ","");
                if (phone.contains("+86")) {
                    phone = phone.replace("+86", "");
                }
                // A number that held only spaces or "+86" is empty after cleaning and is rejected
                // again here.
                if (phone == null || phone.length() <= 0) {
                    showToastText("请输入对方手机号码");
                    return;
                }
                // Drops existing history entries with this number before it is added again as the
                // newest.
                for (int i=0;i<arrayList.size();i++){
                    if (arrayList.get(i).getMbl().equals(phone)) {
                        arrayList.remove(i);
                    }
                }
                // Reverses into storage order so the appended entry lands last, as the newest. The
                // list is not reversed back because the activity finishes.
                Collections.reverse(arrayList);
                CallMblHisBean callMblHisBean = new CallMblHisBean();
                callMblHisBean.setMbl(phone);
                callMblHisBean.setName(name);
                // The time of confirmation is stored with the entry.
                callMblHisBean.setTime(System.currentTimeMillis());
                arrayList.add(callMblHisBean);
                CallMblHisKeeper.setMblHisData(new Gson().toJson(arrayList));
                // The own name is saved so the next visit prefills it.
                UserManager.setCallMyName(this,getMyName);
                // The launching intent is reused as the result carrier.
                Intent intent = getIntent();
                intent.putExtra("phone", phone);
                intent.putExtra("name", name);
                intent.putExtra("myName", getMyName);
                setResult(RESULT_OK,intent);
                finish();
        } else if (v == ivCheckName) {
            // The popup callback writes the chosen name into etName, dismisses the popup and
            // clears the reference.
            checkPhoneForNamePopWindow = new CheckPhoneForNamePopWindow(this, new CheckPhoneForNamePopWindow.CheckPhoneForNameOnClick() {
                @Override
                public void item(String selectedName) {
                    etName.setText(selectedName);
                    checkPhoneForNamePopWindow.dismiss();
                    checkPhoneForNamePopWindow = null;
                }
            });
            // The popup is anchored below the check-name icon at start gravity.
            PopupWindowCompat.showAsDropDown(checkPhoneForNamePopWindow, ivCheckName, 0, 0, Gravity.START);
            checkPhoneForNamePopWindow.showAsDropDown(ivCheckName);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 is the READ_CONTACTS request from onClick. When granted, the picker opens
        // as if the icon had been tapped; otherwise a toast reports the refusal.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.PICK");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(intent, 1);
            } else {

                Toast.makeText(this, "获取联系人的权限申请失败", Toast.LENGTH_SHORT).show();
            }
        }
        // super is still called for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with data is handled; cancelling leaves the fields
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // "data1" and "display_name" are the contacts provider columns for the phone
                // number and the display name of the picked row.
                Cursor cursor = getContentResolver().query(uri,
                        new String[]{"data1", "display_name"}, null, null, null);
                // Each row overwrites the fields, so if several rows come back the last one wins.
                while (cursor.moveToNext()) {
                    String num = cursor.getString(0);
                    String name = cursor.getString(1);
                    etPhone.setText(num);
                    etName.setText(name);
                    phone = num;
                    // this.name is the field; the local name shadows it inside the loop.
                    this.name = name;
                }
            }
        }
    }

    /**
     * Loads the stored JSON history. A null result from Gson becomes an empty list, and the list
     * is then reversed to newest first for display.
     */
    public void getMblHis(){
        Gson gson = new Gson();
        arrayList = gson.fromJson(CallMblHisKeeper.getMblHisData(),
                new TypeToken<ArrayList<CallMblHisBean>>() {
                }.getType());
        if (arrayList==null){
            arrayList =new ArrayList<>();
        }
        Collections.reverse(arrayList);
        callMblHisAdapter.setArrayList(arrayList);
        callMblHisAdapter.notifyDataSetChanged();
    }

    /**
     * The callback is unused here.
     */
    @Override
    public void call(int req_id, Object... args) {

    }
}
