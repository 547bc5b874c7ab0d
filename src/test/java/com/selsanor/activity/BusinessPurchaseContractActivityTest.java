/*
 * Drives the buyer's side of ordering. The first test goes from the offers list through a new
 * contract's amount, delivery, payment and other-terms screens to submission, then finds the
 * contract in the buyer's list. The second submits an offline order built straight from an intent.
 * Each sub-screen is built from the intent its parent fired, and its result is passed back by hand
 * with receiveResult under that same intent, since Robolectric delivers no results itself.
 */
package com.selsanor.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.bean.OrderItemBean;
import com.selsanor.database.DatabaseManager;
import com.selsanor.entity.ContractModeInfo;
import com.selsanor.entity.SellInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.selsanor.AppHost.shownRow;
import static com.selsanor.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessPurchaseContractActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void buyerMakesContractThatAppearsInHisContractList() {
        // 首次启动时应用把城市表写进数据库（地址选择要用）
        Robolectric.buildActivity(WelcomePageActivity.class).setup();
        // A fresh app's welcome screen asks about the privacy policy. Agreeing starts the city
        // sync that address selection needs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls the database until city 320500 exists, opening and closing a DatabaseManager on
        // each poll.
        assertTrue(AppHost.waitUntil(() -> {
            DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
            boolean synced = db.getCityInfo(320500) != null;
            db.closed();
            return synced;
        }, 15000));
        AppHost.signIn("zhangsan", "abc123");

        SelsanorMainActivity main = Robolectric.buildActivity(SelsanorMainActivity.class).setup().get();
        main.findViewById(R.id.business_info_btn).performClick();
        // Lets the work posted by the tab switch run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView offers = ((PullToRefreshListView) main.findViewById(R.id.business_goods_item_listview)).getRefreshableView();
        // This count includes header and footer rows, because getAdapter returns the wrapping
        // adapter here.
        assertTrue(AppHost.waitUntil(() -> offers.getAdapter().getCount() > 3, 15000));
        // Each call pops one queued intent and returns null once the queue is empty, so this
        // drains it. The next intent is then the purchase button's.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // 之前各屏幕打开的不管
        }
        // Shown data row 1 holds offer 2, as the other-terms URL checked later confirms.
        shownRow(offers, 1).findViewById(R.id.goods_item_purchase_btn).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        assertTrue(AppHost.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 15000));
        BusinessPurchaseContractActivity buy = Robolectric.buildActivity(BusinessPurchaseContractActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The stock line appears once the offer's data has arrived.
        assertTrue(AppHost.waitUntil(() -> text(buy, R.id.stock_textview).equals("库存量: 87.0吨"), 15000));
        assertEquals("合同新增", text(buy, R.id.title_text));
        assertEquals("乙方: 宏达金属有限公司", text(buy, R.id.seller_textView));

        // 数量：少于起订量不算总价
        EditText amount = buy.findViewById(R.id.orderAmount_Edittext);
        amount.setText("3");
        // The toast comes from setText alone, which shows the screen checks the amount while it is
        // typed.
        assertEquals("订购量小于起订量!", ShadowToast.getTextOfLatestToast());
        // 只打了小数点：总价不变，提交时提示输入数量
        amount.setText(".");
        // A lone dot is not a number, so submitting reports the amount as missing.
        buy.findViewById(R.id.submit_contract_btn).performClick();
        assertEquals("请输入订购数量!", ShadowToast.getTextOfLatestToast());
        amount.setText("10.5");
        // 725865.0 / 10.5 = 69130.0, which is the unit price this total implies.
        assertEquals("725865.0", text(buy, R.id.totalPrice_textview));

        // 交割方式：送货，地址从常用地址里选，再选日期
        buy.findViewById(R.id.delivery_way_btn).performClick();
        // The intent fired for a result is kept, because receiveResult needs the same intent
        // later.
        Intent toDelivery = shadowOf(buy).getNextStartedActivityForResult().intent;
        BusinessDeliveryChooseActivity delivery = Robolectric.buildActivity(BusinessDeliveryChooseActivity.class, toDelivery).setup().get();
        ((RadioGroup) delivery.findViewById(R.id.delivery_way_select)).getChildAt(1).performClick();
        // Choosing the second option, delivery, makes the address area visible.
        assertEquals(View.VISIBLE, delivery.findViewById(R.id.delivery_address_area).getVisibility());
        delivery.findViewById(R.id.delivery_area_view).performClick();
        Intent pick = shadowOf(delivery).getNextStartedActivityForResult().intent;
        // Resolving the intent checks which screen it opens without building that screen.
        assertEquals(UserAddressManageActivity.class.getName(),
                delivery.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
        UserAddressManageActivity addresses = Robolectric.buildActivity(UserAddressManageActivity.class, new Intent(pick)).setup().get();
        ListView addressList = addresses.findViewById(R.id.address_list);
        // Waits until the address list shows its three rows.
        assertTrue(AppHost.waitUntil(() -> addressList.getCount() == 3, 15000));
        // Picking a row finishes the address screen with the choice as its result.
        addressList.performItemClick(addressList.getChildAt(0), 0, 0);
        assertTrue(addresses.isFinishing());
        // The result is handed back to the delivery screen by hand, keyed by the intent that
        // screen fired.
        shadowOf(delivery).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("*收货地址: 江苏省 苏州市 工业园区星湖街88号", text(delivery, R.id.deliver_area_text));
        delivery.findViewById(R.id.delivery_datetime_view).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 4 is the fifth month; the label shows it as 5 with no leading
        // zero.
        date.updateDate(2031, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the dialog's button posted before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("*交割日期: 2031-5-20", text(delivery, R.id.deliver_data_text));
        delivery.findViewById(R.id.set_btn).performClick();
        // Passes the delivery choice back to the contract screen under the intent stored in
        // toDelivery.
        shadowOf(buy).receiveResult(toDelivery, Activity.RESULT_OK, shadowOf(delivery).getResultIntent());
        assertEquals("交割方式: 送货", text(buy, R.id.delivery_way_tv));

        // 付款：银行选建设银行，看到双方账号
        buy.findViewById(R.id.pay_banks_btn).performClick();
        Intent toPayment = shadowOf(buy).getNextStartedActivityForResult().intent;
        BusinessPaymentActivity payment = Robolectric.buildActivity(BusinessPaymentActivity.class, toPayment).setup().get();
        GridView banks = payment.findViewById(R.id.pay_banks_gridview);
        // Grid child 1 is the second bank, whose accounts and terms the lines below expect.
        banks.performItemClick(banks.getChildAt(1), 1, 0);
        assertEquals("买方账号:6217001100010001", text(payment, R.id.buyer_account_tv));
        assertEquals("卖方账号:6217001100020002", text(payment, R.id.seller_account_tv));
        assertEquals("签约后3天内付清全款，付款后7天内交货", text(payment, R.id.pay_terms_tv));
        payment.findViewById(R.id.set_btn).performClick();
        // Passes the payment choice back to the contract screen the same way.
        shadowOf(buy).receiveResult(toPayment, Activity.RESULT_OK, shadowOf(payment).getResultIntent());
        assertEquals("交易银行: 建设银行", text(buy, R.id.pay_bank_tv));
        assertEquals("货款支付方式: 全款", text(buy, R.id.pay_type_tv));

        // 其他条款
        buy.findViewById(R.id.other_btn).performClick();
        // Other terms open with a plain start, so no result comes back from this screen.
        BusinessContractOtherItemActivity others = Robolectric.buildActivity(BusinessContractOtherItemActivity.class,
                shadowOf(buy).getNextStartedActivity()).setup().get();
        // The web view's URL carries sellId 2, the offer chosen from the list.
        assertEquals("http://app.shop.example:1688/trans/sellOthers?sellId=2",
                shadowOf((WebView) others.findViewById(R.id.other_webView)).getLastLoadedUrl());

        buy.findViewById(R.id.submit_contract_btn).performClick();
        // The screen finishes only after the server accepts the contract.
        assertTrue(AppHost.waitUntil(buy::isFinishing, 15000));
        assertEquals("新增合同成功", ShadowToast.getTextOfLatestToast());

        // 买方的合同管理里有这份新合同
        Intent contracts = new Intent(main, UserOrdersManagerActivity.class).putExtra("flag", UserOrdersManagerActivity.BUY_CONTRACT_MANAGER);
        UserOrdersManagerActivity list = Robolectric.buildActivity(UserOrdersManagerActivity.class, contracts).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.items_listview)).getRefreshableView();
        // More than 2 entries, counting the header and footer, means at least one contract row has
        // loaded.
        assertTrue(AppHost.waitUntil(() -> rows.getAdapter().getCount() > 2, 15000));
        // The first data position comes right after the headers, and the new contract is expected
        // to be listed first.
        OrderItemBean newest = (OrderItemBean) rows.getAdapter().getItem(rows.getHeaderViewsCount());
        assertEquals("铜杆", newest.getProductName());
        // A delta of 0 requires the amount to be exactly 10.5.
        assertEquals(10.5, newest.getAmount().doubleValue(), 0);
        assertEquals("新增合同", newest.getCnStatus());
    }

    @Test
    public void offlineOrderWithoutBankListIsSubmitted() {
        // Robolectric gives each test its own application, so the sign-in has to be repeated here.
        AppHost.signIn("zhangsan", "abc123");
        // 卖单列表带来的合同模式：线下订单，没有银行列表
        ContractModeInfo mode = new ContractModeInfo();
        mode.setState(2);
        SellInfo sell = new SellInfo();
        sell.setSellId(10);
        // Only the id and contract mode are set; the seller line and title must come from the
        // screen's own loading.
        sell.setContractModeInfo(mode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessPurchaseContractActivity.class)
                .putExtra("sellInfo", sell).putExtra("fromList", true);
        BusinessPurchaseContractActivity buy = Robolectric.buildActivity(BusinessPurchaseContractActivity.class, intent).setup().get();
        assertTrue(AppHost.waitUntil(() -> "乙方: 宏达金属有限公司".equals(text(buy, R.id.seller_textView)), 15000));
        // Compared with the first test, this mode gives the order title instead of the contract
        // title.
        assertEquals("订单新增", text(buy, R.id.title_text));
        ((EditText) buy.findViewById(R.id.orderAmount_Edittext)).setText("6");
        // Submits with only an amount, with no bank or delivery choice made, and expects this to
        // succeed.
        buy.findViewById(R.id.submit_contract_btn).performClick();
        assertTrue(AppHost.waitUntil(buy::isFinishing, 15000));
    }
}
