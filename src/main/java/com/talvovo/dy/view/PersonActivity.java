/*
 * Shows the user's profile (header image, nickname, signature, sex, birth date and area) and turns
 * taps on the items into edit flows, most of which end in a presenter call. The presenter fills
 * the items through the setPerson* callbacks after start and on each refresh from onResume. Each
 * edit sends a request with a completion listener that updates the item and shows a success or
 * failure tip. Nickname editing, image picking and cropping come back through onActivityResult
 * with request codes 103, 104 and 105. The isFromPhoto flag lets the resume that follows an image
 * step skip one refresh.
 */
package com.talvovo.dy.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.VOHApplication;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.PersonPresenter;
import com.talvovo.dy.presenter.inteface.IPersonPresenter;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.inteface.IPersonActivityInterface;
import com.talvovo.dy.view.ui.AreaChooseWindow;
import com.talvovo.dy.view.ui.PersonItemLayout;
import com.talvovo.dy.view.ui.Tips;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PersonActivity extends BaseActivity2 implements IPersonActivityInterface {
    private final static String TAG = "PersonActivity";
    private Unbinder mBinder = null;
    @BindView(R.id.person_header_img)
    SimpleDraweeView mHeaderImage;
    @BindView(R.id.person_item_nick)
    PersonItemLayout mPersonNickView;
    @BindView(R.id.person_message_display)
    PersonItemLayout mPersonMsgDisPlayView;
    @BindView(R.id.person_item_sex)
    PersonItemLayout mPersonSexView;
    @BindView(R.id.person_item_age)
    PersonItemLayout mPersonAgeView;
    @BindView(R.id.person_item_area)
    PersonItemLayout mPersonAreaView;

    private IPersonPresenter mPresenter = null;

    /**
     * Cached copies of what the items show; the nickname copy is compared with the value returned
     * under request code 103 to skip unchanged names.
     */
    private String mPersonNickname = "";
    private long mPersonAge = 0;
    private boolean mPersonIsFemale = false;
    private String mPersonArea = "";

    private final static float POPUP_ALPHA = 0.6f;
    private PopupWindow mSexChooseDialog = null;
    private AreaChooseWindow mAreaChooseDialog = null;

    /**
     * Points at the file created in onHeaderModify, which the crop screen writes into and
     * getImagePath reads back.
     */
    private Uri imageUri;
    /**
     * Set by onActivityResult for codes 104 and 105 and cleared by the next onResume, so that
     * resume skips one profile refresh.
     */
    private boolean isFromPhoto=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);

        mBinder = ButterKnife.bind(this);

        addTitle(this, getResources().getString(R.string.descript_main_item_person));

        mPresenter = new PersonPresenter();
        // The presenter gets this activity as its view and reports back through the
        // IPersonActivityInterface callbacks below.
        mPresenter.start(this);

        mPersonMsgDisPlayView.setContent("沟通无碍，滴语有情~");

        // The typed text is parsed as an int, and values from 0 to 100 inclusive go to the
        // presenter; for example "101" only shows the out-of-range tip. The item keeps its old
        // text unless the request succeeds.
        mPersonAgeView.setModifyListener(new PersonItemLayout.iOnEditSubmitListener() {
            @Override
            public void onEditSubmit(final String content) {
                int age = Integer.valueOf(content);
                if (age < 0 || age > 100) {
                    Tips.makeText(PersonActivity.this, R.string.notice_age_out_of_range, Toast.LENGTH_SHORT).show();
                    return;
                }

                showProgress(getResources().getString(R.string.wait_update_user_info));

                mPresenter.modifyPersonAge(PersonActivity.this, age, new IPersonPresenter.iModifyListener() {
                    @Override
                    public void modifyResultListener(boolean result) {
                        cancalProgress();

                        if (result)
                            mPersonAgeView.setContent(content);

                        String msgText = result ? getResources().getString(R.string.notice_modify_success) : getResources().getString(R.string.notice_modify_failed);
                        Tips.makeText(PersonActivity.this, msgText, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


        // sex choose dialog
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_sex, null);
        // The man button passes false and the female button passes true to updateSex; both close
        // the popup afterwards, and cancel only closes it.
        dialogView.findViewById(R.id.dialog_sex_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSex(false);

                if (mSexChooseDialog != null)
                    mSexChooseDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.dialog_sex_female).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSex(true);

                if (mSexChooseDialog != null)
                    mSexChooseDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.dialog_sex_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSexChooseDialog != null)
                    mSexChooseDialog.dismiss();
            }
        });

        // The popup is as wide and tall as the display, and the third argument makes it focusable;
        // the translucent black background dims the page behind the buttons.
        mSexChooseDialog = new PopupWindow(dialogView, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels, true);
        mSexChooseDialog.setTouchable(true);
        mSexChooseDialog.setOutsideTouchable(true);
        mSexChooseDialog.setBackgroundDrawable(new ColorDrawable(0x90000000));

        // area choose
        mAreaChooseDialog = new AreaChooseWindow();
        mAreaChooseDialog.InitAreaChoosePopup(this, "area.json");
        // The chosen province and city are sent without a progress dialog, and the item text is
        // rebuilt from the format_choose_area string only when the request succeeds.
        mAreaChooseDialog.setOnAreaChooseResult(new AreaChooseWindow.iOnAreaChooseResultListener() {
            @Override
            public void onChooseResult(final String province, final String city) {
                mPresenter.modifyPersonArea(PersonActivity.this, province, city, new IPersonPresenter.iModifyListener() {
                    @Override
                    public void modifyResultListener(boolean result) {
                        if (result)
                            setPersonArea(String.format(getResources().getString(R.string.format_choose_area), province, city));

                        String msgText = result ? getResources().getString(R.string.notice_modify_success) : getResources().getString(R.string.notice_modify_failed);
                        Tips.makeText(PersonActivity.this, msgText, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The presenter is finished first and the bindings are cleared last, because unbind nulls
        // every bound view field.
        mPresenter.finish();
        super.onDestroy();

        mBinder.unbind();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // When the activity returns from another screen, onActivityResult runs before onResume, so
        // the flag set there skips exactly one refresh. Any other resume, such as coming back from
        // the signature screen, reloads the profile from the presenter.
        if(isFromPhoto){
            isFromPhoto =false;
        }else {
            mPresenter.updatePersonInfo(this);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public VOHApplication getVOHApplication() {
        return (VOHApplication) getApplication();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void setPersonHeaderImg(String url) {
        mHeaderImage.setImageURI(url);
    }

    @Override
    public void setPersonNick(String nick) {
        mPersonNickView.setContent(nick);
        mPersonNickname = nick;
    }

    @Override
    public void setPersonSignature(String signature) {
        mPersonMsgDisPlayView.setContent(signature);
    }

    @Override
    public void setPersonAge(long age) {
        // The age is a time in epoch milliseconds, not a count of years; DateFormat.format accepts
        // a Number as milliseconds and renders it as yyyy-MM-dd.
        mPersonAgeView.setContent(fmtDate.format(age));
        mPersonAge = age;
    }

    @Override
    public void setPersonSex(boolean isFemale) {
        mPersonSexView.setContent(isFemale ? getResources().getString(R.string.sex_female) : getResources().getString(R.string.sex_man));
        mPersonIsFemale = isFemale;
    }

    @Override
    public void setPersonArea(String area) {
        mPersonAreaView.setContent(area);
        mPersonArea = area;
    }

    @Override
    public void reportUpdateInfo(boolean result) {
        cancalProgress();

        if (!result)
            Tips.makeText(PersonActivity.this, R.string.notice_update_info_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void call(int type, Object... obj) {

    }

    // click event
    @OnClick(R.id.person_item_nick)
    public void nickItemModify() {
        mPersonAgeView.cancelEditModel();
        final Intent intent = new Intent(this, ModifyNickActivity.class);
        // The current nickname goes out under "nickKey", and case 103 of onActivityResult reads
        // the edited name back under the same key.
        intent.putExtra("nickKey", mPersonNickname);
        startActivityForResult(intent, 103);
    }

    @OnClick(R.id.person_message_display)
    public void modifyPersonSignature() {
        mPersonAgeView.cancelEditModel();
        startActivity(new Intent(this,PersonalSignatureActivity.class));
    }

    @OnClick(R.id.person_item_sex)
    public void sexItemModify() {
        mPersonAgeView.cancelEditModel();
        mSexChooseDialog.showAtLocation(mPersonSexView, Gravity.CENTER, 0, 0);
    }

    @OnClick(R.id.person_item_age)
    public void ageItemModify() {
        // The picker opens at dateAndTime, which starts as now and afterwards holds the last date
        // picked.
        new DatePickerDialog(this, R.style.TimePick_Dialog, dateSetListener, dateAndTime.get(Calendar.YEAR),
                dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DATE)).show();
    }

    @OnClick(R.id.person_item_area)
    public void areaItemModify() {
        mPersonAgeView.cancelEditModel();
        mAreaChooseDialog.alert();
    }

    @OnClick(R.id.person_header_img)
    public void onHeaderModify(){
        // The same external-storage file is deleted and recreated empty on each tap; its Uri later
        // becomes the crop output.
        File outImage = new File(Environment.getExternalStorageDirectory(), "voh_headimg.jpg");
        try {
            if (outImage.exists()) {
                outImage.delete();
            }
            outImage.createNewFile();
        } catch (Exception e) {
            // If the file cannot be created, no picker is launched.
            return;
        }
        imageUri = Uri.fromFile(outImage);

        mPersonAgeView.cancelEditModel();
        Intent intent = new Intent(Intent.ACTION_PICK);
        // 如果限制上传到服务器的图片类型时可以直接写如：image/jpeg 、 image/png等的类型
        intent.setType("image/*");
        // The picked image arrives in onActivityResult under code 104, which then starts the crop
        // step.
        startActivityForResult(intent, 104);

    }

    /**
     * Changes the shown sex and sends it to the presenter, using the label text as the current
     * value.
     */
    public void updateSex(boolean isFemale) {
        String text = isFemale ? getResources().getString(R.string.sex_female) : getResources().getString(R.string.sex_man);
        // Choosing the sex already shown sends no request.
        if (!mPersonSexView.getContent().equals(text)) {
            // The label changes before the request. The callback only shows the outcome and does
            // not set the label back.
            mPersonSexView.setContent(text);

            showProgress(getResources().getString(R.string.wait_update_user_info));

            mPresenter.modifyPersonSex(this, isFemale, new IPersonPresenter.iModifyListener() {
                @Override
                public void modifyResultListener(boolean result) {
                    String msgText = result ? getResources().getString(R.string.notice_modify_success) : getResources().getString(R.string.notice_modify_failed);
                    Tips.makeText(PersonActivity.this, msgText, Toast.LENGTH_SHORT).show();
                    cancalProgress();
                }
            });
        }
    }

    /**
     * Uploads the bitmap through the presenter; imgPath is not used here.
     */
    public void updateHeaderImg(final String imgPath, final Bitmap image){
        showProgress(getResources().getString(R.string.wait_update_user_info));
        mPresenter.modifyPersonHeader(this, image, new IPersonPresenter.iModifyListener() {
            @Override
            public void modifyResultListener(boolean result) {
                cancalProgress();
                // Whatever the result, the header is reloaded from the URL that UserManager holds.
                mHeaderImage.setImageURI(UserManager.getHeaderImg(PersonActivity.this));
            }
        });
    }


    /**
     * 出生日期
     **/
    DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds the last picked birth date; it also keeps the current time of day, because only year,
     * month and day are set.
     */
    Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker and Calendar both count months from 0, so the values pass through
            // unchanged. For example, 15 March 1990 arrives as month 2 and is formatted as
            // "1990-03-15".
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, month);
            dateAndTime.set(Calendar.DATE, dayOfMonth);

            final String birth=fmtDate.format(dateAndTime.getTime());
            // This epoch-millisecond value is what gets stored as the age, and setPersonAge
            // formats it back into a date.
            final long age=dateAndTime.getTimeInMillis();

            showProgress(getResources().getString(R.string.wait_update_user_info));

            mPresenter.modifyPersonAge(PersonActivity.this, age, new IPersonPresenter.iModifyListener() {
                @Override
                public void modifyResultListener(boolean result) {
                    // The value is saved locally before the result is checked, so it is kept even
                    // when the request fails.
                    UserManager.setAge(PersonActivity.this,age);
                    cancalProgress();

                    if (result)
                        mPersonAgeView.setContent(birth);

                    String msgText = result ? getResources().getString(R.string.notice_modify_success) : getResources().getString(R.string.notice_modify_failed);
                    Tips.makeText(PersonActivity.this, msgText, Toast.LENGTH_SHORT).show();
                }
            });
            mPersonAge = dateAndTime.getTimeInMillis();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or one with no data intent ends handling here for every request code.
        if (resultCode != RESULT_OK || data == null)
            return;
        switch (requestCode) {

            case 103:
                final String newNickname = data.getStringExtra("nickKey");
                // Here return leaves onActivityResult entirely, so an unchanged nickname sends no
                // request.
                if (mPersonNickname.equals(newNickname))
                    return;

                showProgress(getResources().getString(R.string.wait_update_user_info));
                mPresenter.modifyPersonNickname(PersonActivity.this, newNickname, new IPersonPresenter.iModifyListener() {
                    @Override
                    public void modifyResultListener(boolean result) {

                        cancalProgress();

                        if (result) {
                            setPersonNick(newNickname);
                            // The new name is shown through setPersonNick, which also updates the
                            // cached copy, and is saved locally only on success.
                            UserManager.setNickName(getViewContext(), newNickname);
                            Tips.makeText(PersonActivity.this, R.string.notice_modify_success, Toast.LENGTH_SHORT).show();
                        } else
                            Tips.makeText(PersonActivity.this, R.string.notice_modify_failed, Toast.LENGTH_SHORT).show();
                    }
                });

                break;

            case 104:
                isFromPhoto=true;
                if(resultCode==RESULT_OK) {
                    Uri uri=data.getData();
                    // The picked image Uri is handed to the crop screen, whose result comes back
                    // under code 105.
                    headerImageCrop(uri);
                }
                break;
            case 105:
                isFromPhoto=true;
                // The cropped image is read from imageUri rather than from the returned data.
                getImagePath(data);
                break;
        }
    }

    private void headerImageCrop(Uri uri) {
        // Asks for a square 1:1 crop scaled to 250 by 250 pixels, written as JPEG into imageUri.
        // The result returns under code 105.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(intent, 105);
    }



    /**
     * 保存文件到指定路径
     */
    public String saveBitmap(Bitmap bm) {
        // Returns "" when external storage is not mounted, null if writing fails, and otherwise
        // the absolute path of the new file.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "内存卡异常，请检查内存卡插入是否正确", Toast.LENGTH_SHORT).show();
            return "";
        }
        // The current time in milliseconds names the file, so each save makes a new file in
        // /myphoto/.
        String picName=System.currentTimeMillis()+".jpg";
        File f = new File(Environment.getExternalStorageDirectory() + "/myphoto/", picName);
        createFile();
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
           return f.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void createFile() {
        String path = Environment.getExternalStorageDirectory() + "/myphoto/";
        File file = new File(path);
        if (!file.exists()) {
            // mkdir creates only the last directory, under the existing external storage root.
            file.mkdir();
        }
    }

    private void getImagePath(Intent data) {
        Bitmap bm;
        try {
            // If the crop output cannot be opened, the exception is swallowed and no upload or
            // progress dialog starts.
            bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
            String imagePath=saveBitmap(bm);

            updateHeaderImg(imagePath,bm);
        } catch (FileNotFoundException e) {
        }
    }

}
