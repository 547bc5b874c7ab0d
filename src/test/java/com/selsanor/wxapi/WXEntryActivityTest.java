/*
 * Checks WXEntryActivity under Robolectric: started with a plain intent, it opens
 * WelcomePageActivity and finishes; started with the extras "show" and "extInfo", it toasts the
 * extInfo text and opens nothing.
 */
package com.selsanor.wxapi;

import android.content.Intent;

import com.selsanor.activity.WelcomePageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void messageFromWeChatBringsTheAppToTheFront() {
        // No extras, so this is the plain case.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(WelcomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void appExtendMessageShowsItsExtInfo() {
        Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("show", true).putExtra("extInfo", "newsId=3");
        // These two extras select the show request and attach the extInfo text "newsId=3".
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        assertEquals("newsId=3", ShadowToast.getTextOfLatestToast());
        // Null means no activity was started for this message.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
