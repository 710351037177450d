/*
 * Explains why one permission is needed and offers a button that opens the app's system settings
 * page. The type extra, sent by SystemPowerListActivity, picks the image and three texts in
 * onCreate. A missing extra gives -1, and any value outside 0 to 4 leaves the layout's default
 * content. Tapping llSet opens the same app details settings Intent that the list screen builds.
 */
package com.talvovo.dy.view.activity.set.systempower;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.view.activity.BaseActivity2;

public class SystemPowerSetActivity extends BaseActivity2 implements View.OnClickListener{
      private ImageView ivPic;
      private TextView tvMsg1,tvMsg2,tvMsg3;
      private View llSet;
      private int type=-1;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_power_set);
        addTitle(this,"系统权限");
         // Defaults to -1 when the extra is absent, which matches none of the branches below.
         type=getIntent().getIntExtra("type",-1);
         ivPic=(ImageView)findViewById(R.id.ivPic);
         tvMsg1=(TextView)findViewById(R.id.tvMsg1);
         tvMsg2=(TextView)findViewById(R.id.tvMsg2);
         tvMsg3=(TextView)findViewById(R.id.tvMsg3);
         llSet=findViewById(R.id.llSet);
         llSet.setOnClickListener(this);
         if(type==0){
             ivPic.setBackgroundResource(R.mipmap.tongxunlu);
             tvMsg1.setText("为什么需要获取我的通讯录");
             tvMsg2.setText("我们访问您的通讯里时为了方便您使用代拨电话功能时更加便利的将您要拨打的电话号码告诉客服，无需重复填写联系人信息");
             tvMsg3.setText("允许滴语7655访问通讯录权限");
         }else if(type==1){
             ivPic.setBackgroundResource(R.mipmap.huatong);
             tvMsg1.setText("为什么需要获取我的麦克风");
             tvMsg2.setText("当您与听人沟通时，我们需要使用您的麦克风来采集听人说话的声音，以便为您提供手语翻译服务，将听人的声音转化未手语");
             tvMsg3.setText("允许滴语7655访问麦克风权限");
         }else if(type==2){
             ivPic.setBackgroundResource(R.mipmap.xiangji);
             tvMsg1.setText("为什么需要获取我的相机");
             tvMsg2.setText("我们访问您的相机是为了方便您采集您的手语信息与客服交流，以便客服看到您的手语信息并为您提供手语翻译服务");
             tvMsg3.setText("允许滴语7655访问相机权限");
         }else if(type==3){
             ivPic.setBackgroundResource(R.mipmap.weizhi);
             tvMsg1.setText("为什么需要获取我的定位");
             tvMsg2.setText("因为各地手语由较大的差异性，为了给您提供适合您的手语翻译客服，我们需要访问您的位置信息以便精准的进行客服分配");
             tvMsg3.setText("允许滴语7655访问定位权限");
         }else if(type==4){
             ivPic.setBackgroundResource(R.mipmap.xiangce);
             tvMsg1.setText("为什么需要获取我的相册");
             tvMsg2.setText("我们访问您的相册可以帮助您实现手机中的照片取用和上传，便于您进行头像更换、发送照片");
             tvMsg3.setText("允许滴语7655访问相册权限");
         }
    }

    @Override
    public void call(int callIndex, Object... args) {

    }

    @Override
    public void onClick(View view) {
        if(view==llSet){
                // On SDK 9 and above this targets the app details settings action with a package:
                // URI. On SDK 8 and below it names InstalledAppDetails directly and passes the
                // package name as an extra.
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
}
