/*
 * Shows a QR code that another device can scan to join a chat, then waits for that join to happen.
 * onCreate reads the id and name extras, builds a single-quoted JSON-like payload from them, draws
 * it into the ImageView through encodeAsBitmap, and registers incomingMessageObserver with the NIM
 * message service. The observer stays registered until onDestroy removes it. The first received
 * batch that holds a team message opens TswyChatActivity for that team and closes this screen.
 */
package com.talvovo.dy.view.activity.tswy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talvovo.dy.R;
import com.talvovo.dy.util.log.LogSetNative;
import com.talvovo.dy.view.activity.BaseActivity2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Description: 二维码页面
 */

public class EwmActivity extends BaseActivity2 {

    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.tvEwm)
    ImageView tvEwm;

    private int type = 0;
    private String id;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ewm);
        ButterKnife.bind(this);
        addTitle(this, "我的二维码");

        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");


        try {
            // URL-encoding the name keeps a quote in it from ending the quoted value early: Tom's
            // becomes Tom%27s, and a space becomes +. Every Java platform must support UTF-8, so
            // the catch is not expected to run; if it did, name would stay unencoded.
            name = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        tvMsg.setText("扫描此二维码加入聊天");

        // type is written as the literal '0', and the id goes in without encoding.
        String str = "{'type':'0','data':'" + id + "','name':'" + name + "'}";

        // encodeAsBitmap returns null if encoding fails, and setting a null bitmap leaves the
        // ImageView empty instead of throwing.
        Bitmap bitmap = encodeAsBitmap(str);
        tvEwm.setImageBitmap(bitmap);

        LogSetNative.logInFile("听说无忧:我的二维码[id：" + id + ",name:" + name + "]");

        // Passing true registers the observer, and the matching false call in onDestroy removes
        // it, so a later message cannot start an activity from a destroyed screen.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
    }

    /**
     * The first incoming team message is taken as the sign that a scanner joined; its session id
     * is passed on as "teamId". Messages from other sessions are ignored.
     */
    Observer<List<IMMessage>> incomingMessageObserver =
            new Observer<List<IMMessage>>() {
                // Only the first team session in the batch counts. finish() takes this screen off
                // the back stack, so going back from the chat does not return to the QR code.
                @Override
                public void onEvent(List<IMMessage> messages) {
                    String id = null;
                    for (IMMessage message : messages) {
                        if (message.getSessionType() == SessionTypeEnum.Team) {
                            id = message.getSessionId();
                            break;
                        }
                    }
                    if (id == null) {
                        return;
                    }

                    LogSetNative.logInFile("听说无忧：我的二维码邀请我加入群成功");
                    Intent intent = new Intent(EwmActivity.this, TswyChatActivity.class);
                    intent.putExtra("teamId", id);
                    startActivity(intent);
                    finish();
                }
            };


    /**
     * Encodes str as a 200 by 200 QR matrix and turns it into a bitmap with BarcodeEncoder; an
     * invalid argument and a WriterException both end in a null result.
     */
    private Bitmap encodeAsBitmap(String str) {
        Bitmap bitmap = null;
        try {
            BitMatrix result = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE,
                    200, 200);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(result);
        } catch (IllegalArgumentException iae) {
            return null;
        } catch (WriterException e) {
            bitmap = null;
        }
        return bitmap;
    }


    @Override
    public void call(int flag, Object... params) {

    }

    @Override
    public void onClick(View v) {

    }
}
