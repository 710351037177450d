/*
 * Hosts a chat screen that shows one of two fragments, simple or split, in handwrite_content, with
 * both fragments sharing one presenter and one chat adapter. The presenter reports back through
 * the view interface methods: recognized speech, message counts, audio amplitude and network state
 * are forwarded to whichever fragment mDisplayFragment points at. The audio recognizer starts only
 * once RECORD_AUDIO is granted, either right away in onCreate or after the permission dialog.
 * Either fragment can ask for a mode switch through onModeChange, which swaps the fragment and
 * repoints the display and audio-play targets together.
 */
package com.talvovo.dy.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvovo.dy.R;
import com.talvovo.dy.presenter.HandwritePresenter;
import com.talvovo.dy.presenter.inteface.IHandwritePresenterInterface;
import com.talvovo.dy.view.adapter.HandwriteChatAdapter;
import com.talvovo.dy.view.base.BaseActivity;
import com.talvovo.dy.view.fragment.hw.IHandwriteFragmentInterface;
import com.talvovo.dy.view.fragment.hw.SimpleScreenFragment;
import com.talvovo.dy.view.fragment.hw.SplitScreenFragment;
import com.talvovo.dy.view.inteface.IHandwriteActivityInterface;
import com.talvovo.dy.view.ui.Tips;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HandwriteActivity extends BaseActivity implements IHandwriteActivityInterface, ActivityCompat.OnRequestPermissionsResultCallback,
        IHandwriteFragmentInterface.onChangeListener {
    private static final String   TAG                    = "HandwriteActivity";

    private static final int      SIMPLE_MODE            = 0;
    private static final int      SPLITE_MODE            = 1;
    /**
     * Matched in onRequestPermissionsResult to recognise the microphone request.
     */
    private static final int      PERMISSION_REQUEST_CODE = 101;


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SIMPLE_MODE, SPLITE_MODE})
    public @interface ScreenDisplayMode {}

    @BindView(R.id.handwrite_content)
    FrameLayout               mContentFrameLayout        = null;

    /**
     * Both fragments are created once in onCreate and reused on every mode switch, so their
     * adapter and presenter wiring is set up a single time.
     */
    private SplitScreenFragment     mSplitorScreenFragment  = null;
    private SimpleScreenFragment    mSimpleScreenFragment   = null;
    private IHandwritePresenterInterface mPresenter       = null;
    private HandwriteChatAdapter    mChatAdapter           = null;

    @ScreenDisplayMode
    private int                   mDisplayModeCurrent    = SIMPLE_MODE;

    /**
     * Always the fragment currently placed in handwrite_content; presenter callbacks are delivered
     * to it.
     */
    private IHandwriteFragmentInterface mDisplayFragment   = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handwrite);
        mIsTeamChat = false;
        ButterKnife.bind(this);

        loadActionBarLayout();
        mActionBarTitleView.setText(getResources().getString(R.string.descript_main_item_tablet));
        // The icon is hidden, so its click listener has an effect only if the icon is made visible
        // again.
        mActionBarRightIcon.setVisibility(View.GONE);
        mActionBarRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWriteView();
            }
        });

        // Created before the permission branch because both that branch and
        // onRequestPermissionsResult call startAudioRecognizer.
        mPresenter = new HandwritePresenter();
        mPresenter.start(this);

        //audio record
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_CODE);
        } else {
            mPresenter.startAudioRecognizer();
        }

        // One adapter serves both fragments, so the message list survives mode switches.
        mChatAdapter = new HandwriteChatAdapter(this, mPresenter);

        mSplitorScreenFragment = new SplitScreenFragment();
        //让adapter与fragment关联起来
        mSplitorScreenFragment.setListAdapter(mChatAdapter);
        //让presenter与fragment关联起来
        mSplitorScreenFragment.setPresener(mPresenter);
        //模式切换事件监听器注入
        mSplitorScreenFragment.setModeChangeListener(this);

        mSimpleScreenFragment = new SimpleScreenFragment();
        //让adapter与fragment关联起来
        mSimpleScreenFragment.setListAdapter(mChatAdapter);
        //让presenter与fragment关联起来
        mSimpleScreenFragment.setPresener(mPresenter);
        //模式切换事件监听器注入
        mSimpleScreenFragment.setModeChangeListener(this);

        // The screen always opens in simple mode, consistent with the initial mDisplayModeCurrent
        // and mDisplayFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.handwrite_content,
                mSimpleScreenFragment).commit();
        mDisplayFragment = mSimpleScreenFragment;

        // Audio playback events go to the displayed fragment; changMode keeps this in step when
        // the mode changes.
        mChatAdapter.setAudioPlayListener(mSimpleScreenFragment);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's work when the activity is destroyed.
        mPresenter.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Volume keys are consumed and passed to the presenter, so they do not reach the
            // default key handling.
            case KeyEvent.KEYCODE_VOLUME_UP:
                mPresenter.onVolumnUp();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mPresenter.onVolumnDown();
                return true;
            // Back closes layers one at a time: first the draw area, then the common layout, and
            // only when neither is visible does the default back handling run. Only the simple
            // fragment's layouts are checked, even in split mode.
            case KeyEvent.KEYCODE_BACK:
                if (mSimpleScreenFragment.getDrawAreaLayout() != null && mSimpleScreenFragment.getDrawAreaLayout().getVisibility() == View.VISIBLE) {
                    mSimpleScreenFragment.getDrawAreaLayout().setVisibility(View.GONE);
                    return true;
                } else if(mSimpleScreenFragment.getCommonLayout() != null && mSimpleScreenFragment.getCommonLayout().getVisibility() == View.VISIBLE){
                    mSimpleScreenFragment.getCommonLayout().setVisibility(View.GONE);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onModeChange() {
        changMode();
    }

    @Override
    public void remindBluetoothEffect() {
    }

    /**
     * change mode display and reset fragment
     */
    private void changMode() {
        // Toggles between the two modes. From SIMPLE_MODE it shows the split fragment and sets
        // SPLITE_MODE; otherwise it goes back to simple. The fragment, mode flag, mDisplayFragment
        // and audio listener change together so callbacks always reach the visible fragment.
        if (mDisplayModeCurrent == SIMPLE_MODE) {
            getSupportFragmentManager().beginTransaction().replace(R.id.handwrite_content,
                    mSplitorScreenFragment).commit();
            mDisplayModeCurrent = SPLITE_MODE;
            mDisplayFragment = mSplitorScreenFragment;
            mChatAdapter.setAudioPlayListener(mSplitorScreenFragment);
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.handwrite_content,
                    mSimpleScreenFragment).commit();
            mDisplayModeCurrent = SIMPLE_MODE;
            mDisplayFragment = mSimpleScreenFragment;
            mChatAdapter.setAudioPlayListener(mSimpleScreenFragment);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Empty or mismatched arrays return without starting recognition or showing a toast.
        if (permissions.length == 0 || grantResults.length == 0 || permissions.length != grantResults.length) {
            return;
        }
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean permitted = true;
            // Every entry must be granted; a single denial leaves permitted false and shows the
            // denial toast.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permitted = false;
                }
            }
            if (permitted) {
                mPresenter.startAudioRecognizer();
            } else {
                Tips.makeText(this, R.string.notice_permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAudioRecognizerResult(final String result) {
        // Each recognized phrase is added to the chat through the presenter; the boolean is passed
        // through unchanged.
        mPresenter.putChatMessage(true, result);
    }

    @Override
    public void reportRecognizerExp(String exp) {
        // Callbacks that arrive before a fragment is assigned are dropped; the same guard appears
        // in the two methods below.
        if (mDisplayFragment == null) {
            return;
        }
        // exp must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise; codes other than the two below are ignored.
        int expInt = Integer.parseInt(exp);
        // 20001: network lost, 20002: network restored
        switch (expInt) {
            case 20001:
                mDisplayFragment.displayNetOff(true);
                break;
            case 20002:
                mDisplayFragment.displayNetOff(false);
                break;
        }
    }

    @Override
    public void onMsgCountChanged(int count) {
        if (mDisplayFragment == null) {
            return;
        }

        // The new count goes to the visible fragment, any adapter popup is dismissed, and the list
        // is redrawn.
        mDisplayFragment.onMsgCountChanged(count);
        mChatAdapter.dismissPop();
        mChatAdapter.notifyDataSetChanged();
    }

    @Override
    public void putAudioAmplitude(byte[] data, int count) {
        if (mDisplayFragment == null) {
            return;
        }

        mDisplayFragment.putAudioAmplitude(data, count);
    }

    @Override
    public void reportBluetoothConnectProgress(String descript) {
        // mProgressDialog is inherited; each call replaces the description and shows the dialog
        // again.
        mProgressDialog.setProgressDescript(descript);
        mProgressDialog.show();
    }

    @Override
    public void cancelBluetoothConnectProgress(boolean success, String errorDescript) {
        mProgressDialog.cancel();
        // On success a fixed message is shown; on failure a toast appears only when errorDescript
        // is non-empty.
        if (success) {
            Tips.makeText(this, R.string.descript_bluetooth_connect_success, Toast.LENGTH_SHORT).show();
        } else if (!success && errorDescript.length() != 0) {
            Tips.makeText(this, errorDescript, Toast.LENGTH_SHORT).show();
        }
    }
    public void showWriteView(){
        // Acts only when the simple fragment is resumed, that is, while simple mode is on screen.
        if(mSimpleScreenFragment!=null&&mSimpleScreenFragment.isResumed()){
            mSimpleScreenFragment.onAdditionalClick();
        }
    }
}
