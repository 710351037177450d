/*
 * Shows whether several runtime permissions are granted and opens either an explanation screen or
 * the system settings page for this app. Five rows open SystemPowerSetActivity with a type extra
 * from 0 to 4. The popup, unlock and open-activity rows go straight to the app details settings.
 * onResume re-checks every shown status each time the screen returns to the foreground, so a
 * change made in settings appears on return. A row whose permission is missing reads "权限设置" in
 * text_color_blue_main; a granted row reads "已允许" in text_color_9.
 */
package com.talvovo.dy.view.activity.set.systempower;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.activity.call.CallingF2FServiceActivity;

public class SystemPowerListActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * llUnLock and llOpenActivity have no status text; they only lead to the settings page.
     */
    private View llPhone, llMac, llCamera, llLocation, llImei, llPopWindow,llUnLock,llOpenActivity;
    private TextView  tvPhoneSet,tvMacSet, tvCameraSet,tvLocationSet,tvImeiSet,tvPopWindowSet;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_power);
        addTitle(this,"系统权限");
        llPhone=findViewById(R.id.llPhone);
        llMac=findViewById(R.id.llMac);
        llCamera=findViewById(R.id.llCamera);
        llLocation=findViewById(R.id.llLocation);
        llImei=findViewById(R.id.llImei);
        llPopWindow=findViewById(R.id.llPopWindow);
        llUnLock=findViewById(R.id.llUnLock);
        llOpenActivity=findViewById(R.id.llOpenActivity);
        tvPhoneSet=(TextView)findViewById(R.id.tvPhoneSet);
        tvMacSet=(TextView)findViewById(R.id.tvMacSet);
        tvCameraSet=(TextView)findViewById(R.id.tvCameraSet);
        tvLocationSet=(TextView)findViewById(R.id.tvLocationSet);
        tvImeiSet=(TextView)findViewById(R.id.tvImeiSet);
        tvPopWindowSet=(TextView)findViewById(R.id.tvPopWindowSet);
        llPhone.setOnClickListener(this);
        llMac.setOnClickListener(this);
        llCamera.setOnClickListener(this);
        llLocation.setOnClickListener(this);
        llImei.setOnClickListener(this);
        llPopWindow.setOnClickListener(this);
        llUnLock.setOnClickListener(this);
        llOpenActivity.setOnClickListener(this);
    }

    @Override
    public void call(int callIndex, Object... args) {

    }

    @Override
    public void onClick(View view) {
        // These type numbers must match the branches in SystemPowerSetActivity.onCreate: 0 for
        // llPhone, 1 for llMac, 2 for llCamera, 3 for llLocation and 4 for llImei.
        if(view==llPhone){
            Intent intent=new Intent(this, SystemPowerSetActivity.class);
            intent.putExtra("type",0);
            startActivity(intent);
        }else if(view==llMac){
            Intent intent=new Intent(this, SystemPowerSetActivity.class);
            intent.putExtra("type",1);
            startActivity(intent);
        }else if(view==llCamera){
            Intent intent=new Intent(this, SystemPowerSetActivity.class);
            intent.putExtra("type",2);
            startActivity(intent);
        }else if(view==llLocation){
            Intent intent=new Intent(this, SystemPowerSetActivity.class);
            intent.putExtra("type",3);
            startActivity(intent);
        }else if(view==llImei){
            Intent intent=new Intent(this, SystemPowerSetActivity.class);
            intent.putExtra("type",4);
            startActivity(intent);
        }else if(view==llPopWindow){
            // The app details page is addressed by a package: URI built from getPackageName. On
            // SDK 8 and below, the InstalledAppDetails component is named directly, with the
            // package passed as an extra. Every SDK_INT value is either at least 9 or at most 8,
            // so exactly one branch fills the Intent. NEW_TASK lets the settings screen start in
            // its own task.
            Intent intent=new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(Build.VERSION.SDK_INT >=9){
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", this.getPackageName(), null));
            } else if(Build.VERSION.SDK_INT <=8){
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", this.getPackageName());
            }
            startActivity(intent);
        }else if(view==llUnLock||view==llOpenActivity){
            Intent intent=new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(Build.VERSION.SDK_INT >=9){
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", this.getPackageName(), null));
            } else if(Build.VERSION.SDK_INT <=8){
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", this.getPackageName());
            }
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each status text is tied to one permission: llCamera to CAMERA, llPhone to
        // READ_CONTACTS, llMac to RECORD_AUDIO, llLocation to ACCESS_FINE_LOCATION and llImei to
        // READ_EXTERNAL_STORAGE.
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
            tvCameraSet.setText("权限设置");
            tvCameraSet.setTextColor(getResources().getColor(R.color.text_color_blue_main));
        }else {
            tvCameraSet.setText("已允许");
            tvCameraSet.setTextColor(getResources().getColor(R.color.text_color_9));
        }
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS)!=PackageManager.PERMISSION_GRANTED){
            tvPhoneSet.setText("权限设置");
            tvPhoneSet.setTextColor(getResources().getColor(R.color.text_color_blue_main));
        }else {
            tvPhoneSet.setText("已允许");
            tvPhoneSet.setTextColor(getResources().getColor(R.color.text_color_9));
        }
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO)!=PackageManager.PERMISSION_GRANTED){
            tvMacSet.setText("权限设置");
            tvMacSet.setTextColor(getResources().getColor(R.color.text_color_blue_main));
        }else {
            tvMacSet.setText("已允许");
            tvMacSet.setTextColor(getResources().getColor(R.color.text_color_9));
        }
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED){
            tvLocationSet.setText("权限设置");
            tvLocationSet.setTextColor(getResources().getColor(R.color.text_color_blue_main));
        }else {
            tvLocationSet.setText("已允许");
            tvLocationSet.setTextColor(getResources().getColor(R.color.text_color_9));
        }
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
            tvImeiSet.setText("权限设置");
            tvImeiSet.setTextColor(getResources().getColor(R.color.text_color_blue_main));
        }else {
            tvImeiSet.setText("已允许");
            tvImeiSet.setTextColor(getResources().getColor(R.color.text_color_9));
        }
        // The popup row counts as allowed only when isNotificationEnabled returns true and, on SDK
        // 23 and above, Settings.canDrawOverlays also returns true. Below 23, the overlay check is
        // skipped and notification access alone decides.
        if(!CallingF2FServiceActivity.isNotificationEnabled(this)){
            tvPopWindowSet.setText("权限设置");
            tvPopWindowSet.setTextColor(getResources().getColor(R.color.text_color_blue_main));
        }else {
            if(Build.VERSION.SDK_INT>=23){
                boolean success=Settings.canDrawOverlays(this);
                if(!success){
                    tvPopWindowSet.setText("权限设置");
                    tvPopWindowSet.setTextColor(getResources().getColor(R.color.text_color_blue_main));
                }else {
                    tvPopWindowSet.setText("已允许");
                    tvPopWindowSet.setTextColor(getResources().getColor(R.color.text_color_9));
                }
            }else {
                tvPopWindowSet.setText("已允许");
                tvPopWindowSet.setTextColor(getResources().getColor(R.color.text_color_9));
            }
        }

    }
}
