/*
 * Exercises the ID-card verification flow: uploading two photos through a server failure and a
 * retry, viewing a pending or approved submission, withdrawing it, and reaching the upload from a
 * promotion banner. pickPhoto writes a real JPEG and feeds it back as a gallery result. seedCard
 * writes a submission straight into the backend user and its file store. The screen opened from
 * the Mine tab follows the user's cardStatus at that moment, so tests change it between openings.
 * The backend, the locally cached status and the Mine tab label are checked to agree.
 */
package com.talvovo.dy.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.*;

import com.talvovo.dy.*;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.activity.set.cjrz.*;

import java.io.*;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CardAuthJobsTest {

    /** The user taps a photo slot, chooses the gallery and picks a picture file. */
    private static void pickPhoto(Activity a, int slot, String name) throws Exception {
        // Writes a 400x250 JPEG to external storage, so the screen has a decodable file to load.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(400, 250, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        App.click(a, slot);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tvPic).performClick();
        // The gallery choice starts a pick request for a result; answering it with the file's Uri
        // is what fills the slot.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /**
     * Gives the user two distinct file names, both present in the file store, so a picture URL
     * resolves for each; status selects which screen opens.
     */
    private static void seedCard(Store.User u, int status) {
        Store store = Backend.get().store;
        u.card1 = "c1_" + u.id + ".jpg";
        u.card2 = "c2_" + u.id + ".jpg";
        store.files.put(u.card1, new byte[]{1});
        store.files.put(u.card2, new byte[]{2});
        u.cardStatus = status;
        u.cardName = "张三";
        u.cardSerial = "110101199001011234";
        u.cardAddr = "北京市东城区";
        u.cardNotice = "照片不清晰，请重新上传";
    }

    @Test
    public void submitIdCardPhotosAfterAnError() throws Exception {
        // Reading the picked files needs the storage permission, which is granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Store store = Backend.get().store;
        Store.User u = App.signIn();
        Activity main = App.mineTab();
        Activity card = App.openAfterReply(main, R.id.llCjrz);
        assertTrue(card instanceof CardAuthActivity);
        // A user with no submission lands on the upload screen, and the tab reads 尚未认证.
        assertEquals("尚未认证", App.text(main, R.id.tvCjrzState));
        pickPhoto(card, R.id.sdvPic1, "front.jpg");
        pickPhoto(card, R.id.sdvPic2, "back.jpg");

        // the first submit fails on the server: the failure dialog, the screen stays
        String session = UserManager.getUserSession(card);
        // Listing the session as ended makes the backend reject the next request with this
        // message.
        store.endedSessions.put(session, "登录已失效，请重新登录");
        App.click(card, R.id.tvSubmit);
        assertTrue(App.toast("登录已失效，请重新登录"));
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        // The failed submit leaves the backend status at -1 and keeps the upload screen open for a
        // retry.
        assertEquals(-1, u.cardStatus);
        store.endedSessions.remove(session);

        // a second submit on the same screen goes through; two distinct uploads
        Thread.sleep(2100);
        App.click(card, R.id.tvSubmit);
        assertTrue(Backend.idleUntil(() -> u.cardStatus == 0));
        // The two photos are stored as two separate files under different names.
        assertNotEquals(u.card1, u.card2);
        assertTrue(store.files.containsKey(u.card1) && store.files.containsKey(u.card2));
        Activity c = card;
        assertTrue(Backend.idleUntil(() -> UserManager.getCardAuth(c) == 0));
        assertTrue(Backend.idleUntil(() -> "恭喜您，申请成功".equals(text(ShadowDialog.getLatestDialog(), R.id.tvMsg1))));
        assertTrue(Backend.idleUntil(c::isFinishing));    // the dialog closes the screen about 5 s later
    }

    /**
     * Returns null while there is no dialog or no such view, so polling loops can call it before
     * the dialog appears.
     */
    private static String text(Dialog d, int id) {
        TextView v = d == null ? null : (TextView) d.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    @Test
    public void pendingAndApprovedWithdrawAndPhotos() throws Exception {
        Store.User u = App.signIn();
        // Status 1 opens the approved screen, showing the name and number prefixed by their
        // labels.
        seedCard(u, 1);
        Activity main = App.mineTab();
        Activity ok = App.openAfterReply(main, R.id.llCjrz);
        assertTrue(ok instanceof CardAuthSuccessActivity);
        assertEquals("认证成功", App.text(main, R.id.tvCjrzState));
        assertEquals("姓名：张三", App.text(ok, R.id.tvName));
        assertEquals("证件编号：110101199001011234", App.text(ok, R.id.tvNo));

        u.cardStatus = 0;
        Activity ing = App.openAfterReply(main, R.id.llCjrz);
        assertTrue(ing instanceof CardAuthIngActivity);
        // the second photo full screen, then a tap closes it
        Activity pics = App.open(ing, R.id.sdvPic2);
        assertTrue(pics instanceof CardAuthPicActivity);
        ViewPager pager = pics.findViewById(R.id.show_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Opening from the second photo starts the pager at index 1 of two pictures. That
        // picture's URL is the backend's /files/ path plus the stored name.
        assertEquals(1, pager.getCurrentItem());
        ArrayList<String> list = pics.getIntent().getStringArrayListExtra("picList");
        assertEquals(Backend.get().baseUrl() + "/files/" + u.card2, list.get(1));
        // Tapping the image on the pager's first child closes the viewer.
        pager.getChildAt(0).findViewById(R.id.view_image).performClick();
        assertTrue(pics.isFinishing());

        // withdraw: the server forgets the card, the Mine tab says not verified, the upload screen opens
        App.click(ing, R.id.tvCardAuth);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("当前资料正在审核中，修改信息需重新提交。", text(d, R.id.tvHintMsg));
        d.findViewById(R.id.tvChange).performClick();
        assertTrue(Backend.idleUntil(() -> ing.isFinishing()));
        // Withdrawing clears the backend status and first photo, resets the cached status to -1
        // and updates the Mine tab label.
        assertEquals(-1, u.cardStatus);
        assertEquals("", u.card1);
        assertEquals(-1, UserManager.getCardAuth(ing));
        assertEquals("尚未认证", App.text(main, R.id.tvCjrzState));
        assertEquals(CardAuthActivity.class.getName(), shadowOf(ing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verifyGetVipPromotion() throws Exception {
        App.signIn();
        Activity main = App.mineTab();
        App.tapBanner(main, 4);    // the fourth banner: type "3"
        // Banner 4 opens its screen only after an asynchronous step, so the test waits before
        // reading the started activity.
        assertTrue(Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Activity promo = App.next(main);
        assertTrue(promo instanceof CardAuthVipActivity);
        Activity card = App.open(promo, R.id.tvSubmit);
        assertTrue(card instanceof CardAuthActivity);
        // Submitting from the promotion opens the upload screen and closes the promotion.
        assertTrue(promo.isFinishing());
    }
}
