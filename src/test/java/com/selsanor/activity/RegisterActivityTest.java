/*
 * Drives the registration screen with Robolectric against StubServer. A helper fills in the name
 * and phone and taps send-code; each test then either follows the whole path or checks one
 * refusal. The full path builds RegisterChooseTypeActivity from the intent RegisterActivity
 * started, then feeds that screen's result back to RegisterActivity by hand, so both activities
 * are driven in order. The outcomes are read from the latest toast, the latest alert dialog and
 * the saved UserInfo.
 */
package com.selsanor.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.selsanor.AppHost.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test in the class; every test sends its code request through
        // StubServer.
        StubServer.start();
    }

    /**
     * Index i of the result is the checked state of ids[i], so the expected arrays in the tests
     * follow this order of the four password-rule boxes.
     */
    private static boolean[] boxes(Activity a) {
        int[] ids = {R.id.register_pass1_checkbox, R.id.register_pass2_checkbox, R.id.register_pass3_checkbox, R.id.register_pass4_checkbox};
        boolean[] out = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            out[i] = ((CheckBox) a.findViewById(ids[i])).isChecked();
        }
        return out;
    }

    /**
     * Gives null when no alert dialog has been shown yet, so the waiting condition compares
     * against null instead of failing inside shadowOf.
     */
    private static String dialogMessage() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Fills name and phone and taps "send code"; waits for the stand-in's answer. */
    private static RegisterActivity sendCode(String username, String phone) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // anything is typed.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_username_text, username);
        type(register, R.id.register_phonenumber_text, phone);
        register.findViewById(R.id.register_send_verifycode).performClick();
        return register;
    }

    @Test
    public void registerAsCompanySignsInAndPasswordWorks() {
        // Each test uses its own phone number because lastCode looks the code up by number, and
        // codes from other tests must not mix in.
        RegisterActivity register = sendCode("lisi", "13900000009");
        assertTrue(AppHost.waitUntil(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()), 15000));
        type(register, R.id.register_password_text, "abc123");
        // Going from "abc123" to "Abc123!" is what turns the third and fourth boxes on; the first
        // two are already on with the lowercase text.
        assertArrayEquals(new boolean[]{true, true, false, false}, boxes(register));
        type(register, R.id.register_password_text, "Abc123!");
        assertArrayEquals(new boolean[]{true, true, true, true}, boxes(register));
        type(register, R.id.register_verifycode_text, StubServer.lastCode("13900000009"));
        ((CheckBox) register.findViewById(R.id.register_read_checkbox)).setChecked(true);
        register.findViewById(R.id.register_btn).performClick();
        // A successful register tap shows up only as an activity started for a result, so the wait
        // peeks without consuming it.
        assertTrue(AppHost.waitUntil(() -> shadowOf(register).peekNextStartedActivityForResult() != null, 15000));

        // The get call consumes the entry that the peek above only looked at.
        Intent next = shadowOf(register).getNextStartedActivityForResult().intent;
        RegisterChooseTypeActivity choose = Robolectric.buildActivity(RegisterChooseTypeActivity.class, next).setup().get();
        choose.findViewById(R.id.company_btn).performClick();
        // Tapping company leaves personal unchecked, so the two buttons act as a single choice.
        assertFalse(((CompoundButton) choose.findViewById(R.id.personal_btn)).isChecked());
        choose.findViewById(R.id.register_btn).performClick();
        assertTrue(AppHost.waitUntil(choose::isFinishing, 15000));
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("lisi", UserInfo.getInstance(choose).getUsername());
        assertTrue(UserInfo.getInstance(choose).getIsLogin());
        // The chooser's result is handed back with the same intent, and RegisterActivity finishes
        // on RESULT_OK.
        shadowOf(register).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(register.isFinishing());

        // Signing in again with the new password checks that it was stored; the company section
        // only appears for a company account.
        AppHost.signIn("lisi", "Abc123!");
        UserBaseInfoActivity info = Robolectric.buildActivity(UserBaseInfoActivity.class).setup().get();
        assertTrue(AppHost.waitUntil(() -> info.findViewById(R.id.company_part).getVisibility() == View.VISIBLE, 15000));
    }

    @Test
    public void takenNameRefusedByServer() {
        // Refusals from the server arrive as an alert dialog message, not as a toast.
        sendCode("zhangsan", "13900000008");
        assertTrue(AppHost.waitUntil(() -> "用户名已存在".equals(dialogMessage()), 15000));
    }

    @Test
    public void nameNotStartingWithLetterRefusedOnScreen() {
        // There is no wait here because the first-letter check runs on the screen before any
        // request, so the toast exists right after the click.
        sendCode("9lisi", "13900000007");
        assertEquals("首位必须是字母", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeRefusedByServer() {
        RegisterActivity register = sendCode("wangwu", "13900000006");
        assertTrue(AppHost.waitUntil(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()), 15000));
        type(register, R.id.register_password_text, "Abc123!");
        // Appending "0" gives a code one digit longer than the recorded one, so it can never
        // match.
        type(register, R.id.register_verifycode_text, StubServer.lastCode("13900000006") + "0");
        register.findViewById(R.id.register_btn).performClick();
        assertTrue(AppHost.waitUntil(() -> "验证码错误".equals(dialogMessage()), 15000));
        // Nothing was started for a result, so a wrong code stops the flow before the type
        // chooser.
        assertNull(shadowOf(register).peekNextStartedActivityForResult());
    }
}
