/*
 * Checks the seller contact screen reached from an offer's detail page. The contact lines come
 * from the stub server's data for offer 2. The call button offers the seller's numbers in a
 * dialog, and the chosen number becomes a dial intent.
 */
package com.selsanor.activity;

import android.app.AlertDialog;
import android.content.Intent;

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
public class BusinessContactActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void showsSellerContactsAndDialsTheChosenNumber() {
        BusinessGoodsItemDetialActivity detail = BusinessGoodsItemDetialActivityTest.open(2, "铜杆");
        detail.findViewById(R.id.business_contact_btn).performClick();
        // The contact screen is built from the intent the detail screen fired, since Robolectric
        // starts no activity by itself.
        BusinessContactActivity contact = Robolectric.buildActivity(BusinessContactActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The expected block relies on texts() reading depth-first, so the lines must appear in
        // exactly this order.
        assertTrue(AppHost.texts(contact.getWindow().getDecorView()).contains("宏达金属有限公司\n地址: 上海市宝山区蕰川路1888号\n"
                + "电话: 021-56001002\n手机: 13800000002\n传真: 021-56001003\nE-mail: sales@hongda.example.com\n在线服务: 10001002\n"));

        contact.findViewById(R.id.call_btn).performClick();
        AlertDialog numbers = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, numbers.getListView().getCount());
        // Item 1 is the second entry, which the dial intent below shows to be the mobile number.
        shadowOf(numbers).clickOnItem(1);
        Intent dial = shadowOf(contact).getNextStartedActivity();
        // ACTION_DIAL only fills in the dialer; it doesn't place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }
}
