/*
 * Tests the login screen against StubServer. The cases are a correct sign-in that fills UserInfo
 * and finishes with RESULT_OK, a wrong password whose server message is shown as a toast, and an
 * empty user name refused before any request. login is package-visible so that other tests, such
 * as the password reset test, can reuse it.
 */
package com.selsanor.activity;

import android.app.Activity;
import android.widget.EditText;

import com.selsanor.AppHost;
import com.selsanor.LoadingDialog;
import com.selsanor.R;
import com.selsanor.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** Types a user name and password and taps login. */
    static LoginActivity login(String username, String password) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are typed into.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_edittext)).setText(username);
        ((EditText) login.findViewById(R.id.password_edittext)).setText(password);
        // This only starts the sign-in. Callers wait for its outcome themselves.
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void signInStoresUserAndReturnsOk() {
        LoginActivity login = login("zhangsan", "abc123");
        // isFinishing turns true once the answer has arrived and the screen closes. The 15000 ms
        // poll covers the asynchronous request.
        assertTrue(AppHost.waitUntil(login::isFinishing, 15000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        UserInfo user = UserInfo.getInstance(login);
        assertNotNull(user.getToken());
        assertEquals("U1001", user.getUserId());
        assertEquals("张三", user.getName());
        assertEquals("/logo/u1001.png", user.getLogo());
        assertTrue(user.getIsLogin());
        // the answer that carries the token is not written to the system log
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(user.getToken())));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = login("zhangsan", "wrong1");
        assertTrue(AppHost.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 15000));
        // A failed sign-in leaves the screen open for another try.
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyUserNameRefusedBeforeRequest() {
        LoginActivity login = login("", "abc123");
        // After the refused attempt, the login button is left disabled.
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        // The empty name is reported in an alert dialog rather than a toast.
        assertEquals("用户名不能为空！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No LoadingDialog was shown, which is how the test tells that no request was started.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog));
    }
}
