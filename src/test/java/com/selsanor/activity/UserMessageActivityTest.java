/*
 * Tests the message list and reading a message. Messages load twenty per page; a pull up past the
 * footer loads the rest, and the list then stops accepting pulls. Opening a row starts the detail
 * screen, built here from the intent it fired. The badge test signs hongda in, checks the tab's
 * unread count of 1, reads that message, and expects the badge to be gone once the tab resumes. It
 * also checks that an unread title keeps its dark color when it is drawn into a reused row view.
 */
package com.selsanor.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.fragment.UserManagerFragmentTest;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserMessageActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    private static int rows(ListView list) {
        // getCount includes headers and footers, so both are subtracted to leave only message
        // rows. For example, 20 messages with one header and one footer give 22 − 1 − 1 = 20.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Scrolls to the last row and drags the list up past its footer, as a finger would. */
    private static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // count − 2 selects the last message row before the footer, so the list sits at its bottom
        // before the drag begins.
        list.setSelection(list.getCount() - 2);
        // 100 ms of main looper time lets the selection settle before the touch events arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        // The finger moves up from 300 to 260 in small steps that start the drag, then jumps to
        // −200, far past the footer, and lifts there.
        float[] ys = {300, 280, 260, -200, -200};
        // All events share one down time and come 20 ms apart, so the list reads them as one
        // gesture.
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, actions[i], 100, ys[i], 0));
        }
    }

    /** Taps the row at index (headers not counted) and opens the detail screen it starts. */
    private static UserMessageDetailActivity open(UserMessageActivity messages, ListView list, int index) {
        // The list must have laid out past the row at index plus its header before the tap,
        // otherwise the click lands on nothing.
        assertTrue(AppHost.waitUntil(() -> list.getChildCount() > index + 1, 5000));
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + index);
        // The detail screen starts only after the row's work finishes, so its intent is awaited
        // before it is taken.
        assertTrue(AppHost.waitUntil(() -> shadowOf(messages).peekNextStartedActivity() != null, 15000));
        Intent detail = shadowOf(messages).getNextStartedActivity();
        return Robolectric.buildActivity(UserMessageDetailActivity.class, detail).setup().get();
    }

    @Test
    public void pagesOfTwentyPullUpForMoreAndAnUnreadOneOpens() {
        AppHost.signIn("zhangsan", "abc123");
        UserMessageActivity messages = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        PullToRefreshListView pull = messages.findViewById(R.id.message_list);
        ListView list = pull.getRefreshableView();
        assertTrue(AppHost.waitUntil(() -> rows(list) == 20, 15000));
        pullUp(pull);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 23, 15000));
        // Mode DISABLED means no further pull is accepted once the 23rd row, from the last page,
        // is in.
        assertEquals(PullToRefreshBase.Mode.DISABLED, pull.getMode());

        UserMessageDetailActivity detail = open(messages, list, 0);
        assertEquals("合同HT202400001已生成，请及时确认", ((TextView) detail.findViewById(R.id.message_title_text)).getText().toString());
        // The body is trimmed, so spaces or line breaks around it do not affect the comparison.
        assertEquals("尊敬的用户：\n\n合同HT202400001已生成，请及时确认。详情请登录查看。",
                ((TextView) detail.findViewById(R.id.content_text)).getText().toString().trim());
    }

    @Test
    public void readingTheLastUnreadMessageHidesTheBadge() {
        AppHost.signIn("hongda", "abc123");
        // userTab gives the main screen on its user tab as a controller, which is needed for the
        // later pause and resume.
        ActivityController<SelsanorMainActivity> tab = UserManagerFragmentTest.userTab();
        SelsanorMainActivity main = tab.get();
        TextView unread = main.findViewById(R.id.un_message_num);
        assertTrue(AppHost.waitUntil(() -> unread.getVisibility() == View.VISIBLE, 15000));
        assertEquals("1", unread.getText().toString());

        main.findViewById(R.id.message_btn).performClick();
        UserMessageActivity messages = Robolectric.buildActivity(UserMessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        PullToRefreshListView pull = messages.findViewById(R.id.message_list);
        ListView list = pull.getRefreshableView();
        assertTrue(AppHost.waitUntil(() -> rows(list) == 3, 15000));
        // the unread first message drawn into the view of the read second one is not grey
        View reused = AppHost.adapter(pull).getView(0, AppHost.row(pull, 1), list);
        // 0xff202020 is the opaque dark color used for an unread title.
        assertEquals(0xff202020, ((TextView) reused.findViewById(R.id.title_text)).getCurrentTextColor());
        open(messages, list, 0);
        // The badge count is read again on resume, after the message has been marked read.
        tab.pause().resume();
        assertTrue(AppHost.waitUntil(() -> unread.getVisibility() == View.GONE, 15000));
    }
}
