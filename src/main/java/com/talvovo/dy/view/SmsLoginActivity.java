/*
 * Runs a login screen that signs the user in with a phone number and an SMS code. One button asks
 * the server to text a code, and the other sends the phone and code; on success, the returned
 * profile and session are stored through UserManager and the screen closes with RESULT_OK. On
 * creation it fetches the current user-agreement and privacy-policy version codes into userCode
 * and privacyCode. Before each login, onClick compares those codes with the versions recorded in
 * VerData and shows an agreement dialog for each newer one. A first-ever login gets a one-time
 * alert instead, and a sixty-second countdown locks the send button after each successful send.
 */
package com.talvovo.dy.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.req.SmsLoginReqData;
import com.talvovo.dy.bean.resp.AgreeMentRespData;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.POJO.LoginResponsePojo;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.keeper.VerData;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.ui.dialog.FirstLoginAlertDialog;
import com.talvovo.dy.view.ui.dialog.XieYiAlertDialog;

/**
 * Registers itself as the click listener for both buttons, so onClick tells them apart by
 * comparing the clicked view with tvSend and tvLogin.
 */
public class SmsLoginActivity extends BaseActivity2 {
    private TextView tvSend,tvLogin;
    private EditText etMbl,etCode;
    /**
     * Version of the user agreement the server currently requires, replaced by getAgreeMent. It
     * stays 10000 until that response arrives or if the request fails, so a login attempted then
     * compares the stored acceptance against 10000.
     */
    private int userCode = 10000;
    /**
     * Privacy-policy counterpart of userCode, with the same default of 10000 and the same
     * replacement by getAgreeMent when the server lists a type "2" entry.
     */
    private int privacyCode = 10000;
    /**
     * One reusable timer of 60 seconds (1*60*1000 ms) ticking each second (1000 ms). It is started
     * only from the success callback of the SMS send request.
     */
    private MyCountDownTimer myCountDownTimer=new MyCountDownTimer(1*60*1000,1*1000);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks its views up by id and
        // would get nothing without it.
        super.onCreate(savedInstanceState);
        setContentView ( R.layout.activity_sms_login );
        addTitle ( this,"短信登录" );
        initView();
    }

    /**
     * Binds the four views and wires both buttons. It then starts the agreement-version fetch, so
     * every creation of the screen issues a fresh request.
     */
    private void initView() {
        tvSend=findViewById ( R.id.tvSend );
        tvLogin=findViewById ( R.id.tvLogin );
        etMbl=findViewById ( R.id.etMbl );
        etCode=findViewById ( R.id.etCode );

        // Passing this works because the activity handles clicks in its own onClick; both buttons
        // share that single handler.
        tvSend.setOnClickListener ( this );
        tvLogin.setOnClickListener ( this );
        // Runs asynchronously: onCreate returns before the version codes are known, and userCode
        // and privacyCode keep their defaults until onSuccess fills them in.
        getAgreeMent();
    }

    /**
     * Handles both buttons. The send branch requests a code for the typed number. The login branch
     * chooses among four paths in a fixed order: the first-login alert, then the user-agreement
     * dialog, then the privacy dialog, and otherwise a direct login request.
     */
    @Override
    public void onClick(View v) {
        // Send-code branch; an empty or null phone field only shows a toast and sends nothing.
        if (v==tvSend){
            //发送短信
            if (etMbl.getText()==null||etMbl.getText().toString().equals ( "" )){
                showToastText ( "请输入正确的手机号码" );
            }else {
                // The loading indicator is closed in both callbacks below, so every outcome of the
                // send request clears it.
                showLoading ();
                // The trimmed phone number is written into the static Configure.KEY_SMS_SENDER
                // just before the request. The BaseReq passed below is created empty, so the
                // number travels only in this path string. Example: typing " 13800000000 " yields
                // "/sms/sender/13800000000/login".
                Configure.KEY_SMS_SENDER="/sms/sender/"+etMbl.getText().toString().trim()+"/login";
                new ComModel ().smsSender ( this, new BaseReq (), new OnLoadComBackListener () {
                    @Override
                    public void onSuccess(Object obj) {
                        closeLoading ();
                        // The countdown starts only after the server accepts the send, so a failed
                        // send leaves the button usable at once.
                        myCountDownTimer.start ();
                    }

                    @Override
                    public void onError(int what, String msg) {
                        closeLoading ();
                        // The server's message is shown as given; the button stays enabled because
                        // the timer was never started.
                        showToastText ( msg );
                    }
                } );
            }
        }else if (v==tvLogin){
            //短信登录
            if (etCode.getText()==null||etCode.getText().toString().equals ( "" )){
                // An empty or null code field ends the login attempt silently, with no toast and
                // no request.
                return;
            }
            // A fresh VerData is created per click and captured by every dialog listener below. It
            // reads and writes the stored first-login flag and accepted agreement versions, which
            // persist across clicks because each call is given the activity.
            final VerData verData=new VerData ();
            // The first-login check wins over both agreement checks. When it is true, this click
            // never compares userCode or privacyCode and logs in straight from the alert's OK
            // button.
            if(verData.getFirstLogin(this)){
                final FirstLoginAlertDialog.Builder firstLoginBuilder = new FirstLoginAlertDialog.Builder ( this );
                firstLoginBuilder.show ();
                // Closing the first-login alert also finishes the activity, unlike the agreement
                // dialogs, whose close buttons only dismiss them and leave the user on this
                // screen.
                firstLoginBuilder.setCloseListener ( new View.OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        firstLoginBuilder.dismiss ();
                        finish ();
                    }
                } );
                firstLoginBuilder.setOkListener ( new View.OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        firstLoginBuilder.dismiss ();
                        // The first-login flag is cleared before the request is sent, so it stays
                        // cleared even if this login then fails. The next attempt goes through the
                        // agreement checks instead.
                        verData.setFirstLogin(SmsLoginActivity.this,false);
                        SmsLoginReqData data=new SmsLoginReqData ();
                        // Phone and code are read when OK is tapped, not when the login button was
                        // pressed, so edits made while the dialog was open are what get sent.
                        data.setPhone ( etMbl.getText ().toString () );
                        data.setSms ( etCode.getText ().toString () );
                        new ComModel ().smsLogin ( SmsLoginActivity.this, data, new OnLoadComBackListener () {
                            @Override
                            public void onSuccess(Object obj) {
                                // Casts the callback object to String and parses it as JSON with
                                // fastjson into LoginResponsePojo. The same success handling is
                                // repeated for each of the four login paths in this method, so a
                                // change to what gets stored must be made in all four.
                                LoginResponsePojo loginResponsePojo= JSONObject.parseObject ( (String) obj,LoginResponsePojo.class );
                                // Each optional text field is stored only when
                                // ComUtils.isGsonEffective accepts it, so a rejected value leaves
                                // the previously stored one in UserManager unchanged rather than
                                // overwriting it.
                                if (ComUtils.isGsonEffective ( loginResponsePojo.getUserNick () )){
                                    UserManager.setNickName ( SmsLoginActivity.this,loginResponsePojo.getUserNick () );
                                }
                                if (ComUtils.isGsonEffective ( loginResponsePojo.getNimId () )){
                                    UserManager.setNimId ( SmsLoginActivity.this,loginResponsePojo.getNimId () );
                                }
                                if (ComUtils.isGsonEffective ( loginResponsePojo.getNimToken () )){
                                    UserManager.setNimToken ( SmsLoginActivity.this,loginResponsePojo.getNimToken () );
                                }
                                if (ComUtils.isGsonEffective ( loginResponsePojo.getDesc () )){
                                    UserManager.setPersonSign ( SmsLoginActivity.this,loginResponsePojo.getDesc () );
                                }
                                if (ComUtils.isGsonEffective ( loginResponsePojo.getKeys () )){
                                    UserManager.setUserKeys ( SmsLoginActivity.this,loginResponsePojo.getKeys () );
                                }
                                if (ComUtils.isGsonEffective ( loginResponsePojo.getUserArea () )){
                                    UserManager.setArea ( SmsLoginActivity.this,loginResponsePojo.getUserArea () );
                                }
                                // Sex and age are checked with isGsonEffectiveInteger and then
                                // converted, sex with Integer.valueOf and age with Long.valueOf,
                                // before being stored.
                                if (ComUtils.isGsonEffectiveInteger ( loginResponsePojo.getUserSex () )){
                                    UserManager.setSex ( SmsLoginActivity.this,Integer.valueOf ( loginResponsePojo.getUserSex () ) );
                                }
                                if (ComUtils.isGsonEffectiveInteger ( loginResponsePojo.getUserAge () )){
                                    UserManager.setAge ( SmsLoginActivity.this,Long.valueOf ( loginResponsePojo.getUserAge () ) );
                                }
                                if (ComUtils.isGsonEffective ( loginResponsePojo.getUserHeader2 () )){
                                    UserManager.setHeaderImg ( SmsLoginActivity.this,loginResponsePojo.getUserHeader2 () );
                                }
                                // These six fields, through isNeedBind, are stored without any
                                // check, so each login overwrites them with whatever the response
                                // holds. setMblLogin(true) then records that this session came
                                // from the phone login.
                                UserManager.setUserCenterId ( SmsLoginActivity.this,loginResponsePojo.getUserCenterId () );
                                UserManager.setIsVip ( SmsLoginActivity.this,loginResponsePojo.getIsVip () );
                                UserManager.setUserSession ( SmsLoginActivity.this,loginResponsePojo.getSession () );
                                UserManager.setCallMyName ( SmsLoginActivity.this,loginResponsePojo.getDialRealName() );
                                UserManager.setCardAuth ( SmsLoginActivity.this,loginResponsePojo.getCardAuth() );
                                UserManager.setIsNeedBind ( SmsLoginActivity.this,loginResponsePojo.isNeedBind() );
                                UserManager.setMblLogin ( SmsLoginActivity.this,true );
                                // Registers the push alias with JPush, using the same NimId value
                                // saved above; tags are passed as null.
                                JPushInterface.setAliasAndTags(SmsLoginActivity.this,loginResponsePojo.getNimId(), null, null);
                                yxLogin(SmsLoginActivity.this);
                                // RESULT_OK is set before finish so the activity that started this
                                // screen learns the login succeeded.
                                setResult ( RESULT_OK );
                                finish ();
                            }

                            @Override
                            public void onError(int what, String msg) {
                                // Login failures close the loading indicator and show the server
                                // message, leaving the dialogs dismissed and the fields intact for
                                // another try.
                                closeLoading ();
                                showToastText ( msg );
                            }
                        } );
                    }
                } );
            }else if(userCode>verData.getAgreeMentUser(this)){
                // Reached when the stored accepted user-agreement version is lower than userCode.
                // Example: stored 3 and server code 5 gives 5 > 3, so this dialog shows. After OK
                // stores 5, the next click compares 5 > 5, which is false and skips it.
                final XieYiAlertDialog.Builder xieyiBuilder = new XieYiAlertDialog.Builder ( this );
                // The dialog loads the page at Configure.XIEYI_URL for the user agreement; the
                // privacy dialogs below use Configure.YINSI_URL instead.
                xieyiBuilder.setUrl ( Configure.XIEYI_URL );
                xieyiBuilder.show ();
                xieyiBuilder.setCloseListener ( new View.OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        // Closing without accepting only dismisses the dialog; nothing is stored
                        // and no login is sent, so the next login click shows it again.
                        xieyiBuilder.dismiss ();
                    }
                } );
                xieyiBuilder.setOkListener ( new View.OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        // The accepted version is stored before the privacy check runs. Declining
                        // the privacy dialog that may follow therefore still leaves the user
                        // agreement recorded as accepted.
                        verData.setAgreeMentUser (SmsLoginActivity.this,userCode);
                        xieyiBuilder.dismiss ();
                        // After the user agreement, the privacy version is checked the same way,
                        // giving a chain of at most two dialogs before the request. If privacy is
                        // already current, the else branch below logs in directly.
                        if(privacyCode>verData.getAgreeMentPrivacy(SmsLoginActivity.this)){
                            // This local shadows the outer xieyiBuilder inside the listener, so
                            // the close and OK listeners below act on the privacy dialog, not the
                            // user-agreement one.
                            final XieYiAlertDialog.Builder xieyiBuilder = new XieYiAlertDialog.Builder ( SmsLoginActivity.this );
                            xieyiBuilder.setUrl ( Configure.YINSI_URL );
                            xieyiBuilder.show ();
                            xieyiBuilder.setCloseListener ( new View.OnClickListener () {
                                @Override
                                public void onClick(View view) {
                                    xieyiBuilder.dismiss ();
                                }
                            } );
                            xieyiBuilder.setOkListener ( new View.OnClickListener () {
                                @Override
                                public void onClick(View view) {
                                    // Stores the accepted privacy version first, then dismisses
                                    // the dialog and sends the login with the current field
                                    // values.
                                    verData.setAgreeMentPrivacy (SmsLoginActivity.this,privacyCode);
                                    xieyiBuilder.dismiss ();
                                    SmsLoginReqData data=new SmsLoginReqData ();
                                    data.setPhone ( etMbl.getText ().toString () );
                                    data.setSms ( etCode.getText ().toString () );
                                    // This is the second copy of the login request and success
                                    // handling, reached only when both agreements needed
                                    // acceptance on this click.
                                    new ComModel().smsLogin ( SmsLoginActivity.this, data, new OnLoadComBackListener () {
                                        @Override
                                        public void onSuccess(Object obj) {
                                            LoginResponsePojo loginResponsePojo=JSONObject.parseObject ( (String) obj,LoginResponsePojo.class );
                                            if (ComUtils.isGsonEffective ( loginResponsePojo.getUserNick () )){
                                                UserManager.setNickName ( SmsLoginActivity.this,loginResponsePojo.getUserNick () );
                                            }
                                            if (ComUtils.isGsonEffective ( loginResponsePojo.getNimId () )){
                                                UserManager.setNimId ( SmsLoginActivity.this,loginResponsePojo.getNimId () );
                                            }
                                            if (ComUtils.isGsonEffective ( loginResponsePojo.getNimToken () )){
                                                UserManager.setNimToken ( SmsLoginActivity.this,loginResponsePojo.getNimToken () );
                                            }
                                            if (ComUtils.isGsonEffective ( loginResponsePojo.getDesc () )){
                                                UserManager.setPersonSign ( SmsLoginActivity.this,loginResponsePojo.getDesc () );
                                            }
                                            if (ComUtils.isGsonEffective ( loginResponsePojo.getKeys () )){
                                                UserManager.setUserKeys ( SmsLoginActivity.this,loginResponsePojo.getKeys () );
                                            }
                                            if (ComUtils.isGsonEffective ( loginResponsePojo.getUserArea () )){
                                                UserManager.setArea ( SmsLoginActivity.this,loginResponsePojo.getUserArea() );
                                            }
                                            if (ComUtils.isGsonEffectiveInteger ( loginResponsePojo.getUserSex () )){
                                                UserManager.setSex ( SmsLoginActivity.this,Integer.valueOf ( loginResponsePojo.getUserSex () ) );
                                            }
                                            if (ComUtils.isGsonEffectiveInteger ( loginResponsePojo.getUserAge () )){
                                                UserManager.setAge ( SmsLoginActivity.this,Long.valueOf ( loginResponsePojo.getUserAge() ) );
                                            }
                                            if (ComUtils.isGsonEffective ( loginResponsePojo.getUserHeader2 () )){
                                                UserManager.setHeaderImg ( SmsLoginActivity.this,loginResponsePojo.getUserHeader2() );
                                            }
                                            UserManager.setUserCenterId ( SmsLoginActivity.this,loginResponsePojo.getUserCenterId () );
                                            UserManager.setIsVip ( SmsLoginActivity.this,loginResponsePojo.getIsVip () );
                                            UserManager.setUserSession ( SmsLoginActivity.this,loginResponsePojo.getSession () );
                                            UserManager.setCallMyName ( SmsLoginActivity.this,loginResponsePojo.getDialRealName() );
                                            UserManager.setCardAuth ( SmsLoginActivity.this,loginResponsePojo.getCardAuth() );
                                            UserManager.setIsNeedBind ( SmsLoginActivity.this,loginResponsePojo.isNeedBind() );
                                            UserManager.setMblLogin ( SmsLoginActivity.this,true );
                                            JPushInterface.setAliasAndTags(SmsLoginActivity.this,loginResponsePojo.getNimId(), null, null);
                                            yxLogin(SmsLoginActivity.this);
                                            setResult ( RESULT_OK );
                                            finish ();
                                        }

                                        @Override
                                        public void onError(int what, String msg) {
                                            closeLoading ();
                                            showToastText ( msg );
                                        }
                                    } );
                                }
                            } );
                        }else{
                            // The privacy version was already current, so accepting the user
                            // agreement alone leads straight to the login request; this is the
                            // third copy of the same handling.
                            SmsLoginReqData data=new SmsLoginReqData ();
                            data.setPhone ( etMbl.getText ().toString () );
                            data.setSms ( etCode.getText ().toString () );
                            new ComModel().smsLogin ( SmsLoginActivity.this, data, new OnLoadComBackListener () {
                                @Override
                                public void onSuccess(Object obj) {
                                    LoginResponsePojo loginResponsePojo=JSONObject.parseObject ( (String) obj,LoginResponsePojo.class );
                                    if (ComUtils.isGsonEffective ( loginResponsePojo.getUserNick () )){
                                        UserManager.setNickName ( SmsLoginActivity.this,loginResponsePojo.getUserNick () );
                                    }
                                    if (ComUtils.isGsonEffective ( loginResponsePojo.getNimId () )){
                                        UserManager.setNimId ( SmsLoginActivity.this,loginResponsePojo.getNimId () );
                                    }
                                    if (ComUtils.isGsonEffective ( loginResponsePojo.getNimToken () )){
                                        UserManager.setNimToken ( SmsLoginActivity.this,loginResponsePojo.getNimToken () );
                                    }
                                    if (ComUtils.isGsonEffective ( loginResponsePojo.getDesc () )){
                                        UserManager.setPersonSign ( SmsLoginActivity.this,loginResponsePojo.getDesc () );
                                    }
                                    if (ComUtils.isGsonEffective ( loginResponsePojo.getKeys () )){
                                        UserManager.setUserKeys ( SmsLoginActivity.this,loginResponsePojo.getKeys () );
                                    }
                                    if (ComUtils.isGsonEffective ( loginResponsePojo.getUserArea () )){
                                        UserManager.setArea ( SmsLoginActivity.this,loginResponsePojo.getUserArea() );
                                    }
                                    if (ComUtils.isGsonEffectiveInteger ( loginResponsePojo.getUserSex () )){
                                        UserManager.setSex ( SmsLoginActivity.this,Integer.valueOf ( loginResponsePojo.getUserSex () ) );
                                    }
                                    if (ComUtils.isGsonEffectiveInteger ( loginResponsePojo.getUserAge () )){
                                        UserManager.setAge ( SmsLoginActivity.this,Long.valueOf ( loginResponsePojo.getUserAge() ) );
                                    }
                                    if (ComUtils.isGsonEffective ( loginResponsePojo.getUserHeader2() )){
                                        UserManager.setHeaderImg ( SmsLoginActivity.this,loginResponsePojo.getUserHeader2() );
                                    }
                                    UserManager.setUserCenterId ( SmsLoginActivity.this,loginResponsePojo.getUserCenterId() );
                                    UserManager.setIsVip ( SmsLoginActivity.this,loginResponsePojo.getIsVip() );
                                    UserManager.setUserSession ( SmsLoginActivity.this,loginResponsePojo.getSession () );
                                    UserManager.setCallMyName ( SmsLoginActivity.this,loginResponsePojo.getDialRealName() );
                                    UserManager.setCardAuth ( SmsLoginActivity.this,loginResponsePojo.getCardAuth() );
                                    UserManager.setIsNeedBind ( SmsLoginActivity.this,loginResponsePojo.isNeedBind() );
                                    UserManager.setMblLogin ( SmsLoginActivity.this,true );
                                    JPushInterface.setAliasAndTags(SmsLoginActivity.this,loginResponsePojo.getNimId(), null, null);
                                    yxLogin(SmsLoginActivity.this);
                                    setResult ( RESULT_OK );
                                    finish ();
                                }

                                @Override
                                public void onError(int what, String msg) {
                                    closeLoading ();
                                    showToastText ( msg );
                                }
                            } );
                        }
                    }
                } );
            }else if(privacyCode>verData.getAgreeMentPrivacy(this)){
                // Reached when the user agreement is current but the stored privacy version is
                // lower than privacyCode. Example: stored 10000 with the default privacyCode of
                // 10000 gives 10000 > 10000, which is false, so no dialog shows.
                final XieYiAlertDialog.Builder xieyiBuilder = new XieYiAlertDialog.Builder ( this );
                xieyiBuilder.setUrl ( Configure.YINSI_URL );
                xieyiBuilder.show ();
                xieyiBuilder.setCloseListener ( new View.OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        xieyiBuilder.dismiss ();
                    }
                } );
                xieyiBuilder.setOkListener ( new View.OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        // Accepting stores privacyCode as the accepted version, so this dialog is
                        // not shown again until the server reports a higher code.
                        verData.setAgreeMentPrivacy (SmsLoginActivity.this,privacyCode);
                        xieyiBuilder.dismiss ();
                        SmsLoginReqData data=new SmsLoginReqData ();
                        data.setPhone ( etMbl.getText ().toString () );
                        data.setSms ( etCode.getText ().toString () );
                        // This is the fourth copy of the login request, identical in what it
                        // stores to the others.
                        new ComModel().smsLogin ( SmsLoginActivity.this, data, new OnLoadComBackListener () {
                            @Override
                            public void onSuccess(Object obj) {
                                LoginResponsePojo loginResponsePojo=JSONObject.parseObject ( (String) obj,LoginResponsePojo.class );
                                if (ComUtils.isGsonEffective ( loginResponsePojo.getUserNick () )){
                                    UserManager.setNickName ( SmsLoginActivity.this,loginResponsePojo.getUserNick () );
                                }
                                if (ComUtils.isGsonEffective ( loginResponsePojo.getNimId () )){
                                    UserManager.setNimId ( SmsLoginActivity.this,loginResponsePojo.getNimId () );
                                }
                                if (ComUtils.isGsonEffective ( loginResponsePojo.getNimToken () )){
                                    UserManager.setNimToken ( SmsLoginActivity.this,loginResponsePojo.getNimToken () );
                                }
                                if (ComUtils.isGsonEffective ( loginResponsePojo.getDesc () )){
                                    UserManager.setPersonSign ( SmsLoginActivity.this,loginResponsePojo.getDesc () );
                                }
                                if (ComUtils.isGsonEffective ( loginResponsePojo.getKeys () )){
                                    UserManager.setUserKeys ( SmsLoginActivity.this,loginResponsePojo.getKeys () );
                                }
                                if (ComUtils.isGsonEffective ( loginResponsePojo.getUserArea () )){
                                    UserManager.setArea ( SmsLoginActivity.this,loginResponsePojo.getUserArea() );
                                }
                                if (ComUtils.isGsonEffectiveInteger ( loginResponsePojo.getUserSex () )){
                                    UserManager.setSex ( SmsLoginActivity.this,Integer.valueOf ( loginResponsePojo.getUserSex () ) );
                                }
                                if (ComUtils.isGsonEffectiveInteger ( loginResponsePojo.getUserAge () )){
                                    UserManager.setAge ( SmsLoginActivity.this,Long.valueOf ( loginResponsePojo.getUserAge() ) );
                                }
                                if (ComUtils.isGsonEffective ( loginResponsePojo.getUserHeader2() )){
                                    UserManager.setHeaderImg ( SmsLoginActivity.this,loginResponsePojo.getUserHeader2() );
                                }
                                UserManager.setUserCenterId ( SmsLoginActivity.this,loginResponsePojo.getUserCenterId() );
                                UserManager.setIsVip ( SmsLoginActivity.this,loginResponsePojo.getIsVip() );
                                UserManager.setUserSession ( SmsLoginActivity.this,loginResponsePojo.getSession () );
                                UserManager.setCallMyName ( SmsLoginActivity.this,loginResponsePojo.getDialRealName() );
                                UserManager.setCardAuth ( SmsLoginActivity.this,loginResponsePojo.getCardAuth() );
                                UserManager.setIsNeedBind ( SmsLoginActivity.this,loginResponsePojo.isNeedBind() );
                                UserManager.setMblLogin ( SmsLoginActivity.this,true );
                                JPushInterface.setAliasAndTags(SmsLoginActivity.this,loginResponsePojo.getNimId(), null, null);
                                yxLogin(SmsLoginActivity.this);
                                setResult ( RESULT_OK );
                                finish ();
                            }

                            @Override
                            public void onError(int what, String msg) {
                                closeLoading ();
                                showToastText ( msg );
                            }
                        } );
                    }
                } );
        }else {
                // Neither the first-login flag nor either agreement version calls for a dialog, so
                // the login is sent at once with no confirmation step.
                SmsLoginReqData data=new SmsLoginReqData ();
                data.setPhone ( etMbl.getText ().toString () );
                data.setSms ( etCode.getText ().toString () );
                new ComModel().smsLogin ( SmsLoginActivity.this, data, new OnLoadComBackListener () {
                    @Override
                    public void onSuccess(Object obj) {
                        LoginResponsePojo loginResponsePojo=JSONObject.parseObject ( (String) obj,LoginResponsePojo.class );
                        if (ComUtils.isGsonEffective ( loginResponsePojo.getUserNick () )){
                            UserManager.setNickName ( SmsLoginActivity.this,loginResponsePojo.getUserNick () );
                        }
                        if (ComUtils.isGsonEffective ( loginResponsePojo.getNimId () )){
                            UserManager.setNimId ( SmsLoginActivity.this,loginResponsePojo.getNimId () );
                        }
                        if (ComUtils.isGsonEffective ( loginResponsePojo.getNimToken () )){
                            UserManager.setNimToken ( SmsLoginActivity.this,loginResponsePojo.getNimToken () );
                        }
                        if (ComUtils.isGsonEffective ( loginResponsePojo.getDesc () )){
                            UserManager.setPersonSign ( SmsLoginActivity.this,loginResponsePojo.getDesc () );
                        }
                        if (ComUtils.isGsonEffective ( loginResponsePojo.getKeys () )){
                            UserManager.setUserKeys ( SmsLoginActivity.this,loginResponsePojo.getKeys () );
                        }
                        if (ComUtils.isGsonEffective ( loginResponsePojo.getUserArea () )){
                            UserManager.setArea ( SmsLoginActivity.this,loginResponsePojo.getUserArea() );
                        }
                        if (ComUtils.isGsonEffectiveInteger ( loginResponsePojo.getUserSex () )){
                            UserManager.setSex ( SmsLoginActivity.this,Integer.valueOf ( loginResponsePojo.getUserSex () ) );
                        }
                        if (ComUtils.isGsonEffectiveInteger ( loginResponsePojo.getUserAge () )){
                            UserManager.setAge ( SmsLoginActivity.this,Long.valueOf ( loginResponsePojo.getUserAge() ) );
                        }
                        if (ComUtils.isGsonEffective ( loginResponsePojo.getUserHeader2() )){
                            UserManager.setHeaderImg ( SmsLoginActivity.this,loginResponsePojo.getUserHeader2() );
                        }
                        UserManager.setUserCenterId ( SmsLoginActivity.this,loginResponsePojo.getUserCenterId() );
                        UserManager.setIsVip ( SmsLoginActivity.this,loginResponsePojo.getIsVip() );
                        UserManager.setUserSession ( SmsLoginActivity.this,loginResponsePojo.getSession () );
                        UserManager.setCallMyName ( SmsLoginActivity.this,loginResponsePojo.getDialRealName() );
                        UserManager.setCardAuth ( SmsLoginActivity.this,loginResponsePojo.getCardAuth() );
                        UserManager.setIsNeedBind ( SmsLoginActivity.this,loginResponsePojo.isNeedBind() );
                        UserManager.setMblLogin ( SmsLoginActivity.this,true );
                        JPushInterface.setAliasAndTags(SmsLoginActivity.this,loginResponsePojo.getNimId(), null, null);
                        yxLogin(SmsLoginActivity.this);
                        setResult ( RESULT_OK );
                        finish ();
                    }

                    @Override
                    public void onError(int what, String msg) {
                        closeLoading ();
                        showToastText ( msg );
                    }
                } );
            }
        }
    }
    /**
     * Inner class so its callbacks can reach tvSend directly. It only changes the button's text
     * and clickability and never sends a request.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is forced off on every tick, so taps on the button do nothing while the
            // countdown runs.
            tvSend.setClickable (false);
            // Shows whole seconds left, truncated by integer division. Example: 45500 ms remaining
            // gives 45500 / 1000 = 45, displayed as "45秒".
            tvSend.setText(millisUntilFinished / 1000 +"秒");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button, allowing another send once the 60
            // seconds are up.
            tvSend.setText("发送");
            tvSend.setClickable(true);
        }
    }

    /**
     * Callback entry point of the base activity. This screen ignores every call it receives and
     * works only through the listeners passed to ComModel.
     */
    @Override
    public void call(int what, Object... obj) {

    }
    /**
     * Fetches the list of current agreement versions and copies them into userCode and
     * privacyCode, which the login branch later compares against VerData's stored acceptances.
     */
    private void getAgreeMent(){
        // Shows the loading indicator while the fetch runs; both callbacks close it again.
        showLoading ();
        new ComModel ().agreeMent ( this, new BaseReq (), new OnLoadComBackListener () {
            @Override
            public void onSuccess(Object obj) {
                closeLoading ();
                // The response is cast to String and parsed with fastjson into AgreeMentRespData.
                // Each list entry pairs a type with an agreement code.
                AgreeMentRespData respData= JSONObject.parseObject ( (String) obj,AgreeMentRespData.class );
                // The loop walks the whole list with no early exit, so if a type appears more than
                // once the last entry of that type sets the code. Entries whose type is neither
                // "1" nor "2" are ignored.
                for (int i=0;i<respData.getAgreementList ().size ();i++){
                    // Type "1" entries supply the user-agreement version that gates the dialog
                    // showing Configure.XIEYI_URL.
                    if(respData.getAgreementList ().get ( i ).getType ().equals ( "1" )){
                        userCode=respData.getAgreementList ().get ( i ).getAgreement_code ();
                    }
                    // Type "2" entries supply the privacy version that gates the dialog showing
                    // Configure.YINSI_URL.
                    if(respData.getAgreementList ().get ( i ).getType ().equals ( "2" )){
                        privacyCode=respData.getAgreementList ().get ( i ).getAgreement_code ();
                    }
                }
            }

            @Override
            public void onError(int what, String msg) {
                // On failure only the indicator is closed and no message is shown. Both codes keep
                // their current values, 10000 on a fresh screen, and login proceeds with those.
                closeLoading ();
            }
        } );
    }
}
