/*
 * Exercises the password-change screen against a server started once for the class. The change
 * helper builds the screen, fills the old, new and repeated password fields, and taps OK. One test
 * checks that a successful change finishes the screen and that the new password then signs in.
 * Another checks that a weak or unrepeated password is refused with a toast, and the last that a
 * server-refused old password keeps the screen open.
 */
package com.selsanor.activity;

import android.widget.EditText;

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
public class UserPasswordChangeActivityTest {

    @BeforeClass
    public static void startServer() {
        // Starting the server once in @BeforeClass means every test in the class sees the same
        // server-side accounts and whatever earlier tests changed in them.
        StubServer.start();
    }

    /** Fills the three fields and taps OK. */
    private static UserPasswordChangeActivity change(String old, String password, String again) {
        // setup() runs create, start and resume, so the views exist before the fields are looked
        // up.
        UserPasswordChangeActivity change = Robolectric.buildActivity(UserPasswordChangeActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.old_password)).setText(old);
        ((EditText) change.findViewById(R.id.new_password)).setText(password);
        ((EditText) change.findViewById(R.id.password_again)).setText(again);
        change.findViewById(R.id.ok_btn).performClick();
        return change;
    }

    @Test
    public void changedPasswordSignsIn() {
        AppHost.signIn("jinqiao", "pass1234");
        UserPasswordChangeActivity change = change("pass1234", "Pass5678!", "Pass5678!");
        // The change completes asynchronously, so this polls up to 15 seconds for the screen to
        // finish instead of checking right after the click.
        assertTrue(AppHost.waitUntil(change::isFinishing, 15000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Signing in again with the new password shows the server stored it, not just that the
        // screen closed.
        AppHost.signIn("jinqiao", "Pass5678!");
    }

    @Test
    public void weakOrUnrepeatedPasswordRefusedOnScreen() {
        // Nobody signs in and the toast is read right after the click with no wait, so both
        // refusals must come from the screen's own checks.
        change("pass1234", "pass5678", "pass5678");
        assertEquals("密码须包含大小写字母", ShadowToast.getTextOfLatestToast());
        // This pair meets the case rule and differs only in the last character, so only the repeat
        // check can refuse it.
        change("pass1234", "Pass5678!", "Pass5678?");
        assertEquals("两次密码不匹配", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongOldPasswordRefusedByServer() {
        AppHost.signIn("hongda", "abc123");
        UserPasswordChangeActivity change = change("abc000", "Pass5678!", "Pass5678!");
        assertTrue(AppHost.waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 15000));
        // A refused change must leave the screen open for another try.
        assertFalse(change.isFinishing());
    }
}
