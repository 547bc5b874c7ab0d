/*
 * Drives the three-step password reset screen under Robolectric against StubServer. Step one takes
 * an account and the picture captcha, step two an SMS code and step three a new password.
 * toSecondStep is the shared path up to the SMS code. The tests then check a full reset, a captcha
 * refused on the device and an SMS code refused by the server. The full reset also checks that the
 * old password no longer signs in.
 */
package com.selsanor.activity;

import android.app.Activity;
import android.view.View;

import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.utils.CodeUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.selsanor.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgottenPasswordActivityTest {

    @BeforeClass
    public static void startServer() {
        // @BeforeClass runs once before any test in this class, so StubServer is listening before
        // the first request is sent.
        StubServer.start();
    }

    /**
     * True only for VISIBLE, so INVISIBLE and GONE both count as hidden. The id must exist in the
     * current layout, or findViewById gives null and this line throws.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Step 1 with the account and the captcha read off the picture; step 2 sends the SMS code. */
    private static ForgottenPasswordActivity toSecondStep(String account) {
        ForgottenPasswordActivity forgot = Robolectric.buildActivity(ForgottenPasswordActivity.class).setup().get();
        type(forgot, R.id.account_text, account);
        // The code comes from the CodeUtils singleton that drew the picture. The assertion below
        // shows that the screen accepts it in lower case.
        type(forgot, R.id.image_code_text, CodeUtils.getInstance().getCode().toLowerCase());
        forgot.findViewById(R.id.first_next_step_btn).performClick();
        assertTrue(shown(forgot, R.id.second_step));
        forgot.findViewById(R.id.send_verifycode_btn).performClick();
        // Sending the SMS is an asynchronous request, so the success toast is polled for up to
        // 15000 ms instead of being asserted at once.
        assertTrue(AppHost.waitUntil(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()), 15000));
        return forgot;
    }

    @Test
    public void resetPasswordSignsInAndOldPasswordFails() {
        ForgottenPasswordActivity forgot = toSecondStep("hongda");
        // StubServer.lastCode returns the code it last issued for this phone. The number must be
        // the one StubServer's data ties to hongda, or there is no code to read.
        type(forgot, R.id.verifycode_text, StubServer.lastCode("13800000002"));
        forgot.findViewById(R.id.second_next_step_btn).performClick();
        assertTrue(AppHost.waitUntil(() -> shown(forgot, R.id.third_step), 15000));
        type(forgot, R.id.password_text, "New456!x");
        type(forgot, R.id.again_text, "New456!x");
        forgot.findViewById(R.id.confirm_btn).performClick();
        // Confirming finishes the screen with RESULT_OK and signs the user in, so UserInfo then
        // holds hongda's id.
        assertTrue(AppHost.waitUntil(forgot::isFinishing, 15000));
        assertEquals(Activity.RESULT_OK, shadowOf(forgot).getResultCode());
        assertEquals("U1002", UserInfo.getInstance(forgot).getUserId());

        // The old password must now be refused: the login screen shows the server's message and
        // stays open.
        LoginActivity old = LoginActivityTest.login("hongda", "abc123");
        assertTrue(AppHost.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertFalse(old.isFinishing());
        AppHost.signIn("hongda", "New456!x");
    }

    @Test
    public void wrongCaptchaRefused() {
        ForgottenPasswordActivity forgot = Robolectric.buildActivity(ForgottenPasswordActivity.class).setup().get();
        type(forgot, R.id.account_text, "jinqiao");
        // Appending a character makes the captcha wrong whatever code was drawn.
        type(forgot, R.id.image_code_text, CodeUtils.getInstance().getCode() + "x");
        forgot.findViewById(R.id.first_next_step_btn).performClick();
        // Asserted without waiting, because the captcha is checked on the device before any
        // request is made.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(forgot, R.id.first_step));
        assertFalse(shown(forgot, R.id.second_step));
    }

    @Test
    public void wrongSmsCodeRefusedByServer() {
        ForgottenPasswordActivity forgot = toSecondStep("jinqiao");
        // Appending a digit makes the code differ from the issued one. Only the server can refuse
        // it, so the toast is awaited.
        type(forgot, R.id.verifycode_text, StubServer.lastCode("13800000003") + "0");
        forgot.findViewById(R.id.second_next_step_btn).performClick();
        assertTrue(AppHost.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertFalse(shown(forgot, R.id.third_step));
    }
}
