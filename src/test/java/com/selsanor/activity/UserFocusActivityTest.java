/*
 * Tests the follows screen for zhangsan, whose list mixes group titles with followed items. A
 * price row starts the price detail with the item and a table type, and a news row starts the
 * article with its title and url. A group's delete button unfollows it, and the list then reloads.
 * Finally, pausing and resuming the screen makes it fetch again, and a tap that comes in that gap
 * must leave the list intact.
 */
package com.selsanor.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.entity.SpotPriceInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserFocusActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void listsFollowsOpensThemAndDeletesANewsGroup() {
        AppHost.signIn("zhangsan", "abc123");
        // The controller is kept so the screen can be paused and resumed at the end.
        ActivityController<UserFocusActivity> screen = Robolectric.buildActivity(UserFocusActivity.class).setup();
        UserFocusActivity focus = screen.get();
        ListView list = focus.findViewById(R.id.focus_listview);
        assertTrue(AppHost.waitUntil(() -> list.getChildCount() > 0, 10000));
        // Child 0 is the 价格关注 group title, and child 1 is the first followed price.
        assertTrue(AppHost.texts(list).startsWith("价格关注\n1#电解铜\n"));

        // Positions 1 and 4 are the list's own, and they count group titles as rows.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent price = shadowOf(focus).getNextStartedActivity();
        assertEquals(NowPriceItemDetialActivity.class.getName(), price.getComponent().getClassName());
        assertEquals(1, price.getIntExtra("tableType", 0));
        SpotPriceInfo info = (SpotPriceInfo) price.getSerializableExtra("spotPriceInfo");
        assertEquals("1#电解铜", info.getProduct());
        // The row shows the item's average cut to an int, so for example an average of 70123.6
        // would show as 70123.
        assertEquals(AppHost.text(list.getChildAt(1), R.id.average_price), String.valueOf((int) info.getAverage()));
        list.performItemClick(list.getChildAt(4), 4, 4);
        Intent news = shadowOf(focus).getNextStartedActivity();
        assertEquals("铜价高位震荡 下游采购趋谨慎", news.getStringExtra("title"));
        assertEquals("http://app.trade.example:1688/inform/newsInfo?newsId=1", news.getStringExtra("url"));

        // 头条's group: its delete removes that follow, the list comes back without it
        list.getChildAt(3).findViewById(R.id.delete_btn).performClick();
        assertTrue(AppHost.waitUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Seven rows remain after the delete, group titles included.
        assertTrue(AppHost.waitUntil(() -> list.getCount() == 7, 10000));
        String shown = AppHost.texts(list);
        assertFalse(shown.contains("头条"));
        assertTrue(shown.contains("铜资讯"));

        // back on the screen, a tap on a price row before the new answer comes
        View row = list.getChildAt(1);
        // y is the middle of the price row. It is taken before the pause, so the tap aims at where
        // the row was drawn.
        float y = row.getTop() + row.getHeight() / 2f;
        // Pause then resume makes the screen ask for its list again, so the tap arrives while the
        // old rows are still shown.
        screen.pause().resume();
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, y, 0));
        // Once the new answer arrives, the list must end with the same seven rows.
        assertTrue(AppHost.waitUntil(() -> list.getCount() == 7, 10000));
    }
}
