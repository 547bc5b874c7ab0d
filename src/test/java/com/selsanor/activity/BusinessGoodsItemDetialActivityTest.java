/*
 * Opens an offer's detail screen with only the id and name a list row would carry, then checks
 * that the rest of the page is filled from the stub server. open() is also the entry point the
 * contact, message and contract tests in this package reuse.
 */
package com.selsanor.activity;

import android.content.Intent;
import android.widget.TextView;

import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.entity.SellInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BusinessGoodsItemDetialActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void showsTheOfferFromTheServer() {
        BusinessGoodsItemDetialActivity detail = open(1, "电解铜");
        // The expected deadline is computed from the current date, ten days ahead in ISO
        // year-month-day form, so the check follows the day of the run.
        String limit = LocalDate.now().plusDays(10).toString();
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).contains("电解铜\n68000.0 元/吨\n宏达金属有限公司\n"
                + "卖单编号: S20240001\n品牌: 江铜\n卖单截止日期: " + limit + "\n起订量: 5.0吨\n库存量: 50.0吨\n"
                + "持仓量: 150.0吨 (已成交100.0吨)\n存货地: 上海市-宝山区\n交割方式: 自提\n支持银行: 建设银行\n"
                + "货款支付方式: 全款/分期\n货款支付方式: 全款\n要求: 签约后3天内付清全款，付款后7天内交货分期\n"
                + "要求: 签约后3天内付首款30%，15天内付尾款70%，付清后7天内交货\n质量标准: GB/T 467-2010\n包装标准: 捆装\n"
                + "自提地址: 上海市宝山区1号库\n产品说明\n电解铜现货供应，质量稳定，欢迎洽谈。\n"));
        // The offer is expected to start out not collected.
        assertFalse(detail.findViewById(R.id.business_collect_btn).isSelected());
    }

    /** 打开卖单详情，带着列表行给的卖单 */
    static BusinessGoodsItemDetialActivity open(int sellId, String name) {
        SellInfo row = new SellInfo();
        row.setSellId(sellId);
        row.setName(name);
        // Only the id and name are set, so everything else on the screen must come from the
        // server's reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessGoodsItemDetialActivity.class).putExtra("sellInfo", row);
        BusinessGoodsItemDetialActivity detail = Robolectric.buildActivity(BusinessGoodsItemDetialActivity.class, intent).setup().get();
        // Text in the sell number label marks the reply as shown. If it never appears, assertTrue
        // fails the calling test after 15 s.
        assertTrue(AppHost.waitUntil(() -> ((TextView) detail.findViewById(R.id.sellno_lable)).length() > 0, 15000));
        return detail;
    }
}
