/*
 * Robolectric tests of shared widgets used by several screens: the area picker in the profile, the
 * star rating view, the terms dialog on the login screen, the name label popup and the two-button
 * CommonAlertDialog. Each test builds the screen that hosts the widget, drives it through clicks,
 * and reads the result from the Store, from the listener or from the started intents. Home.reset()
 * runs before each test, and the tests that need an account log in first through Home.login.
 */
package com.talvovo.dy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.keeper.VerData;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.PersonActivity;
import com.talvovo.dy.view.activity.call.CheckPhoneActivity;
import com.talvovo.dy.view.ui.ScoreLinearLayout;
import com.talvovo.dy.view.ui.dialog.CommonAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Shared pickers and dialogs as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class SharedWidgetsTest {

    @Before
    public void setUp() {
        Home.reset();
    }

    /** The area chosen in the profile is saved on the server. */
    @Test
    public void pickArea() throws Exception {
        Store.User u = Home.login("13900003301");
        PersonActivity a = Robolectric.buildActivity(PersonActivity.class).setup().get();
        a.findViewById(R.id.person_item_area).performClick();
        // The area dialog opens with a default pair of city names already chosen, and the expected
        // text is formatted from the same string resource.
        Dialog d = ShadowDialog.getLatestDialog();
        String chosen = a.getString(R.string.format_choose_area, "北京市", "北京市");
        assertEquals(chosen, ((TextView) d.findViewById(R.id.dialog_area_choose_location)).getText().toString());
        d.findViewById(R.id.dialog_area_save).performClick();
        // Saving sends the area to the server, so the test waits until the store's user record
        // holds it. The dialog is closed by then.
        Backend.idleUntil(() -> u.area.equals(chosen));
        assertEquals(chosen, u.area);
        assertTrue(!d.isShowing());
    }

    /** Stars follow taps only while changeable. */
    @Test
    public void rateWithStars() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is inflated without a parent only to get its rating view, which works on its
        // own.
        ScoreLinearLayout score = LayoutInflater.from(a).inflate(R.layout.activity_comment, null)
                .findViewById(R.id.comment_person_score);
        // The array lets the lambda record the last score reported. It starts at 0, so a click
        // that reports nothing leaves it at 0.
        int[] told = {0};
        score.setScoreChangeListener(n -> told[0] = n);
        score.setScoreNumber(2);
        score.setChangeable(false);
        // While not changeable, the click on the fifth star reports nothing, and the score stays 2
        // from setScoreNumber.
        score.findViewById(R.id.score_5).performClick();                    // not changeable
        assertEquals(0, told[0]);
        score.setChangeable(true);
        score.findViewById(R.id.score_4).performClick();
        assertEquals(4, told[0]);
        assertEquals(4, score.getScoreChecked());
        // Star 4 shows the checked image and star 5 the unchecked one, so the check stops at the
        // tapped star.
        assertEquals(R.mipmap.score_check, shadowOf(((android.widget.ImageView) score.findViewById(R.id.score_4)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.score_define, shadowOf(((android.widget.ImageView) score.findViewById(R.id.score_5)).getDrawable()).getCreatedFromResId());
    }

    /** The terms must be agreed before QQ login; each title opens its page; closing leaves. */
    @Test
    public void agreeBeforeLogin() throws Exception {
        // Called only for its effect of setting up the test backend before the login screen
        // starts; the result is not used.
        Backend.get();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.ivQQ).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d.findViewById(R.id.tvMsg);
        Spanned text = (Spanned) msg.getText();
        // The spans come back in text order, so links[i] matches titles[i] and urls[i].
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] titles = {"《用户服务协议》", "《隐私政策》", "《第三方隐私政策》"};
        String[] urls = {Configure.XIEYI_URL, Configure.YINSI_URL, Configure.SANFANG_URL};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(msg);
            // Each link starts a web screen that receives its page address in the url extra.
            assertEquals(urls[i], shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        }
        d.findViewById(R.id.tvClose).performClick();
        assertTrue(a.isFinishing());
        // Closing the dialog leaves the screen and keeps the first-login flag set, so the terms
        // are asked for again next time.
        assertTrue(new VerData().getFirstLogin(a));
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.ivQQ).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        // Agreeing through tvOk clears the first-login flag.
        assertTrue(!new VerData().getFirstLogin(a));
    }

    /** The caller's name is picked from the labels of the home data. */
    @Test
    public void pickNameLabel() throws Exception {
        Store st = Backend.get().store;
        Home.login("13900003601");
        Home.start();                                                       // keeps the home data
        CheckPhoneActivity a = Robolectric.buildActivity(CheckPhoneActivity.class).setup().get();
        a.findViewById(R.id.ivCheckName).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView labels = pop.getContentView().findViewById(R.id.llCheckName);
        // The popup lists one row for each dial label in the store.
        assertEquals(st.dialLabels.size(), labels.getAdapter().getCount());
        // Clicking row 2 copies the third label into the name field and closes the popup.
        labels.performItemClick(null, 2, 2);
        assertEquals(st.dialLabels.get(2), ((EditText) a.findViewById(R.id.etName)).getText().toString());
        assertTrue(!pop.isShowing());
    }

    /** The two-button dialog: "positive" is the left view, each closes the dialog first. */
    @Test
    public void commonDialog() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        int[] which = {0};
        // The positive button takes the left view, dialog_button_cancel, and the negative button
        // takes dialog_button_confirm.
        CommonAlertDialog d = new CommonAlertDialog.Builder(a).setMessage("确定退出？")
                .setPositiveButton("取消", (dialog, w) -> which[0] = w)
                .setNegativeButton("确定", (dialog, w) -> which[0] = w).create();
        d.show();
        assertEquals("确定退出？", ((TextView) d.findViewById(R.id.dialog_message)).getText().toString());
        d.findViewById(R.id.dialog_button_cancel).performClick();
        // BUTTON_POSITIVE is -1 and BUTTON_NEGATIVE is -2, both different from the starting 0, so
        // a matching value proves the listener ran.
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertTrue(!d.isShowing());
        // The first click closed the dialog, so it is shown again before the second button is
        // tried.
        d.show();
        d.findViewById(R.id.dialog_button_confirm).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, which[0]);
    }
}
