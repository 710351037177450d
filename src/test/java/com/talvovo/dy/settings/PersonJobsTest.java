/*
 * Tests of the profile screen and its editors, run against the stub server: a refresh from the
 * server, an avatar pick, crop and upload, nickname and signature, sex, birth date and area.
 * person opens the profile from the Mine tab and waits until the nick row shows the Store user's
 * nick, which marks the server answer as applied; every later check builds on that. row reads a
 * profile row's inner text, and spin imitates a wheel gesture in the area dialog. Changes are
 * checked on three sides: the screen row, the Store user and the local UserManager copy.
 */
package com.talvovo.dy.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.talvovo.dy.*;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.*;
import com.talvovo.dy.view.ui.WheelView;

import java.io.*;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PersonJobsTest {

    private static String row(Activity a, int rowId) {
        // Each row is an included layout, so its text is looked up inside the row by item_content
        // rather than by the row id.
        return ((TextView) a.findViewById(rowId).findViewById(R.id.item_content)).getText().toString();
    }

    private static PersonActivity person(Store.User u) throws Exception {
        Activity main = App.mineTab();
        PersonActivity p = (PersonActivity) App.open(main, R.id.llSelf);
        // The nick row stands as the sign that the refresh answer has arrived. The other rows are
        // only read after it.
        assertTrue(Backend.idleUntil(() -> u.nick.equals(row(p, R.id.person_item_nick))));
        return p;
    }

    @Test
    public void viewProfileRefreshedFromServer() throws Exception {
        Store.User u = App.signIn();
        u.nick = "小明";
        u.sex = "1";
        u.area = "上海市 - 上海市";
        u.desc = "我的签名";
        u.header = "/img/head.png";
        Calendar born = Calendar.getInstance();
        born.set(1990, Calendar.MAY, 20);
        // The birth date is stored locally before the profile opens, so the checks below can tell
        // whether the refresh keeps it or overwrites it.
        UserManager.setAge(RuntimeEnvironment.getApplication(), born.getTimeInMillis());
        synchronized (Backend.get().store) {            // left before the refresh answers: the answer finds no screen
            Robolectric.buildActivity(PersonActivity.class).setup().pause().stop().destroy();
        }
        PersonActivity p = person(u);
        // Server sex "1" is shown with the female label, the same value sexOnlyWhenChanged sends.
        assertEquals("女", row(p, R.id.person_item_sex));
        assertEquals("上海市 - 上海市", row(p, R.id.person_item_area));
        assertEquals("我的签名", row(p, R.id.person_message_display));
        // The stored header path is relative, and the saved avatar URL is baseUrl followed by that
        // path.
        assertEquals(Backend.get().baseUrl() + "/img/head.png", UserManager.getHeaderImg(p));
        // the refresh keeps the stored birth date
        assertEquals("1990-05-20", row(p, R.id.person_item_age));
        // The stored millis equal the ones set before, so the refresh did not replace them.
        assertEquals(born.getTimeInMillis(), UserManager.getAge(p));
    }

    @Test
    public void changeAvatar() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Store.User u = App.signIn();
        PersonActivity p = person(u);
        // The avatar flow is two results in a row. The gallery pick returns a content URI, and the
        // screen then starts a cropper for a result with an output URI.
        App.click(p, R.id.person_header_img);
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
        // the cropper writes its picture where the screen asked
        Uri out = crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The crop result intent is empty, so the picture must exist at the output path: a 250 by
        // 250 JPEG is written there.
        try (FileOutputStream fos = new FileOutputStream(new File(out.getPath()))) {
            Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, fos);
        }
        shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload gets a /files/header_ path. substring(7) drops the seven characters of
        // "/files/" to give the key in store.files.
        assertTrue(Backend.idleUntil(() -> u.header.startsWith("/files/header_")));
        assertTrue(Backend.get().store.files.get(u.header.substring(7)).length > 0);
        // The local header only follows the upload's answer, hence a second wait.
        assertTrue(Backend.idleUntil(() -> (Backend.get().baseUrl() + u.header).equals(UserManager.getHeaderImg(p))));
    }

    @Test
    public void nicknameSignature() throws Exception {
        Store.User u = App.signIn();
        PersonActivity p = person(u);
        App.click(p, R.id.person_item_nick);
        ShadowActivity.IntentForResult req = shadowOf(p).getNextStartedActivityForResult();
        Activity nick = App.start(req.intent);
        assertTrue(nick instanceof ModifyNickActivity);
        // A single space still gets the empty-nick toast, so blank input counts as empty.
        App.type(nick, R.id.etNick, " ");
        App.click(nick, R.id.llRight);
        assertTrue(App.toast("昵称不能为空"));
        App.type(nick, R.id.etNick, "新昵称");
        App.click(nick, R.id.llRight);
        // Robolectric does not deliver the editor's result by itself, so its code and intent are
        // handed to p by hand.
        shadowOf(p).receiveResult(req.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertTrue(Backend.idleUntil(() -> "新昵称".equals(row(p, R.id.person_item_nick))));
        assertEquals("新昵称", u.nick);
        assertEquals("新昵称", UserManager.getNickName(p));

        Activity sign = App.open(p, R.id.person_message_display);
        assertTrue(sign instanceof PersonalSignatureActivity);
        // Confirming with nothing typed gives the empty-signature toast.
        App.click(sign, R.id.modify_confirm);
        assertTrue(App.toast("签名不能为空"));
        App.type(sign, R.id.edit_personal_signature, "天天开心");
        App.click(sign, R.id.modify_confirm);
        assertTrue(App.toast("操作成功"));
        assertTrue(sign.isFinishing());
        assertEquals("天天开心", u.desc);
        // back on the profile, the refresh shows it
        shadowOf(Looper.getMainLooper()).idle();
        App.resume(p);
        assertTrue(Backend.idleUntil(() -> "天天开心".equals(row(p, R.id.person_message_display))));
    }

    @Test
    public void sexOnlyWhenChanged() throws Exception {
        Store.User u = App.signIn();
        PersonActivity p = person(u);
        // The signed-in user's sex row reads male before any change.
        assertEquals("男", row(p, R.id.person_item_sex));
        App.click(p, R.id.person_item_sex);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.dialog_sex_female).performClick();
        assertEquals("女", row(p, R.id.person_item_sex));
        // The female choice reaches the server as "1".
        assertTrue(Backend.idleUntil(() -> "1".equals(u.sex)));
        assertTrue(App.toast("修改成功"));
        // the sex already shown: nothing is sent
        u.sex = "0";
        App.click(p, R.id.person_item_sex);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_sex_female).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", u.sex);
    }

    @Test
    public void birthDateArea() throws Exception {
        Store.User u = App.signIn();
        PersonActivity p = person(u);
        App.click(p, R.id.person_item_age);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is set on the dialog and confirmed with its positive button, as a user would
        // do.
        d.updateDate(1990, Calendar.MAY, 20);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Backend.idleUntil(() -> "1990-05-20".equals(row(p, R.id.person_item_age))));
        // u.age counts whole years from the year alone: the current year minus 1990.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, u.age);

        App.click(p, R.id.person_item_area);
        android.app.Dialog area = ShadowDialog.getLatestDialog();
        spin(area.findViewById(R.id.dialog_area_province_list), 2);    // 广东省
        spin(area.findViewById(R.id.dialog_area_city_list), 1);        // 深圳市
        area.findViewById(R.id.dialog_area_save).performClick();
        // Saving joins province and city with " - ", the same form the refresh test stores.
        assertTrue(Backend.idleUntil(() -> "广东省 - 深圳市".equals(row(p, R.id.person_item_area))));
        assertEquals("广东省 - 深圳市", u.area);
        // After a resume, the local area copy read through UserManager matches the row.
        App.resume(p);
        assertTrue(Backend.idleUntil(() -> "广东省 - 深圳市".equals(UserManager.getArea(p))));
    }

    /** The user scrolls a wheel to a row and lets go. */
    private static void spin(View wheel, int index) {
        // The wheel is treated as five rows tall, so one row is a fifth of its height. For
        // example, index 2 scrolls to 2 × h.
        int h = wheel.getHeight() / 5;
        wheel.scrollTo(0, index * h);
        long t = SystemClock.uptimeMillis();
        // Only an ACTION_UP at 0,0 is sent after the scroll. The scroll position set above is what
        // picks the row.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // Half a second of looper time lets anything the release posted run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
