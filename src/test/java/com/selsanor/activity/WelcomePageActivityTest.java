package com.selsanor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.selsanor.AppHost;
import com.selsanor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomePageActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void firstStartAgreeOpensMainScreenFilledFromServer() {
        WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null, 2000);

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SelsanorMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        SelsanorMainActivity main = Robolectric.buildActivity(SelsanorMainActivity.class, next).setup().get();
        ListView deals = main.findViewById(R.id.deal_item_list);
        assertTrue(AppHost.waitUntil(() -> deals.getCount() > 0, 15000));
    }
}
