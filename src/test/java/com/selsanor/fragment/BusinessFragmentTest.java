/*
 * Checks the offers tab of the main screen against the server's data: the first page of 20 rows,
 * price and time sorting, pulling up for a second page, searching from the keyboard, the filter
 * popup, and collecting an offer from the list or from its detail screen. `openBusinessTab` must
 * run first, because it sets the `main` and `list` fields that every other helper reads. `rows`
 * reads the adapter's items each time it is called, and `waitRows` polls until the count matches
 * and no refresh is running, since every change reaches the list only after a server answer.
 * `pullUp` and `drag` send raw touch events to the pull-to-refresh list and then advance the
 * looper clock.
 */
package com.selsanor.fragment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.activity.BusinessGoodsItemDetialActivity;
import com.selsanor.activity.LoginActivity;
import com.selsanor.activity.SelsanorMainActivity;
import com.selsanor.entity.SellInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.selsanor.AppHost.adapter;
import static com.selsanor.AppHost.shownRow;
import static com.selsanor.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessFragmentTest {

    /**
     * Set by `openBusinessTab`; it is null until then, and every helper below needs it.
     */
    private SelsanorMainActivity main;
    private PullToRefreshListView list;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void offersPageSortSearchAndFilter() {
        openBusinessTab();
        assertTrue(waitRows(20));
        // With no sort chosen, the first row is this offer.
        assertEquals("S20240001", rows().get(0).getSellNo());
        assertTrue(AppHost.texts(list).contains("电解铜\n[上海市-宝山区]\n库存: 50吨\n68000.0元/吨\n收藏\n"));

        // 价格从低到高，上拉的第二页也按价格；回复之前滑动列表也不崩
        main.findViewById(R.id.price_filter_view).performClick();
        // Scrolling while the sorted page is still loading checks that the list does not crash
        // when its data is swapped under a scroll.
        list.getRefreshableView().scrollListBy(300);
        assertTrue(waitRows(20));
        pullUp();
        // 24 rows means the 20 of the first page plus 4 from the second, and the loop checks that
        // each row's price is not above the next one across both pages.
        assertTrue(waitRows(24));
        for (int i = 1; i < 24; i++) {
            assertTrue(rows().get(i - 1).getPrice() <= rows().get(i).getPrice());
        }
        // A second click on the price sort reverses it, so the highest price, 69160.0, comes
        // first.
        main.findViewById(R.id.price_filter_view).performClick();
        assertTrue(waitRows(20));
        assertEquals(69160.0, rows().get(0).getPrice(), 0);
        main.findViewById(R.id.time_filter_view).performClick();
        assertTrue(waitRows(20));
        // The time sort is also clicked twice, which leaves this offer on top.
        main.findViewById(R.id.time_filter_view).performClick();
        assertTrue(waitRows(20));
        assertEquals("S20240028", rows().get(0).getSellNo());

        // 搜索：回车按下和抬起只搜一次
        EditText search = main.findViewById(R.id.search_content);
        search.setText("铜杆");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(waitRows(4));
        // The predicate never holds, so this simply waits 1.5 s; a second search started by the
        // key release would have answered by then and changed the rows.
        AppHost.waitUntil(() -> false, 1500);
        assertEquals(4, rows().size());
        rows().forEach(s -> assertEquals("铜杆", s.getName()));

        // 筛选：先选铜、废铜，改选铝后直接确定，品名回到"全部"
        main.findViewById(R.id.other_filter_view).performClick();
        assertTrue(waitRows(4));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Choosing 铜 and then 废铜 before switching to 铝 checks that the product selection made
        // under the old type does not carry over.
        tap(popup, R.id.parentType_grid, "铜");
        tap(popup, R.id.productName_grid, "废铜");
        tap(popup, R.id.parentType_grid, "铝");
        tap(popup, R.id.province_grid, "天津市");
        popup.findViewById(R.id.done_button).performClick();
        assertTrue(waitRows(2));
        assertEquals("[铝锭, 铝棒]", names());
        // The popup is opened again, and its content view from the first opening is reused to pick
        // 铝锭.
        main.findViewById(R.id.other_filter_view).performClick();
        assertTrue(waitRows(2));
        tap(popup, R.id.productName_grid, "铝锭");
        popup.findViewById(R.id.done_button).performClick();
        assertTrue(waitRows(1));
        assertEquals("S20240018", rows().get(0).getSellNo());
        // 重置：品名格回到第一类"全部"的品名
        main.findViewById(R.id.other_filter_view).performClick();
        assertTrue(waitRows(1));
        popup.findViewById(R.id.reset_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After reset the product grid holds a single entry.
        assertEquals(1, ((GridView) popup.findViewById(R.id.productName_grid)).getCount());
    }

    @Test
    public void collectFromListThenRemoveInDetailReachesList() {
        AppHost.signIn("zhangsan", "abc123");
        openBusinessTab();
        assertTrue(waitRows(20));
        // Collect buttons live in the row views, so the shown rows are read from the inner
        // `ListView`.
        ListView lv = list.getRefreshableView();
        TextView collect = shownRow(lv, 0).findViewById(R.id.collect_status_text);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        // A favourite id of -1 means not collected; the server's answer sets a real id.
        assertTrue(AppHost.waitUntil(() -> rows().get(0).getFavoriteID() != -1, 15000));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", text(shownRow(lv, 0), R.id.collect_status_text));

        // Item positions in the `ListView` count header views, so the first data row sits after
        // them.
        lv.performItemClick(shownRow(lv, 0), lv.getHeaderViewsCount(), 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        BusinessGoodsItemDetialActivity detail = Robolectric.buildActivity(BusinessGoodsItemDetialActivity.class, intent).setup().get();
        View collectBtn = detail.findViewById(R.id.business_collect_btn);
        assertTrue(AppHost.waitUntil(() -> ((TextView) detail.findViewById(R.id.sellno_lable)).length() > 0, 15000));
        assertTrue(collectBtn.isSelected());
        collectBtn.performClick();
        assertTrue(AppHost.waitUntil(() -> !collectBtn.isSelected(), 15000));
        // Removing the favourite in the detail screen must reset the same list row, both its id
        // and its label.
        assertEquals(-1, rows().get(0).getFavoriteID());
        assertEquals("收藏", text(shownRow(lv, 0), R.id.collect_status_text));
    }

    @Test
    public void guestCollectOpensLogin() {
        openBusinessTab();
        assertTrue(waitRows(20));
        shownRow(list.getRefreshableView(), 0).findViewById(R.id.collect_status_text).performClick();
        // No one is signed in here, so the collect button opens the login screen instead of
        // calling the server.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private void openBusinessTab() {
        main = Robolectric.buildActivity(SelsanorMainActivity.class).setup().get();
        main.findViewById(R.id.business_info_btn).performClick();
        // 100 ms on the clock lets the tab switch and its first request go out before the list is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list = main.findViewById(R.id.business_goods_item_listview);
    }

    /**
     * Builds a new list on every call, so each poll sees the adapter's current items.
     */
    private List<SellInfo> rows() {
        List<SellInfo> out = new ArrayList<>();
        ListAdapter adapter = adapter(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add((SellInfo) adapter.getItem(i));
        }
        return out;
    }

    private String names() {
        List<String> names = new ArrayList<>();
        rows().forEach(s -> names.add(s.getName()));
        return names.toString();
    }

    private boolean waitRows(int n) {
        // Both conditions are needed: a count that matches while a refresh is still running could
        // change once that refresh ends.
        return AppHost.waitUntil(() -> rows().size() == n && !list.isRefreshing(), 15000);
    }

    /** 点筛选框某一格中写着 text 的那项 */
    private static void tap(View popup, int gridId, String text) {
        GridView grid = popup.findViewById(gridId);
        for (int i = 0; i < grid.getCount(); i++) {
            if (text.equals(grid.getItemAtPosition(i))) {
                // The item at position i is clicked through its child view at i, which works only
                // while the grid shows all its items from the top.
                grid.performItemClick(grid.getChildAt(i), i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails loudly when the label is missing rather than skipping the step.
        throw new AssertionError(text + " not in the grid");
    }

    /** 拖到列表底部，再向上拉过底部 */
    private void pullUp() {
        ListView lv = list.getRefreshableView();
        // Starts 20 px above the bottom edge so each drag begins inside the list.
        float y = list.getHeight() - 20;
        // Up to 30 drags of 200 px each, stopping once the last visible row is within two of the
        // end.
        for (int k = 0; k < 30 && lv.getLastVisiblePosition() < lv.getCount() - 2; k++) {
            drag(y, y - 100, y - 200);
        }
        // The small first moves start the gesture, and the long move to 800 px above the start
        // pulls past the end, which triggers loading the next page.
        drag(y, y - 30, y - 40, y - 800);
    }

    private void drag(float... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // All events share one down time and are spaced 100 ms apart, so the list sees one
            // gesture.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, action, list.getWidth() / 2f, ys[i], 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + ys.length * 100, MotionEvent.ACTION_UP, list.getWidth() / 2f, ys[ys.length - 1], 0));
        // Half a second on the clock lets the list finish its pull animation and start the load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
