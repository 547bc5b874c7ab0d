/*
 * Checks the address list: listing, adding and editing through the editor screen, deleting, the
 * field checks before saving, and pick mode, which returns the tapped address. The helpers open
 * the editor from the intent the list started and hand its result back by hand after save, because
 * the two activities are built separately. firstStart and pickRegion come from
 * UserBaseInfoActivityTest; firstStart fills the city table that the region picker reads.
 */
package com.selsanor.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.bean.UserAddressBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.selsanor.AppHost.text;
import static com.selsanor.AppHost.type;
import static com.selsanor.activity.UserBaseInfoActivityTest.firstStart;
import static com.selsanor.activity.UserBaseInfoActivityTest.pickRegion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * getChildCount counts only rows that have views, so the screen is made tall enough for all four
 * addresses to be laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class UserAddressManageActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    private static ListView addresses(Activity screen, int rows) {
        ListView list = screen.findViewById(R.id.address_list);
        // The wait ends only at exactly rows children, so it also confirms that an add or a delete
        // changed the count.
        assertTrue(AppHost.waitUntil(() -> list.getChildCount() == rows, 15000));
        return list;
    }

    private static UserAddAddressActivity editor(UserAddressManageActivity manage) {
        return Robolectric.buildActivity(UserAddAddressActivity.class, shadowOf(manage).getNextStartedActivityForResult().intent)
                .setup().get();
    }

    /** Saves; the editor closes and the list hears its result. */
    private static void save(UserAddressManageActivity manage, UserAddAddressActivity editor) {
        editor.findViewById(R.id.save_btn).performClick();
        assertTrue(AppHost.waitUntil(editor::isFinishing, 15000));
        // The result is handed back with a null data intent; only the result code tells the list
        // to reload.
        shadowOf(manage).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), null);
    }

    private static UserAddressManageActivity signedIn(Intent start) throws InterruptedException {
        firstStart();
        AppHost.signIn("zhangsan", "abc123");
        return Robolectric.buildActivity(UserAddressManageActivity.class, start).setup().get();
    }

    @Test
    public void listAddEditAndDelete() throws Exception {
        // A null start intent opens the plain list; the pick-mode test passes an action instead.
        UserAddressManageActivity manage = signedIn(null);
        ListView list = addresses(manage, 3);
        // texts joins each row's texts with newlines, so the first row reads name, phone, then
        // region and street.
        assertTrue(AppHost.texts(list).startsWith("张三\n13800000001\n江苏省 苏州市 工业园区星湖街88号\n"));

        manage.findViewById(R.id.add_btn).performClick();
        UserAddAddressActivity add = editor(manage);
        type(add, R.id.link_name, "李四");
        type(add, R.id.link_tel, "13700000004");
        // The two indexes pick a province and a city in the wheels, and the label shows the
        // province and city names separated by a space.
        pickRegion(add.findViewById(R.id.choose_city_btn), 7, 1);
        assertEquals("广东省 深圳市", text(add, R.id.city_text));
        type(add, R.id.detail_address, "南山区科技园1号");
        save(manage, add);
        addresses(manage, 4);
        assertTrue(AppHost.texts(list).contains("李四\n13700000004\n广东省 深圳市 南山区科技园1号\n"));

        list.getChildAt(0).findViewById(R.id.edit_btn).performClick();
        UserAddAddressActivity edit = editor(manage);
        // Editing row 0 opens the editor with that address's region and postcode already filled
        // in.
        assertEquals("江苏省 苏州市", text(edit, R.id.city_text));
        assertEquals("215000", text(edit, R.id.postcode));
        type(edit, R.id.detail_address, "工业园区星湖街99号");
        save(manage, edit);
        assertTrue(AppHost.waitUntil(() -> AppHost.texts(list).contains("江苏省 苏州市 工业园区星湖街99号\n"), 15000));

        // Row 3 is the address added above, so deleting it brings the list back to three rows.
        list.getChildAt(3).findViewById(R.id.delete_btn).performClick();
        addresses(manage, 3);
        assertTrue(!AppHost.texts(list).contains("李四"));
    }

    @Test
    public void eachFieldIsCheckedBeforeSaving() throws Exception {
        UserAddressManageActivity manage = signedIn(null);
        manage.findViewById(R.id.add_btn).performClick();
        UserAddAddressActivity add = editor(manage);
        // Refusals and fixes are paired by index: each round saves, expects one refusal, then
        // fixes only that field. The last fix does nothing, so the form is never complete.
        String[] refusals = {"姓名不能为空", "手机号码格式不正确", "请选择地区", "请填写详细地址"};
        Runnable[] fixes = {() -> type(add, R.id.link_name, "李四"), () -> type(add, R.id.link_tel, "13700000004"),
                () -> pickRegion(add.findViewById(R.id.choose_city_btn), 0, 0), () -> { }};
        // A seven-digit phone is typed first, so once the name is fixed the phone is refused for
        // its format rather than for being empty.
        type(add, R.id.link_tel, "1370000");
        for (int i = 0; i < refusals.length; i++) {
            add.findViewById(R.id.save_btn).performClick();
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            fixes[i].run();
        }
        assertTrue(!add.isFinishing());
    }

    @Test
    public void pickerReturnsTheTappedAddress() throws Exception {
        // The picker action puts the screen in pick mode; a tapped row finishes it with RESULT_OK
        // and the address bean under the "address" extra.
        UserAddressManageActivity manage = signedIn(new Intent("com.selsanor.wms.PICKER_ADDRESS"));
        ListView list = addresses(manage, 3);
        shadowOf(list).performItemClick(1);
        assertTrue(manage.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
        UserAddressBean picked = (UserAddressBean) shadowOf(manage).getResultIntent().getSerializableExtra("address");
        assertEquals("浦东新区张江路100号", picked.getDetailaddress());
    }
}
