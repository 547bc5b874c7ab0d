/*
 * Covers the settings screen's rows. The open helper taps a row, asserts which screen its intent
 * targets, and builds that screen from the same intent, so extras reach it. Tests check the help
 * and suggestion web pages, the about page's version and request headers, the notification row
 * when notifications are off, and that logging out clears the stored login.
 */
package com.selsanor.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

import static com.selsanor.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** Taps a row of the settings screen and returns the screen it opens, built from its intent. */
    private static <T extends Activity> T open(UserSettingActivity settings, int row, Class<T> screen) {
        settings.findViewById(row).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the captured intent, rather than a fresh one, is what lets each target
        // read the URL or title the settings screen put in it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void helpAndSuggestionsOpenTheirPages() {
        AppHost.signIn("zhangsan", "abc123");
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        NewsWebViewActivity help = open(settings, R.id.help_btn, NewsWebViewActivity.class);
        assertEquals("帮助中心", text(help, R.id.title_text));
        assertEquals("http://app.market.example:1688/inform/helpIndex", shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
        // Help shows the bottom bar, while the suggestions page opened from the same web-view
        // screen hides it.
        assertEquals(View.VISIBLE, help.findViewById(R.id.ll_bottom).getVisibility());

        NewsWebViewActivity suggest = open(settings, R.id.suggest_btn, NewsWebViewActivity.class);
        assertEquals("投诉与建议", text(suggest, R.id.title_text));
        assertEquals("http://app.market.example:1688/inform/suggestions", shadowOf((WebView) suggest.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.GONE, suggest.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void aboutShowsTheVersionAndLoadsThePageWithTheSession() {
        AppHost.signIn("zhangsan", "abc123");
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        AboutActivity about = open(settings, R.id.about_btn, AboutActivity.class);
        assertEquals("版本号：1.0", text(about, R.id.version_name));
        assertEquals("Build号：1", text(about, R.id.version_code));
        WebView page = about.findViewById(R.id.webview);
        assertEquals("http://app.vendor.example:1688/inform/gywm", shadowOf(page).getLastLoadedUrl());
        // The about page is expected to load with the session cookie and the stored token as extra
        // headers.
        Map<String, String> headers = shadowOf(page).getLastAdditionalHttpHeaders();
        assertTrue(String.valueOf(headers), String.valueOf(headers.get("Cookie")).startsWith("SSID="));
        assertEquals(UserInfo.getInstance(about).getToken(), headers.get("token"));
    }

    @Test
    public void notificationsOffLeadToTheSystemSettings() {
        // No one signs in here; only the notification state is under test.
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // Notifications are switched off before the alert screen is built, so it reads the
        // disabled state when it starts.
        shadowOf((NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        UserAlertSettingActivity alert = open(settings, R.id.alert_btn, UserAlertSettingActivity.class);
        assertEquals("去开启", text(alert, R.id.alert_status));
        alert.findViewById(R.id.alert_setting_btn).performClick();
        assertEquals(Settings.ACTION_APPLICATION_SETTINGS, shadowOf(alert).getNextStartedActivity().getAction());
    }

    @Test
    public void logoutClearsTheLoginAndTheUserTabAsksToSignIn() {
        AppHost.signIn("zhangsan", "abc123");
        SelsanorMainActivity main = Robolectric.buildActivity(SelsanorMainActivity.class).setup().get();
        main.findViewById(R.id.user_info_btn).performClick();
        // Runs the pending fragment transaction right away so the user tab's views exist to be
        // found.
        main.getSupportFragmentManager().executePendingTransactions();
        TextView name = main.findViewById(R.id.user_name_text);
        assertEquals("zhangsan", name.getText().toString());

        main.findViewById(R.id.user_setting_btn).performClick();
        // Settings is opened for a result, and its intent is kept so the result can be handed back
        // to the main screen.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.logout_btn).performClick();
        assertTrue(settings.isFinishing());
        assertNull(UserInfo.getInstance(main).getToken());
        assertFalse(UserInfo.getInstance(main).getIsLogin());
        // Handing settings' result code back to the main screen makes the user tab refresh; the
        // same TextView found before is expected to show the sign-in prompt.
        shadowOf(main).receiveResult(intent, shadowOf(settings).getResultCode(), null);
        assertEquals("点击登录", name.getText().toString());
    }
}
