/*
 * Walks from the spot price detail to its history search screen and on to the day-by-day list,
 * choosing dates through the real DatePickerDialog. pick sets a date daysAgo days before today,
 * confirms it, and returns it as year-month-day without zero padding, the form the result screen
 * prints. The test checks three things: an end date before the start is refused, a valid range
 * lists one row per day, and changing the start on the result screen searches again.
 */
package com.selsanor.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.selsanor.AppHost;
import com.selsanor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NowPriceitemHistoryActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** 点开日期按钮，在日期框里选今天往前 daysAgo 天，按确定 */
    private static String pick(android.app.Activity a, int button, int daysAgo) {
        a.findViewById(button).performClick();
        // The latest dialog is the one the button has just opened.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Subtracting days moves across month and year borders, so 9 days before the 3rd of a
        // month lands in the month before.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the confirm click posted before the date is read
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        // Calendar months count from 0, so the fifth of March is printed as year-3-5, with no
        // leading zeros.
        return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void rangeListsThoseDaysAndSearchesAgain() {
        // 详情页点"历史价格"
        NowPriceItemDetialActivity detail = Robolectric.buildActivity(NowPriceItemDetialActivity.class,
                NowPriceItemDetialActivityTest.detailIntent(4)).setup().get();
        // Row 4 of the sh category is classId 5.
        detail.findViewById(R.id.hisotry_btn).performClick();
        NowPriceitemHistoryActivity history = Robolectric.buildActivity(NowPriceitemHistoryActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("1#铅锭", ((TextView) history.findViewById(R.id.item_name_text)).getText().toString());

        // The start is 9 days ago and the end 12 days ago, so the end falls before the start.
        String start = pick(history, R.id.item_datetime_start, 9);
        pick(history, R.id.item_datetime_end, 12);
        history.findViewById(R.id.search_btn).performClick();
        assertEquals("截止日期不能早于开始日期!", ShadowToast.getTextOfLatestToast());
        // A refused search starts no screen, so nothing is queued.
        assertNull(shadowOf(history).getNextStartedActivity());

        // An end 2 days ago gives the range from 9 to 2 days ago, which is 8 days counting both
        // ends. That matches the 8 rows awaited below.
        String end = pick(history, R.id.item_datetime_end, 2);
        history.findViewById(R.id.search_btn).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        NowPriceItemHistoryDetialActivity days = Robolectric.buildActivity(NowPriceItemHistoryDetialActivity.class, next).setup().get();
        ListView list = days.findViewById(R.id.item_history_price_listview);
        assertTrue(AppHost.waitUntil(() -> list.getCount() == 8, 15000));
        assertEquals(start + "至" + end, ((TextView) days.findViewById(R.id.item_date_text)).getText().toString());

        // A new start 13 days ago with the same end gives 13 - 2 + 1 = 12 days, so 12 rows are
        // awaited.
        start = pick(days, R.id.start_calendar_btn, 13);
        days.findViewById(R.id.search_btn).performClick();
        assertTrue(AppHost.waitUntil(() -> list.getCount() == 12, 15000));
        assertEquals(start + "至" + end, ((TextView) days.findViewById(R.id.item_date_text)).getText().toString());
    }
}
