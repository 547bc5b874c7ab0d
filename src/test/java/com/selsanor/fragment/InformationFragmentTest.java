/*
 * Checks the information tab: its two rows of category tabs, the news list paging up and down, the
 * quotes page coloured by sign, a screen rebuilt from saved state, and following a category. The
 * top title bar chooses a category and the child bar chooses a page inside it; `selectMenu` taps a
 * top item and `currentPage` waits for the titles and the pager before returning the shown page's
 * view. `pull` fakes a finger drag on a pull-to-refresh view to ask for the next or the first
 * page. `openInformationTab` runs pending fragment transactions so the tab's views exist as soon
 * as it returns.
 */
package com.selsanor.fragment;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.activity.NewsWebViewActivity;
import com.selsanor.activity.SelsanorMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static com.selsanor.AppHost.rows;
import static com.selsanor.AppHost.shownRow;
import static com.selsanor.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    private static SelsanorMainActivity openInformationTab() {
        SelsanorMainActivity main = Robolectric.buildActivity(SelsanorMainActivity.class).setup().get();
        main.findViewById(R.id.selsanor_info_btn).performClick();
        // Without this the fragment switch stays queued and its views could not be found yet.
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    private static String titles(SelsanorMainActivity main, int bar) {
        // Joins the bar's texts with commas, trimming first so no empty title appears at either
        // end.
        return AppHost.texts(main.findViewById(bar)).trim().replace('\n', ',');
    }

    /** Taps the top menu item at this index and returns the page shown under the first child tab. */
    private static View selectMenu(SelsanorMainActivity main, int index) {
        // The bar's first child holds one view per menu item, in screen order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_title_bar)).getChildAt(0);
        strip.getChildAt(index).performClick();
        return currentPage(main);
    }

    private static View currentPage(SelsanorMainActivity main) {
        // Waits for menu titles, then for the pager's pages; both waits ignore a timeout and let
        // the lookup below fail instead.
        AppHost.waitUntil(() -> titles(main, R.id.main_title_bar).length() > 0, 10000);
        ViewPager pager = main.findViewById(R.id.child_info_viewpager);
        AppHost.waitUntil(() -> pager.getChildCount() > 0, 5000);
        // Looks up the fragment at the current pager position through the adapter and returns its
        // view.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** A finger drags the list (or scroll view) down at its top, or up at its end. */
    private static void pull(PullToRefreshBase<?> view, boolean down) {
        if (view.getRefreshableView() instanceof ListView list) {
            // Down selects the first row; up selects the second-to-last so that the list is at its
            // end.
            list.setSelection(down ? 0 : list.getCount() - 2);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Each step is a tenth of the view's height, so four moves drag 40% of it, downward when
        // pulling down and upward when pulling up.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dy = (down ? 1 : -1) * view.getHeight() / 10f;
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp, so the view sees a single gesture with no time between
        // moves.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + i * dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + 4 * dy, 0));
    }

    @Test
    public void defaultCategoriesShowBeforeTheServerAndTopItemsChangeTheTabs() {
        // the launcher marks the app as launched before on the first start
        UserInfo.getInstance(RuntimeEnvironment.getApplication()).setIsLaunched(true);
        SelsanorMainActivity main = openInformationTab();
        // These titles show before any server answer, so they come from built-in defaults.
        assertEquals("要闻,铜,铝,铅,锌", titles(main, R.id.main_title_bar));
        assertEquals("头条,宏观,行业", titles(main, R.id.child_title_bar));

        // Index 2 is the third top item, 铝, whose child tabs replace those of 要闻.
        selectMenu(main, 2);
        assertEquals("报价,铝资讯,铝分析", titles(main, R.id.child_title_bar));
        View list = selectMenu(main, 0).findViewById(R.id.news_listview);
        assertEquals("头条,宏观,行业", titles(main, R.id.child_title_bar));
        // Coming back to the first item, the news list must still fill past its header rows.
        assertTrue(AppHost.waitUntil(() -> ((PullToRefreshListView) list).getRefreshableView().getCount() > 2, 10000));
    }

    @Test
    public void newsListPagesUpAndDownAndOpensTheArticle() {
        SelsanorMainActivity main = openInformationTab();
        PullToRefreshListView view = currentPage(main).findViewById(R.id.news_listview);
        ListView list = view.getRefreshableView();
        // 20 rows is one full page.
        assertTrue(AppHost.waitUntil(() -> list.getAdapter() != null && rows(view) == 20, 10000));
        assertEquals("铜价高位震荡 下游采购趋谨慎", text(shownRow(list, 0), R.id.news_title));

        // up: page 2; down: page 1 again; up twice: pages 2 and 3, the last (41 in all);
        // down after the last page: page 1, and up reaches page 2 again
        boolean[] pulls = {false, true, false, false, true, false};
        int[] shown = {40, 20, 40, 41, 20, 40};
        // Pages hold 20 rows and there are 41 in all, so pulling up gives 40 and then 41, and
        // pulling down always goes back to 20.
        for (int i = 0; i < pulls.length; i++) {
            pull(view, pulls[i]);
            // Scrolling while the refresh is still waiting checks that moving the list mid-load
            // does not break paging.
            list.scrollListBy(300); // before the reply
            assertTrue(AppHost.waitUntil(() -> !view.isRefreshing(), 10000));
            assertEquals(shown[i], rows(view));
        }

        list.setSelection(0);
        AppHost.waitUntil(() -> list.getFirstVisiblePosition() == 0, 2000);
        // Position one after the headers is the second news item, which is why newsId=2 is
        // expected.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("有色金属板块午后走强", open.getStringExtra("title"));
        assertEquals("http://news.example:1688/inform/newsInfo?newsId=2", open.getStringExtra("url"));
    }

    private static void assertColouredBySign(ListView list, int changeId) {
        // Checks only the rows on screen; a rising change must have the first colour, a falling
        // one the second, and zero the third.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView change = list.getChildAt(i).findViewById(changeId);
            float value = Float.parseFloat(change.getText().toString());
            assertEquals(value > 0 ? 0xFFE60012 : value < 0 ? 0xFF009944 : 0xFF000000, change.getCurrentTextColor());
        }
    }

    @Test
    public void quotesTabFillsFuturesAndSpotColouredBySign() {
        SelsanorMainActivity main = openInformationTab();
        currentPage(main);
        View page = selectMenu(main, 1);
        ListView futures = page.findViewById(R.id.info_price_futures_listview);
        ListView spot = page.findViewById(R.id.info_price_now_listview);
        assertTrue(AppHost.waitUntil(() -> futures.getChildCount() > 0 && spot.getChildCount() > 0, 10000));
        // The regex drops each line made only of digits, dots and minus signs, the prices and
        // changes, leaving the contract names.
        assertEquals("沪铜主力,LME铜", AppHost.texts(futures).replaceAll("(?m)^[-\\d.]+\n", "").trim().replace('\n', ','));
        assertEquals("1#电解铜", ((TextView) spot.getChildAt(0).findViewById(R.id.now_price_item_name)).getText().toString());
        assertColouredBySign(futures, R.id.futures_price_item_change);
        assertColouredBySign(spot, R.id.now_price_item_change);

        // a refresh that fails still ends the spinner
        PullToRefreshScrollView scroll = page.findViewById(R.id.info_price_now_scrollview);
        // The toast count is taken before the server stops, so only a toast from the failed
        // refresh makes it grow.
        int toasts = ShadowToast.shownToastCount();
        StubServer.start().stop();
        try {
            pull(scroll, true);
            assertTrue(AppHost.waitUntil(() -> ShadowToast.shownToastCount() > toasts, 15000));
            // The spinner must stop after the failure; otherwise the view would stay stuck
            // refreshing.
            assertTrue(AppHost.waitUntil(() -> !scroll.isRefreshing(), 5000));
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void tabShownAgainBeforeTheCategoriesAnswerThenTheScreenRebuilt() {
        ActivityController<SelsanorMainActivity> screen = Robolectric.buildActivity(SelsanorMainActivity.class).setup();
        SelsanorMainActivity main = screen.get();
        // A connectivity change is broadcast before the tab is first opened.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.selsanor_info_btn).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // away and back while the categories are still on their way
        main.findViewById(R.id.home_page_btn).performClick();
        main.findViewById(R.id.selsanor_info_btn).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        currentPage(main);
        assertEquals("要闻,铜,铝,铅,锌", titles(main, R.id.main_title_bar));

        // rotation: the screen and its news pages are made again from the saved state
        main = screen.recreate().get();
        main.findViewById(R.id.selsanor_info_btn).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        PullToRefreshListView news = currentPage(main).findViewById(R.id.news_listview);
        assertTrue(AppHost.waitUntil(() -> news.getRefreshableView().getAdapter() != null && rows(news) == 20, 10000));
    }

    private static int icon(ImageView view) {
        // Reads which drawable resource the image was made from, so the follow icon can be
        // compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void signedInUserUnfollowsAndFollowsACategory() {
        AppHost.signIn("zhangsan", "abc123");
        SelsanorMainActivity main = openInformationTab();
        ImageView follow = currentPage(main).findViewById(R.id.info_news_add);
        assertEquals(View.VISIBLE, follow.getVisibility());
        // 头条 is followed in the seed
        assertTrue(AppHost.waitUntil(() -> icon(follow) == R.drawable.information_delete, 10000));

        // One tap unfollows and the next follows again, and each changes the icon only after the
        // server confirms with a toast.
        follow.performClick();
        assertTrue(AppHost.waitUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(R.drawable.information_add, icon(follow));
        follow.performClick();
        assertTrue(AppHost.waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(R.drawable.information_delete, icon(follow));
    }
}
