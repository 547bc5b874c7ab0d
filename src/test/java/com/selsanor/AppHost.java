/*
 * Helpers shared by the Robolectric tests. waitUntil is how they let time pass: it idles the main
 * looper so that server replies arriving on other threads get their callbacks run, and signIn
 * builds on it. The list helpers unwrap the pull-to-refresh view and the header adapter, so
 * indexes count only the app's own rows. The text helpers read straight from the view tree.
 */
package com.selsanor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsanor.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric: letting the main looper run while the
 * app's requests come back from the server stand-in, and reading or driving a screen (texts, typing,
 * list rows, pulls, screenshot).
 */
public final class AppHost {
    private AppHost() {
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        // The deadline uses real time, not looper time, because replies arrive from other threads;
        // the loop sleeps for real between idles.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // idle() runs only messages that are already due; it doesn't move the looper clock
            // forward.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The condition is checked at least once, after one idle, even when millis is 0.
            // Callers pass a condition that is always false to simply pump the looper for a fixed
            // span.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and reports the wait as failed.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Signs a user in through the app's own login screen, as a person would. */
    public static void signIn(String username, String password) {
        // setup() takes the screen through create, start and resume, so its click listeners are
        // live before the fields are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_edittext)).setText(username);
        ((EditText) login.findViewById(R.id.password_edittext)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // The login screen finishing is the only success signal checked. The 15 s limit covers the
        // server round trip.
        if (!waitUntil(login::isFinishing, 15000)) {
            throw new AssertionError("sign-in of " + username + " did not finish");
        }
    }

    /** The text of the text view id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the text view id on the screen. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types value into the edit field id of the screen. */
    public static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** The app's adapter behind a pull-to-refresh list (without its header and footer). */
    public static ListAdapter adapter(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        // A ListView with header or footer views wraps the app's adapter. Unwrapping it makes
        // counts and positions skip those extra rows.
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The number of the app's rows in a pull-to-refresh list (header and footer not counted). */
    public static int rows(PullToRefreshListView list) {
        return adapter(list).getCount();
    }

    /** The app's row at index (header not counted) as the list draws it. */
    public static View row(PullToRefreshListView list, int index) {
        // Passing no recycled view builds a fresh row, so the result reflects the data rather than
        // what is currently laid out.
        return adapter(list).getView(index, null, list.getRefreshableView());
    }

    /** The view the list shows on screen for its row at index (headers not counted). */
    public static View shownRow(ListView list, int index) {
        // Converts a data index to a child index. For example, one header, first visible position
        // 0 and index 1 give child 2. A row scrolled off screen gives null.
        return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** A user's pull at the end of the list: what the drag calls, only while pulling is on. */
    @SuppressWarnings("unchecked")
    public static void pull(PullToRefreshListView list) {
        // Calls the listener read from the library's private field directly, skipping the drag
        // gesture entirely.
        assertTrue("the list can be pulled", list.isPullToRefreshEnabled());
        ((PullToRefreshBase.OnRefreshListener<ListView>) ReflectionHelpers.getField(list, "mOnRefreshListener")).onRefresh(list);
    }

    /** The texts of the visible text views under root, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view hides its whole subtree, so none of its children are visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so no blank lines appear. The order is depth-first, with a
        // parent before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static void screenshot(View root, File file) throws IOException {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target folders first; file must have a parent path.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
