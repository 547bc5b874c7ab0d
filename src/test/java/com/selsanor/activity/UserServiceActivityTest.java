/*
 * Opens the service list for a signed-in account and waits for its rows. It compares the rows'
 * joined text against the expected service names, states and application day. It then taps the
 * first row and checks that it starts the web-view screen with the spot-transactions page URL.
 */
package com.selsanor.activity;

import android.content.Intent;
import android.widget.ListView;

import com.selsanor.AppHost;
import com.selsanor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserServiceActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void listsServicesAndTheFirstOpensSpotTransactions() {
        AppHost.signIn("zhangsan", "abc123");
        UserServiceActivity services = Robolectric.buildActivity(UserServiceActivity.class).setup().get();
        ListView list = services.findViewById(R.id.service_list);
        assertTrue(AppHost.waitUntil(() -> list.getChildCount() > 0, 10000));
        // The expected day is 120 days before now, formatted yyyy-MM-dd; the long literal matters
        // because 120 × 86,400,000 ms is 10,368,000,000, past the int range.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 120 * 86400000L));
        String shown = AppHost.texts(list);
        // startsWith pins the opened service to the first row, while the second check only needs
        // the other service somewhere in the text.
        assertTrue(shown, shown.startsWith("现货交易服务\n已开通\n申请时间：\n" + day + "\n"));
        assertTrue(shown, shown.contains("仓单质押融资\n未开通\n"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(services).getNextStartedActivity();
        assertEquals(NewsWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://app.market.example:1688/spotTransactions", open.getStringExtra("url"));
    }
}
