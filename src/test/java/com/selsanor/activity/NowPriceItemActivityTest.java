/*
 * Tests the spot price list of one region. It checks the title taken from the DailyType extra, the
 * rows fetched from StubServer, how a row shows its price range and change, and the detail intent
 * that a click starts. categoryIntent builds the same DailyType extra for other tests, including
 * the futures screen test.
 */
package com.selsanor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.entity.DailyType;
import com.selsanor.entity.SpotPriceInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NowPriceItemActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** 日内行情里点的分类（PriceFragment 给的 dailyType） */
    static Intent categoryIntent(String name, String type, int tabletype) {
        // tabletype is later handed to the detail screen as the tableType extra. The test checks
        // this with the value 2.
        DailyType t = new DailyType();
        t.setName(name);
        t.setType(type);
        t.setTabletype(tabletype);
        return new Intent().putExtra("dailyType", t);
    }

    @Test
    public void categoryListsTodaysSpotPricesAndOpensDetail() {
        NowPriceItemActivity activity = Robolectric.buildActivity(NowPriceItemActivity.class,
                categoryIntent("江苏", "js", 2)).setup().get();
        assertEquals("江苏", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        ListView list = activity.findViewById(R.id.now_price_item_listview);
        // Waits for the six price rows of this region.
        assertTrue(AppHost.waitUntil(() -> list.getCount() == 6, 15000));
        View row = list.getAdapter().getView(1, null, list);
        SpotPriceInfo info = (SpotPriceInfo) list.getItemAtPosition(1);
        assertEquals("铜杆", ((TextView) row.findViewById(R.id.simple_price_item_name)).getText().toString());
        // The price cell joins low and high with a dash, so a low of 100 and a high of 120 show as
        // 100-120.
        assertEquals(info.getLow() + "-" + info.getHight(), ((TextView) row.findViewById(R.id.simple_price_item_price)).getText().toString());

        // a row with no change, drawn into this row's view, is not coloured as a rise or fall
        assertTrue(Float.parseFloat(info.getMfloat()) != 0);
        ((SpotPriceInfo) list.getItemAtPosition(0)).setMfloat("0");
        // Row 0, now with a change of 0, is drawn into row 1's view, which is coloured for a
        // nonzero change. This checks that the adapter resets the colour to 0xFF333333 rather than
        // keeping the reused view's colour.
        View flat = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
        assertEquals(0xFF333333, ((TextView) flat.findViewById(R.id.simple_price_item_change)).getCurrentTextColor());

        // The click passes the row's SpotPriceInfo and the category's tabletype to the detail
        // screen. The item is compared by classId.
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NowPriceItemDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("tableType", 0));
        assertEquals(info.getClassId(), ((SpotPriceInfo) detail.getSerializableExtra("spotPriceInfo")).getClassId());
    }
}
