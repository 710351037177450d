/*
 * Runs the login screen: phone-and-password login, QQ and WeChat login, and links to SMS login,
 * registration and password reset. Every login button first passes the same gate: a one-time
 * first-login dialog, then a user-agreement dialog and a privacy dialog, each shown only while the
 * server's agreement code is above the one stored as accepted. Those codes arrive asynchronously
 * from getAgreeMent at creation and default to 10000 until then. Password login goes through the
 * presenter, which answers through reportLoginResult or reportAutoLoginResult. The QQ and WeChat
 * flows chain SDK and HTTP callbacks until they hand an openid, nickname and avatar URL to
 * mPresenter.doLoginOther. QQ answers only reach their listener because onActivityResult forwards
 * every result to the Tencent SDK.
 */
package com.talvovo.dy.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.resp.AgreeMentRespData;
import com.talvovo.dy.bean.vo.EventWxLogin;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.keeper.VerData;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.LoginPresenter;
import com.talvovo.dy.presenter.inteface.ILoginPresenterInterface;
import com.talvovo.dy.util.log.LogSetNative;
import com.talvovo.dy.value.StaticValues;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.activity.MainActivity2;
import com.talvovo.dy.view.inteface.ILoginActivityInterface;
import com.talvovo.dy.view.ui.Tips;
import com.talvovo.dy.view.ui.dialog.CommonAlertDialog;
import com.talvovo.dy.view.ui.dialog.EasyProgressDialog;
import com.talvovo.dy.view.ui.dialog.FirstLoginAlertDialog;
import com.talvovo.dy.view.ui.dialog.ToastHintAlertDialog;
import com.talvovo.dy.view.ui.dialog.XieYiAlertDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ILoginActivityInterface so the presenter started in onCreate can report results back
 * through reportLoginResult and reportAutoLoginResult on this instance.
 */
public class LoginActivity extends BaseActivity2 implements ILoginActivityInterface {
    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Used by Tencent.createInstance whenever the QQ flow first needs an SDK instance.
     */
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Used both to create and register the WeChat API object and as the appid query parameter of
     * the access-token request.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Sent only as the secret query parameter when getAccessToken exchanges the WeChat code.
     */
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    /**
     * Created and started in onCreate and finished in onDestroy; every button handler and callback
     * here assumes it is non-null, so none of them may run before onCreate.
     */
    private ILoginPresenterInterface mPresenter = null;
    private Unbinder mBinder = null;
    /**
     * Shown when a password login is sent and cancelled in reportLoginResult, so each show must be
     * matched by a presenter report.
     */
    private EasyProgressDialog mEaseProgressDialog = null;

    /**
     * Holds the phone and password read at the moment a password login is sent; reportLoginResult
     * passes both to UserManager.RememberToken on success, so they must be assigned before
     * mPresenter.doLogin is called.
     */
    private String mUserPhone = "";
    private String mUserToken = "";

    @BindView(R.id.login_phone)
    protected EditText mEditTextPhone;

    @BindView(R.id.login_password)
    protected EditText mEditTextPassword;

    @BindView(R.id.login_login)
    protected TextView mLoginTextView;

    @BindView(R.id.login_sms)
    protected TextView login_sms;

    @BindView(R.id.ivQQ)
    protected ImageView ivQQ;

    @BindView(R.id.ivWX)
    protected ImageView ivWX;

    /**
     * Shared by every hint dialog in this class: each new hint overwrites the reference, and the
     * dialog's confirm listener dismisses whatever builder the field holds at that moment and then
     * sets it to null.
     */
    private ToastHintAlertDialog.Builder toastBuilder = null;

    /**
     * Created lazily on the first QQ attempt and then reused; initOpenIdAndToken stores the openid
     * and token on it, and getUnionId and getUserInfo read that session back.
     */
    private Tencent mTencent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before ButterKnife.bind, otherwise the bound views cannot be
        // found in the layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mBinder = ButterKnife.bind(this);

        // Records an analytics event each time this screen is created, not each time a login is
        // attempted.
        MobclickAgent.onEvent(this, "u_login");
        mEaseProgressDialog = new EasyProgressDialog(LoginActivity.this);

        // Registering makes EventBus deliver any pending sticky EventWxLogin to onEvent straight
        // away, so a WeChat code posted before this screen existed still gets processed.
        EventBus.getDefault().register(this);
        mPresenter = new LoginPresenter();
        mPresenter.start(this);

        // Pre-fills the phone field with the value UserManager.setLastInput saved on the last
        // password login attempt.
        mEditTextPhone.setText(UserManager.getLastInput(LoginActivity.this));

        mEditTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only changes the login text colour (white when the presenter accepts the phone,
                // blue otherwise); the button stays clickable either way, and doLogin checks only
                // for empty fields.
                if (mPresenter.doCheckPhone(mEditTextPhone.getText().toString())) {
                    mLoginTextView.setTextColor(getResources().getColor(R.color.voh_white_color));
                } else {
                    mLoginTextView.setTextColor(getResources().getColor(R.color.voh_button_blue_text));
                }
            }
        });

        // Starts the asynchronous agreement-code fetch; a login tapped before it returns compares
        // against the default 10000.
        getAgreeMent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every sticky event on the default bus, not only the ones this screen posted,
        // before unregistering.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        // The presenter is finished before the views are unbound, so it cannot call back into
        // views that are no longer bound.
        mPresenter.finish();
        mBinder.unbind();
    }

    /**
     * Replaced on each QQ login attempt and passed to Tencent.onActivityResultData; it stays null
     * until the first attempt.
     */
    private QQLoginListener mListener;

    /**
     * Shared by both WeChat requests; the second request in getAccessToken overwrites the first.
     */
    private Request request;

    private OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Version of the user agreement. A dialog appears when it is greater than the stored accepted
     * value, and accepting stores it. Example: the server sends 3 and 2 is stored, so 3 > 2 shows
     * the dialog; afterwards 3 is stored and 3 > 3 skips it.
     */
    private int userCode = 10000;

    /**
     * Version of the privacy policy, checked and stored the same way as userCode but against the
     * privacy value kept by VerData.
     */
    private int privacyCode = 10000;

    //登录
    @OnClick({R.id.ivQQ})
    public void qqLogin() {
        // Gate before QQ login. On the very first login only the first-login dialog is shown.
        // Later, the user-agreement dialog and then the privacy dialog are shown only when
        // outdated, and accepting each stores its code before the next step.
        final VerData verData = new VerData();
        // Accepting here clears the first-login flag and goes straight to QQ login; neither
        // agreement code is stored on this path.
        if (verData.getFirstLogin(this)) {
            FirstLoginAlertDialog.Builder builder = new FirstLoginAlertDialog.Builder(LoginActivity.this);
            builder.show();

            builder.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    // Dismissing the first-login dialog with close leaves the whole login screen,
                    // not just the dialog.
                    finish();
                }
            });

            builder.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    verData.setFirstLogin(LoginActivity.this, false);

                    // Created once and reused, so the session data stored by initOpenIdAndToken
                    // remains visible to later steps.
                    if (mTencent == null) {
                        mTencent = Tencent.createInstance(QQ_APP_ID, LoginActivity.this);
                    }

                    // Without QQ installed only a hint dialog is shown. Otherwise login opens QQ
                    // with scope "all", and the answer comes back through onActivityResult into a
                    // freshly created QQLoginListener.
                    if (mTencent != null && mTencent.isQQInstalled(LoginActivity.this)) {
                        mListener = new QQLoginListener();
                        mTencent.login(LoginActivity.this, "all", mListener);
                    } else {
                        toastBuilder = new ToastHintAlertDialog.Builder(LoginActivity.this);
                        toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toastBuilder.dismiss();
                                toastBuilder = null;
                            }
                        });
                        toastBuilder.setContext("用户未安装QQ");
                        toastBuilder.show();
                    }
                }
            });
        } else {
            // Stored accepted agreement code is older than the server's, so the agreement has to
            // be accepted before going on; closing the dialog just drops this login attempt.
            if (userCode > verData.getAgreeMentUser(this)) {
                final XieYiAlertDialog.Builder builder = new XieYiAlertDialog.Builder(LoginActivity.this);
                builder.setUrl(Configure.XIEYI_URL);
                builder.show();

                builder.setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });

                builder.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The accepted code is stored before the privacy check so the next tap
                        // will not show the agreement again, even if the privacy dialog is
                        // refused.
                        verData.setAgreeMentUser(LoginActivity.this, userCode);
                        builder.dismiss();

                        // Same comparison for the privacy policy, nested so that the two dialogs
                        // appear one after the other and never together.
                        if (privacyCode > verData.getAgreeMentPrivacy(LoginActivity.this)) {
                            final XieYiAlertDialog.Builder builder = new XieYiAlertDialog.Builder(LoginActivity.this);
                            builder.setUrl(Configure.YINSI_URL);
                            builder.show();

                            builder.setCloseListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.dismiss();
                                }
                            });

                            builder.setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    verData.setAgreeMentPrivacy(LoginActivity.this, privacyCode);
                                    builder.dismiss();

                                    if (mTencent == null) {
                                        mTencent = Tencent.createInstance(QQ_APP_ID, LoginActivity.this);
                                    }

                                    if (mTencent != null && mTencent.isQQInstalled(LoginActivity.this)) {
                                        mListener = new QQLoginListener();
                                        mTencent.login(LoginActivity.this, "all", mListener);
                                    } else {
                                        toastBuilder = new ToastHintAlertDialog.Builder(LoginActivity.this);
                                        toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                toastBuilder.dismiss();
                                                toastBuilder = null;
                                            }
                                        });
                                        toastBuilder.setContext("用户未安装QQ");
                                        toastBuilder.show();
                                    }
                                }
                            });
                        } else {
                            // Privacy policy already current: only the agreement needed accepting,
                            // so QQ login starts right away.
                            if (mTencent == null) {
                                mTencent = Tencent.createInstance(QQ_APP_ID, LoginActivity.this);
                            }

                            if (mTencent != null && mTencent.isQQInstalled(LoginActivity.this)) {
                                mListener = new QQLoginListener();
                                mTencent.login(LoginActivity.this, "all", mListener);
                            } else {
                                toastBuilder = new ToastHintAlertDialog.Builder(LoginActivity.this);
                                toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toastBuilder.dismiss();
                                        toastBuilder = null;
                                    }
                                });
                                toastBuilder.setContext("用户未安装QQ");
                                toastBuilder.show();
                            }
                        }
                    }
                });
            } else {
                // User agreement already current: only the privacy policy may still need
                // accepting.
                if (privacyCode > verData.getAgreeMentPrivacy(this)) {
                    final XieYiAlertDialog.Builder builder = new XieYiAlertDialog.Builder(LoginActivity.this);
                    builder.setUrl(Configure.YINSI_URL);
                    builder.show();

                    builder.setCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });

                    builder.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            verData.setAgreeMentPrivacy(LoginActivity.this, privacyCode);
                            builder.dismiss();

                            if (mTencent == null) {
                                mTencent = Tencent.createInstance(QQ_APP_ID, LoginActivity.this);
                            }

                            if (mTencent != null && mTencent.isQQInstalled(LoginActivity.this)) {
                                mListener = new QQLoginListener();
                                mTencent.login(LoginActivity.this, "all", mListener);
                            } else {
                                toastBuilder = new ToastHintAlertDialog.Builder(LoginActivity.this);
                                toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toastBuilder.dismiss();
                                        toastBuilder = null;
                                    }
                                });
                                toastBuilder.setContext("用户未安装QQ");
                                toastBuilder.show();
                            }
                        }
                    });
                } else {
                    // Both codes are current, so the tap goes directly to QQ login with no dialog.
                    if (mTencent == null) {
                        mTencent = Tencent.createInstance(QQ_APP_ID, this);
                    }

                    if (mTencent != null && mTencent.isQQInstalled(LoginActivity.this)) {
                        mListener = new QQLoginListener();
                        mTencent.login(LoginActivity.this, "all", mListener);
                    } else {
                        toastBuilder = new ToastHintAlertDialog.Builder(LoginActivity.this);
                        toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toastBuilder.dismiss();
                                toastBuilder = null;
                            }
                        });
                        toastBuilder.setContext("用户未安装QQ");
                        toastBuilder.show();
                    }
                }
            }
        }
    }

    //登录
    @OnClick({R.id.ivWX})
    public void wxLogin() {
        // Same first-login, agreement and privacy gate as qqLogin, ending in a WeChat
        // authorization request instead of a QQ login.
        final VerData verData = new VerData();

        if (verData.getFirstLogin(this)) {
            FirstLoginAlertDialog.Builder builder = new FirstLoginAlertDialog.Builder(LoginActivity.this);
            builder.show();

            builder.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    finish();
                }
            });

            builder.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();

                    verData.setFirstLogin(LoginActivity.this, false);

                    // A new API object is created and registered with the app id on every attempt;
                    // the third argument asks the SDK to check the app signature.
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(LoginActivity.this, WX_APP_ID, true);
                    wxApi.registerApp(WX_APP_ID);

                    if (wxApi != null && wxApi.isWXAppInstalled()) {
                        // Asks WeChat for a user-info authorization with a fixed state string. The
                        // result is not returned to this method: the authorization code later
                        // arrives here through onEvent.
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test_neng";
                        wxApi.sendReq(req);
                    } else {
                        toastBuilder = new ToastHintAlertDialog.Builder(LoginActivity.this);
                        toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toastBuilder.dismiss();
                                toastBuilder = null;
                            }
                        });
                        toastBuilder.setContext("用户未安装微信");
                        toastBuilder.show();
                    }
                }
            });
        } else {
            // Outdated user agreement: accepting it stores userCode and then falls through to the
            // privacy check.
            if (userCode > verData.getAgreeMentUser(this)) {
                final XieYiAlertDialog.Builder builder = new XieYiAlertDialog.Builder(LoginActivity.this);
                builder.setUrl(Configure.XIEYI_URL);
                builder.show();

                builder.setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });

                builder.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        verData.setAgreeMentUser(LoginActivity.this, userCode);
                        builder.dismiss();

                        // Privacy check nested inside the agreement confirmation, using the same
                        // greater-than rule.
                        if (privacyCode > verData.getAgreeMentPrivacy(LoginActivity.this)) {
                            final XieYiAlertDialog.Builder builder = new XieYiAlertDialog.Builder(LoginActivity.this);
                            builder.setUrl(Configure.YINSI_URL);
                            builder.show();

                            builder.setCloseListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.dismiss();
                                }
                            });

                            builder.setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    verData.setAgreeMentPrivacy(LoginActivity.this, privacyCode);
                                    builder.dismiss();

                                    IWXAPI wxApi = WXAPIFactory.createWXAPI(LoginActivity.this, WX_APP_ID, true);
                                    wxApi.registerApp(WX_APP_ID);

                                    if (wxApi != null && wxApi.isWXAppInstalled()) {
                                        final SendAuth.Req req = new SendAuth.Req();
                                        req.scope = "snsapi_userinfo";
                                        req.state = "wechat_sdk_demo_test_neng";
                                        wxApi.sendReq(req);
                                    } else {
                                        toastBuilder = new ToastHintAlertDialog.Builder(LoginActivity.this);
                                        toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                toastBuilder.dismiss();
                                                toastBuilder = null;
                                            }
                                        });
                                        toastBuilder.setContext("用户未安装微信");
                                        toastBuilder.show();
                                    }
                                }
                            });
                        } else {
                            // Privacy policy already current, so the WeChat request goes out right
                            // after the agreement is accepted.
                            IWXAPI wxApi = WXAPIFactory.createWXAPI(LoginActivity.this, WX_APP_ID, true);
                            wxApi.registerApp(WX_APP_ID);

                            if (wxApi != null && wxApi.isWXAppInstalled()) {
                                final SendAuth.Req req = new SendAuth.Req();
                                req.scope = "snsapi_userinfo";
                                req.state = "wechat_sdk_demo_test_neng";
                                wxApi.sendReq(req);
                            } else {
                                toastBuilder = new ToastHintAlertDialog.Builder(LoginActivity.this);
                                toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toastBuilder.dismiss();
                                        toastBuilder = null;
                                    }
                                });
                                toastBuilder.setContext("用户未安装微信");
                                toastBuilder.show();
                            }
                        }
                    }
                });
            } else {
                // Agreement current; only the privacy dialog may still be needed before WeChat
                // authorization.
                if (privacyCode > verData.getAgreeMentPrivacy(this)) {
                    final XieYiAlertDialog.Builder builder = new XieYiAlertDialog.Builder(LoginActivity.this);
                    builder.setUrl(Configure.YINSI_URL);
                    builder.show();

                    builder.setCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });

                    builder.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            verData.setAgreeMentPrivacy(LoginActivity.this, privacyCode);
                            builder.dismiss();

                            IWXAPI wxApi = WXAPIFactory.createWXAPI(LoginActivity.this, WX_APP_ID, true);
                            wxApi.registerApp(WX_APP_ID);

                            if (wxApi != null && wxApi.isWXAppInstalled()) {
                                final SendAuth.Req req = new SendAuth.Req();
                                req.scope = "snsapi_userinfo";
                                req.state = "wechat_sdk_demo_test_neng";
                                wxApi.sendReq(req);
                            } else {
                                toastBuilder = new ToastHintAlertDialog.Builder(LoginActivity.this);
                                toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toastBuilder.dismiss();
                                        toastBuilder = null;
                                    }
                                });
                                toastBuilder.setContext("用户未安装微信");
                                toastBuilder.show();
                            }
                        }
                    });
                } else {
                    // Both codes current: authorize with WeChat immediately.
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(LoginActivity.this, WX_APP_ID, true);
                    wxApi.registerApp(WX_APP_ID);

                    if (wxApi != null && wxApi.isWXAppInstalled()) {
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test_neng";
                        wxApi.sendReq(req);
                    } else {
                        toastBuilder = new ToastHintAlertDialog.Builder(LoginActivity.this);
                        toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toastBuilder.dismiss();
                                toastBuilder = null;
                            }
                        });
                        toastBuilder.setContext("用户未安装微信");
                        toastBuilder.show();
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread and is sticky, so a code posted while this screen was not yet
     * registered is still delivered once it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventWxLogin event) {
        getAccessToken(event.getWxCode());
    }

    /**
     * Two chained asynchronous requests: the code is exchanged for access_token and openid, then
     * those fetch nickname and headimgurl. Only after both succeed is the presenter called with
     * type 0. Any network or JSON failure at either step ends in wxLoginFailed.
     */
    private void getAccessToken(String code) {
        request = new Request.Builder()
                .url(Configure.WX_ACCESS_TOKEN_URL + "?appid=" + WX_APP_ID + "&secret=" + WX_APP_SECRET + "&code=" + code + "&grant_type=authorization_code")
                .build();
        // enqueue runs the callbacks on an OkHttp worker thread, which is why failures are routed
        // through wxLoginFailed to reach the UI thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                wxLoginFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is read whole into a string before
                // parsing.
                String responseInfo = response.body().string();

                try {
                    JSONObject responseObj = new JSONObject(responseInfo);
                    // getString throws JSONException when the key is absent, so any reply without
                    // access_token or openid goes to the catch and shows the failure hint.
                    String accessToken = responseObj.getString("access_token");
                    // Declared final so the nested user-info callback can capture it for
                    // doLoginOther.
                    final String finalOpenId = responseObj.getString("openid");

                    request = new Request.Builder()
                            .url(Configure.WX_USERINFO_URL + "?access_token=" + accessToken + "&openid=" + finalOpenId)
                            .build();
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            wxLoginFailed();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String responseInfo = response.body().string();

                            try {
                                JSONObject responseObj = new JSONObject(responseInfo);
                                String nickname = responseObj.getString("nickname");
                                String figureurl = responseObj.getString("headimgurl");

                                // Marks the session as not a phone login before the presenter is
                                // asked to log in with WeChat identity data.
                                UserManager.setMblLogin(LoginActivity.this, false);
                                // Type 0 with a null union id selects the WeChat variant; the QQ
                                // flow passes type 1 and a union id.
                                mPresenter.doLoginOther(0, null, finalOpenId, nickname, figureurl);
                            } catch (JSONException e) {
                                wxLoginFailed();
                            }
                        }
                    });
                } catch (JSONException e) {
                    wxLoginFailed();
                }
            }
        });
    }

    // OkHttp answers on its own thread: the dialog is built on the main thread
    private void wxLoginFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every failure builds a new hint dialog and replaces whatever builder
                // toastBuilder held before.
                toastBuilder = new ToastHintAlertDialog.Builder(LoginActivity.this);
                toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toastBuilder.dismiss();
                        toastBuilder = null;
                    }
                });
                toastBuilder.setContext("登录失败");
                toastBuilder.show();
            }
        });
    }

    /**
     * 登录认证的监听器
     */
    private class QQLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // The SDK response is treated as a JSONObject holding openid, access_token and
            // expires_in.
            initOpenIdAndToken(response);
        }

        @Override
        public void onError(UiError error) {
            // QQ errors and cancellations only print to standard output; the user sees no message.
            System.out.print("1");
        }

        @Override
        public void onCancel() {
            System.out.print("1");
        }
    }

    /**
     * 初始化数据
     */
    private void initOpenIdAndToken(Object jsonObject) {
        // Stores openid and token on mTencent before getUnionId, because getUnionId checks
        // isSessionValid and builds its query from that same session; without this step the
        // union-id lookup would see no session.
        JSONObject jo = (JSONObject) jsonObject;

        try {
            String openId = jo.getString("openid");
            String accessToken = jo.getString("access_token");
            String expires = jo.getString("expires_in");
            LogSetNative.logInFile(openId);
            Log.e("qqid", openId);
            mTencent.setOpenId(openId);
            mTencent.setAccessToken(accessToken, expires);

            getUnionId(accessToken);
        } catch (JSONException e) {
            // On a missing key the QQ flow stops here with only a stack trace.
            e.printStackTrace();
        }
    }

    private void getUnionId(String accessToken) {
        // Without a valid session, only the login-failed toast is shown.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onComplete(final Object response) {
                    // Only a non-null response with both unionid and openid moves on to
                    // getUserInfo; every other result, error and cancel shows the same
                    // login-failed toast.
                    if (response != null) {
                        JSONObject jsonObject = (JSONObject) response;
                        try {
                            String unionid = jsonObject.getString("unionid");
                            String openid = jsonObject.getString("openid");
                            Log.e("qqid", jsonObject.toString());
                            getUserInfo(unionid, openid);
                        } catch (Exception e) {
                            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onCancel() {
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                }
            };
            // Queries the union id with the token stored on mTencent, not with the accessToken
            // parameter.
            UnionInfo unionInfo = new UnionInfo(this, mTencent.getQQToken());
            unionInfo.getUnionId(listener);
        } else {
            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 用户获取个人信息
     */
    private void getUserInfo(final String unionid, final String openid) {
        // Fetches the QQ profile with the stored session and passes nickname and figureurl_qq_2 to
        // the presenter as type 1 with the union id. Errors and cancel are ignored, and parse
        // failures only print a stack trace.
        QQToken token = mTencent.getQQToken();
        UserInfo info = new UserInfo(this, token);
        info.getUserInfo(new IUiListener() {

            @Override
            public void onError(UiError error) {

            }

            @Override
            public void onComplete(final Object response) {
                JSONObject jsonObject = (JSONObject) response;
                try {
                    String nickName = jsonObject.getString("nickname");
                    String figureurl_qq_2 = jsonObject.getString("figureurl_qq_2");
                    Log.e("qqid", response.toString());

                    // Marks this as a non-phone login, as the WeChat flow does, before the
                    // presenter call.
                    UserManager.setMblLogin(LoginActivity.this, false);
                    mPresenter.doLoginOther(1, unionid, openid, nickName, figureurl_qq_2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @OnClick(R.id.login_login)
    public void doLogin() {
        // Same gate as the social logins, ending in a password login through the presenter. The
        // presenter's answer comes back through reportLoginResult, which closes the progress
        // dialog shown here.
        final VerData verData = new VerData();
        if (verData.getFirstLogin(this)) {
            FirstLoginAlertDialog.Builder builder = new FirstLoginAlertDialog.Builder(LoginActivity.this);
            builder.show();

            builder.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    finish();
                }
            });

            builder.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    // Unlike the social flows, accepting the first-login dialog here also stores
                    // both current codes, so later taps skip the agreement dialogs until the
                    // server codes go up.
                    verData.setFirstLogin(LoginActivity.this, false);

                    verData.setAgreeMentPrivacy(LoginActivity.this, privacyCode);
                    verData.setAgreeMentUser(LoginActivity.this, userCode);

                    // While the presenter is auto-logging in, the tap is dropped silently after
                    // the dialogs have already closed.
                    if (mPresenter.isAutoLoginning()) {
                        return;
                    }

                    mUserPhone = mEditTextPhone.getText().toString();
                    mUserToken = mEditTextPassword.getText().toString();

                    // Either field empty shows the hint and never reaches the presenter;
                    // re-enabling the button only undoes a disable made elsewhere, since nothing
                    // here disables it.
                    if (mUserPhone.isEmpty() || mUserToken.isEmpty()) {
                        toastBuilder = new ToastHintAlertDialog.Builder(LoginActivity.this);
                        toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toastBuilder.dismiss();
                                toastBuilder = null;
                            }
                        });
                        toastBuilder.setContext(getResources().getString(R.string.report_login_param_empty));
                        toastBuilder.show();

                        mLoginTextView.setEnabled(true);
                    } else {
                        // The phone is saved before the request, so it pre-fills the field next
                        // time even if this login fails.
                        UserManager.setLastInput(LoginActivity.this, mUserPhone);
                        mEaseProgressDialog.setProgressDescript(getResources().getString(R.string.notice_logining));
                        mEaseProgressDialog.show();

                        // Marks the session as a phone login, the opposite of the flag set by the
                        // QQ and WeChat flows.
                        UserManager.setMblLogin(LoginActivity.this, true);
                        mPresenter.doLogin(mUserPhone, mUserToken);
                    }
                }
            });
        } else {
            // Outdated user agreement: accept it, then check privacy, then log in.
            if (userCode > verData.getAgreeMentUser(this)) {
                final XieYiAlertDialog.Builder builder = new XieYiAlertDialog.Builder(LoginActivity.this);
                builder.setUrl(Configure.XIEYI_URL);
                builder.show();

                builder.setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });

                builder.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        verData.setAgreeMentUser(LoginActivity.this, userCode);
                        builder.dismiss();

                        // Privacy is checked only after the agreement code has been stored.
                        if (privacyCode > verData.getAgreeMentPrivacy(LoginActivity.this)) {
                            final XieYiAlertDialog.Builder builder = new XieYiAlertDialog.Builder(LoginActivity.this);
                            builder.setUrl(Configure.YINSI_URL);
                            builder.show();

                            builder.setCloseListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.dismiss();
                                }
                            });

                            builder.setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    verData.setAgreeMentPrivacy(LoginActivity.this, privacyCode);
                                    builder.dismiss();

                                    if (mPresenter.isAutoLoginning()) {
                                        return;
                                    }

                                    mUserPhone = mEditTextPhone.getText().toString();
                                    mUserToken = mEditTextPassword.getText().toString();

                                    if (mUserPhone.isEmpty() || mUserToken.isEmpty()) {
                                        toastBuilder = new ToastHintAlertDialog.Builder(LoginActivity.this);
                                        toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                toastBuilder.dismiss();
                                                toastBuilder = null;
                                            }
                                        });
                                        toastBuilder.setContext(getResources().getString(R.string.report_login_param_empty));
                                        toastBuilder.show();

                                        mLoginTextView.setEnabled(true);
                                    } else {
                                        UserManager.setLastInput(LoginActivity.this, mUserPhone);
                                        mEaseProgressDialog.setProgressDescript(getResources().getString(R.string.notice_logining));
                                        mEaseProgressDialog.show();

                                        UserManager.setMblLogin(LoginActivity.this, true);

                                        mPresenter.doLogin(mUserPhone, mUserToken);
                                    }
                                }
                            });
                        } else {
                            // No privacy dialog needed: the same auto-login, empty-field and send
                            // sequence runs right after the agreement.
                            if (mPresenter.isAutoLoginning()) {
                                return;
                            }

                            mUserPhone = mEditTextPhone.getText().toString();
                            mUserToken = mEditTextPassword.getText().toString();

                            if (mUserPhone.isEmpty() || mUserToken.isEmpty()) {
                                toastBuilder = new ToastHintAlertDialog.Builder(LoginActivity.this);
                                toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toastBuilder.dismiss();
                                        toastBuilder = null;
                                    }
                                });
                                toastBuilder.setContext(getResources().getString(R.string.report_login_param_empty));
                                toastBuilder.show();

                                mLoginTextView.setEnabled(true);
                            } else {
                                UserManager.setLastInput(LoginActivity.this, mUserPhone);
                                mEaseProgressDialog.setProgressDescript(getResources().getString(R.string.notice_logining));
                                mEaseProgressDialog.show();

                                UserManager.setMblLogin(LoginActivity.this, true);
                                mPresenter.doLogin(mUserPhone, mUserToken);
                            }
                        }
                    }
                });
            } else {
                // Agreement current; only the privacy policy may need accepting before the login
                // is sent.
                if (privacyCode > verData.getAgreeMentPrivacy(this)) {
                    final XieYiAlertDialog.Builder builder = new XieYiAlertDialog.Builder(LoginActivity.this);
                    builder.setUrl(Configure.YINSI_URL);
                    builder.show();

                    builder.setCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });

                    builder.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            verData.setAgreeMentPrivacy(LoginActivity.this, privacyCode);
                            builder.dismiss();

                            if (mPresenter.isAutoLoginning()) {
                                return;
                            }

                            mUserPhone = mEditTextPhone.getText().toString();
                            mUserToken = mEditTextPassword.getText().toString();

                            if (mUserPhone.isEmpty() || mUserToken.isEmpty()) {
                                toastBuilder = new ToastHintAlertDialog.Builder(LoginActivity.this);
                                toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toastBuilder.dismiss();
                                        toastBuilder = null;
                                    }
                                });
                                toastBuilder.setContext(getResources().getString(R.string.report_login_param_empty));
                                toastBuilder.show();

                                mLoginTextView.setEnabled(true);
                            } else {
                                UserManager.setLastInput(LoginActivity.this, mUserPhone);
                                mEaseProgressDialog.setProgressDescript(getResources().getString(R.string.notice_logining));
                                mEaseProgressDialog.show();

                                UserManager.setMblLogin(LoginActivity.this, true);
                                mPresenter.doLogin(mUserPhone, mUserToken);
                            }
                        }
                    });
                } else {
                    // Both codes current: log in without any dialog.
                    if (mPresenter.isAutoLoginning()) {
                        return;
                    }

                    mUserPhone = mEditTextPhone.getText().toString();
                    mUserToken = mEditTextPassword.getText().toString();

                    if (mUserPhone.isEmpty() || mUserToken.isEmpty()) {
                        toastBuilder = new ToastHintAlertDialog.Builder(LoginActivity.this);
                        toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toastBuilder.dismiss();
                                toastBuilder = null;
                            }
                        });
                        toastBuilder.setContext(getResources().getString(R.string.report_login_param_empty));
                        toastBuilder.show();

                        mLoginTextView.setEnabled(true);
                    } else {
                        UserManager.setLastInput(LoginActivity.this, mUserPhone);
                        mEaseProgressDialog.setProgressDescript(getResources().getString(R.string.notice_logining));
                        mEaseProgressDialog.show();

                        UserManager.setMblLogin(LoginActivity.this, true);
                        mPresenter.doLogin(mUserPhone, mUserToken);
                    }
                }
            }
        }
    }

    @OnClick(R.id.login_forget)
    public void doForget() {
        // Opens password reset without waiting for a result.
        Intent intent1 = new Intent(LoginActivity.this, ResetPwdActivity.class);
        startActivity(intent1);
    }

    @OnClick(R.id.login_sms)
    public void smsLogin() {
        Intent intent1 = new Intent(LoginActivity.this, SmsLoginActivity.class);
        // Started for a result so that onActivityResult can finish this screen when SMS login
        // succeeds.
        startActivityForResult(intent1, StaticValues.GOTO_SMS_LOGIN);
    }

    @OnClick({R.id.login_register})
    public void onRegister() {
        // Registration is blocked while an auto-login is running, same as the password login.
        if (mPresenter.isAutoLoginning()) {
            return;
        }

        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);

        // Request code 106 gets no handling of its own in onActivityResult; the result is only
        // forwarded to the Tencent handler like every other.
        startActivityForResult(intent, 106);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded first so that a QQ login answer reaches mListener; with no QQ
        // attempt yet, mListener is null.
        Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        // A successful SMS login counts as logged in here: the status is set, the main screen is
        // brought to the front and this screen closes.
        if (requestCode == StaticValues.GOTO_SMS_LOGIN && resultCode == RESULT_OK) {
            yxLogin(LoginActivity.this);

            UserManager.setLoginStatus(UserManager.LOGIN_ED);
            Intent mainIntent = new Intent(LoginActivity.this, MainActivity2.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(mainIntent);
            finish();
        }
    }

    @Override
    public void reportLoginResult(boolean isSuccess, String msg) {
        // Null check because a late presenter report could arrive after the views were unbound.
        if (mLoginTextView != null) {
            mLoginTextView.setEnabled(true);
        }

        // Closes the progress dialog shown when the password login was sent, whatever the result.
        mEaseProgressDialog.cancel();

        if (isSuccess) {
            UserManager.setLoginStatus(UserManager.LOGIN_ED);
            // Uses the phone and password captured when the login was sent, not what the fields
            // hold now.
            UserManager.RememberToken(this, mUserPhone, mUserToken);

            Intent intent = new Intent(LoginActivity.this, MainActivity2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        } else {
            // Only a message exactly equal to the unregistered-phone string offers registration;
            // any other failure shows msg in a plain hint.
            if (msg.equals(getResources().getString(R.string.error_phone_un_register))) {
                // Dialog width is 70% of the display width, truncated to int: a 1080-pixel display
                // gives 756.
                double width = getWindowManager().getDefaultDisplay().getWidth();
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this, (int) (width * 0.70));
                builder.setMessage(getResources().getString(R.string.ask_phone_unregister_do_reg))
                        .setNegativeButton(getResources().getString(R.string.login_register_info_submit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // Registration is refused with a tip during auto-login, matching
                                // onRegister.
                                if (mPresenter.isAutoLoginning()) {
                                    Tips.makeText(LoginActivity.this, R.string.wait_is_auto_logining, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                                // Passes the phone currently typed so the registration screen can
                                // pre-fill it.
                                intent.putExtra("defPhone", mEditTextPhone.getText().toString());
                                startActivityForResult(intent, 106);
                            }
                        })
                        .setPositiveButton(getResources().getString(R.string.common_reback), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            } else {
                toastBuilder = new ToastHintAlertDialog.Builder(LoginActivity.this);
                toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toastBuilder.dismiss();
                        toastBuilder = null;
                    }
                });
                toastBuilder.setContext(msg);
                toastBuilder.show();
            }
        }
    }

    @Override
    public void reportAutoLoginResult(boolean isSuccess, String msg) {
        // The progress display is closed whether the auto-login worked or not; on failure nothing
        // else happens and the user stays on this screen.
        cancalProgress();

        if (isSuccess) {
            UserManager.setLoginStatus(UserManager.LOGIN_ED);
            // finish is called before startActivity here, the reverse of reportLoginResult; both
            // end with the main screen in front and this one closing.
            finish();
            Intent intent = new Intent(LoginActivity.this, MainActivity2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    private void getAgreeMent() {
        // Loading is closed in both onSuccess and onError, so every outcome hides it.
        showLoading();

        ComModel friends = new ComModel();
        BaseReq req = new BaseReq();
        friends.agreeMent(LoginActivity.this, req, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object tag) {
                closeLoading();
                // The response arrives as a JSON string in tag and is parsed with fastjson into
                // AgreeMentRespData.
                AgreeMentRespData data = com.alibaba.fastjson.JSONObject.parseObject((String) tag, AgreeMentRespData.class);

                // type "1" is the user agreement, type "2" the privacy policy
                for (int i = 0; i < data.getAgreementList().size(); i++) {
                    // When the list holds several entries of one type, the last one wins. Example:
                    // entries type "1" code 3 and type "2" code 5 set userCode 3 and privacyCode
                    // 5; a missing type leaves its default 10000.
                    if (((AgreeMentRespData.AgreementList) data.getAgreementList().get(i)).getType().equals("1")) {
                        userCode = ((AgreeMentRespData.AgreementList) data.getAgreementList().get(i)).getAgreement_code();
                    }

                    if (((AgreeMentRespData.AgreementList) data.getAgreementList().get(i)).getType().equals("2")) {
                        privacyCode = ((AgreeMentRespData.AgreementList) data.getAgreementList().get(i)).getAgreement_code();
                    }
                }
            }

            @Override
            public void onError(int errId, String msg) {
                // On error both codes keep their current values, 10000 unless a previous fetch set
                // them.
                closeLoading();
            }
        });
    }

    @Override
    public void call(int what, Object... args) {

    }
}
