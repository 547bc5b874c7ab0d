/*
 * Drives the price tab of SelsanorMainActivity under Robolectric against StubServer and checks the
 * quote list, the search box, the category filter and the daily price grids. Every test builds a
 * fresh main activity through openPriceTab, which also stores it in main so a test can later read
 * the shown fragment or the activities it started. Answers arrive asynchronously, so list checks
 * go through AppHost.waitUntil with a 15-second limit instead of being asserted at once. Rows are
 * read back as SpotPriceInfo items and matched on the text of their product name.
 */
package com.selsanor.fragment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsanor.AppHost;
import com.selsanor.MyApplication;
import com.selsanor.R;
import com.selsanor.activity.FuturesPriceItemActivity;
import com.selsanor.activity.NowPriceItemActivity;
import com.selsanor.activity.SelsanorMainActivity;
import com.selsanor.activity.SelsanorMainActivityTest;
import com.selsanor.entity.DailyType;
import com.selsanor.entity.NewsType;
import com.selsanor.entity.SpotPriceInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PriceFragmentTest {

    /**
     * Runs once for the whole class, so the test that stops the server must start it again before
     * it ends, or later tests find it down.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * Set by every openPriceTab call; read through shadowOf(main) for started activities and
     * through SelsanorMainActivityTest.shown for the current fragment.
     */
    private SelsanorMainActivity main;

    /** 打开主界面，点底栏的价格 */
    private View openPriceTab() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tab button is clicked.
        main = Robolectric.buildActivity(SelsanorMainActivity.class).setup().get();
        main.findViewById(R.id.price_info_btn).performClick();
        // Runs the work the click posted to the main looper, so the price fragment is in place
        // before its views are looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The window's root view, so later lookups find the list, search box and filter wherever
        // they sit in the hierarchy.
        return main.findViewById(R.id.price_select).getRootView();
    }

    /**
     * True only when the list has rows and every product contains part. For example, rows "1#铜"
     * and "铜杆" pass for "铜" but fail for "铜杆".
     */
    private static boolean allRows(ListView list, String part) {
        for (int i = 0; i < list.getCount(); i++) {
            if (!((SpotPriceInfo) list.getItemAtPosition(i)).getProduct().contains(part)) {
                return false;
            }
        }
        // An empty list counts as false, so a waitUntil on this keeps waiting instead of passing
        // before any rows arrive.
        return list.getCount() > 0;
    }

    @Test
    public void simpleQuotesFilterAndSearch() {
        View root = openPriceTab();
        ListView list = root.findViewById(R.id.simple_price_list);
        // The first category loaded on opening is copper, so the test waits until every row names
        // it.
        assertTrue(AppHost.waitUntil(() -> allRows(list, "铜"), 15000));
        // 涨红跌绿
        for (int i = 0; i < list.getCount(); i++) {
            SpotPriceInfo p = (SpotPriceInfo) list.getItemAtPosition(i);
            // A null convertView makes the adapter inflate and bind a new row, so the binding can
            // be checked without laying the list out.
            View row = list.getAdapter().getView(i, null, list);
            TextView change = row.findViewById(R.id.simple_price_item_change);
            // The price cell joins low and high with a hyphen: low 100 and high 120 must show
            // "100-120".
            assertEquals(p.getLow() + "-" + p.getHight(), ((TextView) row.findViewById(R.id.simple_price_item_price)).getText().toString());
            float f = Float.parseFloat(p.getMfloat());
            // The sign of mfloat picks the expected colour: "1.5" expects the first, "-0.2" the
            // second, and "0" the third. A value that is not a number makes parseFloat throw and
            // fails the test.
            assertEquals(f > 0 ? 0xffe60012 : f < 0 ? 0xff009944 : 0xff000000, change.getCurrentTextColor());
        }

        // 回车按下和抬起只搜一次
        AppHost.waitUntil(() -> false, 1000);
        // The fixed one-second wait above lets requests from the first load finish before the
        // counter is attached, so they are not counted. The count sits in an array because the
        // lambda can only capture an effectively final variable.
        int[] searches = {0};
        // Called once for each finished request, but only requests to the news-flash path add to
        // the count.
        MyApplication.getInstance().getRequestQueue().addRequestFinishedListener(r -> searches[0] += r.getUrl().endsWith("/inform/newsFlash") ? 1 : 0);
        EditText search = root.findViewById(R.id.search_content);
        search.setText("铜杆");
        // Enter is sent as a key-down followed by a key-up, and only one search may come of the
        // pair.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The search for "铜杆" must leave exactly six matching rows.
        assertTrue(AppHost.waitUntil(() -> allRows(list, "铜杆") && list.getCount() == 6, 15000));
        // An extra pause, so a second search started by the key-up would also finish and be
        // counted before the check.
        AppHost.waitUntil(() -> false, 1500);
        assertEquals(1, searches[0]);

        root.findViewById(R.id.filter_btn).performClick();
        // The filter button opens a PopupWindow; Robolectric keeps the most recent one, so this is
        // that menu.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView menu = popup.getContentView().findViewById(R.id.filter_list);
        assertEquals(3, menu.getCount());
        // Position 1 of the three categories is aluminium. The label changes at once, while the
        // list only changes after the reload, which must give twelve rows.
        menu.performItemClick(null, 1, 1);
        assertEquals("铝", ((TextView) root.findViewById(R.id.filter_text)).getText().toString());
        assertTrue(AppHost.waitUntil(() -> allRows(list, "铝") && list.getCount() == 12, 15000));
    }

    @Test
    public void enterOrFilterBeforeTypesAnswerIsHarmless() {
        // The server is stopped before the tab opens, so the category request fails. The test
        // waits for at least two toasts before it presses Enter and the filter.
        StubServer.start().stop();
        View root = openPriceTab();
        // 分类还没回来（服务器不在）：回车搜索、点筛选都不应崩
        assertTrue(AppHost.waitUntil(() -> ShadowToast.shownToastCount() >= 2, 15000));
        EditText search = root.findViewById(R.id.search_content);
        search.setText("铜");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        root.findViewById(R.id.filter_btn).performClick();
        // Restarted here because startServer runs only once for the class.
        StubServer.start();
        // Checked right after the restart: neither Enter nor the filter button may have filled the
        // list while there were no categories.
        assertEquals(0, ((ListView) root.findViewById(R.id.simple_price_list)).getCount());
    }

    @Test
    public void typesAnsweredAgainFewerOrNone() {
        View root = openPriceTab();
        ListView list = root.findViewById(R.id.simple_price_list);
        assertTrue(AppHost.waitUntil(() -> allRows(list, "铜"), 15000));
        // Opens the filter menu and picks position 2, the third category.
        root.findViewById(R.id.filter_btn).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.filter_list)).performItemClick(null, 2, 2);
        assertTrue(AppHost.waitUntil(() -> allRows(list, "锭"), 15000)); // 铅锌: 1#铅锭, 0#锌锭

        // 分类再次回来时只剩铜、铝：回到第一类；一类也没有：不崩，回车不搜
        PriceFragment price = (PriceFragment) SelsanorMainActivityTest.shown(main);
        // Two categories numbered from 1 by list size, copper as 1 and aluminium as 2, fed to the
        // fragment as if the server had answered again. The previously chosen position 2 no longer
        // exists.
        List<NewsType> types = new ArrayList<>();
        for (String name : new String[]{"铜", "铝"}) {
            NewsType type = new NewsType();
            type.setName(name);
            type.setType(types.size() + 1);
            types.add(type);
        }
        price.setExpressProducts(types);
        assertTrue(AppHost.waitUntil(() -> allRows(list, "铜"), 15000));
        // An empty answer: the fragment must not crash, and Enter must not start a search.
        price.setExpressProducts(new ArrayList<>());
        EditText search = root.findViewById(R.id.search_content);
        search.setText("铜");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Asserted without waiting: the copper rows from before must still be shown, so the Enter
        // above neither reloaded nor cleared the list.
        assertTrue(allRows(list, "铜"));
    }

    @Test
    public void dailyCategoriesOpenSpotOrFutures() {
        View root = openPriceTab();
        // Switches to the daily view, which fills three grids.
        root.findViewById(R.id.day_btn).performClick();
        GridView key = root.findViewById(R.id.important_area_item);
        GridView mainArea = root.findViewById(R.id.main_area_item);
        GridView global = root.findViewById(R.id.global_item);
        // Only the global grid is waited on. The other two counts are asserted straight after, so
        // they must be filled by then.
        assertTrue(AppHost.waitUntil(() -> global.getCount() > 0, 15000));
        assertEquals(3, key.getCount());
        assertEquals(3, mainArea.getCount());
        assertEquals(2, global.getCount());

        // The first item of the first grid opens NowPriceItemActivity. The DailyType it passes
        // carries a tabletype that tells the grids apart: 1 here, 2 for the second grid, 3 for the
        // global grid.
        key.performItemClick(null, 0, 0);
        Intent spot = shadowOf(main).getNextStartedActivity();
        assertEquals(NowPriceItemActivity.class.getName(), spot.getComponent().getClassName());
        DailyType t = (DailyType) spot.getSerializableExtra("dailyType");
        assertEquals("上海", t.getName());
        assertEquals(1, t.getTabletype());

        // Only the extra is checked here, not which activity was started.
        mainArea.performItemClick(null, 1, 1);
        t = (DailyType) shadowOf(main).getNextStartedActivity().getSerializableExtra("dailyType");
        assertEquals("zj", t.getType());
        assertEquals(2, t.getTabletype());

        // The global grid's second item opens FuturesPriceItemActivity instead of the spot screen.
        global.performItemClick(null, 1, 1);
        Intent futures = shadowOf(main).getNextStartedActivity();
        assertEquals(FuturesPriceItemActivity.class.getName(), futures.getComponent().getClassName());
        t = (DailyType) futures.getSerializableExtra("dailyType");
        assertEquals("lme", t.getType());
        assertEquals(3, t.getTabletype());
    }
}
