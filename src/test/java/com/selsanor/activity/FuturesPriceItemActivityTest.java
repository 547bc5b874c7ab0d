/*
 * Checks the futures price screen for an exchange category built by
 * NowPriceItemActivityTest.categoryIntent. Its left list holds contract names and its right list
 * the price rows of the picked contract. pick clicks a name and reads the right list back as
 * label=value strings, which the test then compares by position.
 */
package com.selsanor.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsanor.AppHost;
import com.selsanor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FuturesPriceItemActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** 在左边点名为 name 的期货，返回右边各行的"标签=值" */
    private static List<String> pick(FuturesPriceItemActivity a, String name) {
        ListView names = a.findViewById(R.id.futures_item_list);
        ListView prices = a.findViewById(R.id.futures_item_price_list);
        // Every row whose item equals name is clicked. With no match nothing is clicked, and the
        // right list keeps whatever rows it had.
        for (int i = 0; i < names.getCount(); i++) {
            if (names.getItemAtPosition(i).equals(name)) {
                // getView with a null convertView builds a fresh row for the click. The id passed
                // equals the position.
                names.performItemClick(names.getAdapter().getView(i, null, names), i, i);
            }
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < prices.getCount(); i++) {
            // Rows are read through the adapter rather than from the visible children, so rows
            // that would be off screen are counted too.
            View row = prices.getAdapter().getView(i, null, prices);
            rows.add(((TextView) row.findViewById(R.id.item_name)).getText() + "=" + ((TextView) row.findViewById(R.id.item_value)).getText());
        }
        return rows;
    }

    @Test
    public void globalCategoryGroupsByNameAndListsPrices() {
        FuturesPriceItemActivity a = Robolectric.buildActivity(FuturesPriceItemActivity.class,
                NowPriceItemActivityTest.categoryIntent("上海期货", "shfe", 3)).setup().get();
        ListView names = a.findViewById(R.id.futures_item_list);
        // Waits for the four contract names of this category to arrive from StubServer.
        assertTrue(AppHost.waitUntil(() -> names.getCount() == 4, 15000));

        List<String> copper = pick(a, "沪铜主力");
        // The 20 rows are two blocks of the ten labels below, and i % 10 maps row 13 to label 3.
        // Both blocks must therefore keep the same order.
        assertEquals(20, copper.size());
        String[] labels = {"更新时间", "开盘价", "最高价", "最低价", "最新价", "涨跌", "成交量", "持仓量", "持仓差", "昨结算"};
        for (int i = 0; i < copper.size(); i++) {
            assertTrue(copper.get(i), copper.get(i).startsWith(labels[i % 10] + "="));
        }
        // Row 4 of the first block is the latest price, which must have come through as a real
        // value.
        assertNotEquals("最新价=0", copper.get(4));

        List<String> aluminium = pick(a, "沪铝主力");
        // This contract uses another layout: 18 rows, another label in slot 8 and no
        // position-change row at all.
        assertEquals(18, aluminium.size());
        assertTrue(aluminium.get(8).startsWith("前收盘="));
        assertTrue(aluminium.stream().noneMatch(r -> r.startsWith("持仓差")));
    }
}
