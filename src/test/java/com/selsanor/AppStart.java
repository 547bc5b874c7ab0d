/*
 * Runs the app from its launcher screen against the stub server and records what a person would
 * see. Each screen's screenshot goes to target and its visible texts go to standard output.
 * Robolectric doesn't start the next activity itself, so the intent the welcome screen fired is
 * fed by hand to a newly built main screen.
 */
package com.selsanor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.selsanor.activity.SelsanorMainActivity;
import com.selsanor.activity.WelcomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the server stand-in, then the app's launcher activity under
 * Robolectric, on to the main screen. Not a test of its own (surefire runs it only by name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        // Pumps the looper for half a second so the welcome screen has time to show its dialog.
        AppHost.waitUntil(() -> false, 500);
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        if (policy != null) {
            // The first start asks for the privacy policy; the person agrees.
            View dialog = policy.getWindow().getDecorView();
            AppHost.screenshot(dialog, new File("target/start-welcome.png"));
            System.out.println("== " + WelcomePageActivity.class.getSimpleName() + " (privacy dialog)\n" + AppHost.texts(dialog));
            policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            // Without the dialog, this moves the looper clock 3 s ahead so that messages posted
            // with delays up to that point run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        AppHost.waitUntil(() -> false, 200);
        // Takes the intent the welcome screen started, which carries whatever extras the main
        // screen is meant to receive.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        SelsanorMainActivity main = Robolectric.buildActivity(SelsanorMainActivity.class, next).setup().get();
        // The result of the wait is ignored, so after 15 s without rows the screenshot is still
        // taken.
        AppHost.waitUntil(() -> {
            ListView deals = main.findViewById(R.id.deal_item_list);
            return deals != null && deals.getCount() > 0;
        }, 15000);
        // Volley's image loader hands its pictures over 100 ms later on the main looper.
        for (int i = 0; i < 20; i++) {
            // Each round sleeps 100 ms of real time and advances 100 ms of looper time; 20 rounds
            // give both clocks 2 s.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The screenshot size follows the configured qualifiers: 360×640 dp at xhdpi is 720×1280
        // pixels.
        View screen = main.getWindow().getDecorView();
        AppHost.screenshot(screen, new File("target/start-main.png"));
        System.out.println("== " + SelsanorMainActivity.class.getSimpleName() + "\n" + AppHost.texts(screen));
    }
}
