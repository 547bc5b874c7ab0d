/*
 * Checks the home tab of the main screen: the carousel, the deal list and the news tick line, the
 * shortcuts to other tabs, and the update offer with its download and install steps. `openHome`
 * waits for both answers the home screen asks for, the deals and the update offer, and takes the
 * started update dialog off the queue into `update`, so `started` only sees activities that come
 * later. The update offer is checked for its cancel path and for numeric version comparison. The
 * main looper clock is advanced by hand to run the carousel timer and the download broadcast.
 */
package com.selsanor.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.activity.AppUpdateDialog;
import com.selsanor.activity.LoginActivity;
import com.selsanor.activity.NewsWebViewActivity;
import com.selsanor.activity.SelsanorMainActivity;
import com.selsanor.activity.SelsanorMainActivityTest;
import com.selsanor.activity.UserFocusActivity;
import com.selsanor.bean.HomeInfoBean;
import com.selsanor.entity.AppUpdateInfo;
import com.selsanor.view.CarouselView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private SelsanorMainActivity main;
    /** The update dialog the home screen asks for at its start. */
    private Intent update;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** Starts the main screen and waits for both home answers: the deals and the update offer. */
    private void openHome() {
        main = Robolectric.buildActivity(SelsanorMainActivity.class).setup().get();
        ListView deals = main.findViewById(R.id.deal_item_list);
        // Waits until the deals have come in and the update dialog has been started, since both
        // answers come in separately.
        assertTrue(AppHost.waitUntil(() -> deals.getCount() > 0 && shadowOf(main).peekNextStartedActivity() != null, 15000));
        // Taking the dialog off the queue here keeps it from being mistaken for the screen opened
        // by a later tap.
        update = shadowOf(main).getNextStartedActivity();
    }

    private Intent started(Class<?> screen) {
        // Takes the next started activity off the queue, so two calls in a row check two different
        // starts.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void homeShowsCarouselDealsAndTickLine() {
        openHome();
        ListView deals = main.findViewById(R.id.deal_item_list);
        // The row view is built straight from the adapter, so no layout pass is needed.
        TextView deal = deals.getAdapter().getView(0, null, deals).findViewById(R.id.item_value);
        assertEquals("铜杆17.0吨", deal.getText().toString());

        TextView title = main.findViewById(R.id.info_title);
        assertEquals("铜价高位震荡 下游采购趋谨慎", title.getText().toString());
        NetworkImageView picture = main.findViewById(R.id.carousel_view).findViewById(R.id.news_iv);
        assertTrue(picture.getImageURL().endsWith("/upload/carousel/c1.png"));
        picture.performClick();
        Intent news = started(NewsWebViewActivity.class);
        assertTrue(news.getStringExtra("url").endsWith("/inform/newsInfo?newsId=1"));
        assertEquals("铜价高位震荡 下游采购趋谨慎", news.getStringExtra("title"));
        // 5 秒后轮播到下一页
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("有色金属板块午后走强", title.getText().toString());

        TextView tick = main.findViewById(R.id.deal_tick_text);
        assertEquals("有色金属板块午后走强", tick.getText().toString());
        tick.performClick();
        assertTrue(started(NewsWebViewActivity.class).getStringExtra("url").endsWith("/inform/newsInfo?newsId=2"));

        // 四条新闻：三页轮播，第 4 页（位置 3）又是第一条
        List<HomeInfoBean> four = new ArrayList<>();
        for (String name : new String[]{"一", "二", "三", "四"}) {
            HomeInfoBean bean = new HomeInfoBean();
            bean.setTITLE(name);
            bean.setIMAGE_PATH("/upload/carousel/c1.png");
            four.add(bean);
        }
        ((CarouselView) main.findViewById(R.id.carousel_view)).setData(four);
        ViewPager pager = main.findViewById(R.id.info_viewpager);
        pager.setCurrentItem(2);
        assertEquals("三", title.getText().toString());
        pager.setCurrentItem(3);
        assertEquals("一", title.getText().toString());
    }

    @Test
    public void homeWithoutServerAnswerKeepsRunning() {
        // Starts the server, or gets it, and stops it at once, so every request from this screen
        // fails; the `finally` starts it again for the other tests.
        StubServer.start().stop();
        try {
            main = Robolectric.buildActivity(SelsanorMainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // the carousel swiped with no news in it
            ((ViewPager) main.findViewById(R.id.info_viewpager)).setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertFalse(main.isFinishing());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void shortcutsOpenTabsAndFocusAsksGuestsToSignIn() {
        openHome();
        GridView shortcuts = main.findViewById(R.id.shortcut_gridview);
        int[] buttons = {R.id.price_info_btn, R.id.selsanor_info_btn, R.id.business_info_btn};
        Class<?>[] tabs = {PriceFragment.class, InformationFragment.class, BusinessFragment.class};
        for (int i = 0; i < 3; i++) {
            // Shortcut positions 1 to 3 open the price, information and business tabs in that
            // order; position 0 is the focus shortcut checked below.
            shortcuts.performItemClick(null, i + 1, i + 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(buttons[i], main.bottomBar.getCheckedRadioButtonId());
            assertEquals(tabs[i], SelsanorMainActivityTest.shown(main).getClass());
        }
        shortcuts.performItemClick(null, 0, 0);
        // As a guest the focus shortcut starts login for a result, which sits in a separate queue
        // from plain starts.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        AppHost.signIn("zhangsan", "abc123");
        shortcuts.performItemClick(null, 0, 0);
        // Once signed in, the same shortcut opens the focus screen directly.
        started(UserFocusActivity.class);
    }

    @Test
    public void cancelledUpdateIsNotOfferedAgain() {
        openHome();
        assertEquals(AppUpdateDialog.class.getName(), update.getComponent().getClassName());
        AppUpdateDialog dialog = Robolectric.buildActivity(AppUpdateDialog.class, update).setup().get();
        assertEquals("发现新版本：1.1", ((TextView) dialog.findViewById(R.id.version_text)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.update_content_text)).getText().toString().contains("行情页支持搜索"));
        // Cancelling closes the dialog and must be remembered, because the new main screen below
        // must not offer it again.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertTrue(dialog.isFinishing());

        main = Robolectric.buildActivity(SelsanorMainActivity.class).setup().get();
        ListView deals = main.findViewById(R.id.deal_item_list);
        assertTrue(AppHost.waitUntil(() -> deals.getCount() > 0, 15000));
        // The wait must fail: within 2 s of the deals arriving no activity may be started.
        assertFalse(AppHost.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 2000));
    }

    @Test
    public void updateVersionsComparedByNumber() {
        openHome();
        HomeFragment home = (HomeFragment) SelsanorMainActivityTest.shown(main);
        // The installed version is set on the package info that the home fragment reads.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.9";
        AppUpdateInfo offer = new AppUpdateInfo();
        offer.setAppVersionNumber("1.10");
        // With 1.9 installed and 1.10 offered, the parts are compared as numbers, 10 > 9, so the
        // dialog opens; compared as text, "1.10" would sort below "1.9" and nothing would open.
        home.processAppUpdateInfo(offer);
        assertEquals(AppUpdateDialog.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // 装的是 1.10，不提供 1.9
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.10";
        offer.setAppVersionNumber("1.9");
        // The reverse case: 1.10 installed and 1.9 offered must start nothing.
        home.processAppUpdateInfo(offer);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void downloadedUpdateOpensTheInstaller() {
        openHome();
        AppUpdateDialog dialog = Robolectric.buildActivity(AppUpdateDialog.class, update).setup().get();
        dialog.findViewById(R.id.download_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The dialog's result is passed to the main screen by hand, which then starts the
        // download.
        shadowOf(main).receiveResult(update, Activity.RESULT_OK, null);

        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(DownloadManager.class));
        // Exactly one download is queued, and its URL is the one given in the update offer.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0); // 第一个下载的编号
        assertEquals("http://app.market.example:1688/download/app-1.1.apk", shadowOf(request).getUri().toString());
        // 下载完成：系统的下载服务标记成功并广播
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries id 0, the id of the first request, so the screen matches it to its
        // own download.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install step is a view intent with the package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
