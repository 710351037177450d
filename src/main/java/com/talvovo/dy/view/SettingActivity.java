/*
 * Settings screen with a vibration toggle, a clear-history action, feedback and about links,
 * logout, and an update check. The update check posts the platform type to ComModel, parses the
 * reply into VersionRespData and compares its code with the installed version code. For a newer
 * version, checkNativeVersion first tries to install a cached APK at a fixed external path when
 * its package and signatures match this app and its version is not older. Otherwise a dialog
 * offers a download through UpdateService, which on Android O and later first needs permission to
 * install unknown apps. basePojoResp is shared by the reply callback, the dialog buttons and
 * onActivityResult.
 */
package com.talvovo.dy.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.talvovo.dy.R;
import com.talvovo.dy.VOHApplication;
import com.talvovo.dy.bean.req.UserUpDateReqData;
import com.talvovo.dy.bean.resp.VersionRespData;
import com.talvovo.dy.db.TswyHistorySQLite;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.model.ShockManager;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.util.SharedPrefsUtil;
import com.talvovo.dy.util.avchat.AVChatKit;
import com.talvovo.dy.util.downfile.UpdateService;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.activity.ohter.AboutActivity;
import com.talvovo.dy.view.inteface.IAppoitnmentOfflineInterface;
import com.talvovo.dy.view.ui.dialog.VersionAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class SettingActivity extends BaseActivity2 implements View.OnClickListener, IAppoitnmentOfflineInterface, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.tv_shock)
    TextView tvShock;

    @BindView(R.id.tb_shock)
    ToggleButton tbShock;

    private SQLiteDatabase db;

    private IFlytekUpdate updManager;
    @BindView(R.id.rl_check_update)
    RelativeLayout rlCheckUpdate;

    /**
     * handleMessage ignores the message code, so any message sent to handler shows the same toast.
     */
    private final int TIP_TOAST_CODE = 0;
    @BindView(R.id.rlLogout)
    View rlLogout;
    @BindView(R.id.rlTjFk)
    View rlTjFk;

    /**
     * new Handler() binds to the Looper of the thread building the activity, so the toast is
     * posted back to that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(SettingActivity.this, "已是最新版本！", Toast.LENGTH_LONG).show();
        }
    };

    private IFlytekUpdateListener updateListener = new IFlytekUpdateListener() {
        @Override
        public void onResult(int errorcode, UpdateInfo result) {
            cancalProgress();
            // A non-zero error code or a null result is dropped with no message, after the
            // progress dialog has been closed.
            if (errorcode == 0 && result != null) {
                if (result.getUpdateType() == UpdateType.NoNeed) {
                    handler.sendEmptyMessage(TIP_TOAST_CODE);
                    return;
                }
                // Stores the offered version code under key "need_update" in the "update_info"
                // preferences before showing the update information.
                SharedPrefsUtil.putValue(SettingActivity.this, "update_info", "need_update", result.getUpdateVersionCode());
                updManager.showUpdateInfo(SettingActivity.this, result);
            }
        }
    };

    private TswyHistorySQLite dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        addTitle(this, "系统设置");

        // The listener is attached before the stored state is applied, so if that state differs
        // from the layout's initial one, onCheckedChanged runs. It then calls openShock or
        // closeShock again, and when switching on it vibrates once as the screen opens.
        tbShock.setOnCheckedChangeListener(this);
        if (ShockManager.getShockStatus(this)) {
            tbShock.setChecked(true);
        } else {
            tbShock.setChecked(false);
        }


        // The logout row is shown only when a user session is stored.
        if (TextUtils.isEmpty(UserManager.getUserSession(this))) {
            rlLogout.setVisibility(View.GONE);
        } else {
            rlLogout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Switching on saves the setting and vibrates once as feedback; switching off only saves
        // the setting.
        if (b) {
            tvShock.setText("已开启震动");
            ShockManager.openShock(this);
            ShockManager.shockOnce(this);
        } else {
            tvShock.setText("已关闭震动");
            ShockManager.closeShock(this);
        }
    }

    @OnClick(R.id.rl_check_update)
    public void checkUpdate() {
        checkVer();
    }

    @OnClick(R.id.rlTjFk)
    public void tjfk() {
        // Ignores repeat taps within TIME_INTERVAL; the first tap always passes because
        // mLastClickTime starts at 0. Example: taps at t and t+2000 ms open one screen, while a
        // tap at t+3001 ms opens another.
        long current = System.currentTimeMillis();
        if (current - mLastClickTime > TIME_INTERVAL) {
            mLastClickTime = current;
            startActivity(new Intent(this, FeedbackActivity.class));
        }
    }

    @OnClick(R.id.rlAbout)
    public void about() {
        startActivity(new Intent(this, AboutActivity.class));
    }


    @Override
    public void call(int code, Object... args) {

    }

    /**
     * Used only by tjfk to space out feedback launches.
     */
    private long mLastClickTime = 0;
    public static final long TIME_INTERVAL = 3000L;

    @OnClick(R.id.rlLogout)
    public void logOut() {
        // Logout removes the AV chat state, logs out of NIM, then clears the stored token, session
        // and profile values and resets the nickname to a default.
        AVChatKit.remove();
        NIMClient.getService(AuthService.class).logout();
        UserManager.RememberToken(this, null, null);
        UserManager.setNickName(this, "滴语7655");
        UserManager.setLoginStatus(UserManager.LOGIN_OUT);
        UserManager.setUserSession(this, null);
        UserManager.setUserCenterId(this, null);
        UserManager.setCallMyName(this, null);
        UserManager.setIsVip(this, null);

        UserManager.setHeaderImg(this, null);
        UserManager.setPersonSign(this, null);
        // The launching Intent is reused as the result, so the caller gets its own extras back
        // plus "logOut" = "success" with RESULT_OK.
        Intent data = getIntent();
        data.putExtra("logOut", "success");
        setResult(RESULT_OK, data);

        finish();
    }

    @OnClick(R.id.rlQc)
    public void clearSQLite() {
        // A null where-clause deletes every row of the chat history list table; other tables are
        // not touched, and a new helper is created on each tap.
        dbHelper = new TswyHistorySQLite(this);
        dbHelper.getWritableDatabase().delete("tswy_chat_history_list", null, null);
        Toast.makeText(this, "清空缓存数据成功！", Toast.LENGTH_LONG).show();
    }

    private VersionRespData basePojoResp;

    public void checkVer() {
        UserUpDateReqData reqData = new UserUpDateReqData();
        // The server receives only the platform type "android" and replies with its latest version
        // for that platform.
        reqData.setType("android");
        new ComModel().userUpDate(this, reqData, new OnLoadComBackListener() {
            @Override
            public void onError(int type, String msg) {
            }

            @Override
            public void onSuccess(Object result) {
                // The reply is treated as a JSON string; the parsed object is kept in a field
                // because the dialog buttons and onActivityResult read its link and type later.
                basePojoResp = JSONObject.parseObject((String) result, VersionRespData.class);
                // Integer.valueOf throws if the code field is missing or not a number, or if a present type field is not a number.
                int ver = Integer.valueOf(basePojoResp.getCode());
                // Example: server code "42" with installed version 41 goes on to the install or
                // download path; with installed version 42 or higher the user only sees a toast.
                if (ver > ComUtils.getVersionCode(SettingActivity.this)) {

                    // A missing type counts as 0, not forced. When the cached APK is handed to an
                    // installer, no dialog is shown.
                    if (checkNativeVersion(ver, SettingActivity.this, basePojoResp.getType() == null ? 0 : Integer.valueOf(basePojoResp.getType()))) {
                        return;
                    }

                    final VersionAlertDialog.Builder versionAlertDialog = new VersionAlertDialog.Builder(SettingActivity.this);
                    versionAlertDialog.setContext(basePojoResp.getDescript());
                    versionAlertDialog.show();
                    versionAlertDialog.setCancelListener("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type "1" marks a forced update: cancelling closes every activity
                            // through finishAll instead of only the dialog.
                            if (null != basePojoResp.getType() && basePojoResp.getType().equals("1")) {
                                //强制升级，不能取消
                                ((VOHApplication) getApplication()).finishAll();
                                versionAlertDialog.dismiss();
                            } else {
                                versionAlertDialog.dismiss();
                            }
                        }
                    });

                    versionAlertDialog.setConfirmListener("更新", new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.O)
                        @Override
                        public void onClick(View v) {


                            // From Android O on, installing an APK needs this app's
                            // unknown-sources permission. Without it the system settings page for
                            // this package opens with request code 10012, and onActivityResult
                            // starts the download.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                boolean b = getPackageManager().canRequestPackageInstalls();
                                if (b) {
                                    //通过服务下载呀
                                    Intent i = new Intent(SettingActivity.this, UpdateService.class);
                                    i.putExtra("downUrl", basePojoResp.getLink());
                                    startService(i);
                                } else {
                                    Uri packageUri = Uri.parse("package:" + SettingActivity.this.getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                                    startActivityForResult(intent, 10012);
                                }
                            } else {
                                //通过服务下载呀
                                Intent i = new Intent(SettingActivity.this, UpdateService.class);
                                i.putExtra("downUrl", basePojoResp.getLink());
                                startService(i);
                            }
                            // The dialog is dismissed on every branch, including when the settings
                            // page is opened.
                            versionAlertDialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(SettingActivity.this, "已是最新版本！", Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The download starts whatever resultCode the settings page returns, using the link from
        // the latest version reply stored in basePojoResp.
        if (requestCode == 10012) {
            //通过服务下载呀
            Intent i = new Intent(SettingActivity.this, UpdateService.class);
            i.putExtra("downUrl", basePojoResp.getLink());
            startService(i);
        }
    }


    /**
     * Returns true once it has taken over installing a cached APK, and false to let the caller
     * show the update dialog. The cached file must exist, parse as a package, carry the same
     * package name and signatures as this app, and have a version code at least lastVersion.
     * Example: lastVersion 42 with a cached versionCode 41 returns false.
     */
    public boolean checkNativeVersion(int lastVersion, Context context, int isForce) {
        String sdCardRoot = Environment.getExternalStorageDirectory() + "/";
        String filePathDir = "voh/download/dh.apk";
        String filePath = sdCardRoot + filePathDir;
        boolean b = false;
        try {
            // A failure while checking for the file, such as a SecurityException, is treated as no
            // cached APK.
            b = (new File(filePath)).exists();
        } catch (Exception ignored) {
            return false;
        }
        if (!b) {
            return false;
        }
        // GET_SIGNATURES is requested so that isSignedAsInstalledApp can compare the archive's
        // signatures; a file that does not parse gives null.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
        if (info == null) {
            return false;
        }
        if (!isSignedAsInstalledApp(context, info)) {
            return false;
        }
        if (lastVersion > info.versionCode) { // 说明本地新安装包比服务器上的更旧
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(context, "com.talvovo.dy.fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");// Uri.fromFile(file) 将File转换成Uri对象
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        //防止打不开软件
        PackageManager manager = context.getPackageManager();

        /**
         *  resolveActivity()：通过intent解析最佳的Activity；
         *  queryIntentActivities()：通过intent解析所有满足的Activity；
         */
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        // Starting only when some activity can handle the intent avoids ActivityNotFoundException,
        // yet true is still returned without a handler, so no dialog appears then.
        if (infos.size() > 0) {

            context.startActivity(intent);
        }
        // For a forced update every activity is closed after the installer has been started.
        if (isForce == 1) {
            ((VOHApplication) getApplication()).finishAll();
        }
        return true;
    }

    /**
     * Matches only when the package names are equal, the archive carries at least one signature,
     * and the installed app's signature array equals the archive's element by element in the same
     * order; a lookup failure counts as no match.
     */
    private boolean isSignedAsInstalledApp(Context context, PackageInfo archiveInfo) {
        if (!context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        if (archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && Arrays.equals(installed.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
