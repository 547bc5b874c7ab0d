/*
 * Tests changing the phone number through a verification code. confirm signs zhangsan in, types
 * the number, asks the stub server for a code, reads that code back from the server and types it;
 * for a wrong code it appends a 0. A right code closes the screen, after which a freshly opened
 * profile shows the new number masked. A wrong code is refused by the server, and a malformed
 * number is refused on the screen itself.
 */
package com.selsanor.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.selsanor.AppHost;
import com.selsanor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserConfirmPhoneActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** Signs zhangsan in, asks for a code to the new number, types it (or a wrong one) and taps OK. */
    private static UserConfirmPhoneActivity confirm(String phone, boolean right) {
        AppHost.signIn("zhangsan", "abc123");
        UserConfirmPhoneActivity confirm = Robolectric.buildActivity(UserConfirmPhoneActivity.class).setup().get();
        ((EditText) confirm.findViewById(R.id.phone_text)).setText(phone);
        confirm.findViewById(R.id.send_verifycode_btn).performClick();
        // The code is only sent after the server answers, so the test waits for the success toast
        // before reading the hint row.
        assertTrue(AppHost.waitUntil(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertEquals("短信验证码已发送至：" + phone, ((TextView) confirm.findViewById(R.id.tick_text)).getText().toString());
        ((EditText) confirm.findViewById(R.id.verifycode_text)).setText(StubServer.lastCode(phone) + (right ? "" : "0"));
        confirm.findViewById(R.id.ok_btn).performClick();
        return confirm;
    }

    @Test
    public void newNumberShowsInProfile() {
        // Each test uses its own number, so a code sent in one test is never read in another.
        UserConfirmPhoneActivity confirm = confirm("13900000012", true);
        assertTrue(AppHost.waitUntil(confirm::isFinishing, 15000));
        assertEquals("更换手机成功", ShadowToast.getTextOfLatestToast());
        UserBaseInfoActivity info = Robolectric.buildActivity(UserBaseInfoActivity.class).setup().get();
        TextView mobile = info.findViewById(R.id.mobile_text);
        // The profile is a new screen that loads from the server, so the masked 139****0012
        // appears only after its answer arrives.
        assertTrue(AppHost.waitUntil(() -> "139****0012".equals(mobile.getText().toString()), 15000));
    }

    @Test
    public void wrongCodeRefusedByServer() {
        UserConfirmPhoneActivity confirm = confirm("13900000013", false);
        assertTrue(AppHost.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 15000));
        // The screen stays open after the server's refusal, so the user can try again.
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void badNumberRefusedOnScreen() {
        // There is no sign-in here, because the number check runs on the screen before any request
        // is made.
        UserConfirmPhoneActivity confirm = Robolectric.buildActivity(UserConfirmPhoneActivity.class).setup().get();
        ((EditText) confirm.findViewById(R.id.phone_text)).setText("2390000001");
        confirm.findViewById(R.id.send_verifycode_btn).performClick();
        // The toast is read straight after the click, with no wait, because no request is made for
        // this ten-digit number.
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
    }
}
