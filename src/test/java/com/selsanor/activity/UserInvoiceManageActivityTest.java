/*
 * Tests invoice registration for one contract, signed in as the seller. The screen lists the
 * contract's invoices with their review status. A batch dialog adds a run of invoices from a first
 * code and number up to a last code, and shows a count before it is confirmed. An empty last code
 * and a range that is far too wide are refused with toasts. A valid range of three adds three
 * rows, each marked 未通过.
 */
package com.selsanor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsanor.AppHost;
import com.selsanor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.selsanor.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 发票登记 of contract HT202400005, hongda selling. */
@RunWith(RobolectricTestRunner.class)
public class UserInvoiceManageActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void listsInvoicesAndBatchAddsRange() {
        AppHost.signIn("hongda", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInvoiceManageActivity.class)
                .putExtra("tractNo", "HT202400005");
        UserInvoiceManageActivity screen = Robolectric.buildActivity(UserInvoiceManageActivity.class, intent).setup().get();
        ListAdapter invoices = ((ListView) screen.findViewById(R.id.invoice_listview)).getAdapter();
        assertTrue(AppHost.waitUntil(() -> invoices.getCount() == 2, 15000));
        // With no view to reuse, getView draws the row fresh from the adapter's data rather than
        // reading a view already on screen.
        assertEquals("通过", text(invoices.getView(0, null, null), R.id.invoice_status));
        assertEquals("未通过", text(invoices.getView(1, null, null), R.id.invoice_status));

        // 末张代码空着，或末张代码打错（相差一万多张）：都不发出
        batch(screen, "");
        assertEquals("请输入完整的发票代码和号码", ShadowToast.getTextOfLatestToast());
        // 3100211152 is 10002 above the first code, 3100201150, which is past the 1000 limit.
        batch(screen, "3100211152");
        assertEquals("一次最多添加1000张", ShadowToast.getTextOfLatestToast());
        // 3100201150 to 3100201152 counts three invoices, because both ends are included.
        assertEquals("共3张", batch(screen, "3100201152"));

        assertTrue(AppHost.waitUntil(() -> invoices.getCount() == 5, 15000));
        View last = invoices.getView(4, null, null);
        assertEquals("3100201152", text(last, R.id.invoice_code));
        // Numbers rise with the codes: the first invoice gets 00345678 and the third gets
        // 00345680, with the leading zeros kept.
        assertEquals("00345680", text(last, R.id.invoice_num));
        assertEquals("未通过", text(last, R.id.invoice_status));
    }

    /** Fills the batch dialog from code 3100201150, number 00345678 to lastCode and confirms; returns the count it showed. */
    private static String batch(UserInvoiceManageActivity screen, String lastCode) {
        screen.findViewById(R.id.add_invoice_btn).performClick();
        AlertDialog batch = ShadowAlertDialog.getLatestAlertDialog();
        View form = shadowOf(batch).getView();
        ((TextView) form.findViewById(R.id.first_invoice_code)).setText("3100201150");
        ((TextView) form.findViewById(R.id.first_invoice_num)).setText("00345678");
        ((TextView) form.findViewById(R.id.last_invoice_code)).setText(lastCode);
        // The count is read before confirming, so it shows what the dialog worked out from the
        // typed fields.
        String count = text(form, R.id.amount_text);
        batch.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirm click, so any toast is
        // already shown when batch returns.
        shadowOf(Looper.getMainLooper()).idle();
        return count;
    }
}
