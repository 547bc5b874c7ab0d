/*
 * Drives the welcome screen through each kind of start and checks where the user ends up. A first
 * start shows a privacy dialog: agreeing opens the main screen and writes the province and city
 * tables, and refusing closes the app so the dialog shows again next time. Later starts go on
 * after three seconds, or show an advertisement to a signed-in user who agreed before.
 * `forgetProcessState` clears the in-memory `UserInfo` instance so that the next launch reads only
 * what was stored. The main looper clock is advanced by hand, so every delay the screen schedules
 * runs only when a test idles the looper.
 */
package com.selsanor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.database.DatabaseManager;
import com.selsanor.entity.ProvinceInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomePageActivityTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test in the class, so every request the screens make during these
        // tests has a server to reach.
        StubServer.start();
    }

    /**
     * `setup()` takes the activity through create, start and resume, so the privacy dialog or the
     * start timer already exists when this returns.
     */
    private static WelcomePageActivity launch() {
        return Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
    }

    /** Answers the privacy dialog of the first start; returns the activity started next (or null). */
    private static Intent answerPolicy(WelcomePageActivity welcome, int button) {
        // Idling after the click runs whatever the click posted, so an activity started from a
        // posted task is recorded before it is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(welcome).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Compares class names, so a wrong screen gives a readable name mismatch; a null intent
        // fails here with an exception.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void firstStartAgreeOpensMainScreenFilledFromServer() {
        WelcomePageActivity welcome = launch();
        Intent next = answerPolicy(welcome, DialogInterface.BUTTON_POSITIVE);
        assertOpens(SelsanorMainActivity.class, next);
        assertTrue(welcome.isFinishing());
        SelsanorMainActivity main = Robolectric.buildActivity(SelsanorMainActivity.class, next).setup().get();
        ListView deals = main.findViewById(R.id.deal_item_list);
        // The deal list fills only after the server answers, so the test polls for up to 15 s
        // instead of checking once.
        assertTrue(AppHost.waitUntil(() -> deals.getCount() > 0, 15000));

        // 首次启动时省市表从 assets/china_city 写入数据库
        DatabaseManager db = new DatabaseManager(main);
        // The tables are written in the background; both the null check and the exact count of 8
        // are needed, because a partly written table has fewer rows.
        assertTrue(AppHost.waitUntil(() -> db.getProvinces() != null && db.getProvinces().size() == 8, 5000));
        List<ProvinceInfo> provinces = db.getProvinces();
        assertEquals("北京市", provinces.get(0).getName());
        assertEquals("东城区", db.getCityInfos(110000, 110101).get(0).getName());

        // 再次保存同一省份及其城市：行被替换，不会重复
        ProvinceInfo beijing = provinces.get(0);
        // Passing -1 as the second argument fetches every city of the province, and that list is
        // stored back on the province before it is saved again.
        beijing.setCitys(db.getCityInfos(110000, -1));
        db.insertProvince(beijing);
        assertEquals(8, db.getProvinces().size());
        // The city count must match the list just saved; a duplicated save would double it.
        assertEquals(beijing.getCitys().size(), db.getCityInfos(110000, -1).size());
        db.closed();
    }

    @Test
    public void refusingThePolicyClosesTheApp() {
        WelcomePageActivity welcome = launch();
        // Refusing starts no activity, so `answerPolicy` returns null here.
        assertNull(answerPolicy(welcome, DialogInterface.BUTTON_NEGATIVE));
        assertTrue(welcome.isFinishing());
        // Clears the recorded dialogs so that the dialog checked below is the one from the second
        // launch and not the one refused above.
        ShadowAlertDialog.reset();
        launch();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void laterStartsSkipThePolicyAndGoOnAfterThreeSeconds() {
        // Agreeing once records consent, so the launch below must not show the dialog again.
        answerPolicy(launch(), DialogInterface.BUTTON_POSITIVE);
        ShadowAlertDialog.reset();
        WelcomePageActivity welcome = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // 2900 ms is just short of the three-second delay, so nothing may be started yet; the
        // further 200 ms brings the clock to 3100 ms, past the delay, so the main screen must be
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertOpens(SelsanorMainActivity.class, shadowOf(welcome).getNextStartedActivity());
        assertTrue(welcome.isFinishing());
    }

    /** The app's process ends: what UserInfo holds in memory is gone, its files stay. */
    private static void forgetProcessState() {
        try {
            // Looking the field up by name fails if it is renamed; the failure is rethrown as an
            // `AssertionError` so the test stops instead of running with stale state.
            Field instance = UserInfo.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void signedInUserWhoHasNotAgreedStaysOnThePolicy() {
        AppHost.signIn("zhangsan", "abc123");
        forgetProcessState();
        WelcomePageActivity welcome = launch();
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        // long enough for an advertisement and its countdown
        AppHost.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return false;
        }, 3000);
        // Signed in but never agreed: nothing may be started and the dialog must still be up, so
        // the advertisement path must not get around consent.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertTrue(policy.isShowing());
        assertFalse(welcome.isFinishing());
    }

    /** A signed-in user who agreed before starts the app again; waits for the advertisement. */
    private static WelcomePageActivity launchWithAdvertisement() {
        answerPolicy(launch(), DialogInterface.BUTTON_POSITIVE);
        AppHost.signIn("zhangsan", "abc123");
        forgetProcessState();
        WelcomePageActivity welcome = launch();
        View ad = welcome.findViewById(R.id.ad_content);
        // The picture gets its click listener only once the advertisement data has arrived, which
        // is used here as the sign that the request finished.
        assertTrue(AppHost.waitUntil(() -> welcome.findViewById(R.id.ad_imageview).hasOnClickListeners(), 15000));
        // Volley's ImageLoader hands pictures over 100 ms late: the clock runs on a little at a time
        assertTrue(AppHost.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ad.getVisibility() == View.VISIBLE;
        }, 15000));
        // While the advertisement is visible the welcome content must be hidden.
        assertEquals(View.GONE, welcome.findViewById(R.id.wecome_content).getVisibility());
        return welcome;
    }

    @Test
    public void advertisementCountsDownToMainScreen() {
        WelcomePageActivity welcome = launchWithAdvertisement();
        Button skip = welcome.findViewById(R.id.skip_button);
        // Each one-second step lowers the skip button's number: 2 after one second, 1 after two,
        // and the main screen after three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(welcome.getString(R.string.skip_text, 2), skip.getText().toString());
        assertFalse(welcome.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(welcome.getString(R.string.skip_text, 1), skip.getText().toString());
        assertFalse(welcome.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertOpens(SelsanorMainActivity.class, shadowOf(welcome).getNextStartedActivity());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void skippingTheAdvertisementOpensMainScreenOnce() {
        WelcomePageActivity welcome = launchWithAdvertisement();
        welcome.findViewById(R.id.skip_button).performClick();
        // Five more seconds pass the end of the countdown, so a countdown that still ran after the
        // skip would start a second main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertOpens(SelsanorMainActivity.class, shadowOf(welcome).getNextStartedActivity());
        // A second call returning null shows that the main screen was started exactly once.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void tapOnAdvertisementOpensItsPage() {
        WelcomePageActivity welcome = launchWithAdvertisement();
        // the picture is still shown once the advertisement has been laid out
        ImageView picture = welcome.findViewById(R.id.ad_imageview);
        assertTrue(AppHost.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Clicks before layout or before the bitmap arrives would not test a visible picture,
            // so the test waits for width, finished layout and a loaded bitmap.
            return picture.getWidth() > 0 && !picture.isLayoutRequested() && picture.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) picture.getDrawable()).getBitmap() != null;
        }, 15000));
        picture.performClick();
        Intent page = shadowOf(welcome).getNextStartedActivity(); // 最后启动的在前
        assertOpens(NewsWebViewActivity.class, page);
        // Opening the advertisement page also starts the main screen behind it, so two activities
        // are recorded.
        assertOpens(SelsanorMainActivity.class, shadowOf(welcome).getNextStartedActivity());
        assertEquals("铜价高位震荡 下游采购趋谨慎", page.getStringExtra("title"));
        assertEquals("http://app.market.example:1688/inform/newsInfo?newsId=1", page.getStringExtra("url"));
        assertTrue(welcome.isFinishing());
    }
}
