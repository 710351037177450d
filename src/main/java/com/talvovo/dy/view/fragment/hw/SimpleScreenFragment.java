/*
 * Fragment for the simple handwriting screen. It shows the chat list supplied by the presenter and
 * lets the user send typed text or canned phrases loaded from an asset JSON file, toggle voice
 * capture, or open a handwriting canvas overlay. The presenter and adapter arrive through the
 * interface setters, and both orders against view creation are handled because setListAdapter and
 * onCreateView each attach the adapter. Outgoing text goes through mPresenter.putChatMessage, and
 * Configure.isPlayed is reset afterwards. Several handlers swap the keyboard row and the
 * common-phrase bottom bar by toggling visibility, and layout changes of the list are used to
 * detect the soft keyboard.
 */
package com.talvovo.dy.view.fragment.hw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.talvovo.dy.R;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.http.POJO.CommonUsePojo;
import com.talvovo.dy.model.ShockManager;
import com.talvovo.dy.model.listener.SpeakProgressListener;
import com.talvovo.dy.presenter.inteface.IHandwritePresenterInterface;
import com.talvovo.dy.view.adapter.CommonTypeListAdapter;
import com.talvovo.dy.view.adapter.CommonUseGridAdapter;
import com.talvovo.dy.view.adapter.HandwriteChatAdapter;
import com.talvovo.dy.view.ui.CircleWaveView;
import com.talvovo.dy.view.ui.handwrite.HandWritingView;
import com.talvovo.dy.view.ui.voice.VoiceLineView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * @Function : 手写模式-简洁模式
 */
public class SimpleScreenFragment extends Fragment implements IHandwriteFragmentInterface, HandwriteChatAdapter.iAudioPlayListener, View.OnLayoutChangeListener {
    /**
     * ButterKnife binding created in onCreateView and released in onDestroyView.
     */
    private Unbinder mBinder = null;

    /**
     * Used without null checks in the click handlers, so setPresener must be called before the
     * user sends text, taps a phrase or presses the audio button.
     */
    private IHandwritePresenterInterface mPresenter = null;

    /**
     * Kept so onCreateView can attach an adapter that was set before the view existed;
     * onLayoutChange casts it to HandwriteChatAdapter.
     */
    private BaseAdapter mChatAdapter = null;
    @BindView(R.id.handwrite_simple_listview)
    ListView mAudioRecordListView;
    @BindView(R.id.handwrite_voice_line)
    VoiceLineView mVoiceLineView;
    @BindView(R.id.handwrite_simple_handwrite_view)
    HandWritingView mHandwriteView;
    @BindView(R.id.handwrite_simple_draw_area)
    FrameLayout mDrawAreaLayout;
    @BindView(R.id.handwrite_simple_input_edittext)
    EditText mInputEditText;
    @BindView(R.id.btn_handwrite_simple_send)
    Button mInputSenderView;

    /**
     * Notified when the user sends the mode-change marker text from the input box.
     */
    private onChangeListener mModeChangeListener = null;

    @BindView(R.id.handwrite_no_net_notice)
    LinearLayout mNoNetWarmNoticeView;

    @BindView(R.id.handwrite_frame_close)
    TextView mCloseView;

    @BindView(R.id.handwrite_frame_clear)
    TextView mClearView;

    @BindView(R.id.ll_common_layout)
    LinearLayout llCommonLayout;

    @BindView(R.id.lv_common_type)
    ListView lvCommonType;
    @BindView(R.id.gv_common_use)
    GridView gvCommonUse;


    @BindView(R.id.ll_common_3_bottom)
    View llCommon3Bottom;
    @BindView(R.id.ll_key)
    View llKey;
    @BindView(R.id.view_line_key)
    View viewLineKey;
    @BindView(R.id.iv_open_audio)
    TextView ivOpenAudio;

    private static final String TAG ="SimpleScreenFragment";
    @Override
    public void setPresener(IHandwritePresenterInterface presener) {
        mPresenter = presener;
    }
    @Override
    public void setListAdapter(BaseAdapter adapter) {
        // Stored even when the list is not bound yet, so that onCreateView can apply it later.
        mChatAdapter = adapter;
        // The list field is null until onCreateView binds it and again after onDestroyView unbinds
        // it.
        if (mAudioRecordListView != null) {
            mAudioRecordListView.setAdapter(adapter);
        }
    }

    @Override
    public void onMsgCountChanged(int count) {
        if (mAudioRecordListView == null) {
            return;
        }
        if (count == 0) {
            mAudioRecordListView.setVisibility(View.VISIBLE);
        } else {
            mAudioRecordListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setModeChangeListener(onChangeListener listener) {
        mModeChangeListener = listener;
    }

    @Override
    public void putAudioAmplitude(byte[] bytes, int len) {
        // Audio samples are dropped while the waveform view is not bound.
        if (mVoiceLineView != null) {
            mVoiceLineView.putVoiceBuffer(bytes, len);
        }
    }

    @Override
    public void displayNetOff(boolean isNetOff) {
        if (mNoNetWarmNoticeView == null) {
            return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root of the layout are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_handwrite_simple, null);
        // Must run before any of the bound view fields are touched below.
        mBinder = ButterKnife.bind(this, view);
        mHandwriteView.setAutoClear(false);
        // Applies an adapter that setListAdapter received before this view existed.
        if (mChatAdapter != null) {
            mAudioRecordListView.setAdapter(mChatAdapter);
        }
        mVoiceLineView.setDecibelChangeListener(new VoiceLineView.iDecibelListener() {
            @Override
            public void changed(double decibel, double peak) {
            }
        });
        // When the finger lifts, hides the close button in each row. Returning false lets the list
        // keep scrolling and handling clicks. onResume sets another touch listener on the same
        // list, which replaces this one.
        mAudioRecordListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the rows currently laid out are visited, not every adapter item.
                    int childCount = mAudioRecordListView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        mAudioRecordListView.getChildAt(i).findViewById(R.id.adapter_chat_close).setVisibility(View.GONE);
                    }

                }
                return false;
            }
        });
        mInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With text present the button reads as send; with an empty box it reads as back,
                // and onSender treats an empty send as a back action.
                if (editable.toString().length() > 0) {
                    mInputSenderView.setTextColor(Color.parseColor("#ffffff"));
                    mInputSenderView.setBackgroundResource(R.drawable.bg_circle_0e85fd);
                    mInputSenderView.setText("发送");
                } else {
                    mInputSenderView.setTextColor(Color.parseColor("#ffffff"));
                    mInputSenderView.setBackgroundResource(R.drawable.bg_circle_0e85fd);
                    mInputSenderView.setText("返回");
                }
            }
        });
        // Tapping the input box hides the common-phrase panel.
        mInputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCommonLayout.setVisibility(View.GONE);
            }
        });
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // One third of the screen height; onLayoutChange treats a shift of the list's bottom edge
        // larger than this as the keyboard opening or closing.
        keyHeight = display.getHeight() / 3;
        // Must run after binding because it fills lvCommonType and gvCommonUse.
        initCommconLayout();
        // The speak indicator starts closed, matching the state in which audioButton opens it on
        // the next press.
        iv_common_speak.close();
        return view;
    }

    /**
     * Keyboard-detection threshold in pixels; it stays 0 until onCreateView sets it.
     */
    private int keyHeight = 0;

    protected void initCommconLayout() {
        // Fills commonUsePojo from the asset file; the lines below need it to be non-null with at
        // least one entry in typeList.
        loadCommonUsePojo();
        commonTypeListAdapter = new CommonTypeListAdapter(getContext(), commonUsePojo.typeList);
        lvCommonType.setAdapter(commonTypeListAdapter);
        commonTypeListAdapter.notifyDataSetChanged();
        // The grid starts with the phrases of the first category, since commonList is keyed by the
        // entries of typeList.
        commonUseGridAdapter = new CommonUseGridAdapter(getContext(), commonUsePojo.commonList.get(commonUsePojo.typeList.get(0)));
        gvCommonUse.setAdapter(commonUseGridAdapter);
        commonUseGridAdapter.notifyDataSetChanged();
        lvCommonType.setOnItemClickListener(itemClickListener);
        gvCommonUse.setOnItemClickListener(gridItemClickListener);
    }

    private CommonTypeListAdapter commonTypeListAdapter;
    private CommonUseGridAdapter commonUseGridAdapter;
    /**
     * Parsed from common_use.json: typeList holds the categories in order and commonList maps each
     * category to its phrases.
     */
    private CommonUsePojo commonUsePojo;

    /**
     * Category tap: marks the row as selected and points the grid at that category's phrases, then
     * refreshes both adapters so the highlight and the grid change together. For example, tapping
     * position 2 loads commonList.get(typeList.get(2)).
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            commonTypeListAdapter.setSelectIndex(position);
            commonUseGridAdapter.setCommonList(commonUsePojo.commonList.get(commonUsePojo.typeList.get(position)));
            commonTypeListAdapter.notifyDataSetChanged();
            commonUseGridAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Phrase tap sends the phrase by the same presenter path as typed text and then resets
     * Configure.isPlayed.
     */
    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mPresenter.putChatMessage(false, commonUseGridAdapter.getCommonList().get(position));
            Configure.isPlayed = false;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Layout changes of the list feed the keyboard detection in onLayoutChange.
        mAudioRecordListView.addOnLayoutChangeListener(this);
        // Tapping a chat row hides the keyboard and the keyboard row and brings back the common
        // bottom bar.
        mAudioRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(llCommonLayout.getWindowToken(), 0);
                }
                viewLineKey.setVisibility(View.GONE);
                llKey.setVisibility(View.GONE);
                llCommon3Bottom.setVisibility(View.VISIBLE);
            }
        });
        // Replaces the touch listener set in onCreateView, so from now on any touch hides the
        // keyboard and the phrase panel. Returning false leaves scrolling and item clicks working.
        mAudioRecordListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                llCommonLayout.setVisibility(View.GONE);
                llCommon3Bottom.setVisibility(View.VISIBLE);
                viewLineKey.setVisibility(View.GONE);
                llKey.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * 手写画布添加按钮
     */
    @OnClick(R.id.handwrite_simple_handwrite_keyboard)
    public void onAdditionalClick() {
        // bringToFront raises the canvas above its siblings, so it draws and takes touches on top.
        mDrawAreaLayout.setVisibility(View.VISIBLE);
        mDrawAreaLayout.bringToFront();
    }

    @OnClick(R.id.iv_show_keyboard)
    public void onShowKeyBoard() {
        // The box must be focusable and focused before the keyboard is requested, or the input
        // method has no target.
        mInputEditText.setFocusable(true);
        mInputEditText.setFocusableInTouchMode(true);
        mInputEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mInputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state rather than always showing it.
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

        // Swaps the common bottom bar for the keyboard input row.
        llCommon3Bottom.setVisibility(View.GONE);
        viewLineKey.setVisibility(View.VISIBLE);
        llKey.setVisibility(View.VISIBLE);
    }

    @BindView(R.id.iv_common_shb)
    ImageView ivCommonShb;

    @BindView(R.id.tv_audio_tips)
    TextView tvAudioTips;

    @OnClick({2131296643, 2131296639})
    public void audioButton() {
        // Toggles voice capture according to the presenter's played status. When capture is
        // running, it pauses, clears the waveform and closes the indicator. Otherwise it starts
        // capture, hides the tips and opens the indicator. The label always shows the next action.
        if (mPresenter.getPlayedStatus()) {
            ivOpenAudio.setText("开始");
            Toast toast = Toast.makeText(getActivity(), "暂停", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            mPresenter.isPlayed(false);
            mVoiceLineView.clearVoiceDrawed();
            iv_common_speak.close();
            iv_common_speak2.setBackground(getResources().getDrawable(R.mipmap.icon_speak));
        } else {
            ivOpenAudio.setText("暂停");
            mPresenter.isPlayed(true);
            tvAudioTips.setVisibility(View.GONE);
            Toast toast = Toast.makeText(getActivity(), "开始", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            iv_common_speak.open();
            iv_common_speak2.setBackground(getResources().getDrawable(R.mipmap.icon_speak_red));
            // The greeting that asks the other person to speak into the phone is sent only on the
            // first start for this fragment instance.
            if (isFirstPressed) {
                mPresenter.putChatMessage(false, "您好：我听力不好，请对着手机说话，手机会将您的声音转化成文字!");
                Configure.isPlayed = false;
                isFirstPressed = false;
            }
        }
    }

    /**
     * 画布关闭
     */
    @OnClick(R.id.handwrite_frame_close)
    public void onDrawLayoutCloseClick() {
        mHandwriteView.clearTextRecogn();
        mDrawAreaLayout.setVisibility(View.GONE);
    }

    /**
     * 画布清除
     */
    @OnClick(R.id.handwrite_frame_clear)
    public void onDrawLayoutClearClick() {
        mHandwriteView.clearTextRecogn();
    }

    /**
     * 画布旋转
     */
    @OnClick(R.id.ll_rotate)
    public void rotateHandwriting() {
        mHandwriteView.rotateTextRecogn(180);
    }

    @OnClick(R.id.btn_handwrite_simple_send)
    protected void onSender() {
        String content = mInputEditText.getText().toString();
        // An empty send works as back: it hides the keyboard and the keyboard row and restores the
        // common bottom bar.
        if (content.isEmpty()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(llCommonLayout.getWindowToken(), 0);
            }
            viewLineKey.setVisibility(View.GONE);
            llKey.setVisibility(View.GONE);
            llCommon3Bottom.setVisibility(View.VISIBLE);
        } else {
            // Clearing the box also fires the TextWatcher, which switches the button label back to
            // the back text.
            mInputEditText.setText("");
            mInputEditText.setHint("");
            // Text exactly equal to the mode_changed_mark string switches mode and is not sent as
            // a chat message.
            if (content.equals(getResources().getString(R.string.mode_changed_mark))) {
                if (mModeChangeListener != null) {
                    mModeChangeListener.onModeChange();
                }
            } else {
                mPresenter.putChatMessage(false, content);
                // Configure.isPlayed is reset after each message put through the presenter, here
                // and on the phrase and greeting paths.
                Configure.isPlayed = false;
            }
        }
    }

    /**
     * Whether rotateList has mirrored the chat list.
     */
    private boolean isRotated = false;

    @OnClick(R.id.handwrite_simple_flip)
    protected void rotateList() {
        // Scaling both axes by -1 turns the list 180 degrees; the next call sets both scales back
        // to 1.
        if (isRotated) {
            isRotated = false;
            mAudioRecordListView.setScaleY(1);
            mAudioRecordListView.setScaleX(1f);
        } else {
            isRotated = true;
            mAudioRecordListView.setScaleY(-1);
            mAudioRecordListView.setScaleX(-1f);
        }
    }

    @OnClick(R.id.iv_show_common)
    protected void showOrHideCommonList() {
        // Switches between the phrase panel and the keyboard. Hiding the panel focuses the input
        // and toggles the keyboard; showing the panel hides the keyboard first.
        if (llCommonLayout.getVisibility() == View.VISIBLE) {
            llCommonLayout.setVisibility(View.GONE);
            mInputEditText.setFocusable(true);
            mInputEditText.setFocusableInTouchMode(true);
            mInputEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) mInputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(llCommonLayout.getWindowToken(), 0);
            }
            llCommonLayout.setVisibility(View.VISIBLE);
        }

    }

    @BindView(R.id.iv_common_list)
    ImageView ivCommonList;
    @BindView(R.id.iv_common_speak)
    CircleWaveView iv_common_speak;
    @BindView(R.id.iv_common_speak2)
    ImageView iv_common_speak2;

    public View getCommonLayout() {
        return llCommonLayout;
    }

    public View getDrawAreaLayout() {
        return mDrawAreaLayout;
    }


    /**
     * Speaks a row's text through the presenter and animates that row's icon while speech runs.
     */
    @Override
    public void onPlay(String content, final ImageView imageView) {
        mPresenter.speekText(content, new SpeakProgressListener() {
            @Override
            public void onSpeakBegin() {
                // Puts the wave animation on a static icon so that the cast on the next line sees
                // an AnimationDrawable.
                if (!(imageView.getDrawable() instanceof AnimationDrawable)) {
                    imageView.setImageResource(R.drawable.voice_wave);
                }
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                animationDrawable.start();
            }

            @Override
            public void onCompleted() {
                // Checked first because the icon may already hold a static image.
                if (imageView.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                    animationDrawable.stop();
                }
                imageView.setImageResource(R.mipmap.audio_media_3);
                ShockManager.shockOnce(getActivity());
            }

        });
    }

    /**
     * Per-instance flag, so a new fragment instance sends the greeting again.
     */
    private boolean isFirstPressed = true;

    /**
     * Reads the whole asset into one string, line by line; the line breaks are dropped, which does
     * not matter to JSON. Gson then parses the string into commonUsePojo. An empty file returns
     * early and leaves commonUsePojo unchanged.
     */
    private void loadCommonUsePojo() {
        String result = null;
        try {
            InputStream is = getActivity().getAssets().open("common_use.json");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            isr.close();
            is.close();
            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (result.isEmpty()) {
            return;
        }
        commonUsePojo = new Gson().fromJson(result, CommonUsePojo.class);
    }

    //监听软键盘弹出
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // With a screen height of 1920, keyHeight is 640, so a shrink of more than 640 pixels means
        // the keyboard has opened.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyHeight) {
            //监听到软件盘弹起

        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight){
            //键盘关闭

            ((HandwriteChatAdapter)mChatAdapter).dismissPop();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife clears the bound view fields, so the null checks in the interface methods
        // skip their work after this point.
        mBinder.unbind();
    }
}
