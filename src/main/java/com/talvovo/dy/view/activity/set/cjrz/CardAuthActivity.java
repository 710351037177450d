/*
 * Lets the user fill two image slots from the camera or the gallery, then compresses both
 * pictures, uploads them to Qiniu storage and reports the two storage keys to the server. A tap on
 * an image view records the slot in picType and opens a full-screen popup. The popup starts a
 * camera or picker activity, and onActivityResult stores the file path for that slot and shows a
 * scaled preview. Submit compresses the pictures, fetches an upload token, and upLoadPic chains
 * the uploads into the cardUpload call. A result dialog then closes after about five seconds, and
 * the screen finishes only on success.
 */
package com.talvovo.dy.view.activity.set.cjrz;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.req.CardUploadReqData;
import com.talvovo.dy.bean.resp.GetQiNiuTokenRespData;
import com.talvovo.dy.bean.vo.EventChangeCardAuth;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.FileUtil;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.ui.dialog.CardAuthAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 该界面为实名认证界面。
 */
public class CardAuthActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Permission request codes passed to requestPermissions when camera or storage access is
     * missing.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 6;
    private static final int REQUEST_STORAGE_PERMISSION = 7;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell a camera
     * shot from a gallery pick.
     */
    public static final int RC_CAMERA_PHOTO = 3;
    public static final int RC_CHOOSE_PHOTO = 2;

    private ScrollView scrollView;

    private ImageView sdvPic1;
    private ImageView sdvPic2;
    private TextView tvSubmit;

    /**
     * Which slot the next picture fills: 0 for none, 1 for sdvPic1 and pic1Path, 2 for sdvPic2 and
     * pic2Path. It is reset to 0 once a result is used or the popup is closed, so a later result
     * cannot land in a stale slot.
     */
    private int picType = 0;
    /**
     * Paths of the original, uncompressed pictures; compression happens only at submit, and submit
     * does nothing until both are set.
     */
    private String pic1Path = null;
    private String pic2Path = null;
    /**
     * File name under external storage that the camera is told to write to; onActivityResult
     * rebuilds the same path from it, so it must be set before the camera activity starts.
     */
    private String cameraName = null;

    /**
     * Result dialog; the timer task only counts down while it is non-null, and it sets it back to
     * null on dismiss.
     */
    private CardAuthAlertDialog.Builder dialog = null;

    /**
     *----------------------定时器-------------------------
     */
    private java.util.Timer timer = new java.util.Timer();
    /**
     * Seconds counted since the result dialog opened; scheduleClose resets it to 0.
     */
    private int time = 0;
    /**
     * Set before the dialog is shown: true after a successful cardUpload so the countdown also
     * finishes the activity, false after an error so the user stays on the screen.
     */
    private boolean isOver = true;
    /**
     * Time of the last accepted submit tap in milliseconds, used for the 2000 ms double-tap guard.
     */
    private long subTime = 0;
    /**
     * One upload manager, built from the shared Qiniu config, serves every upload started from
     * this screen.
     */
    private UploadManager uploadManager = new UploadManager(com.talvovo.dy.common.Configure.getQiniuConfig());

    // 每秒计数一次，5 秒后关闭提示框；提交成功时同时结束本界面。
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Timer callbacks run on the timer's own thread, so the counter and the dialog are
            // touched only inside runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    time++;
                    // With ticks at 1 s, 2 s and so on after scheduleClose, time reaches 5 on the
                    // fifth tick, about five seconds after the dialog appears.
                    if (dialog != null && time >= 5) {
                        dialog.dismiss();
                        dialog = null;
                        // Cancelling both stops further ticks; task.cancel() only affects
                        // scheduling, so the wrapper in scheduleClose can still call task.run() on
                        // a later submit.
                        timer.cancel();
                        task.cancel();
                        if (isOver) {
                            finish();
                        }
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_auth);
        addTitle(this, "实名认证");

        findViews();
        initPopWindow();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog and cancelling the timer keeps a pending tick from touching the
        // dialog or calling finish after the activity is destroyed.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
    }

    public void findViews() {
        scrollView = findViewById(R.id.scrollView);
        sdvPic1 = findViewById(R.id.sdvPic1);
        sdvPic2 = findViewById(R.id.sdvPic2);
        tvSubmit = findViewById(R.id.tvSubmit);

        // All three views share this activity's onClick, which tells them apart by reference.
        sdvPic1.setOnClickListener(this);
        sdvPic2.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == sdvPic1) {
            // The slot is recorded before the popup shows, because the popup's listeners and
            // onActivityResult read it later.
            picType = 1;
            popupWindow.showAtLocation(scrollView, Gravity.TOP, 0, 0);

        } else if (v == sdvPic2) {
            picType = 2;
            popupWindow.showAtLocation(scrollView, Gravity.TOP, 0, 0);

        } else if (v == tvSubmit) {

            // Submit needs both pictures; with one missing, the tap is ignored without a message.
            if (pic1Path == null || pic2Path == null) {
                return;
            }

            // 防止连点。
            if (System.currentTimeMillis() - subTime < 2000) {
                return;
            }
            // Stored only after the guard passes, so taps within 2000 ms of an accepted one are
            // dropped; for example, an accepted tap at 10000 ms followed by one at 11500 ms gives
            // 1500 < 2000 and is ignored.
            subTime = System.currentTimeMillis();

            // The failure branches below each call closeLoading before returning or showing their
            // message, so the progress view does not stay up.
            showLoading(); //进度条
            //            1，将图片压缩。
            //            1.1 取会话标识中的一段，用于文件名
            final String sessionSub = UserManager.getUserSession(this).substring(UserManager.getUserSession(this).length() - 7, UserManager.getUserSession(this).length() - 1);

            // File names use the six characters just before the session's last character
            // (substring from length-7 to length-1), so the session must be at least 7 characters
            // long; the current time is appended so repeated submits write new files in the cache
            // directory.
            String picMin1 = bitmapToJpg(getScaleBitmap(pic1Path),
                    getCacheDir() + "/voh_pic1_"
                            + sessionSub + "_" + System.currentTimeMillis() + ".jpg");
            String picMin2 = bitmapToJpg(getScaleBitmap(pic2Path),
                    getCacheDir() + "/voh_pic2_"
                            + sessionSub + "_" + System.currentTimeMillis() + ".jpg");

            // bitmapToJpg returns null when a picture cannot be decoded or its file cannot be
            // opened, and submission stops there.
            if (picMin1 == null || picMin2 == null) {
                closeLoading();
                return;
            }

            // Order matters: index 0 is the first slot's file and index 1 the second's, and
            // upLoadPic keeps that order when filling card1 and card2.
            final ArrayList<String> picPaths = new ArrayList<>();
            picPaths.add(picMin1);
            picPaths.add(picMin2);

            BaseReq req = new BaseReq();                        //以下为获取七牛上传 token，之后再上传。
            new ComModel().getQnToken(this, req, new OnLoadComBackListener() {
                @Override
                public void onSuccess(Object o) {
                    // The token response arrives as a JSON string and is mapped onto
                    // GetQiNiuTokenRespData before the uploads begin.
                    GetQiNiuTokenRespData rep = JSONObject.parseObject((String) o, GetQiNiuTokenRespData.class);
                    upLoadPic(rep.getToken(), picPaths, sessionSub);
                }

                @Override
                public void onError(int code, String msg) {
                    closeLoading();
                    showToastText(msg);
                }
            });
        }
    }

    /**
     * Starts one asynchronous put per file and returns at once. Completions may arrive in any
     * order, so keys only counts successes while slotKeys keeps each key at its file's index. The
     * completion that makes the count equal the list size sends cardUpload, which reads
     * slotKeys[0] and slotKeys[1], so the list must hold at least two files.
     */
    public void upLoadPic(String token, final ArrayList<String> arrayListPics, String sessionSub) {

        final ArrayList<String> keys = new ArrayList<String>();
        final String[] slotKeys = new String[arrayListPics.size()];

        for (int i = 0; i < arrayListPics.size(); i++) {
            final int index = i;
            // Adding i to the time keeps the keys of one batch distinct even when the loop runs
            // within one millisecond: times t and t+1 give two different names.
            String key = "voh_android_" + sessionSub + "_" + (System.currentTimeMillis() + i) + ".jpg";

            uploadManager.put(arrayListPics.get(i), // 压缩图片的地址，即要上传的文件路径
                    key,                           // 上传到七牛时的 key
                    token,                         // 刚刚拿到的 token
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, org.json.JSONObject res) {

                            // The compressed copy is removed as soon as its upload finishes,
                            // whether it succeeded or not.
                            new File(arrayListPics.get(index)).delete();
                            if (info.isOK()) {
                                keys.add(key);
                                slotKeys[index] = key;
                                // With two files, the first success makes the size 1 and nothing
                                // is sent; the second makes it 2 and triggers cardUpload.
                                if (keys.size() == arrayListPics.size()) {

                                    CardUploadReqData data = new CardUploadReqData();
                                    data.setCard1(slotKeys[0]);
                                    data.setCard2(slotKeys[1]);

                                    new ComModel().cardUpload(CardAuthActivity.this, data, new OnLoadComBackListener() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            //                      修改卡认证状态
                                            UserManager.setCardAuth(CardAuthActivity.this, 0);
                                            new EventChangeCardAuth().setStatus(-1);
                                            closeLoading();
                                            isOver = true;

                                            dialog = new CardAuthAlertDialog.Builder(CardAuthActivity.this);
                                            dialog.setType(true);
                                            dialog.show();
                                            scheduleClose();
                                        }

                                        @Override
                                        public void onError(int code, String msg) {
                                            closeLoading();
                                            showToastText(msg);

                                            isOver = false;
                                            dialog = new CardAuthAlertDialog.Builder(CardAuthActivity.this);
                                            dialog.setType(false);
                                            dialog.show();
                                            scheduleClose();
                                        }
                                    });
                                }

                            } else {
                                // After a failed upload the success count can no longer reach the
                                // list size, so cardUpload is not sent; the other upload still
                                // runs to completion and deletes its own file.
                                closeLoading();
                                showToastText("上传图片失败");
                            }
                        }
                    }, null);
        }
    }

    /**
     * Each submit counts from 0 on a fresh timer: a cancelled Timer or TimerTask cannot be
     * scheduled again.
     */
    private void scheduleClose() {
        time = 0;
        timer = new java.util.Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The wrapper delegates to the shared task field so the dismiss-and-finish logic
                // lives in one place; the first tick comes after 1000 ms and then every 1000 ms.
                task.run();
            }
        }, 1000, 1000);
    }

    private PopupWindow popupWindow;

    public void initPopWindow() {

        View txt = getLayoutInflater().inflate(R.layout.pop_check_pic, null);
        // -1 is MATCH_PARENT for both width and height, so the popup covers the whole window.
        popupWindow = new PopupWindow(txt, -1, -1);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvCamera = txt.findViewById(R.id.tvCamera);
        TextView tvPic = txt.findViewById(R.id.tvPic);
        TextView tvClose = txt.findViewById(R.id.tvClose);

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //CAMERA权限
                if (ContextCompat.checkSelfPermission(CardAuthActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CardAuthActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                } else {
                    // A timestamped name gives each shot its own file in the external storage
                    // root.
                    cameraName = "voh" + System.currentTimeMillis() + ".jpg";
                    File path = new File(Environment.getExternalStorageDirectory(), cameraName);
                    Intent intent;
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, path.getAbsolutePath());
                        uri = CardAuthActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } else {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        uri = Uri.fromFile(path);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, RC_CAMERA_PHOTO);
                }
                // The popup closes on both branches; when permission is missing, only the request
                // dialog is shown and picType keeps the chosen slot.
                popupWindow.dismiss();
            }
        });

        tvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Sdcard读取权限
                if (ContextCompat.checkSelfPermission(CardAuthActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Without read permission the popup stays open, since dismiss is called only
                    // when the picker is launched.
                    ActivityCompat.requestPermissions(CardAuthActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_STORAGE_PERMISSION);
                } else {
                    Intent i = new Intent(Intent.ACTION_PICK, null);
                    i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(i, RC_CHOOSE_PHOTO);
                    popupWindow.dismiss();
                }
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without choosing clears the slot.
                picType = 0;
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bitmap pic = null;

        // Success is judged from the returned data rather than resultCode: a gallery pick needs a
        // Uri, a camera shot needs its file on disk.
        switch (requestCode) {
            case RC_CHOOSE_PHOTO:
                if (data != null && data.getData() != null) {
                    // FileUtil turns the content Uri into a file path; an empty result leaves the
                    // slot and picType unchanged.
                    String filePath = FileUtil.getFilePathByUri(this, data.getData());

                    if (!TextUtils.isEmpty(filePath)) {
                        if (picType == 1) {
                            picType = 0;
                            pic1Path = filePath;
                            // The preview uses the same height-capped bitmap that submit builds
                            // again later from the stored path.
                            pic = getScaleBitmap(filePath);
                            sdvPic1.setImageBitmap(pic);

                        } else if (picType == 2) {
                            picType = 0;
                            pic2Path = filePath;
                            pic = getScaleBitmap(filePath);
                            sdvPic2.setImageBitmap(pic);
                        }
                    }
                } else {
                    picType = 0;
                }
                break;

            case RC_CAMERA_PHOTO:
                // Rebuilt from cameraName so it matches the file the camera was told to write.
                String path = Environment.getExternalStorageDirectory() + "/" + cameraName;
                // Without that file, only picType is cleared and no slot or preview changes.
                if (!new File(path).exists()) {
                    picType = 0;
                    return;
                }
                if (!TextUtils.isEmpty(path)) {
                    if (picType == 1) {
                        picType = 0;
                        pic1Path = path;
                        pic = getScaleBitmap(path);
                        sdvPic1.setImageBitmap(pic);

                    } else if (picType == 2) {
                        picType = 0;
                        pic2Path = path;
                        pic = getScaleBitmap(path);
                        sdvPic2.setImageBitmap(pic);
                    }
                }
                break;
        }
    }

    /**
     * Decodes the whole file and caps the height at 1080 pixels while keeping the aspect ratio.
     * The width is computed as 1080 * width / height in integer math, multiplying first: 3000x4000
     * becomes 810x1080, while a 1920x1080 picture is returned as decoded. Returns null when the
     * file cannot be decoded.
     */
    private Bitmap getScaleBitmap(String filePath) {
        Bitmap bmp = BitmapFactory.decodeFile(filePath);
        if (bmp == null) {
            return null;
        }

        if (bmp.getHeight() > 1080) {                                                    //1.像素限制
            bmp = Bitmap.createScaledBitmap(bmp,
                    1080 * bmp.getWidth() / bmp.getHeight(),
                    1080,
                    true);
        }
        return bmp;
    }

    /**
     * 将Bitmap压缩并保存成jpg格式
     *
     * @param bitmap 需要存储的bitmap
     * @param path   存储的路径
     */
    public String bitmapToJpg(Bitmap bitmap, String path) {
        // A null bitmap from a failed decode passes straight through as a null path.
        if (bitmap == null) {
            return null;
        }
        File file = new File(path);

        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG quality 50 gives a smaller upload at the cost of detail; the path is returned
            // whenever the stream opened without an exception.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out)) {
                out.flush();
                out.close();
            }
            return path;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void call(int requestCode, Object... objects) {

    }
}
