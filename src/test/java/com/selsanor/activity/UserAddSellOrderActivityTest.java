/*
 * Walks the sell-offer form through every chooser, from product and unit to delivery, bank,
 * pictures and deadline, then checks that the new offer is listed, filtered and shown first on the
 * trading tab. It also checks that editing an existing offer saves a new price and that a form
 * whose offer failed to load ignores taps. Each chooser is a separate activity built from the
 * intent the form started. The helper answer carries its result back by hand, so nested choosers
 * have to be answered inner first. The first test also runs the welcome screen once so that the
 * city table is filled before the address screens read it.
 */
package com.selsanor.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.database.DatabaseManager;
import com.selsanor.entity.SellInfo;
import com.selsanor.view.wheelview.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.StubServer;

import static com.selsanor.AppHost.adapter;
import static com.selsanor.AppHost.row;
import static com.selsanor.AppHost.rows;
import static com.selsanor.AppHost.text;
import static com.selsanor.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 新增/修改现货卖单, with its choosers, as the seller hongda. */
@RunWith(RobolectricTestRunner.class)
public class UserAddSellOrderActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class; every test here loads or saves offers through StubServer.
        StubServer.start();
    }

    /** The app's first start fills its city table (the address screens read it). */
    private static void firstStart() {
        // Building the welcome screen starts the first-run city sync, and the wait ends once a
        // lookup of city 310113 returns a row.
        Robolectric.buildActivity(WelcomePageActivity.class).setup();
        assertTrue(AppHost.waitUntil(UserAddSellOrderActivityTest::citiesSynced, 15000));
    }

    private static boolean citiesSynced() {
        // A fresh DatabaseManager is opened on each poll, and the finally block closes it even
        // when getCityInfo throws, so repeated polls leave no handles open.
        DatabaseManager cities = new DatabaseManager(RuntimeEnvironment.getApplication());
        try {
            return cities.getCityInfo(310113) != null;
        } finally {
            cities.closed();
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The intent's target class is checked before the activity is built, so a tap that opens
        // the wrong screen fails here with the class names.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    private static void answer(Activity caller, Intent started, Activity finished) {
        // The activities are built separately and nothing delivers results between them, so the
        // finished screen's code and data are passed to the caller with the intent that started
        // it.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void publishNewOfferThroughEveryChooser() {
        firstStart();
        AppHost.signIn("hongda", "abc123");
        UserOrdersManagerActivity list = UserOrdersManagerActivityTest.open(UserOrdersManagerActivity.SELL_SELL_MANAGER);
        list.findViewById(R.id.add_order_btn).performClick();
        // Taking the next started activity consumes it, so later reads see only newer starts.
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        UserAddSellOrderActivity form = open(UserAddSellOrderActivity.class, addIntent);
        // The form shows a dialog while it loads; it is only filled in once that dialog stops
        // showing.
        assertTrue(AppHost.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 15000));

        // Publishing before a mode is picked is refused with a toast, and tapping contract_type
        // then picks the mode.
        form.findViewById(R.id.update_btn).performClick();
        assertEquals("请选择卖单模式", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.contract_type).performClick();

        // 品名：第二个大类（铝）下的第一个
        form.findViewById(R.id.product_btn).performClick();
        // The product chooser is a popup window, not an activity, so its wheel is reached through
        // the latest popup's content view.
        View products = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) products.findViewById(R.id.wv_address_province)).setCurrentItem(1);
        products.findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("铝锭", text(form, R.id.product_name_text));

        type(form, R.id.brand_text, "中铝");
        type(form, R.id.spec_text, "A00");
        type(form, R.id.store_amount, "80");
        type(form, R.id.buy_amount, "5");
        type(form, R.id.price, "19000");
        type(form, R.id.quality_text, "GB/T 1196");
        type(form, R.id.package_text, "捆装");
        type(form, R.id.profile_text, "铝锭现货");
        form.findViewById(R.id.unit_btn).performClick();
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 1, 1);
        assertEquals("吨", text(form, R.id.unit01));
        form.findViewById(R.id.deadtime_btn).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate limit = LocalDate.now().plusDays(30);
        // DatePickerDialog months count from zero while LocalDate counts from one, so a date in
        // March is set as month 2.
        date.updateDate(limit.getYear(), limit.getMonthValue() - 1, limit.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // 交割方式：自提，地址从常用地址里选
        form.findViewById(R.id.delivery_btn).performClick();
        Intent logisticsIntent = shadowOf(form).getNextStartedActivity();
        UserLogisticsChooseActivity logistics = open(UserLogisticsChooseActivity.class, logisticsIntent);
        logistics.findViewById(R.id.take_checkbox).performClick();
        logistics.findViewById(R.id.take_address_btn).performClick();
        Intent pickIntent = shadowOf(logistics).getNextStartedActivity();
        UserAddressManageActivity addresses = open(UserAddressManageActivity.class, pickIntent);
        ListView addressList = addresses.findViewById(R.id.address_list);
        // The address list loads from the server, so the wait ends once both saved addresses are
        // listed.
        assertTrue(AppHost.waitUntil(() -> addressList.getAdapter().getCount() == 2, 15000));
        addressList.performItemClick(null, 0, 0);
        // The inner chooser is answered first, then the logistics screen is confirmed and answered
        // to the form.
        answer(logistics, pickIntent, addresses);
        // The chosen address is shown as province, city, district and street joined without
        // spaces.
        assertEquals("上海市宝山区宝山区蕰川路1888号", text(logistics, R.id.take_address_text));
        logistics.findViewById(R.id.ok_btn).performClick();
        answer(form, logisticsIntent, logistics);
        assertEquals("自提", text(form, R.id.delivery_text));

        // 结算银行与付款方式
        form.findViewById(R.id.bank_btn).performClick();
        Intent bankIntent = shadowOf(form).getNextStartedActivity();
        UserBankChooseActivity banks = open(UserBankChooseActivity.class, bankIntent);
        // The count is kept so that the second opening can show the chooser did not add another
        // platform entry.
        int bankCount = ((GridView) banks.findViewById(R.id.banks_grid)).getCount();
        ((GridView) banks.findViewById(R.id.banks_grid)).performItemClick(null, 0, 0);
        banks.findViewById(R.id.fullpay_checkbox).performClick();
        banks.findViewById(R.id.ok_btn).performClick();
        answer(form, bankIntent, banks);
        assertEquals("建设银行", text(form, R.id.bank_text));
        assertEquals("全款", text(form, R.id.pay_text));
        // 再打开一次：平台代收仍只有一个，选过的银行还选着
        form.findViewById(R.id.pay_btn).performClick();
        Intent bankAgain = shadowOf(form).getNextStartedActivity();
        UserBankChooseActivity banks2 = open(UserBankChooseActivity.class, bankAgain);
        GridView grid = banks2.findViewById(R.id.banks_grid);
        // The same count and item 0 still checked show that the form passes its earlier choice
        // back into the chooser.
        assertEquals(bankCount, grid.getCount());
        assertTrue(grid.isItemChecked(0));
        banks2.findViewById(R.id.ok_btn).performClick();
        answer(form, bankAgain, banks2);
        assertEquals("建设银行", text(form, R.id.bank_text));

        form.findViewById(R.id.update_btn).performClick();
        // Publishing without pictures is refused, so a picture is added next.
        assertEquals("至少一张图片", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.pic_btn).performClick();
        Intent picIntent = shadowOf(form).getNextStartedActivity();
        UserPicManageActivity pictures = open(UserPicManageActivity.class, picIntent);
        // The picture list loads four rows before the first one is ticked and saved.
        assertTrue(AppHost.waitUntil(() -> rows(pictures.findViewById(R.id.user_pic_list)) == 4, 15000));
        row(pictures.findViewById(R.id.user_pic_list), 0).findViewById(R.id.pic_checkbox).performClick();
        pictures.findViewById(R.id.save_btn).performClick();
        answer(form, picIntent, pictures);

        form.findViewById(R.id.update_btn).performClick();
        // The form finishes only after the server accepts the offer, and the success toast is
        // raised by then.
        assertTrue(AppHost.waitUntil(form::isFinishing, 15000));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        answer(list, addIntent, form);
        // The list reloads after the result is answered; the wait needs 20 rows with the new
        // product first.
        assertTrue(AppHost.waitUntil(() -> rows(list.findViewById(R.id.items_listview)) == 20
                && "铝锭".equals(text(row(list.findViewById(R.id.items_listview), 0), R.id.product_name_text)), 15000));
        View offer = row(list.findViewById(R.id.items_listview), 0);
        assertEquals("已发布", text(offer, R.id.status_name_text));
        // The stock amount typed as "80" comes back as 80.0 followed by the chosen unit.
        assertEquals("80.0吨", text(offer, R.id.amount_text));
        // The sell code identifies the new offer in the filtered list and on the trading tab.
        String code = text(offer, R.id.sell_code_text);

        // 新增的是现货卖单：筛选现货（hongda 原有 14 条）时也列出
        UserOrdersManagerActivityTest.filter(list, 1, 0, 0);
        // The filter must show the 14 spot offers plus this one, with the new one first.
        assertTrue(AppHost.waitUntil(() -> rows(list.findViewById(R.id.items_listview)) == 15
                && code.equals(text(row(list.findViewById(R.id.items_listview), 0), R.id.sell_code_text)), 15000));

        // 发布的卖单排在交易页卖单列表的最前面
        SelsanorMainActivity main = Robolectric.buildActivity(SelsanorMainActivity.class).setup().get();
        main.findViewById(R.id.business_info_btn).performClick();
        // The list view is null until the business fragment has its view, so it is checked before
        // rows are counted.
        assertTrue(AppHost.waitUntil(() -> main.findViewById(R.id.business_goods_item_listview) != null
                && rows(main.findViewById(R.id.business_goods_item_listview)) > 0
                && code.equals(((SellInfo) adapter(main.findViewById(R.id.business_goods_item_listview)).getItem(0)).getSellNo()), 15000));
    }

    @Test
    public void editOfflineOfferSavesNewPrice() {
        AppHost.signIn("hongda", "abc123");
        // FOR_UPDATE with sellId 5 opens an existing offer, and the wait ends once its stored
        // price is loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAddSellOrderActivity.class)
                .putExtra("flag", UserAddSellOrderActivity.FOR_UPDATE).putExtra("sellId", 5);
        UserAddSellOrderActivity form = open(UserAddSellOrderActivity.class, intent);
        assertTrue(AppHost.waitUntil(() -> "20320.0".equals(text(form, R.id.price)), 15000));
        // The loaded offer shows order_type as checked.
        assertTrue(((RadioButton) form.findViewById(R.id.order_type)).isChecked());

        // A price of "." is not a number, so saving is refused with a toast and the form stays
        // open.
        type(form, R.id.price, ".");
        form.findViewById(R.id.save_btn).performClick();
        assertEquals("持仓量、起订量和单价须为数字", ShadowToast.getTextOfLatestToast());
        type(form, R.id.price, "20500");
        form.findViewById(R.id.save_btn).performClick();
        assertTrue(AppHost.waitUntil(form::isFinishing, 15000));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Reopening with the same intent loads the offer again, so the new price shows that it was
        // saved.
        UserAddSellOrderActivity again = open(UserAddSellOrderActivity.class, intent);
        assertTrue(AppHost.waitUntil(() -> "20500.0".equals(text(again, R.id.price)), 15000));
    }

    @Test
    public void formThatFailedToLoadIgnoresTaps() {
        AppHost.signIn("hongda", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAddSellOrderActivity.class)
                .putExtra("flag", UserAddSellOrderActivity.FOR_UPDATE).putExtra("sellId", 999);
        UserAddSellOrderActivity form = open(UserAddSellOrderActivity.class, intent);
        assertTrue(AppHost.waitUntil(() -> "卖单不存在".equals(ShadowToast.getTextOfLatestToast()), 15000));
        form.findViewById(R.id.contract_type).performClick();
        // After a failed load the mode radio stays unchecked even when tapped.
        assertFalse(((RadioButton) form.findViewById(R.id.contract_type)).isChecked());
        for (int id : new int[]{R.id.product_btn, R.id.unit_btn, R.id.deadtime_btn, R.id.delivery_btn, R.id.bank_btn,
                R.id.pic_btn, R.id.save_btn, R.id.update_btn}) {
            form.findViewById(id).performClick();
        }
        // None of the chooser, save or publish taps started an activity; only cancel still works
        // and closes the form.
        assertNull(shadowOf(form).getNextStartedActivity());
        form.findViewById(R.id.cancle_btn).performClick();
        assertTrue(form.isFinishing());
    }
}
