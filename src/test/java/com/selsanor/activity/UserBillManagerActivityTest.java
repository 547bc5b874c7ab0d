/*
 * Signs zhangsan in and opens the bill list. It checks that the list loads twenty rows first,
 * grows to twenty-three after one pull, and then turns pulling off because no more pages remain.
 * Tapping a row opens the bill's detail screen, and the screen's texts are matched in order
 * against the bill's fields.
 */
package com.selsanor.activity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsanor.AppHost;
import com.selsanor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static com.selsanor.AppHost.pull;
import static com.selsanor.AppHost.row;
import static com.selsanor.AppHost.rows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserBillManagerActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void billsByPagesAndABillsDetail() throws Exception {
        AppHost.signIn("zhangsan", "abc123");
        UserBillManagerActivity screen = Robolectric.buildActivity(UserBillManagerActivity.class).setup().get();
        PullToRefreshListView list = screen.findViewById(R.id.bill_list);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 20, 15000));
        // Row 1 is matched against a pattern because its date parts vary. Amounts are shown with ￥
        // and two decimals.
        assertTrue(AppHost.texts(row(list, 1)).matches("\\d\\d-\\d\\d\n\\d{4}\n金桥铜业有限公司\n首款\n￥1203384.00\n已支付\n"));
        pull(list);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 23, 15000));
        assertFalse(list.isPullToRefreshEnabled());

        // The click goes to the inner list view's item listener. The detail screen is then built
        // from the intent that listener started.
        shadowOf(list.getRefreshableView()).performItemClick(2);
        UserBillDetailActivity detail = Robolectric.buildActivity(UserBillDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // day matches any yyyy-MM-dd date on its own line. It is used for the due and paid dates,
        // whose values are not fixed.
        String day = "\n\\d{4}-\\d\\d-\\d\\d\n";
        // (?s) lets .* run across line breaks, so whatever the page shows before the payee row is
        // skipped.
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).matches("(?s).*收款方\n金桥铜业有限公司\n金额\n￥1203384.00\n状态\n已支付\n"
                + "收款账号\n6217000200000009\n账单类型\n首款\n合同金额\n￥4011280.00\n合同编号\nDD202400024\n应付日期" + day
                + "付款方\n张三\n付款账号\n6217000100000009\n支付方式\n市场通\n支付日期" + day + "流水号\nLS2024000009\n备注\n合同DD202400024首款\n"));
    }
}
