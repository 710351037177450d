/*
 * Runs a face-to-face conversation screen where typed, handwritten and spoken input become chat
 * bubbles. Typed text is added as type 0 and recognized speech as type 1. Each message goes into
 * arrayList, which feeds TswyMsgAdapter, and into the SQLite table tswy_chat_history_list under a
 * per-session md5 key. Speech recognition toggles on the microphone button and restarts itself
 * after each utterance while isChange is true. Partial results rewrite one bubble in place through
 * the logTxt/endTxt/speakItem fields. The adapter calls speak to read a bubble aloud through the
 * synthesizer, and a one-second timer can stop listening once changeTime is old enough.
 */
package com.talvovo.dy.view.activity.tswy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.vo.TswyHistoryList;
import com.talvovo.dy.db.TswyHistorySQLite;
import com.talvovo.dy.util.CheckSumBuilder;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.util.baiduspeech.JsonParser;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.tswy.TswyMsgAdapter;
import com.talvovo.dy.view.ui.CircleWaveView;
import com.talvovo.dy.view.ui.handwrite.HandWritingView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 说话
 */
public class TswyMsgActivity extends BaseActivity2 implements View.OnClickListener, TswyMsgAdapter.TswMsgOnClick {
    private static int length2 = -1;
    private ImageView iv_common_key;
    // 手写键盘
    private HandWritingView handwrite_simple_handwrite_view;
    private FrameLayout handwrite_simple_draw_area;
    private View ll_common_3_bottom;
    private View view_line_key;
    //与键盘结合使用，修改高度
    private View llView;

    private TextView handwrite_frame_close;
    private TextView handwrite_frame_clear;

    /**
     * Backs the adapter and holds, in display order, the welcome line, typed messages and
     * recognized utterances; list-item clicks index into it by position.
     */
    private ArrayList<TswyHistoryList> arrayList = new ArrayList<TswyHistoryList>();
    private Button btn_handwrite_simple_send;
    private ListView handwrite_simple_listview;

    private View ll_key;
    private EditText handwrite_simple_input_edittext;
    private TswyMsgAdapter adapter;

    /**
     * Session key, the MD5 of the creation time in milliseconds; every message and every database
     * row of this screen uses it as its md5/teamid.
     */
    private String md5;
    private TswyHistorySQLite dbHelper;
    private SQLiteDatabase db;

    // 语音识别对象
    private SpeechRecognizer mIat;
    private SpeechSynthesizer mTts;
    /**
     * True while continuous listening is on; onEndOfSpeech checks it to decide whether to start
     * listening again, and onError clears it.
     */
    private boolean isChange = false;

    private CircleWaveView iv_common_speak;
    private ImageView iv_common_speak2;
    private LinearLayout ll_common_layout;


    /**
     * Only reports failure: any init code other than ErrorCode.SUCCESS is shown as a toast with
     * the number, and success is silent.
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                showToastText("初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * Tracks whether the handwriting view is currently turned 180 degrees, so the rotation button
     * can flip it back.
     */
    private boolean isRotation = false;
    private ImageView ivRotation;
    private TextView tvShbTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tswy);
        ButterKnife.bind(this);
        addTitle4(this,"单机对话");
        //由窗口绘制状态栏背景
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Clearing the translucent flag lets setStatusBarColor below take effect on API 21 and
        // later.
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //5.0才有主题
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //设置状态栏目的颜色
                getWindow().setStatusBarColor(getResources().getColor(R.color.text_color_blue_main));
            }

        // The order matters: initClick and initData both use views that initViews looks up, and
        // initData needs the list view before it can attach the adapter.
        initViews();
        initClick();
        initData();
    }


    public void initData() {
        // Checks the ring stream, not the media stream, against a third of its maximum using
        // integer division; for example max 15 gives a limit of 5, so a volume of 4 shows the
        // warning and 5 does not.
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_RING);
        int now = am.getStreamVolume(AudioManager.STREAM_RING);

        if (now < max / 3) {
            Toast.makeText(this, "音量过小，请调节音量", Toast.LENGTH_LONG).show();
        }
        adapter = new TswyMsgAdapter(this, false, this);
        handwrite_simple_listview.setAdapter(adapter);
        // A new key is made on every onCreate, so each opening of the screen is stored as a
        // separate conversation.
        md5 = CheckSumBuilder.getMD5(System.currentTimeMillis() + "");
        dbHelper = new TswyHistorySQLite(this);
        // Kept open for the life of the activity; insetDb writes through it for every stored
        // message.
        db = dbHelper.getWritableDatabase();

        // Starts the wave animation in its stopped state, which matches isChange being false.
        iv_common_speak.close();

        // Runs the task every second, starting after a one-second delay; onDestroy cancels the
        // timer.
        timer.schedule(task, 1000, 1000);

        // The welcome prompt is shown as a type 0 bubble but is not passed to insetDb, so it never
        // reaches the history table.
        TswyHistoryList tswyHistoryList = new TswyHistoryList();
        tswyHistoryList.setMsg("您好：我听力不好，请对着手机说话，手机会将您的声音转化成文字!");
        tswyHistoryList.setMd5(md5);
        tswyHistoryList.setTime(System.currentTimeMillis() + "");
        tswyHistoryList.setType(0);

        arrayList.add(tswyHistoryList);
        adapter.setArrayList(arrayList);
        adapter.notifyDataSetChanged();

        handwrite_simple_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping any bubble copies its text to the clipboard; the position indexes
                // arrayList directly, so the adapter must show that list in the same order.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(
                        CLIPBOARD_SERVICE);
                //参数需要ClipData对象
                ClipData clip = ClipData.newPlainText("Label",
                        arrayList.get(position).getMsg());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(TswyMsgActivity.this, "已复制", Toast.LENGTH_SHORT).show();
            }
        });

        // Both engines are created last, after the list and the session key exist that their
        // callbacks rely on.
        initSpeak();
        initTts();
    }

    /**
     * The init listener here ignores its code, so a failed synthesizer start is not reported;
     * speak is the only place mTts is used.
     */
    private void initTts() {
        mTts = SpeechSynthesizer.createSynthesizer(this, new InitListener() {
            @Override
            public void onInit(int i) {

            }
        });

        mTts.setParameter("params", null);
        //设置合成引擎
        mTts.setParameter("engine_type", "cloud");
        mTts.setParameter("tts_data_notify", "1");
        mTts.setParameter("voice_name", "xiaoyan");//设置发音人
        mTts.setParameter("speed", "50");//设置语速
        mTts.setParameter("pitch", "50");//设置音调
        mTts.setParameter("volume", "50");//设置音量
        // Plays through stream 3 and does not request audio focus.
        mTts.setParameter("stream_type", "3");
        mTts.setParameter("request_audio_focus", "false");
        mTts.setParameter("audio_format", "pcm");
        // With the pcm format, each synthesized message is also written to this one file on
        // external storage, replacing the previous one.
        mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.pcm");
    }


    /**
     * The dynamic-correction setting below makes the cloud send results that either append to or
     * replace earlier text; onResult handles both cases with endTxt and logTxt.
     */
    public void initSpeak() {
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        //2.设置听写参数
        mIat.setParameter("cloud_grammar", null);
        mIat.setParameter("subject", null);
        //设置返回结果格式
        mIat.setParameter("result_type", "json");

        //设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        //设置语言
        mIat.setParameter("language", "zh_cn");

        //设置动态修正
        mIat.setParameter("dwa", "wpgs");

        //设置语言区域
        mIat.setParameter("accent", "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "4000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "1000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "1");
    }

    @Override
    public void call(int code, Object... value) {
    }

    /**
     * Must run before initClick and initData, since both dereference the views found here.
     */
    public void initViews() {
        handwrite_simple_listview = (ListView) findViewById(R.id.handwrite_simple_listview);
        iv_common_key = (ImageView) findViewById(R.id.iv_common_key);
        ivRotation = (ImageView) findViewById(R.id.ivRotation);
        handwrite_simple_input_edittext = (EditText) findViewById(R.id.handwrite_simple_input_edittext);

        btn_handwrite_simple_send = (Button) findViewById(R.id.btn_handwrite_simple_send);

        ll_common_3_bottom = findViewById(R.id.ll_common_3_bottom);
        view_line_key = findViewById(R.id.view_line_key);
        llView = findViewById(R.id.llView);

        ll_common_layout = (LinearLayout) findViewById(R.id.ll_common_layout);

        ll_key = findViewById(R.id.ll_key);

        iv_common_speak = (CircleWaveView) findViewById(R.id.iv_common_speak);
        iv_common_speak2 = (ImageView) findViewById(R.id.iv_common_speak2);
        iv_common_shb = (ImageView) findViewById(R.id.iv_common_shb);

        handwrite_simple_draw_area = (FrameLayout) findViewById(R.id.handwrite_simple_draw_area);
        handwrite_frame_close = (TextView) findViewById(R.id.handwrite_frame_close);
        handwrite_frame_clear = (TextView) findViewById(R.id.handwrite_frame_clear);
        tvShbTitle = (TextView) findViewById(R.id.tvShbTitle);
        handwrite_simple_handwrite_view = (HandWritingView) findViewById(R.id.handwrite_simple_handwrite_view);

        // The title bar's height is the status bar height plus 44dp, converted to pixels; the
        // parameters object is changed in place.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvShbTitle.getLayoutParams();
        layoutParams.height = (int) (getStatusBarHeight() + ComUtils.dip2Px(this, 44));
    }

    /**
     * Every button shares this activity as its click listener; onClick tells them apart by
     * identity.
     */
    public void initClick() {
        btn_handwrite_simple_send.setOnClickListener(this);
        iv_common_key.setOnClickListener(this);
        iv_common_speak2.setOnClickListener(this);
        iv_common_shb.setOnClickListener(this);
        handwrite_frame_close.setOnClickListener(this);
        handwrite_frame_clear.setOnClickListener(this);
        ivRotation.setOnClickListener(this);


        handwrite_simple_input_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the label changes: with an empty field the send button reads as a back
                // button, and onClick treats an empty message the same way by closing the keyboard
                // panel.
                if (s == null || s.length() == 0) {
                    btn_handwrite_simple_send.setTextColor(Color.parseColor("#ffffff"));
                    btn_handwrite_simple_send.setBackgroundResource(R.drawable.bg_circle_0e85fd);
                    btn_handwrite_simple_send.setText("返回");
                } else {
                    btn_handwrite_simple_send.setTextColor(Color.parseColor("#ffffff"));
                    btn_handwrite_simple_send.setBackgroundResource(R.drawable.bg_circle_0e85fd);
                    btn_handwrite_simple_send.setText("发送");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Swaps the speech bar for the keyboard bar and gives focus to the edit text so the soft
        // keyboard opens on it.
        if (v == iv_common_key) {
            MobclickAgent.onEvent(TswyMsgActivity.this, "u_tswy_keyboard");

            //弹出键盘
            handwrite_simple_input_edittext.setFocusable(true);
            handwrite_simple_input_edittext.setFocusableInTouchMode(true);
            handwrite_simple_input_edittext.requestFocus();
            //显示键盘
            InputMethodManager localInputMethodManager = (InputMethodManager)
                    handwrite_simple_input_edittext.getContext().getSystemService("input_method");

            localInputMethodManager.toggleSoftInput(0, 2);

            // The two bottom bars are exclusive: ll_common_3_bottom holds the speech controls, and
            // ll_key with its divider holds the text input.
            ll_common_3_bottom.setVisibility(View.GONE);
            view_line_key.setVisibility(View.VISIBLE);
            ll_key.setVisibility(View.VISIBLE);


            // The list container's bottom margin follows the bar that is visible: 51dp above the
            // keyboard bar here, and 155dp above the speech bar when the panel closes.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llView.getLayoutParams();
            layoutParams.bottomMargin = (int) ComUtils.dip2Px(this, 51);
            llView.setLayoutParams(layoutParams);

        } else if (v == btn_handwrite_simple_send) {
            // The string is compared unchanged, so a message of only spaces is not empty and gets
            // sent.
            String msg = handwrite_simple_input_edittext.getText().toString();

            // An empty field makes this button act as "back": hide the soft keyboard, restore the
            // speech bar and its 155dp margin, and send nothing.
            if (msg.isEmpty()) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(ll_common_layout.getWindowToken(), 0);
                }
                view_line_key.setVisibility(View.GONE);
                ll_key.setVisibility(View.GONE);
                ll_common_3_bottom.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llView.getLayoutParams();
                layoutParams.bottomMargin = (int) ComUtils.dip2Px(this, 155);
                llView.setLayoutParams(layoutParams);
                return;
            }

            // Typed messages use type 0, the same as the welcome line, so they count as the user's
            // own side in the adapter and in the msgisself column.
            TswyHistoryList tswyHistoryList = new TswyHistoryList();
            tswyHistoryList.setMsg(msg);
            tswyHistoryList.setMd5(md5);
            tswyHistoryList.setTime(System.currentTimeMillis() + "");
            tswyHistoryList.setType(0);

            // Saved to the database first, then appended and shown; both use the same object.
            insetDb(tswyHistoryList);
            arrayList.add(tswyHistoryList);
            adapter.setArrayList(arrayList);
            adapter.notifyDataSetChanged();

            // Clearing the field fires the text watcher, which turns the button label back to
            // "返回".
            handwrite_simple_input_edittext.setText("");
            handwrite_simple_input_edittext.setHint("");

        } else if (v == iv_common_speak2) {
            MobclickAgent.onEvent(TswyMsgActivity.this, "u_tswy_tts");

            // Stopping: isChange is cleared before stopListening so that the onEndOfSpeech that
            // follows does not start a new session.
            if (isChange) {
                MobclickAgent.onEvent(TswyMsgActivity.this, "u_tswy_asr_finish");
                Toast toast1 = Toast.makeText(this, "暂停", Toast.LENGTH_LONG);
                toast1.setGravity(Gravity.CENTER, 0, 0);
                toast1.show();
                iv_common_speak.close();
                iv_common_speak2.setBackground(getResources().getDrawable(R.mipmap.yuyin_default));
                isChange = false;

                stopChange();
            } else {
                MobclickAgent.onEvent(TswyMsgActivity.this, "u_tswy_asr_start");
                // Null here makes onEndOfSpeech skip saving until this session produces its first
                // non-empty result.
                changeMsg = null;

                Toast toast1 = Toast.makeText(this, "开始", Toast.LENGTH_LONG);
                toast1.setGravity(Gravity.CENTER, 0, 0);
                toast1.show();
                iv_common_speak.open();
                iv_common_speak2.setBackground(getResources().getDrawable(R.mipmap.yuyin_default));
                isChange = true;
                startChange();
            }

        } else if (v == iv_common_shb) {
            // Shows the handwriting overlay; bringToFront lifts it above its siblings so it covers
            // the chat.
            MobclickAgent.onEvent(TswyMsgActivity.this, "u_tswy_draw");

            handwrite_simple_draw_area.setVisibility(View.VISIBLE);
            handwrite_simple_draw_area.bringToFront();
        } else if (v == handwrite_frame_close) {
            handwrite_simple_handwrite_view.clearTextRecogn();
            handwrite_simple_draw_area.setVisibility(View.GONE);
        } else if (v == handwrite_frame_clear) {
            handwrite_simple_handwrite_view.clearTextRecogn();
        } else if (v == ivRotation) {
            // Turns the handwriting view between 0 and 180 degrees on each tap.
            if (isRotation) {
                handwrite_simple_handwrite_view.setRotation(0);
                isRotation = false;
            } else {
                handwrite_simple_handwrite_view.setRotation(180);
                isRotation = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping and cancelling drops any session in progress, and nulling mIat makes a later
        // stopChange return early.
        if (mIat != null) {
            mIat.stopListening();
            mIat.cancel();
            mIat = null;
        }
        // Cancelling the timer ends the repeating task, so its runOnUiThread posts stop after the
        // activity is gone.
        timer.cancel();
        MobclickAgent.onEvent(TswyMsgActivity.this, "u_tswy_leave");

        super.onDestroy();
    }


    //插入数据
    private void insetDb(TswyHistoryList myMessages) {
        // Name, head, yxid and phone are stored empty, and systype, msgtype and usetype are stored
        // as 0; only the key, text, type and time vary.
        ContentValues cv = new ContentValues();
        cv.put("teamid", md5);
        cv.put("msg", myMessages.getMsg());
        cv.put("name", "");
        cv.put("head", "");
        cv.put("yxid", "");
        // The message type goes into msgisself: 0 for typed and welcome messages, 1 for recognized
        // speech.
        cv.put("msgisself", myMessages.getType());
        cv.put("systype", 0);
        cv.put("msgtype", 0);
        cv.put("phone", "");
        cv.put("usetype", 0);
        cv.put("msgtime", myMessages.getTime());
        db.insert("tswy_chat_history_list", null, cv);
    }


    /**
     * Called back by the adapter for a bubble; only msg is used, and it is sent to the synthesizer
     * with a listener whose callbacks all do nothing.
     */
    @Override
    public void speak(int position, ImageView view, String msg) {

        mTts.startSpeaking(msg, new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {

            }

            @Override
            public void onSpeakPaused() {

            }

            @Override
            public void onSpeakResumed() {

            }

            @Override
            public void onSpeakProgress(int i, int i1, int i2) {

            }

            @Override
            public void onCompleted(SpeechError speechError) {

            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }

            @Override
            public void onBufferProgress(int i, int i1, int i2, String s) {

            }
        });



    }

    /**
     * Text of the segment currently being refined; a later result that does not append replaces it
     * entirely.
     */
    private String logTxt = "";
    /**
     * Prefix already committed in this utterance; segments move into it whenever a result is
     * marked as an append.
     */
    private String endTxt = "";
    /**
     * True from the start of an utterance until its first non-empty result creates a bubble.
     */
    private boolean isFirstSpeak = false;
    /**
     * The bubble for the current utterance, which later results update in place.
     */
    private TswyHistoryList speakItem;

    /**
     * One listener serves every session, because onEndOfSpeech restarts recognition with this same
     * object.
     */
    private RecognizerListener mRecogListener = new RecognizerListener() {

        // 听写开始
        @Override
        public void onBeginOfSpeech() {
            // Each utterance starts from empty buffers, so its text never continues the previous
            // bubble.
            logTxt = "";
            endTxt = "";
            isFirstSpeak = true;

            Log.e("speak", "开始说话");
        }

        // 听写结束
        @Override
        public void onEndOfSpeech() {
            Log.e("speak", "结束说话");
            // While isChange is set, the end of one utterance starts the next one, giving
            // continuous listening until the user stops it.
            if (isChange) {
                mIat.startListening(mRecogListener);
            }

            // Before any text in this session changeMsg is null; a null msg breaks the history list.
            if (changeMsg == null) {
                return;
            }
            // The final text is stored here as a type 1 row; the bubble itself was already added
            // to the list by onResult.
            TswyHistoryList tswyHistoryList = new TswyHistoryList();
            tswyHistoryList.setMsg(changeMsg);
            tswyHistoryList.setMd5(md5);
            tswyHistoryList.setTime(System.currentTimeMillis() + "");
            tswyHistoryList.setType(1);
            insetDb(tswyHistoryList);
        }

        @Override
        public void onError(SpeechError error) {
            // On error, listening is not restarted and the wave stops; the error code alone is
            // shown as a toast.
            Log.e("speak", "error:" + error.getErrorCode());
            showToastText(error.getErrorCode() + "");
            iv_common_speak.close();
            isChange = false;
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.e("speak", results.getResultString() + "," + isLast);

            // An append result first commits the previous segment. For example, "你好" then an
            // append "世界" gives endTxt "你好" and logTxt "世界", so the bubble reads "你好世界"; a later
            // non-append "世间" replaces only logTxt, giving "你好世间".
            if (results != null && results.getResultString() != null && results.getResultString().contains("apd")) {
                endTxt += logTxt;
            }

            String text;
            // 云端听写结果解析
            if ("cloud".equalsIgnoreCase("cloud")) {
                // The comparison is between two equal literals, so the cloud parser handles every
                // result.
                text = JsonParser.parseGrammarResult(results.getResultString());
            } else { // 本地识别结果返回Json解析
                text = JsonParser.parseLocalGrammarResult(results.getResultString());
            }

            logTxt = text;

            // The first non-empty result of an utterance creates its bubble; empty results before
            // that are dropped without updating changeMsg.
            if (isFirstSpeak) {

                if (logTxt != null && !logTxt.equals("")) {

                    isFirstSpeak = false;
                    TswyHistoryList tswyHistoryList = new TswyHistoryList();
                    tswyHistoryList.setMsg(endTxt + logTxt);
                    tswyHistoryList.setMd5(md5);
                    tswyHistoryList.setTime(System.currentTimeMillis() + "");
                    tswyHistoryList.setType(1);
                    // Kept so that later results in this utterance update this object instead of
                    // adding new bubbles.
                    speakItem = tswyHistoryList;

                    arrayList.add(tswyHistoryList);
                    adapter.setArrayList(arrayList);
                    adapter.notifyDataSetChanged();


                } else {
                    return;
                }
            } else {
                // Later results rewrite, in place, the bubble this utterance created.
                speakItem.setMsg(endTxt + logTxt);

                // The list is passed again only to refresh the view; the item was already changed
                // in place through speakItem.
                adapter.setArrayList(arrayList);
                adapter.notifyDataSetChanged();
            }

            // Holds the latest full text of the utterance, which onEndOfSpeech then saves.
            changeMsg = endTxt + logTxt;
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }
    };

    /**
     * The microphone button calls this only after setting isChange, so onEndOfSpeech knows to keep
     * listening.
     */
    public void startChange() {
        mIat.startListening(mRecogListener);
    }

    //录音结束，停止录制
    private void stopChange() {
        // After onDestroy nulls the recognizer, a late timer tick or click comes here and does
        // nothing.
        if (null == mIat) {
            return;
        }

        mIat.stopListening();
    }


    /**
     * Starts empty, becomes null when the user starts listening, and then holds the latest
     * recognized text; onEndOfSpeech saves it when it is not null.
     */
    private String changeMsg = "";
    /**
     * Zero means no stop is pending; otherwise it is the time in milliseconds from which the timer
     * measures one second before stopping recognition.
     */
    private long changeTime = 0;
    private Timer timer = new Timer();
    private ImageView iv_common_shb;
    /**
     * Runs on the timer thread, so the check is posted to the UI thread, where the recognizer and
     * the other fields are used.
     */
    TimerTask task = new TimerTask() {
        public void run() {

            runOnUiThread(new Runnable() {
                public void run() {
                    if (changeTime != 0) {
                        long time = System.currentTimeMillis() - changeTime;
                        // Once at least 1000 ms have passed, the pending stop is cleared so that
                        // it fires once, and listening is stopped without changing isChange.
                        if (time >= 1000) {
                            changeTime = 0;

                            //说话结束
                            stopChange();
                        }
                    }
                }
            });
        }
    };

}
