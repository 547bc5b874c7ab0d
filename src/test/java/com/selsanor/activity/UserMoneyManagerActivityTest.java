/*
 * Follows the money screens starting from the user tab. The tab's account list shows two accounts,
 * and the money screen lists their balances. A row opens the account detail with its frozen
 * amounts, and the detail button opens the list of movements. Movements load twenty per page; one
 * pull adds the last four, and pulling is then turned off.
 */
package com.selsanor.activity;

import android.os.Looper;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsanor.AppHost;
import com.selsanor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.StubServer;

import static com.selsanor.AppHost.pull;
import static com.selsanor.AppHost.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserMoneyManagerActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void accountsFromUserTabThenBalancesThenMovementsByPages() throws Exception {
        AppHost.signIn("zhangsan", "abc123");
        SelsanorMainActivity main = Robolectric.buildActivity(SelsanorMainActivity.class).setup().get();
        main.findViewById(R.id.user_info_btn).performClick();
        // Idling the main looper runs the work the tab click posted, which starts the account
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        ListView tabAccounts = main.findViewById(R.id.bank_account_list);
        // Two accounts on the tab show that the data has arrived, and only then is the money
        // screen opened.
        assertTrue(AppHost.waitUntil(() -> tabAccounts.getCount() == 2, 15000));

        main.findViewById(R.id.my_money_btn).performClick();
        UserMoneyManagerActivity money = Robolectric.buildActivity(UserMoneyManagerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView accounts = money.findViewById(R.id.bank_account_list);
        // The money screen shows the same accounts without a wait, so one idle of the looper is
        // enough to draw them.
        shadowOf(Looper.getMainLooper()).idle();
        // Each account shows its number, its balance and its available amount. 358000.50 minus
        // 300000.00 is 58000.50, which the detail splits into 8000.50, 50000.00 and 0.00 of frozen
        // amounts.
        assertEquals("6217001100010001\n账户余额 \n￥358000.50\n可用余额 \n￥300000.00\n"
                + "6226007700010001\n账户余额 \n￥120500.00\n可用余额 \n￥120500.00\n", AppHost.texts(accounts));

        shadowOf(accounts).performItemClick(0);
        UserBankAccountDetailActivity detail = Robolectric.buildActivity(UserBankAccountDetailActivity.class,
                shadowOf(money).getNextStartedActivity()).setup().get();
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).contains("账号\n6217001100010001\n可用余额\n￥300000.00\n"
                + "手续费冻结\n￥8000.50\n保证金冻结\n￥50000.00\n其他冻结\n￥0.00\n账户余额\n￥358000.50\n"));

        detail.findViewById(R.id.detail_btn).performClick();
        UserBankRollActivity roll = Robolectric.buildActivity(UserBankRollActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        PullToRefreshListView rolls = roll.findViewById(R.id.bank_roll_list);
        assertTrue(AppHost.waitUntil(() -> rows(rolls) == 20, 15000));
        // The newest movement is dated today, so the expected date is formatted in the default
        // locale at run time.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertTrue(AppHost.texts(rolls).startsWith("入金\n" + date + "\n+5000.00\n通过\n出金\n"));
        pull(rolls);
        assertTrue(AppHost.waitUntil(() -> rows(rolls) == 24, 15000));
        // Twenty-four rows is the last page, so pulling stays off.
        assertFalse(rolls.isPullToRefreshEnabled());
    }
}
