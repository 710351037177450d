/*
 * Main screen with three tabs, each a fragment kept in one container and switched by hiding the
 * others and showing the chosen one. On creation it asks for runtime permissions, signs in to the
 * messaging service when a session is stored, starts a single location fix if location is already
 * allowed, checks once for an app update, fetches agreement versions and initialises the player.
 * The update path runs from checkVer either to checkNativeVersion for a package already on
 * external storage, or to a version dialog that leads to upDataVer or a background download
 * service. Trips to the install-permission settings screen return through onActivityResult with
 * request codes 10010 to 10012. On every resume it uploads log files and may open the
 * incoming-call screen, sharing state through static fields in Configure and AVChatKit.
 */
package com.talvovo.dy.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.talvovo.dy.model.LocationManager;
import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.VOHApplication;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.req.UploadErrorReqData;
import com.talvovo.dy.bean.req.UserUpDateReqData;
import com.talvovo.dy.bean.resp.AgreeMentRespData;
import com.talvovo.dy.bean.resp.GetQiNiuTokenRespData;
import com.talvovo.dy.bean.resp.VersionRespData;
import com.talvovo.dy.bean.vo.ErrorFileBean;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.keeper.VerData;
import com.talvovo.dy.live.sdk.PlayerManager;
import com.talvovo.dy.live.sdk.model.SDKOptions;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.util.avchat.AVChatKit;
import com.talvovo.dy.util.downfile.UpdateBgService;
import com.talvovo.dy.util.downfile.UpdateService;
import com.talvovo.dy.util.log.LogSetNative;
import com.talvovo.dy.view.activity.call.CallAnswerActivity;
import com.talvovo.dy.view.fragment.maintab.MainFragment;
import com.talvovo.dy.view.fragment.maintab.SelfFragment;
import com.talvovo.dy.view.fragment.maintab.VideoFragment;
import com.talvovo.dy.view.ui.dialog.CallBackPermissionAlertDialog;
import com.talvovo.dy.view.ui.dialog.GetPermissionAlertDialog;
import com.talvovo.dy.view.ui.dialog.ToastHintAlertDialog;
import com.talvovo.dy.view.ui.dialog.VersionAlertDialog;
import com.talvovo.dy.view.ui.dialog.XieYiAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页main,
 */

public class MainActivity2 extends BaseActivity2 implements View.OnClickListener {

    private LinearLayout oneLayout;
    private LinearLayout twoLayout;
    private LinearLayout threeLayout;
    private ImageView oneIv;
    private ImageView twoIv;
    private ImageView threeIv;
    private TextView oneTv;
    private TextView twoTv;
    private TextView threeTv;
    private FragmentManager fragmentManager;
    /**
     * These instances are created eagerly, but onCreate swaps in any fragment the FragmentManager
     * restored under the tags tab0 to tab2, so a recreated activity reuses its restored fragments
     * instead of adding a second copy.
     */
    private MainFragment fragment1 = new MainFragment();
    private VideoFragment fragment2 = new VideoFragment();
    private SelfFragment fragment3 = new SelfFragment();
    /**
     * Set only in checkVer's success callback. It is read later by the dialog listeners, upDataVer
     * and onActivityResult, which are reached only after that callback has run in this activity
     * instance.
     */
    private VersionRespData basePojoResp; //版本更新实体类
    /**
     * Built in checkVer; upDataVer later locks it and replaces its content with download progress
     * text.
     */
    private VersionAlertDialog.Builder versionAlertDialog;
    /**
     * Replaced on each getLocation call; the previous client is stopped before the new one is
     * assigned.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Every callback, including a null one, is passed to LocationManager first. After
            // that, only error code 0 writes the fix into the Configure statics.
            new LocationManager(getApplicationContext()).onLocationChanged(aMapLocation);
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    // Coordinates are stored as strings by concatenation; for example, a longitude
                    // of 116.4 becomes "116.4".
                    Configure.lo = aMapLocation.getLongitude() + "";
                    Configure.la = aMapLocation.getLatitude() + "";
                    Configure.area = aMapLocation.getAddress();
                    // Failures are written both to logcat and to the file log, so that missing
                    // coordinates can be traced later from the uploaded log files.
                    LogSetNative.logInFile("定位成功");
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    LogSetNative.logInFile("定位失败：location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }else{
                // A null result leaves the previous Configure coordinates and address unchanged.
                LogSetNative.logInFile("定位失败：aMapLocation==null");
            }
        }
    };

    //声明AMapLocationClientOption对象
    public AMapLocationClientOption option = new AMapLocationClientOption();

    /**
     * getPre checks each entry and asks for all the missing ones in one request with request code
     * 0. Both fine and coarse location are listed, and onCreate treats either one as enough to
     * start locating.
     */
    String[] permissions = new String[]{
            //通讯录
            Manifest.permission.READ_CONTACTS,
            //录音
            Manifest.permission.RECORD_AUDIO,
            //SD写入
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            //相机
            Manifest.permission.CAMERA,
            //sd卡读取
            Manifest.permission.READ_EXTERNAL_STORAGE,
            //位置
            Manifest.permission.ACCESS_FINE_LOCATION,
            //读取手机信息
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Rebuilt by getPre on each call and read later by the click handler of the explanation
     * dialog, so it holds the permissions that were missing when the dialog opened.
     */
    List<String> mPermissionList = new ArrayList<>();
    private int length = 0;
    /**
     * Makes sure checkVer runs at most once per instance: in onCreate if storage writing is
     * already allowed, otherwise on the first permission result of any kind.
     */
    private boolean verChecked = false;

    /**
     * Built with Configure's Qiniu configuration and reused for every log file upload in
     * uploadLogFiles.
     */
    private UploadManager uploadManager = new UploadManager(Configure.getQiniuConfig());
    private SDKOptions config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters: findViews must run before the tag lookups because it assigns
        // fragmentManager, and the restored fragments must be in the fields before
        // setTabSelection(0) checks isAdded.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        findViews();                            //寻找View
        // findFragmentByTag returns null when nothing is stored under the tag, and instanceof is
        // false for null, so the eagerly created fragment stays in place on a fresh start.
        if (fragmentManager.findFragmentByTag("tab0") instanceof MainFragment) {
            fragment1 = (MainFragment) fragmentManager.findFragmentByTag("tab0");
        }
        if (fragmentManager.findFragmentByTag("tab1") instanceof VideoFragment) {
            fragment2 = (VideoFragment) fragmentManager.findFragmentByTag("tab1");
        }
        if (fragmentManager.findFragmentByTag("tab2") instanceof SelfFragment) {
            fragment3 = (SelfFragment) fragmentManager.findFragmentByTag("tab2");
        }
        addAction();                            //添加响应事件
        setTabSelection(0);                     //默认第0个
        getPre();                               //获取权限
        // Signs in only when a stored session exists. yxRegister below always registers the status
        // observer, whether or not a session exists.
        if(!TextUtils.isEmpty(UserManager.getUserSession(this))){
            yxLogin(this);                 //云信登录
        }
        yxRegister();                                                  //云信信息注册
        // If neither location permission is granted yet, location is started later from
        // onRequestPermissionsResult when request code 0 returns.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LogSetNative.logInFile("已有定位权限，开启定位");
            getLocation();
        }


        // The update flow uses external storage for the downloaded package, so the check waits
        // until writing there is allowed or until the first permission result arrives.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            verChecked = true;
            checkVer();                                                    //判断版本更新
        }
        MobclickAgent.onEvent(this, "g_main");
        // Agreement versions are fetched only for a signed-in user, because declining an agreement
        // clears that user's stored data.
        if(!TextUtils.isEmpty(UserManager.getUserSession(this))){
            getAgreeMent();
        }

        initPlayer();

    }

    /**
     * Creates SDKOptions with a default NEPlayerConfig and hands them to PlayerManager, then
     * queries the SDK info. The options object is kept in the config field.
     */
    private void initPlayer() {
        config = new SDKOptions();
        config.privateConfig = new NEPlayerConfig();
        PlayerManager.init(this, config);
        PlayerManager.getSDKInfo(this);
    }

    /**
     * 获取协议链接
     */
    private void getAgreeMent(){
        // On success it walks the agreement list. Entries of type "1" and "2" whose code is higher
        // than the code stored in VerData each open a dialog. Accepting stores the new code, and
        // closing clears the user's stored login data. Entries of type "4" only update
        // Configure.MIANZE_URL. Errors are ignored, so nothing is shown and nothing is stored.
        new ComModel().agreeMent(this, new BaseReq(), new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object o) {
                AgreeMentRespData agreeMentRespData = JSONObject.parseObject((String) o, AgreeMentRespData.class);
                VerData verData = new VerData();
                for (int i = 0; i < agreeMentRespData.getAgreementList().size(); i++) {
                    // Example: a stored value of 3 and a server code of 4 means 4 > 3, so the
                    // dialog is shown. After OK the stored value becomes 4, and on the next launch
                    // 4 > 4 is false, so the dialog is not shown again.
                    if(agreeMentRespData.getAgreementList().get(i).getType().equals("1")&&agreeMentRespData.getAgreementList().get(i).getAgreement_code()>verData.getAgreeMentUser(MainActivity2.this)){
                        // Copied into a final local so that the OK listener saves the code of this
                        // entry rather than one read later from the list.
                        final int code = agreeMentRespData.getAgreementList().get(i).getAgreement_code();
                        final XieYiAlertDialog.Builder builder = new XieYiAlertDialog.Builder(MainActivity2.this);
                        builder.setUrl(agreeMentRespData.getAgreementList().get(i).getAgreement_link());
                        builder.show();
                        builder.setCloseListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closing the dialog signs the user out locally: it clears token,
                                // session, ids and profile fields, sets a fixed default nickname
                                // and marks the login status as logged out. The same sequence
                                // appears in yxRegister.
                                UserManager.RememberToken(MainActivity2.this, null, null);
                                UserManager.setNickName(MainActivity2.this, "滴语7655");
                                UserManager.setLoginStatus(UserManager.LOGIN_OUT);
                                UserManager.setUserSession(MainActivity2.this, null);
                                UserManager.setUserCenterId(MainActivity2.this, null);
                                UserManager.setCallMyName(MainActivity2.this, null);
                                UserManager.setIsVip(MainActivity2.this, null);
                                UserManager.setHeaderImg(MainActivity2.this, null);
                                builder.dismiss();
                            }
                        });

                        builder.setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Storing the accepted code is what keeps the dialog from
                                // appearing again until the server publishes a higher code.
                                verData.setAgreeMentUser(MainActivity2.this,code);
                                builder.dismiss();
                            }
                        });

                    }
                    // Same flow as type "1", but compared against and stored in the privacy value
                    // of VerData.
                    if(agreeMentRespData.getAgreementList().get(i).getType().equals("2")&&agreeMentRespData.getAgreementList().get(i).getAgreement_code()>verData.getAgreeMentPrivacy(MainActivity2.this)){
                        final int code = agreeMentRespData.getAgreementList().get(i).getAgreement_code();
                        final XieYiAlertDialog.Builder builder = new XieYiAlertDialog.Builder(MainActivity2.this);
                        builder.setUrl(agreeMentRespData.getAgreementList().get(i).getAgreement_link());
                        builder.show();
                        builder.setCloseListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UserManager.RememberToken(MainActivity2.this, null, null);
                                UserManager.setNickName(MainActivity2.this, "滴语7655");
                                UserManager.setLoginStatus(UserManager.LOGIN_OUT);
                                UserManager.setUserSession(MainActivity2.this, null);
                                UserManager.setUserCenterId(MainActivity2.this, null);
                                UserManager.setCallMyName(MainActivity2.this, null);
                                UserManager.setIsVip(MainActivity2.this, null);
                                UserManager.setHeaderImg(MainActivity2.this, null);
                                builder.dismiss();
                            }
                        });

                        builder.setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                verData.setAgreeMentPrivacy(MainActivity2.this,code);
                                builder.dismiss();
                            }
                        });

                    }
                    // No dialog and no version comparison for this type; the link is simply kept
                    // in the static for other screens to read.
                    if(agreeMentRespData.getAgreementList().get(i).getType().equals("4")){
                        Configure.MIANZE_URL=agreeMentRespData.getAgreementList().get(i).getAgreement_link();
                    }
                }
            }
            @Override
            public void onError(int code, String errMsg) {
            }
        });
    }



    /**
     * Can run twice in one launch, once from onCreate and once from the permission result. The
     * existing client is stopped and dropped first, so only the newest client delivers fixes to
     * mLocationListener.
     */
    private void getLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient = null;
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);

        //GPS优先，定位模式为低功耗模式
        option.setGpsFirst(true);
        // The shared option object is reconfigured in full on every call: GPS preferred,
        // battery-saving mode, a single fix using the latest GPS data, an address included and
        // mock locations refused.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        //单次定位
        option.setOnceLocation(true);
        // 设置是否返回最新GPS信息
        option.setOnceLocationLatest(true);
        option.setNeedAddress(true);
        option.setMockEnable(false);
        mLocationClient.setLocationOption(option);
        // Returns at once; the single result arrives later through
        // mLocationListener.onLocationChanged.
        mLocationClient.startLocation();
    }

    /**
     * 找视图,把控件在资源文件中都实例化
     * oneLayout	第一个横屏布局
     * twoLayout	第二个横屏布局
     * threeLayout	第三个横屏布局
     * oneIv		第一个图片
     * twoIv		第二个图片
     * threeIv	第三个图片
     * oneTv		第一个文字
     * twoTv		第二个文字
     * threeTv	第三个文字
     */
    public void findViews() {
        oneLayout = (LinearLayout) findViewById(R.id.oneLayout);
        twoLayout = (LinearLayout) findViewById(R.id.twoLayout);
        threeLayout = (LinearLayout) findViewById(R.id.threeLayout);
        oneIv = (ImageView) findViewById(R.id.oneIv);
        twoIv = (ImageView) findViewById(R.id.twoIv);
        threeIv = (ImageView) findViewById(R.id.threeIv);
        oneTv = (TextView) findViewById(R.id.oneTv);
        twoTv = (TextView) findViewById(R.id.twoTv);
        threeTv = (TextView) findViewById(R.id.threeTv);
        // onCreate depends on this assignment for its tag lookups, so findViews must run before
        // them.
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * 添加事件
     */
    public void addAction() {
        // All three tab layouts share this activity as their listener; onClick tells them apart by
        // reference.
        oneLayout.setOnClickListener(this);
        twoLayout.setOnClickListener(this);
        threeLayout.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Compares the clicked view with the stored layout references and maps them to tab indexes
        // 0, 1 and 2; any other view does nothing.
        if (oneLayout == v) {
            setTabSelection(0);
        } else if (twoLayout == v) {
            setTabSelection(1);
        } else if (threeLayout == v) {
            setTabSelection(2);
        }
    }

    /**
     * 显示相应的标签。<br>
     * 重设图片和文字，显示选择了的fragment，，提交Transaction。
     */
    public void setTabSelection(int index) {
        // Puts every tab into its grey state, hides all three fragments, then adds the selected
        // fragment under its tag if it is not yet attached, shows it and highlights its tab. An
        // index outside 0 to 2 leaves every fragment hidden and no tab highlighted.
        resetTabBtn();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);

        switch (index) {
            case 0:
                // The isAdded check stops the same fragment from being added twice on later
                // clicks, and the tag is what onCreate uses to find it again after recreation.
                if (!fragment1.isAdded()) {
                    transaction.add(R.id.container, fragment1, "tab0");
                }
                transaction.show(fragment1);
                oneTv.setTextColor(getResources().getColor(
                        R.color.text_color_tab_main));
                oneIv.setImageResource(R.mipmap.home_shouye_selected);

                break;

            case 1:
                if (!fragment2.isAdded()) {
                    transaction.add(R.id.container, fragment2, "tab1");
                }
                transaction.show(fragment2);
                twoTv.setTextColor(getResources().getColor(
                        R.color.text_color_tab_main));
                twoIv.setImageResource(R.mipmap.shipin_shipin_se);
                break;

            case 2:
                if (!fragment3.isAdded()) {
                    transaction.add(R.id.container, fragment3, "tab2");
                }
                transaction.show(fragment3);
                threeTv.setTextColor(getResources().getColor(
                        R.color.text_color_tab_main));
                threeIv.setImageResource(R.mipmap.wode_wode_se);
                break;

            default:
                break;
        }
        // commit schedules the transaction, so the show and hide take effect after this method
        // returns rather than right away.
        transaction.commit();
    }

    /**
     * 设置非选中状态，灰色显示
     */
    private void resetTabBtn() {

        // Returns every tab to its unselected text colour and icon, so setTabSelection only has to
        // highlight the chosen one.
        oneTv.setTextColor(getResources().getColor(R.color.text_color_6));
        oneIv.setImageResource(R.mipmap.shipin_shouye_normat);
        twoTv.setTextColor(getResources().getColor(R.color.text_color_6));
        twoIv.setImageResource(R.mipmap.home_shiping_normat);
        threeTv.setTextColor(getResources().getColor(R.color.text_color_6));
        threeIv.setImageResource(R.mipmap.home_wod_normat);
    }

    /**
     * 参数transaction 对Fragment或 Activity 事务管理 隐藏当前的Fragment。把所有已new的Fragment添加到事务中，
     * 隐藏所有已添加Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // The fields are set at declaration and replaced only by non-null lookups, so these checks
        // always pass. Every fragment is hidden, and the one to show is shown again in the same
        // transaction.
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
        if (fragment3 != null) {
            transaction.hide(fragment3);
        }

    }

    /**
     * 动态权限检查
     */
    private void getPre() {
        //准备好权限申请的数据
        mPermissionList.clear();
        // Collects the permissions from the array that are not yet granted. If any are missing, an
        // explanation dialog appears first; otherwise the flow goes straight to
        // showCallBackPermission.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(MainActivity2.this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }

        //判断是否为空
        if (!(mPermissionList == null || mPermissionList.size() <= 0)) {

            final GetPermissionAlertDialog.Builder getPerAlert = new GetPermissionAlertDialog.Builder(MainActivity2.this);
            getPerAlert.show();
            getPerAlert.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPerAlert.dismiss();
                    // Runtime permission requests exist only from API 23. Below that, tapping OK
                    // just dismisses the dialog and nothing else follows from it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (mPermissionList == null || mPermissionList.size() == 0) {
                            return;
                        } else {
                            // The list is copied into an array because requestPermissions takes
                            // String[]. For example, with camera and contacts missing, the array
                            // holds exactly those two entries in array order.
                            String[] shouldRequestPermission = new String[mPermissionList.size()];
                            for (int i = 0; i < mPermissionList.size(); i++) {
                                shouldRequestPermission[i] = mPermissionList.get(i);
                            }
                            // Request code 0 is the value onRequestPermissionsResult checks before
                            // starting location.
                            ActivityCompat.requestPermissions(MainActivity2.this, shouldRequestPermission, 0);
                        }
                    }
                }
            });
        } else {
            // With everything already granted, no permission result will arrive, so the follow-up
            // dialog is shown from here instead.
            showCallBackPermission();
        }
    }

    /**
     * Does nothing once the VerData flag is true, and the flag is set only when the user taps the
     * open-settings button. Until then the dialog can reappear on every call.
     */
    private void showCallBackPermission() {
        final VerData verData = new VerData();
        if (verData.getCallBackPermision(this)) {
            return;
        }

        final CallBackPermissionAlertDialog.Builder alertDialog = new CallBackPermissionAlertDialog.Builder(this);
        alertDialog.show();
        // Opens the hint page in a browser through a view intent and leaves the dialog open.
        alertDialog.setH5Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(Configure.PERMISION_HINT_URL);
                intent.setData(content_url);
                MainActivity2.this.startActivity(intent);
            }
        });
        alertDialog.setOpenListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verData.setCallBackPermision(MainActivity2.this, true);
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // On API 9 and above it opens this app's details page in system settings; on older
                // versions it targets the legacy settings component by class name and passes the
                // package name as an extra.
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", MainActivity2.this.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", MainActivity2.this.getPackageName());
                }
                MainActivity2.this.startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Runs for any permission request. It triggers the single update check if onCreate skipped
        // it, and starts location for request code 0, the only code getPre uses, whatever the user
        // answered.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!verChecked) {
            verChecked = true;
            checkVer();
        }
        if (requestCode == 0) {
            LogSetNative.logInFile("获取定位权限，开启定位");
            getLocation();
        }
        // Called after every result; the VerData flag inside decides whether the dialog actually
        // shows.
        showCallBackPermission();
    }

    /**
     * 每次进入Onresume会上传错误日志，处理客服来电，未初始化时初始化音视频
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onResume() {
        // Runs on every resume: the upload first, then the pending-call check, then AVChatKit
        // initialisation for a signed-in user. An early return in the repeated-call case skips the
        // initialisation step.
        super.onResume();
        upLoadJournal();
        if (VOHApplication.isKfCalling) {
            //没有记录的id或记录的id不相同
            if(AVChatKit.recordId == 0 || (AVChatKit.recordId != AVChatKit.recordIdNow) ){
                Intent it = new Intent(VOHApplication.getInstance(), CallAnswerActivity.class);
                it.putExtra("avChatData", AVChatKit.kfCallId);
                it.putExtra("callType", AVChatKit.callType);
                it.putExtra("record", AVChatKit.record);
                it.putExtra("scene", AVChatKit.scene);
                it.putExtra("version", AVChatKit.version);
                it.putExtra("longTime", AVChatKit.longTime);
                it.putExtra("service", AVChatKit.service);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Records the handled id before opening the screen. Example: with recordId 42 and
                // recordIdNow 0, the screen opens and recordIdNow becomes 42; on the next resume
                // 42 equals 42, so it logs and returns without opening it again.
                AVChatKit.recordIdNow = AVChatKit.recordId;
                startActivity(it);
            }else{
                Log.e("被叫电话","recordId与上次相同");
                return;
            }
        }
        //判断是否登录
        if (!AVChatKit.isInit) {
            if (!TextUtils.isEmpty(UserManager.getUserSession(this))) {
                AVChatKit.init();
            }
        }
    }


    /**
     * Sends the platform type and, on success, resets the download percentage, parses the response
     * and compares the server code with the installed version code. Nothing happens unless the
     * server code is higher. A higher code goes first to checkNativeVersion; only when that
     * returns false does this method either download quietly or show the version dialog. Request
     * errors are ignored.
     */
    public void checkVer() {
        final UserUpDateReqData userUpDateReqData = new UserUpDateReqData();
        userUpDateReqData.setType("android");
        new ComModel().userUpDate(this, userUpDateReqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object o) {
                final int newVersionCode;
                final VerData verData = new VerData();
                Configure.downLoadP = 0;
                basePojoResp = JSONObject.parseObject((String) o, VersionRespData.class);
                // Example: a server code "120" against an installed 118 goes on to the local
                // package check; "118" or lower ends here with nothing shown.
                newVersionCode = Integer.valueOf(basePojoResp.getCode());
                if (newVersionCode <= ComUtils.getVersionCode(MainActivity2.this)) { //版本号不高于当前不更新

                } else {
                    if (checkNativeVersion(newVersionCode, MainActivity2.this, Integer.valueOf(basePojoResp.getType()))) {

                    } else {
                        //类型3且该版本已提示过，直接后台下载
                        if (Integer.valueOf(basePojoResp.getType()) == 3 && newVersionCode <= verData.getVerMsg(MainActivity2.this)) {
                            Intent it = new Intent(MainActivity2.this, UpdateBgService.class);
                            it.putExtra("downUrl", basePojoResp.getLink());
                            startService(it);
                        } else {
                            verData.setVerMsg(MainActivity2.this, newVersionCode);
                            versionAlertDialog = new VersionAlertDialog.Builder(MainActivity2.this);
                            versionAlertDialog.setContext(basePojoResp.getDescript());                  //更新内容
                            versionAlertDialog.show();

                            //取消 (1 为强制更新，强制更新没有取消)
                            versionAlertDialog.setCancelListener("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // For type "1" there is no real cancel: the button
                                            // closes every activity through finishAll. For other
                                            // types it starts the background download, or on API
                                            // 26+ without install permission it opens the
                                            // unknown-sources settings with 10011, and
                                            // onActivityResult then starts the background
                                            // download.
                                            if (basePojoResp.getType() != null && basePojoResp.getType().equals("1")) {
                                                VOHApplication app = (VOHApplication) getApplication();
                                                app.finishAll();
                                                versionAlertDialog.dismiss();
                                            } else {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    boolean b = getPackageManager().canRequestPackageInstalls();
                                                    if (b) {
                                                        Intent it = new Intent(MainActivity2.this, UpdateBgService.class);
                                                        it.putExtra("downUrl", basePojoResp.getLink());
                                                        startService(it);
                                                    } else {
                                                        Uri packageURI = Uri.parse("package:" + getPackageName());
                                                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                                        startActivityForResult(intent, 10011);
                                                        versionAlertDialog.dismiss();
                                                        return;
                                                    }
                                                } else {
                                                    Intent it = new Intent(MainActivity2.this, UpdateBgService.class);
                                                    it.putExtra("downUrl", basePojoResp.getLink());
                                                    startService(it);
                                                }
                                                versionAlertDialog.dismiss();
                                            }
                                        }
                                    }
                            );

                            //确定
                            versionAlertDialog.setConfirmListener("更新", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // On API 26+ without permission to install packages,
                                            // it goes to the settings screen with request code
                                            // 10012, and onActivityResult resumes by calling
                                            // upDataVer.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                boolean b = getPackageManager().canRequestPackageInstalls();
                                                if (b) {
                                                    upDataVer();
                                                } else {
                                                    Uri packageURI = Uri.parse("package:" + getPackageName());
                                                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                                    startActivityForResult(intent, 10012);
                                                }
                                            } else {
                                                upDataVer();
                                            }
                                        }
                                    }
                            );
                        }
                    }
                }
            }


            @Override
            public void onError(int code, String errMsg) {

            }
        });
    }

    /**
     * Needs basePojoResp and versionAlertDialog from checkVer. Types "1" and "2" start
     * UpdateService, lock the dialog and show its progress. Any other type starts the same service
     * and closes the dialog.
     */
    public void upDataVer() {
        //类型为1或2时开始下载并显示下载进度
        if (basePojoResp.getType() != null && basePojoResp.getType().equals("1") || basePojoResp.getType() != null && basePojoResp.getType().equals("2")) {
            LogSetNative.logInFile("版本更新，开始下载");
            Intent updateIntent = new Intent(this, UpdateService.class);                         //开启版本更新Service
            updateIntent.putExtra("downUrl", basePojoResp.getLink());
            startService(updateIntent);

            Toast.makeText(MainActivity2.this, "正在更新。。。", Toast.LENGTH_LONG).show();
            versionAlertDialog.setFocusFalse();
            versionAlertDialog.showLoading();
            // Starting after 2 seconds, the timer refreshes the dialog every second from
            // Configure.downLoadP. Views may only be touched on the main thread, so each tick
            // posts the update through runOnUiThread. Example: downLoadP 35 shows "下载进度：35%".
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    MainActivity2.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            versionAlertDialog.setLoading("下载进度：" + Configure.downLoadP + "%");
                        }
                    });
                }
            }, 2000, 1000);
        } else {
            LogSetNative.logInFile("版本更新，本地已有，提示安装");
            Intent updateIntent = new Intent(this, UpdateService.class);                         //开启版本更新Service
            updateIntent.putExtra("downUrl", basePojoResp.getLink());
            startService(updateIntent);
            versionAlertDialog.dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These request codes come back from the settings screens, and resultCode is not checked,
        // so the flow resumes whatever the user chose there. 10012 continues the update dialog,
        // 10011 continues the cancel path, and 10010 continues the local-package install.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10012) {
            upDataVer();

        } else if (requestCode == 10011) {
            Intent it = new Intent(this, UpdateBgService.class);
            it.putExtra("downUrl", basePojoResp.getLink());
            startService(it);
        } else if (requestCode == 10010) {
            // The directory is checked here, and the package is expected at dh.apk inside it, the
            // same path checkNativeVersion inspects.
            String currentAPPPath = Environment.getExternalStorageDirectory() + "/";
            currentAPPPath += "voh/download";
            File file = new File(currentAPPPath);
            if (!file.exists()) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean b = getPackageManager().canRequestPackageInstalls();
                // If permission is still missing after returning from settings, the settings
                // screen is opened again through the application context, with a new-task flag and
                // no request code.
                if (b) {
                    File apkFile = new File(currentAPPPath, "dh.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri uriForFile = FileProvider.getUriForFile(
                                this, "com.talvovo.dy.fileprovider", apkFile);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                } else {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplication().startActivity(intent);
                }
            } else {
                File apkFile = new File(currentAPPPath, "dh.apk");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri uriForFile = FileProvider.getUriForFile(
                            this, getPackageName() + ".fileprovider", apkFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                }
                startActivity(intent);
            }
        }
    }

    /**
     * 检查版本缓存
     *
     * @return 本地已下载的安装包不低于新版本时提示安装并返回true
     */
    public boolean checkNativeVersion(int nextVersion, Context context, int type) {
        //已下载，且不低于新版本，提示是否安装
        try {
            // Looks for a package already downloaded to external storage. If it is missing, cannot
            // be read or parsed, or is older than the server version, it returns false. Otherwise
            // it shows an install dialog and returns true, which makes checkVer skip its own
            // dialog.
            String currentAPPPath = Environment.getExternalStorageDirectory() + "/";
            currentAPPPath += "voh/download/dh.apk";
            File file = new File(currentAPPPath);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        String currentAPPPath = Environment.getExternalStorageDirectory() + "/";
        currentAPPPath += "voh/download/dh.apk";
        // getPackageArchiveInfo returns null for a file that cannot be parsed as a package, which
        // counts here as having no usable download.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(currentAPPPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo == null) {
            return false;
        } else {
            // Example: for a server version of 120, a saved package with versionCode 120 or 121 is
            // offered for install, while 119 returns false.
            if (nextVersion > packageInfo.versionCode) {
                return false;
            } else {
                final ToastHintAlertDialog.Builder toastBuilder = new ToastHintAlertDialog.Builder(this);

                // The install action is wired through setCancelListener. On API 26+ without
                // install permission it opens settings with 10010, and onActivityResult retries
                // the install when the user comes back.
                toastBuilder.setCancelListener("安装", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toastBuilder.dismiss();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            boolean b = getPackageManager().canRequestPackageInstalls();
                            if (!b) {
                                //不允许安装
                                Uri packageURI = Uri.parse("package:" + getPackageName());
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                startActivityForResult(intent, 10010);
                            }
                        }

                        String currentAPPPath = Environment.getExternalStorageDirectory() + "/";
                        currentAPPPath += "voh/download";

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            boolean b = getPackageManager().canRequestPackageInstalls();
                            if (b) {
                                File apkFile = new File(currentAPPPath, "dh.apk");
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                if (Build.VERSION.SDK_INT >= 24) {
                                    Uri uriForFile = FileProvider.getUriForFile(
                                            MainActivity2.this, getPackageName() + ".fileprovider", apkFile);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                                } else {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                                }
                                startActivity(intent);
                            } else {
                                Uri packageURI = Uri.parse("package:" + getPackageName());
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplication().startActivity(intent);
                            }
                        } else {
                            File apkFile = new File(currentAPPPath, "dh.apk");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            if (Build.VERSION.SDK_INT >= 24) {
                                Uri uriForFile = FileProvider.getUriForFile(
                                        MainActivity2.this, getPackageName() + ".fileprovider", apkFile);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                            } else {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                            }
                            startActivity(intent);
                        }
                    }
                });
                toastBuilder.setContext("已下载最新版本，点击安装！");
                toastBuilder.show();
            }
        }
        // Reached only after the install dialog has been shown.
        return true;
    }

    /**
     * 注册云信
     */
    public void yxRegister() {
        // The second argument true registers the observer, and it stays in place here with no
        // matching removal. When the status value is 7 it closes activities through finishAll2,
        // clears the stored user data as the agreement dialog does, and refreshes the self tab
        // through initData.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                if (code.getValue() == 7) {
                    VOHApplication app = (VOHApplication) getApplication();
                    app.finishAll2();

                    UserManager.RememberToken(MainActivity2.this, null, null);
                    UserManager.setNickName(MainActivity2.this, "滴语7655");
                    UserManager.setLoginStatus(UserManager.LOGIN_OUT);
                    UserManager.setUserSession(MainActivity2.this, null);
                    UserManager.setUserCenterId(MainActivity2.this, null);
                    UserManager.setCallMyName(MainActivity2.this, null);
                    UserManager.setIsVip(MainActivity2.this, null);
                    UserManager.setHeaderImg(MainActivity2.this, null);
                    fragment3.initData();
                }
            }
        }, true);

    }


    /**
     * 七牛上传
     */
    public void upLoadJournal() {
        // Called on every resume. It fetches an upload token, then lists the local log files and
        // uploads them with that token. A token error ends the attempt silently, and the files
        // stay for the next resume.
        new ComModel().getQnToken(this, new BaseReq(), new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object o) {
                GetQiNiuTokenRespData qiNiuTokenRespData = JSONObject.parseObject((String) o, GetQiNiuTokenRespData.class);
                ArrayList<ErrorFileBean> files = getFilesAllName();
                uploadLogFiles(qiNiuTokenRespData.getToken(), files);
            }

            @Override
            public void onError(int code, String errMsg) {

            }
        });
    }

    /**
     * Returns null when the log directory is missing or cannot be listed, because listFiles
     * returns null, and an empty list when it holds no files. uploadLogFiles returns early in both
     * cases.
     */
    public static ArrayList<ErrorFileBean> getFilesAllName() {
        String currentAPPPath = Environment.getExternalStorageDirectory() + "/";
        String currentRecordPath = currentAPPPath + "com.talvovo.dy/logCat";
        File fileRecord = new File(currentRecordPath);
        File[] files = fileRecord.listFiles();
        if (files == null) {
            return null;
        }
        ArrayList<ErrorFileBean> arrayList = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            ErrorFileBean bean = new ErrorFileBean();
            bean.setFilePath(files[i].getAbsolutePath());
            bean.setFileName(files[i].getName());
            arrayList.add(bean);
        }
        return arrayList;
    }

    /**
     * Uploads every file, then reports the joined keys once, and only after all uploads have
     * succeeded. A successful report deletes the local files. If any upload fails, the count never
     * reaches the total, so nothing is reported or deleted and the files are retried on a later
     * resume.
     */
    public void uploadLogFiles(String token, final ArrayList<ErrorFileBean> logFiles) {
        //上传错误日志文件
        if (logFiles == null || logFiles.size() == 0) {
            return;
        }
        final ArrayList<String> qiNiuFileName = new ArrayList<>();
        String anonymoFileName = "";
        for (int i = 0; i < logFiles.size(); i++) {
            // Example key: a session "abc" on a model reporting "X" with version "9" and file
            // "log1.txt" gives "abc_X_9_log1.txt"; without a session the prefix is dropped and the
            // key is "X_9_log1.txt".
            if(UserManager.getUserSession(this)!=null&&!UserManager.getUserSession(this).equals("")){
                anonymoFileName = UserManager.getUserSession(this)+"_"+ComUtils.getSystemModel()+"_"+ComUtils.getSystemVersion()+"_"+logFiles.get(i).getFileName();
            }else{
                anonymoFileName = ComUtils.getSystemModel()+"_"+ComUtils.getSystemVersion()+"_"+logFiles.get(i).getFileName();
            }
            // The last argument passes no upload options, so each file is uploaded with the
            // manager's defaults.
            uploadManager.put(logFiles.get(i).getFilePath(), anonymoFileName, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                            // Callbacks can arrive in any order, so keys are joined in completion
                            // order rather than list order.
                            if (info.isOK()) {
                                //全部上传成功后，提交日志路径
                                qiNiuFileName.add(key);
                                if (qiNiuFileName.size() == logFiles.size()) {
                                    // Example: successful keys a, b and c are joined as "a,b,c",
                                    // and that string is sent as the log path.
                                    String photo = "";
                                    for (int i = 0; i < qiNiuFileName.size(); i++) {
                                        if (i == 0) {
                                            photo = qiNiuFileName.get(i);
                                        } else {
                                            photo = photo + "," + qiNiuFileName.get(i);
                                        }
                                    }
                                    final String finalPhoto = photo;
                                    UploadErrorReqData uploadErrorReqData = new UploadErrorReqData();
                                    uploadErrorReqData.setLogPath(finalPhoto);
                                    new ComModel().uploadError(MainActivity2.this, uploadErrorReqData, new OnLoadComBackListener() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            LogSetNative.logInFile("错误日志上传成功");
                                            // Deletes every file that was listed in this pass,
                                            // using the list captured when the upload started.
                                            for (int i = 0; i < logFiles.size(); i++) {
                                                File file = new File(logFiles.get(i).getFilePath());
                                                file.delete();
                                            }
                                        }

                                        @Override
                                        public void onError(int code, String errMsg) {
                                            LogSetNative.logInFile("错误日志上传失败" +errMsg);
                                        }
                                    });
                                }
                            } else {  //如果失败，记录日志
                                LogSetNative.logInFile("错误日志上传失败" +info.error);

                            }
                        }
                    }, null);
        }

    }

    /**
     * Left empty, so calls made through this callback have no effect on this screen.
     */
    @Override
    public void call(int what, Object... params) {

    }
}
