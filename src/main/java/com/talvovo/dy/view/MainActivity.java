/*
 * MainActivity is the home screen: a left drawer menu, a toolbar whose middle part changes, and a
 * bottom RadioGroup whose four tabs each swap a fragment into R.id.id_content. onCreate binds
 * views with ButterKnife, starts MainPresenter, then starts the auto-update check, the permission
 * requests and the NIM online-status observer. onResume, and the scan item in the drawer, can
 * register a device-based NIM account on a RegisterUserIDThread. That thread posts its outcome to
 * RegisterUserIDHandler on the main thread, which asks the presenter to auto-login, and failures
 * come back through reportAutoLoginResult. The isFromBtn and isBackRunning flags are shared by
 * these paths to decide whether a failure is shown and whether a new registration may start.
 */
package com.talvovo.dy.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;
import com.iflytek.sunflower.FlowerCollector;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.talvovo.dy.R;
import com.talvovo.dy.VOHApplication;
import com.talvovo.dy.model.FavoriteManager;
import com.talvovo.dy.model.LogModel;
import com.talvovo.dy.model.TeamManager;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.ContactPresenter;
import com.talvovo.dy.presenter.MainPresenter;
import com.talvovo.dy.presenter.inteface.IMainPresenterInterface;
import com.talvovo.dy.util.CheckSumBuilder;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.util.SharedPrefsUtil;
import com.talvovo.dy.view.activity.call.CallingServiceHistoryActivity;
import com.talvovo.dy.view.activity.imcall3.AddFriendActivity;
import com.talvovo.dy.view.activity.ohter.PayMoneyActivity;
import com.talvovo.dy.view.activity.tswy.TswyHistoryListActivity;
import com.talvovo.dy.view.activity.video.CollectionActivity;
import com.talvovo.dy.view.base.BaseKeyActivity;
import com.talvovo.dy.view.fragment.BaseFragment;
import com.talvovo.dy.view.fragment.ImCall3Fragment;
import com.talvovo.dy.view.fragment.VideoPushFragment2;
import com.talvovo.dy.view.fragment.maintab.MainFragment;
import com.talvovo.dy.view.fragment.maintab.VideoFragment;
import com.talvovo.dy.view.inteface.IMainActivityInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The presenter calls back into this class through IMainActivityInterface, such as
 * reportAutoLoginResult. Fragments call onFragmentInteraction through
 * BaseFragment.OnFragmentInteractionListener to open handwriting input.
 */
public class MainActivity extends BaseKeyActivity implements IMainActivityInterface, BaseFragment.OnFragmentInteractionListener {
    private static final String TAG = "MainActivity";

    /**
     * Created and started in onCreate and finished in onDestroy. Every presenter call in this
     * class assumes onCreate has already run.
     */
    private IMainPresenterInterface mPresenterInterface = null;
    /**
     * Kept so that onDestroy can release the ButterKnife view bindings.
     */
    private Unbinder mBinder = null;
    /**
     * Its checked radio id is the single source for which tab is active. Both the options menu
     * icon and the action_right target are read from it.
     */
    private RadioGroup llBottomLayout = null;
    String mstrRegisterReturn = "";
    /**
     * mRememberUser and mRememberToken are written by RegisterUserIDThread before it posts
     * success. RegisterUserIDHandler then reads them to start auto-login.
     */
    String mRememberUser = "";
    String mRememberToken = "";
    private String mstrTeamID = "";
    private String mstrQRCodeWXUrl = "";
    /**
     * Set only when the scan item starts the registration flow, and reset on every onResume. It
     * decides whether a failure is toasted, and whether a failed registration still goes on to a
     * login attempt.
     */
    private boolean isFromBtn = false;
    /**
     * Marks a registration that onResume started, so that the scan item does not start a second
     * one. It is cleared on a network exception or on a reported login failure.
     */
    private boolean isBackRunning = false;

    @BindView(R.id.person_header_img)
    SimpleDraweeView person_header_img;
    @BindView(R.id.person_nick)
    TextView person_nick;
    @BindView(R.id.toolbar_topic)
    RadioButton toolbarTopicButton;
    @BindView(R.id.toolbar_found)
    RadioButton toolbarFoundButton;
    private Typeface mOTFTypeface = null;

    @IntDef({ITEM_TABLET, ITEM_CALL, ITEM_PERSON, ITEM_CONTACT})
    public @interface PostionItemFunc {
    }

    private static final int ITEM_TABLET = 0;
    private static final int ITEM_CALL = 1;
    private static final int ITEM_PERSON = 2;
    private static final int ITEM_CONTACT = 3;

    private static final int REQUEST_CODE = 1001;

    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.left_menu)
    LinearLayout leftMenu;

    int[] location;
    private int length = 0;

    /**
     * 权限请求
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    /**
     * 手机信息请求
     */
    @BindView(R.id.toolbar_video)
    FrameLayout toolbarVideo;
    @BindView(R.id.toolbar_people)
    RadioButton toolbarPeople;
    @BindView(R.id.toolbar_msg)
    RadioButton toolbarMsg;
    @BindView(R.id.toolbar_im)
    FrameLayout toolbarIm;
    @BindView(R.id.tv_without_obstacle)
    RadioButton tvWithoutObstacle;
    @BindView(R.id.tv_call_service)
    RadioButton tvCallService;
    @BindView(R.id.tv_im_call_3)
    RadioButton tvImCall3;
    @BindView(R.id.tv_appointment_offline)
    RadioButton tvAppointmentOffline;

    /**
     * A new handler is created on the main thread before each registration thread starts. The
     * thread's messages are therefore handled on the main thread, where UI and presenter calls are
     * made.
     */
    private Handler mhdlRegisterUserID = null;
    private Handler mhdlQRCodePic = null;

    private IFlytekUpdate updManager;
    /**
     * Ignores errors and NoNeed results. The last prompted version code is kept in shared prefs
     * ("update_info"/"need_update") so each version is offered once. For example, if "12" is
     * stored and the result says "12", no dialog appears; if the result says "13", "13" is stored
     * and the dialog is shown.
     */
    private IFlytekUpdateListener updateListener = new IFlytekUpdateListener() {
        @Override
        public void onResult(int errorcode, final UpdateInfo result) {
            if (errorcode == 0 && result != null) {
                //判断升级类型
                if (result.getUpdateType() == UpdateType.NoNeed) {
                    return;
                }
                //避免重复提示
                String needUpdate = SharedPrefsUtil.getValue(MainActivity.this, "update_info", "need_update", "");
                if (!result.getUpdateVersionCode().equals(needUpdate)) {
                    SharedPrefsUtil.putValue(MainActivity.this, "update_info", "need_update", result.getUpdateVersionCode());
                    updManager.showUpdateInfo(MainActivity.this, result);
                }

            }
        }
    };

    /**
     * mainFragment and videoFragment are created eagerly and reused on every tab switch. The other
     * two fragments are created lazily in callServiceClick.
     */
    private MainFragment mainFragment = new MainFragment();
    private VideoFragment videoFragment = new VideoFragment();
    private VideoPushFragment2 videoPushFragment;
    private ImCall3Fragment imCall3Fragment;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    /**
     * Only recolors the four tab labels, so the checked one uses the accent color and the rest
     * share the grey. The actual fragment switching happens in callServiceClick.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
            switch (i) {
                case R.id.tv_without_obstacle:
                    tvWithoutObstacle.setTextColor(Color.parseColor("#007AFD"));
                    tvCallService.setTextColor(Color.parseColor("#929292"));
                    tvImCall3.setTextColor(Color.parseColor("#929292"));
                    tvAppointmentOffline.setTextColor(Color.parseColor("#929292"));
                    break;
                case R.id.tv_call_service:
                    tvWithoutObstacle.setTextColor(Color.parseColor("#929292"));
                    tvCallService.setTextColor(Color.parseColor("#007AFD"));
                    tvImCall3.setTextColor(Color.parseColor("#929292"));
                    tvAppointmentOffline.setTextColor(Color.parseColor("#929292"));
                    break;
                case R.id.tv_im_call_3:
                    tvWithoutObstacle.setTextColor(Color.parseColor("#929292"));
                    tvCallService.setTextColor(Color.parseColor("#929292"));
                    tvImCall3.setTextColor(Color.parseColor("#007AFD"));
                    tvAppointmentOffline.setTextColor(Color.parseColor("#929292"));
                    break;
                case R.id.tv_appointment_offline:
                    tvWithoutObstacle.setTextColor(Color.parseColor("#929292"));
                    tvCallService.setTextColor(Color.parseColor("#929292"));
                    tvImCall3.setTextColor(Color.parseColor("#929292"));
                    tvAppointmentOffline.setTextColor(Color.parseColor("#007AFD"));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up every
        // @BindView id in it.
        setContentView(R.layout.activity_main);
        mBinder = ButterKnife.bind(this);
        setSupportActionBar(toolBar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        // The navigation icon opens the left drawer instead of performing up navigation.
        toolBar.setNavigationIcon(R.mipmap.main_set);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        // The screen starts with the plain title, matching MainFragment, which setDefaultFragment
        // shows.
        setToolBarShowVideo(false, false);

        // Pre-checks the first sub-tab in each of the two toolbar groups, so either group looks
        // selected when it is first shown.
        toolbarFoundButton.setChecked(true);
        toolbarMsg.setChecked(true);

        // Loaded once from assets and shared by the four toolbar buttons. createFromAsset throws
        // if the asset is missing.
        mOTFTypeface = Typeface.createFromAsset(getAssets(), "MF.otf");
        toolbarFoundButton.setTypeface(mOTFTypeface);
        toolbarTopicButton.setTypeface(mOTFTypeface);
        toolbarMsg.setTypeface(mOTFTypeface);
        toolbarPeople.setTypeface(mOTFTypeface);

        // The group is looked up by id and not bound. The listener is attached before any user
        // check, so every later tab change recolors the labels.
        llBottomLayout = (RadioGroup) findViewById(R.id.ll_bottom_layout);
        llBottomLayout.setOnCheckedChangeListener(onCheckedChangeListener);

        // The presenter must be started before initLocalContacts and requestNeedPermissions,
        // because both call through it.
        mPresenterInterface = new MainPresenter();
        mPresenterInterface.start(this);
        ((MainPresenter) mPresenterInterface).startKickoutListener();

        // Contacts are loaded only when a user session string is present.
        if (!TextUtils.isEmpty(UserManager.getUserSession(getViewContext())))
            initLocalContacts();//初始化本地联系人
        initAutoUpdate();
        // requestNeedPermissions may call updateLinkInfo at once when the phone-state permission
        // is already granted.
        requestNeedPermissions();
        checkVer();
        yxRegister();

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Makes the opened drawer consume touches, so taps do not fall through to the
                // content beneath it.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // The first fragment is attached last, after the toolbar and presenter are ready.
        setDefaultFragment();
    }


    /**
     * Called from onResume so the drawer header reflects changes made in other screens. A null or
     * empty nickname falls back to the app name, and an empty header URL sets an empty URI.
     */
    private void updateUserMsg() {
        String nickName = UserManager.getNickName(this);
        if (null != nickName && !nickName.equals("")) {
            person_nick.setText(UserManager.getNickName(this));
        } else {
            person_nick.setText(R.string.app_name);
        }

        String headerImg = UserManager.getHeaderImg(this);
        if (null != headerImg && !headerImg.equals("")) {
            person_header_img.setImageURI(headerImg);
        } else {
            person_header_img.setImageURI("");
        }

    }

    /**
     * replace, not add, so only one content fragment is ever attached to id_content.
     */
    private void setDefaultFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.id_content, mainFragment);
        transaction.commit();
    }

    @Override
    public void onFragmentInteraction() {
        // Returns early whenever ComUtils.isGlobalEventEffective() reports false.
        if (!ComUtils.isGlobalEventEffective()) {
            return;
        }

        startActivity(new Intent(this, HandwriteActivity.class));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without a session, the right action always opens login. Otherwise its target depends on
        // the checked tab. The appointment-offline tab has no target, matching the icon cleared
        // for it in onPrepareOptionsMenu.
        if (item.getItemId() == R.id.action_right) {
            if(TextUtils.isEmpty(UserManager.getUserSession(getViewContext()))){
                startActivity(new Intent(this, LoginActivity.class));
            }else if (llBottomLayout.getCheckedRadioButtonId() == R.id.tv_without_obstacle) {//历史
                startActivity(new Intent(this, TswyHistoryListActivity.class));
            } else if (llBottomLayout.getCheckedRadioButtonId() == R.id.tv_call_service) {//咨询历史
                startActivity(new Intent(this, CallingServiceHistoryActivity.class));
            } else if (llBottomLayout.getCheckedRadioButtonId() == R.id.tv_im_call_3) {//添加好友
                startActivity(new Intent(this, AddFriendActivity.class));
            }
        }
        return true;
    }

    @OnClick(R.id.pay_money)
    public void gotoPayMoney(){
        startActivity(new Intent(this,PayMoneyActivity.class));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after invalidateOptionsMenu in callServiceClick, so the right-hand icon
        // always tracks the checked tab.
        int rId = llBottomLayout.getCheckedRadioButtonId();
        switch (rId) {
            case R.id.tv_without_obstacle:// 历史
                menu.findItem(R.id.action_right).setIcon(R.mipmap.icon_history);
                break;
            case R.id.tv_call_service:// 咨询历史
                menu.findItem(R.id.action_right).setIcon(R.mipmap.icon_history_zxfy);
                break;
            case R.id.tv_im_call_3:// 添加好友
                menu.findItem(R.id.action_right).setIcon(R.mipmap.icon_contact_add);
                break;
            case R.id.tv_appointment_offline:// 无图标
                menu.findItem(R.id.action_right).setIcon(null);
                break;
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the favorites database, then finishes the presenter, then unbinds the views.
        FavoriteManager.CloseFavoriteDataBase();
        mPresenterInterface.finish();
        mBinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are reset each time the screen resumes. If no QR code URL is known, a
        // background registration starts with isBackRunning set, so the scan item will not start
        // another.
        isFromBtn = false;
        isBackRunning = false;
        // 没有二维码地址时在后台重新注册账户
        if (TextUtils.isEmpty(TeamManager.WX_QRCODE_URL)) {
            isBackRunning = true;
            TeamManager.Reset();
            // The account id is derived from the device MAC address and sent as accid by
            // RegisterUserIDThread.
            TeamManager.Local_User_UID = TeamManager.getMacAddress();
            mhdlRegisterUserID = new RegisterUserIDHandler();
            new RegisterUserIDThread().start();
        }

        updateUserMsg();

    }

    @OnClick({R.id.item_feedback, R.id.item_collect, R.id.item_setting, R.id.item_pre_translate, R.id.item_scan,
            R.id.person_header_img})
    public void selectLeftMenuItem(View view) {
        // Pre-translate and collect both require a session and open login otherwise. Feedback and
        // settings open without any check.
        switch (view.getId()) {
            case R.id.item_pre_translate:
                if(TextUtils.isEmpty(UserManager.getUserSession(this))){
                    startActivity(new Intent(this,LoginActivity.class));
                    return;
                }
                startActivity(new Intent(this,AppointmentOfflineActivity.class));
                break;
            case R.id.item_feedback:
                //反馈
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.item_collect:
                //文档收藏
                if(TextUtils.isEmpty(UserManager.getUserSession(this))){
                    startActivity(new Intent(this,LoginActivity.class));
                    return;
                }
                showFavorites();
                break;
            case R.id.item_setting:
                //设置
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.item_scan:
                if (!ComUtils.isGlobalEventEffective()) {
                    return;
                }
                // 微信扫我交谈
                FlowerCollector.onEvent(MainActivity.this,
                        "scanser_chat", "扫我交谈");

                // The progress dialog stays up until reportAutoLoginResult cancels it on failure.
                showProgress("正在启动....");
                isFromBtn = true;
                // With a known QR URL and a QR handler, the URL is posted to that handler.
                // Otherwise a new registration starts, unless a background one from onResume is
                // still running.
                if (TeamManager.WX_QRCODE_URL != null && TeamManager.WX_QRCODE_URL != "" && mhdlQRCodePic != null) {
                    Message msg = mhdlQRCodePic.obtainMessage();
                    msg.what = 0;
                    msg.obj = TeamManager.WX_QRCODE_URL;
                    mhdlQRCodePic.sendMessage(msg);
                } else {// 没有二维码地址时重新注册账户
                    if (!isBackRunning) {
                        TeamManager.Reset();
                        TeamManager.Local_User_UID = TeamManager.getMacAddress();
                        mhdlRegisterUserID = new RegisterUserIDHandler();
                        new RegisterUserIDThread().start();
                    }
                }
                break;
            case R.id.person_header_img:
                if (!ComUtils.isGlobalEventEffective()) {
                    return;
                }
                if (TextUtils.isEmpty(UserManager.getUserSession(this))) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, PersonActivity.class));
                }
                break;
        }
    }

    @Override
    public void reportAutoLoginResult(boolean bSuccess, String strErrorMsg) {
        // Only failures are handled here. isBackRunning is cleared so a later scan can retry, and
        // the toast appears only when the scan item started the attempt.
        if (!bSuccess) {
            isBackRunning = false;
            if (isFromBtn) {
                Toast.makeText(MainActivity.this, "启动失败,请稍候再试", Toast.LENGTH_LONG).show();
            }
            cancalProgress();
        }
    }

    @OnClick({R.id.tv_without_obstacle, R.id.tv_call_service, R.id.tv_im_call_3, R.id.tv_appointment_offline})
    public void callServiceClick(View view) {
        // Each tab replaces the content fragment and sets the toolbar mode. The menu is
        // invalidated so the right icon refreshes for the new tab.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.tv_without_obstacle:
                transaction.replace(R.id.id_content, mainFragment);
                toolbarTitle.setText("听说无忧");
                setToolBarShowVideo(false, false);
                break;
            case R.id.tv_call_service:
                transaction.replace(R.id.id_content, videoFragment);
                toolbarTitle.setText("在线翻译");
                setToolBarShowVideo(false, false);
                break;
            case R.id.tv_im_call_3:
                // Created on first use; the same instance is reused on later switches to this tab.
                if (imCall3Fragment == null) {
                    imCall3Fragment = ImCall3Fragment.newInstance();
                }
                transaction.replace(R.id.id_content, imCall3Fragment);
                setToolBarShowVideo(false, true);
                break;
            case R.id.tv_appointment_offline:
                if (videoPushFragment == null) {
                    videoPushFragment = VideoPushFragment2.newInstance();
                }
                transaction.replace(R.id.id_content, videoPushFragment);
                setToolBarShowVideo(true, false);
                break;
        }
        invalidateOptionsMenu();
        transaction.commit();
    }

    // 视频推送 toolbar tab选择事件
    @OnClick({R.id.toolbar_topic, R.id.toolbar_found})
    public void onToolbarTagChecked(View view) {
        // The video toolbar is shown only on the appointment-offline tab, and that tab creates
        // videoPushFragment before showing it.
        switch (view.getId()) {
            case R.id.toolbar_found:// 发现
                videoPushFragment.setDisplayTopic(false);
                break;
            case R.id.toolbar_topic:// 话题
                videoPushFragment.setDisplayTopic(true);
                break;
        }
    }

    // 消息 toolbar tab选择事件
    @OnClick({R.id.toolbar_msg, R.id.toolbar_people})

    public void onToolbarTagChecked2(View view) {
        // The IM toolbar is shown only on the im_call_3 tab, and that tab creates imCall3Fragment
        // before showing it.
        switch (view.getId()) {
            case R.id.toolbar_msg:
                imCall3Fragment.setDisplayTopic(false);
                break;
            case R.id.toolbar_people:
                imCall3Fragment.setDisplayTopic(true);
                break;
            default:
                break;

        }
    }

    /**
     * @param showVideo 显示视频提推的toolbar
     * @param showIm    显示短信形式的toolbar
     */
    private void setToolBarShowVideo(boolean showVideo, boolean showIm) {
        // Exactly one of the three toolbar areas is visible at a time. If both flags are true,
        // showVideo wins.
        if (showVideo) {
            toolbarVideo.setVisibility(View.VISIBLE);
            toolbarIm.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.GONE);
        } else if (showIm) {
            toolbarIm.setVisibility(View.VISIBLE);
            toolbarVideo.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.GONE);
        } else {
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarIm.setVisibility(View.GONE);
            toolbarVideo.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化自动更新
     */
    private void initAutoUpdate() {
        // Sets up the iFlytek update SDK with a Wi-Fi-only check, no icon and a dialog style. The
        // result arrives in updateListener.
        updManager = IFlytekUpdate.getInstance(this);
        updManager.setDebugMode(true);
        updManager.setParameter("update_wifi", "true");
        updManager.setParameter("update_icon", "false");
        updManager.setParameter("update_style", "dialog");
        updManager.autoUpdate(this, this.updateListener);
    }


    /**
     * 初始化本地联系人
     */
    private void initLocalContacts() {
        // The contacts string is stored raw under "user_info"/"contacts_key". A null result is
        // ignored, so any previously stored value stays.
        mPresenterInterface.getContacts(new ContactPresenter.IContactListener() {
            @Override
            public void reportContacts(String strRetContent) {
                if (strRetContent != null) {
                    SharedPrefsUtil.putValue(MainActivity.this, "user_info", "contacts_key", strRetContent);
                }
            }
        });
    }

    public void showFavorites() {
        Intent intent = new Intent(this, CollectionActivity.class);
        startActivity(intent);
    }

    /**
     * Collects every missing permission into one request. If camera is missing, storage, camera
     * and audio are requested together; if either location permission is missing, both are
     * requested. If phone state is already granted, updateLinkInfo runs immediately; otherwise it
     * runs from onRequestPermissionsResult.
     */
    public void requestNeedPermissions() {
        List<String> needPermissions = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Collections.addAll(needPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Collections.addAll(needPermissions, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.READ_PHONE_STATE);
        } else {
            mPresenterInterface.updateLinkInfo();
        }
        if (!needPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[needPermissions.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result is checked, so a denial of a later permission shows no
                // toast.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "不授权无法正常使用全部功能", Toast.LENGTH_LONG).show();
                }
                // updateLinkInfo runs whenever phone state was part of the request, whether it was
                // granted or not.
                if (Arrays.asList(permissions).contains(Manifest.permission.READ_PHONE_STATE)) {
                    mPresenterInterface.updateLinkInfo();
                }
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the task to the background instead of finishing, so this activity and its
        // state survive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Looks for voh/download/dh.apk on external storage. It returns false if the file is absent,
     * unreadable as a package, or older than nMinValue. For example, nMinValue 5 with an archive
     * versionCode of 4 returns false, and 5 goes on to the install intent. It returns true even
     * when no activity handles that intent. An nExit of 1 then closes all activities through
     * finishAll.
     */
    public boolean checkNativeVersion(int nMinValue, Context pContext, int nExit) {
        String base = Environment.getExternalStorageDirectory() + "/";
        String strNativePath = base + "voh/download/dh.apk";
        boolean bExist = false;
        try {
            bExist = (new File(strNativePath)).exists();
        } catch (Exception e) {
            return false;
        }
        if (!bExist) {
            return false;
        }
        PackageInfo pki = pContext.getPackageManager().getPackageArchiveInfo(strNativePath, PackageManager.GET_ACTIVITIES);
        if (pki == null) {
            return false;
        }
        if (nMinValue > pki.versionCode) {
            return false;
        }
        File fileNative = new File(strNativePath);
        if (!fileNative.exists()) return false;

        Intent intent = new Intent(Intent.ACTION_VIEW);

        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //通过FileProvider创建一个content类型的Uri
            Uri uri = FileProvider.getUriForFile(pContext, "com.talvovo.dy.fileprovider", fileNative);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(fileNative),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The intent is started only if some activity can resolve it, which avoids an
        // ActivityNotFoundException.
        if (pContext.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            pContext.startActivity(intent);
        }
        if (nExit == 1) {
            ((VOHApplication) getApplication()).finishAll();
        }
        return true;
    }

    public void checkVer() {
    }

    /**
     * Registers, with true, a NIM online-status observer. When the status value equals 7 it calls
     * finishAll2 on the application.
     */
    public void yxRegister() {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(
                new Observer<StatusCode>() {
                    @Override
                    public void onEvent(StatusCode status) {
                        if (status.getValue() == 7) {
                            ((VOHApplication) getApplication()).finishAll2();
                        }
                    }
                }, true);
    }

    class RegisterUserIDHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Success always starts auto-login. A failure also starts it when the attempt was not
            // triggered by the button, so only button-triggered failures are reported.
            if (msg.what == 0 || !isFromBtn)// 注册成功或非按钮触发时登录，否则报告登录失败
            {
                mPresenterInterface.startAutoLogin(mRememberUser, mRememberToken);
            } else {
                reportAutoLoginResult(false, "");
            }

        }
    }

    class RegisterUserIDThread extends Thread {
        @Override
        public void run() {
            // Runs off the main thread because OkHttp execute blocks, with a five-second connect
            // timeout.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).build();
            String strRegisterResult = "";
            String nonce = "123456654321";
            String password = "123456";
            // The time is in whole seconds; for example, 12345 ms becomes "12". The same curTime
            // and nonce are sent as headers and also fed to CheckSumBuilder, so the server can
            // recompute CheckSum.
            String curTime = String.valueOf((System.currentTimeMillis() / 1000));
            String appSecret = "YOUR_APP_SECRET";
            String strCheckSum = CheckSumBuilder.getCheckSum(appSecret, nonce, curTime);
            FormBody.Builder body2 = new FormBody.Builder();
            body2.add("accid", TeamManager.Local_User_UID);
            body2.add("token", password);
            FormBody body = body2.build();

            try {


                Request request = new Request.Builder().url(com.talvovo.dy.common.Configure.NIM_USER_CREATE_URL).header("User-Agent", "OkHttp Headers.java").addHeader("AppKey", "YOUR_APP_KEY").addHeader("Nonce", nonce).addHeader("CurTime", curTime).addHeader("CheckSum", strCheckSum).addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8").post(body).build();
                Response response = client.newCall(request).execute();
                // Reads the whole response body as a string. Any exception leaves the result
                // empty, which then takes the failure branch below.
                strRegisterResult = response.body().string();
            } catch (Exception ex) {
                isBackRunning = false;
                ex.printStackTrace();
            }

            LogModel.getInstance(MainActivity.class).saveErrorLog("随机云信账户注册 result:" + strRegisterResult);

            // Success is a substring match: any "200" in the body, or "already register", so
            // reusing the same device id still counts as success. An empty result matches neither
            // and posts what = 1.
            if (strRegisterResult.indexOf("200") >= 0 || strRegisterResult.indexOf("already register") >= 0) {
                /*获得登录用户*/
                mRememberUser = TeamManager.Local_User_UID;
                // The remembered token is the same value sent as the form's token field, so the
                // later login uses the registered credentials.
                mRememberToken = "123456";
                Message msg = mhdlRegisterUserID.obtainMessage();
                msg.what = 0;
                msg.obj = "onEVENT";
                mhdlRegisterUserID.sendMessage(msg);

            } else {
                Message msg = mhdlRegisterUserID.obtainMessage();
                msg.what = 1;
                msg.obj = "onEVENT";
                mhdlRegisterUserID.sendMessage(msg);
            }
        }
    }
}
