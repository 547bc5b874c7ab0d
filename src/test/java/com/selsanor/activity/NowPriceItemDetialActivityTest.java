/*
 * Tests the spot price detail screen, reached the way a user reaches it. detailIntent opens the sh
 * category list, waits for its rows and clicks one, and the intent that click starts is fed to the
 * detail activity. The tests check the price fields and the ten-day line chart. They also check
 * the follow button, once for a signed-in user and once for a guest.
 */
package com.selsanor.activity;

import android.content.Intent;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.entity.SpotPriceInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static com.selsanor.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NowPriceItemDetialActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** 上海分类里点第 row 行（classId 1 起）得到的详情 intent */
    static Intent detailIntent(int row) {
        // Each call builds a fresh list activity, so every test gets its own started intent.
        NowPriceItemActivity list = Robolectric.buildActivity(NowPriceItemActivity.class,
                NowPriceItemActivityTest.categoryIntent("上海", "sh", 1)).setup().get();
        ListView prices = list.findViewById(R.id.now_price_item_listview);
        // Waits until position row exists. row counts from 0 while classId counts from 1, so row 0
        // is classId 1.
        assertTrue(AppHost.waitUntil(() -> prices.getCount() > row, 15000));
        // The click is made with a null view, so the listener has only the position to go on.
        prices.performItemClick(null, row, row);
        // getNextStartedActivity also removes the intent from the shadow's queue.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void detailShowsPriceAndTenDayChart() {
        Intent intent = detailIntent(2);
        SpotPriceInfo info = (SpotPriceInfo) intent.getSerializableExtra("spotPriceInfo");
        NowPriceItemDetialActivity a = Robolectric.buildActivity(NowPriceItemDetialActivity.class, intent).setup().get();
        assertEquals("A00铝锭", text(a, R.id.detial_item_name));
        assertEquals(info.getLow() + "-" + info.getHight(), text(a, R.id.detial_item_price));
        // The average is shown through String.valueOf, so the screen must print it in Java's
        // default number form.
        assertEquals(String.valueOf(info.getAverage()), text(a, R.id.detial_item_average));
        assertEquals(info.getMfloat(), text(a, R.id.detial_item_change));

        LineChart chart = a.findViewById(R.id.now_price_linechart);
        // The chart data arrives from a separate request and stays null until then.
        assertTrue(AppHost.waitUntil(() -> chart.getData() != null, 15000));
        List<Entry> points = ((LineDataSet) chart.getData().getDataSets().get(0)).getYVals();
        // One point per day, so index 9 is the last day.
        assertEquals(10, points.size());
        // 最早的在左，今天的均价在最右
        assertEquals(info.getAverage(), points.get(9).getVal(), 0.001);
    }

    @Test
    public void signedInUserUnfollowsAndFollows() {
        // Signing in before the screen is built lets it load zhangsan's follow state.
        AppHost.signIn("zhangsan", "abc123");
        // zhangsan 已关注上海 1#电解铜（classId 1）
        NowPriceItemDetialActivity a = Robolectric.buildActivity(NowPriceItemDetialActivity.class, detailIntent(0)).setup().get();
        assertTrue(AppHost.waitUntil(() -> text(a, R.id.focus_text).equals("取消关注"), 15000));
        // Each tap flips the state and shows a toast. The second tap restores the followed state,
        // so StubServer's data is left as the test found it.
        a.findViewById(R.id.focus_btn).performClick();
        assertTrue(AppHost.waitUntil(() -> text(a, R.id.focus_text).equals("关注"), 15000));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.focus_btn).performClick();
        assertTrue(AppHost.waitUntil(() -> text(a, R.id.focus_text).equals("取消关注"), 15000));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestIsToldToSignIn() {
        // Without sign-in the tap is refused at once with a toast, so no wait is needed.
        NowPriceItemDetialActivity a = Robolectric.buildActivity(NowPriceItemDetialActivity.class, detailIntent(0)).setup().get();
        a.findViewById(R.id.focus_btn).performClick();
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        assertEquals("关注", text(a, R.id.focus_text));
    }
}
