/*
 * Drives the profile screen end to end against the stub server. Each test runs the first start,
 * signs a user in, opens the profile and waits until its address row is filled, which shows the
 * server's answer has been drawn. Row edits go through edit and back. edit taps a row, builds the
 * editor from the intent the profile started for a result, and taps save. back waits for the
 * editor to close and hands its result to the profile. Company and personal users see different
 * rows, and bad values must be refused on the editor before any request is sent.
 */
package com.selsanor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.view.wheelview.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import stubserver.StubServer;

import static com.selsanor.AppHost.text;
import static com.selsanor.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserBaseInfoActivityTest {

    @BeforeClass
    public static void startServer() {
        // StubServer.start runs once for the class, before any test signs in.
        StubServer.start();
    }

    /** The app's first start: the welcome page's thread copies the region tables into SQLite. */
    static void firstStart() throws InterruptedException {
        // setup takes the welcome page through create, start and resume, and that is what starts
        // its sync thread.
        Robolectric.buildActivity(WelcomePageActivity.class).setup();
        // The sync thread is found among all live threads by its type and joined. This puts the
        // region tables in SQLite before any picker reads them; without the join, the wheels could
        // read tables that are still being filled.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof WelcomePageActivity.SyncThread) {
                t.join();
            }
        }
    }

    /** Opens the region picker with the given button and turns its wheels to a province and a city. */
    static void pickRegion(View button, int province, int city) {
        button.performClick();
        // The picker is the latest popup the application shadow has seen, so it must be looked up
        // right after the click that shows it.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) picker.getContentView().findViewById(R.id.wv_address_province)).setCurrentItem(province);
        ((WheelView) picker.getContentView().findViewById(R.id.wv_address_city)).setCurrentItem(city);
        // Turning the wheels alone changes nothing on the editor; the sure button hands the chosen
        // province and city back.
        picker.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
    }

    private static UserBaseInfoActivity profile(String user, String password) throws InterruptedException {
        firstStart();
        AppHost.signIn(user, password);
        UserBaseInfoActivity info = Robolectric.buildActivity(UserBaseInfoActivity.class).setup().get();
        // The address row stays empty until the profile's request is answered, so waiting on it
        // keeps later assertions from reading blank rows.
        assertTrue(AppHost.waitUntil(() -> !text(info, R.id.address_text).isEmpty(), 15000));
        return info;
    }

    /** Taps a row, lets change fill the editor it opens and taps save. */
    private static UserInfoEditActivity edit(UserBaseInfoActivity info, int row, Consumer<UserInfoEditActivity> change) {
        info.findViewById(row).performClick();
        // The row starts the editor for a result. Its intent is taken off the shadow and used to
        // build the editor here, because Robolectric does not start it.
        Intent request = shadowOf(info).getNextStartedActivityForResult().intent;
        UserInfoEditActivity editor = Robolectric.buildActivity(UserInfoEditActivity.class, request).setup().get();
        change.accept(editor);
        editor.findViewById(R.id.update_btn).performClick();
        return editor;
    }

    /** The editor closes once saved and the profile hears its result. */
    private static void back(UserBaseInfoActivity info, UserInfoEditActivity editor) {
        assertTrue(AppHost.waitUntil(editor::isFinishing, 15000));
        // receiveResult passes the editor's result code and data to the profile as if the editor
        // had returned, which is what lets the profile refresh the row.
        shadowOf(info).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void companyProfileShowsItsFieldsAndTheRegionIsPickedOnWheels() throws Exception {
        UserBaseInfoActivity info = profile("hongda", "abc123");
        assertEquals(View.VISIBLE, info.findViewById(R.id.company_part).getVisibility());
        // The company's credential row joins a type label and the number with four spaces.
        assertEquals("营业执照注册号    310113000123456", text(info, R.id.cred_code_text));
        assertEquals("5000", text(info, R.id.capital_text));
        assertEquals("王宏达", text(info, R.id.corporation_text));
        assertEquals("上海市 宝山区 蕰川路1888号", text(info, R.id.address_text));

        back(info, edit(info, R.id.address_btn, editor -> {
            assertEquals("上海市 宝山区", text(editor, R.id.city_text));
            pickRegion(editor.findViewById(R.id.choose_city_btn), 5, 1);
            type(editor, R.id.content_text, "中山东路1号");
        }));
        // The row shows the new province and city, then the typed street, joined by single spaces.
        assertTrue(AppHost.waitUntil(() -> text(info, R.id.address_text).equals("浙江省 宁波市 中山东路1号"), 15000));

        // a registered capital that is no whole number is refused; one above 32767 is kept
        UserInfoEditActivity refused = edit(info, R.id.capital_btn, editor -> type(editor, R.id.content_text, "12.5"));
        // The toast appears straight after the tap and the editor stays open, so 12.5 never
        // reached the server.
        assertEquals("请输入正确的注册资本", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        // A fresh editor is built from a new tap; the refused one is left open and is not reused.
        back(info, edit(info, R.id.capital_btn, editor -> type(editor, R.id.content_text, "50000")));
        assertTrue(AppHost.waitUntil(() -> text(info, R.id.capital_text).equals("50000"), 15000));
    }

    @Test
    public void personalProfileEditsTheMobileAndPostcodeRows() throws Exception {
        UserBaseInfoActivity info = profile("zhangsan", "abc123");
        // For personal users the company part is GONE rather than merely invisible, so it takes no
        // space.
        assertEquals(View.GONE, info.findViewById(R.id.company_part).getVisibility());
        // The ID number arrives masked, with only its first three and last four digits shown.
        assertEquals("身份证    320***********1234", text(info, R.id.cred_code_text));
        assertEquals("江苏省 苏州市 星湖街88号", text(info, R.id.address_text));
        assertEquals("138****0001", text(info, R.id.mobile_text));

        back(info, edit(info, R.id.mobile_btn, editor -> type(editor, R.id.content_text, "13912345678")));
        // The mobile row shows the first three and last four digits with four stars between, so
        // 13912345678 becomes 139****5678.
        assertTrue(AppHost.waitUntil(() -> text(info, R.id.mobile_text).equals("139****5678"), 15000));

        // a postcode that starts with 0 keeps its six digits, on the row and in the editor
        back(info, edit(info, R.id.postcode_btn, editor -> type(editor, R.id.content_text, "010010")));
        assertTrue(AppHost.waitUntil(() -> text(info, R.id.postcode_text).equals("010010"), 15000));
        // Tapping the row again opens an editor whose intent carries the current value, and that
        // value must still be 010010, not 10010.
        info.findViewById(R.id.postcode_btn).performClick();
        UserInfoEditActivity editor = Robolectric.buildActivity(UserInfoEditActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("010010", text(editor, R.id.content_text));
    }

    @Test
    public void badPostcodeMobileOrQqIsRefusedBeforeSending() throws Exception {
        UserBaseInfoActivity info = profile("zhangsan", "abc123");
        // rows, values and refusals are parallel arrays: loop i taps rows[i], types values[i] and
        // expects refusals[i].
        int[] rows = {R.id.postcode_btn, R.id.mobile_btn, R.id.qq_btn};
        String[] values = {"2150", "1234567", "0123"};
        String[] refusals = {"请输入正确的邮编", "请输入正确的手机号码", "请输入正确的QQ号"};
        for (int i = 0; i < rows.length; i++) {
            String value = values[i];
            // value is copied into a local because the lambda can only capture an effectively
            // final variable, and i changes on each loop.
            UserInfoEditActivity editor = edit(info, rows[i], e -> type(e, R.id.content_text, value));
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            // An editor that refused stays open, so each loop builds a new one on the same
            // profile.
            assertFalse(editor.isFinishing());
        }
    }
}
