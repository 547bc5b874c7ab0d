/*
 * Tests quick registration by phone. The screen asks StubServer to send a password by SMS, and the
 * test types the code StubServer issued, or a wrong one, and registers. The full path starts from
 * RegisterActivity and follows the activity-for-result chain to RegisterChooseTypeActivity. Each
 * result is handed back by hand with receiveResult, because the started activities are only built
 * by the test, not run by the framework. Other cases cover a code the server refuses, the terms
 * link, and a phone number refused on screen.
 */
package com.selsanor.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickRegisterActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** Asks for a password for the phone, types the one sent (or a wrong one) and taps register. */
    private static QuickRegisterActivity register(Intent start, String phone, boolean right) {
        QuickRegisterActivity quick = Robolectric.buildActivity(QuickRegisterActivity.class, start).setup().get();
        ((EditText) quick.findViewById(R.id.fast_phonenumber_text)).setText(phone);
        quick.findViewById(R.id.fast_send_password_btn).performClick();
        // The code can be read only after the server has issued it, so the send-success toast is
        // awaited first.
        assertTrue(AppHost.waitUntil(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()), 15000));
        ((EditText) quick.findViewById(R.id.fast_password_text)).setText(StubServer.lastCode(phone) + (right ? "" : "0"));
        ((CheckBox) quick.findViewById(R.id.fast_read_checkbox)).setChecked(true);
        quick.findViewById(R.id.fast_register_btn).performClick();
        return quick;
    }

    @Test
    public void sentPasswordRegistersAndSignsIn() {
        RegisterActivity registerScreen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        registerScreen.findViewById(R.id.fast_register_text).performClick();
        ShadowActivity.IntentForResult started = shadowOf(registerScreen).getNextStartedActivityForResult();
        assertTrue("a result comes back only to a request code of 0 or more", started.requestCode >= 0);
        Intent start = started.intent;
        QuickRegisterActivity quick = register(start, "13900000010", true);
        // After the server accepts the code, quick registration starts the type-choice screen for
        // a result.
        assertTrue(AppHost.waitUntil(() -> shadowOf(quick).peekNextStartedActivityForResult() != null, 15000));
        Intent next = shadowOf(quick).getNextStartedActivityForResult().intent;
        RegisterChooseTypeActivity choose = Robolectric.buildActivity(RegisterChooseTypeActivity.class, next).setup().get();
        choose.findViewById(R.id.register_btn).performClick();
        // Registering finishes the type-choice screen.
        assertTrue(AppHost.waitUntil(choose::isFinishing, 15000));
        // The result is handed back by hand. With RESULT_OK, quick registration finishes too.
        shadowOf(quick).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(quick.isFinishing());
        // the register screen closes too and passes the result on to the login screen
        shadowOf(registerScreen).receiveResult(start, shadowOf(quick).getResultCode(), null);
        assertTrue(registerScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(registerScreen).getResultCode());
        // The phone number becomes the user name, and the user is signed in.
        assertEquals("13900000010", UserInfo.getInstance(quick).getUsername());
        assertTrue(UserInfo.getInstance(quick).getIsLogin());
        // Signs in again with the phone number and the SMS code as password.
        AppHost.signIn("13900000010", StubServer.lastCode("13900000010"));
    }

    @Test
    public void wrongPasswordRefusedByServer() {
        // With a null start intent, quick registration is opened directly rather than from the
        // register screen.
        QuickRegisterActivity quick = register(null, "13900000011", false);
        // Here the server's refusal comes back in an alert dialog, not in a toast.
        assertTrue(AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000));
        assertEquals("验证码错误", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertFalse(quick.isFinishing());
    }

    @Test
    public void termsOpenTheRegistrationProtocol() {
        QuickRegisterActivity quick = Robolectric.buildActivity(QuickRegisterActivity.class).setup().get();
        quick.findViewById(R.id.register_terms_text).performClick();
        Intent terms = shadowOf(quick).getNextStartedActivity();
        assertEquals(NewsWebViewActivity.class.getName(), terms.getComponent().getClassName());
        // The terms open in the news viewer at this url.
        assertEquals("http://app.example:1688/inform/registrationProtocol", terms.getStringExtra("url"));
    }

    @Test
    public void badPhoneRefusedOnScreen() {
        QuickRegisterActivity quick = Robolectric.buildActivity(QuickRegisterActivity.class).setup().get();
        ((EditText) quick.findViewById(R.id.fast_phonenumber_text)).setText("1390000");
        // A seven-digit number fails a format check on the screen. The toast is therefore there at
        // once, and no code is sent.
        quick.findViewById(R.id.fast_send_password_btn).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
    }
}
