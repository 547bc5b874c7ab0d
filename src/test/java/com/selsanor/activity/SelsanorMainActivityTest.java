/*
 * Checks the main screen's tab switching, its notice for a lost network and exit on a double back
 * press. Robolectric builds the activity and idles the main looper so that fragment transactions
 * and broadcasts take effect. The static shown helper is public so that other tests can ask which
 * tab fragment is on screen.
 */
package com.selsanor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selsanor.MyApplication;
import com.selsanor.R;
import com.selsanor.fragment.BusinessFragment;
import com.selsanor.fragment.HomeFragment;
import com.selsanor.fragment.InformationFragment;
import com.selsanor.fragment.PriceFragment;
import com.selsanor.fragment.UserManagerFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelsanorMainActivityTest {

    @BeforeClass
    public static void startServer() {
        // StubServer is started once for the class so the tabs that load data have something to
        // call.
        StubServer.start();
    }

    /** The one fragment the user sees in the content area. */
    public static Fragment shown(SelsanorMainActivity main) {
        // The loop skips null slots that the fragment manager may keep. It asserts that at most
        // one fragment is visible and returns null when none is.
        Fragment seen = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                assertEquals(null, seen);
                seen = f;
            }
        }
        return seen;
    }

    @Test
    public void bottomBarSwitchesBetweenTheFiveTabs() {
        SelsanorMainActivity main = Robolectric.buildActivity(SelsanorMainActivity.class).setup().get();
        assertTrue(shown(main) instanceof HomeFragment);
        // Buttons and expected fragment classes are paired by index. The last tap leads back to
        // home from the user tab, so every tap actually changes the tab.
        int[] buttons = {R.id.selsanor_info_btn, R.id.price_info_btn, R.id.business_info_btn, R.id.user_info_btn, R.id.home_page_btn};
        Class<?>[] tabs = {InformationFragment.class, PriceFragment.class, BusinessFragment.class, UserManagerFragment.class, HomeFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Fragment transactions are posted to the main looper, so idling it is needed before
            // the visible fragment changes.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tabs[i], shown(main).getClass());
        }
    }

    @Test
    public void lostNetworkShowsTheNoticeAndItsReturnHidesIt() {
        SelsanorMainActivity main = Robolectric.buildActivity(SelsanorMainActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so that it can be restored in the second half.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        View notice = main.findViewById(R.id.tv_nonetwork);
        // With no active network, the connectivity broadcast makes the activity's receiver see a
        // lost connection; the receiver only runs after the looper idles.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, notice.getVisibility());
        // The application object keeps the same flag, so other screens can read the state without
        // their own receiver.
        assertFalse(MyApplication.getInstance().isNetWork());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, notice.getVisibility());
        assertTrue(MyApplication.getInstance().isNetWork());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        SelsanorMainActivity main = Robolectric.buildActivity(SelsanorMainActivity.class).setup().get();
        // The first back press only shows the toast and leaves the activity running; the second
        // one, sent right away, falls within the window and finishes it.
        main.onBackPressed();
        assertEquals("双击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
