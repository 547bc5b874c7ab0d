/*
 * Walks a guest's message to a seller through the screen's field checks. Each commit click with
 * one bad field shows a single toast and leaves the screen open. The checks run in order: phone,
 * then e-mail, then message text. Only a complete form is sent, and the screen finishing marks
 * that the server accepted it.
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessMessageActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void checksTheFieldsThenSendsTheMessage() {
        // a guest: no user id, the phone and e-mail tell the seller who wrote
        BusinessGoodsItemDetialActivity detail = BusinessGoodsItemDetialActivityTest.open(2, "铜杆");
        detail.findViewById(R.id.business_message_btn).performClick();
        BusinessMessageActivity message = Robolectric.buildActivity(BusinessMessageActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText phone = message.findViewById(R.id.phone_edittext);
        EditText email = message.findViewById(R.id.email_edittext);
        // Seven digits are rejected as a phone number; the eleven-digit value below passes.
        phone.setText("1380000");
        message.findViewById(R.id.commit_btn).performClick();
        assertEquals("不是有效的号码格式", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000001");
        // An address with nothing after the @ is rejected; the full address below passes.
        email.setText("zhangsan@");
        message.findViewById(R.id.commit_btn).performClick();
        assertEquals("不是有效的邮箱格式", ShadowToast.getTextOfLatestToast());
        email.setText("zhangsan@example.com");
        message.findViewById(R.id.commit_btn).performClick();
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        // Three refusals leave the screen open, since nothing has been sent yet.
        assertFalse(message.isFinishing());

        ((EditText) message.findViewById(R.id.message_edittext)).setText("请问30吨能否送到苏州？");
        message.findViewById(R.id.commit_btn).performClick();
        // The screen finishes only once the reply arrives, so the looper is pumped until then and
        // the toast is read afterwards.
        assertTrue(AppHost.waitUntil(message::isFinishing, 15000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
