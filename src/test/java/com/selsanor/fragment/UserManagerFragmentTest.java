/*
 * Starts as a guest on the user tab of SelsanorMainActivity, signs in, and checks the name,
 * avatar, unread and order badges and bank accounts the tab then shows, and which screen each
 * button opens. userTab builds the main activity, drops the activity the home tab starts by
 * itself, then switches tabs. It is public static so other tests can reuse it. click performs a
 * click and asserts the class of the next started activity, returning its intent for further
 * checks.
 */
package com.selsanor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.activity.LoginActivity;
import com.selsanor.activity.SelsanorMainActivity;
import com.selsanor.activity.UserBusinessManagerActivity;
import com.selsanor.activity.UserMessageActivity;
import com.selsanor.activity.UserMoneyManagerActivity;
import com.selsanor.activity.UserOrdersManagerActivity;
import com.selsanor.activity.UserSettingActivity;
import com.selsanor.bean.BankAccountInfoBean;
import com.selsanor.view.CircleNetworkImage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed screen size, so the bank list has room to lay out both rows; getChildCount below only
 * counts rows that have been laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class UserManagerFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** The main screen with its user tab chosen on the bottom bar. */
    public static ActivityController<SelsanorMainActivity> userTab() {
        ActivityController<SelsanorMainActivity> main = Robolectric.buildActivity(SelsanorMainActivity.class).setup();
        // the home tab offers the stand-in's newer version (AppUpdateDialog) when its check answers; the user closes it
        AppHost.waitUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null, 15000);
        // Cleared so that later getNextStartedActivity calls see only activities started from the
        // user tab.
        shadowOf(main.get()).clearNextStartedActivities();
        main.get().findViewById(R.id.user_info_btn).performClick();
        // Lets the tab switch posted by the click complete before callers look up the tab's views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each click is checked once and in
     * order. If nothing was started it returns null and the test fails on getComponent.
     */
    private static Intent click(SelsanorMainActivity main, View view, Class<?> screen) {
        view.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void guestSignsInThenSeesNameAvatarBadgesAndAccounts() {
        SelsanorMainActivity main = userTab().get();
        // A guest pressing an order button is sent to LoginActivity with startActivityForResult
        // rather than to the orders screen.
        main.findViewById(R.id.to_pay_btn).performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        AppHost.signIn("zhangsan", "abc123");
        // Delivers RESULT_OK for the login intent to the main activity after AppHost.signIn has
        // signed in, so the tab reloads as a signed-in user.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        ListView banks = main.findViewById(R.id.bank_account_list);
        TextView unread = main.findViewById(R.id.un_message_num);
        // Waits until both bank rows are laid out and the unread badge is shown; both depend on
        // answers that come after sign-in.
        assertTrue(AppHost.waitUntil(() -> banks.getChildCount() == 2 && unread.getVisibility() == View.VISIBLE, 15000));
        assertEquals("zhangsan", ((TextView) main.findViewById(R.id.user_name_text)).getText().toString());
        assertEquals("http://app.company.example:1688/logo/u1001.png",
                ((CircleNetworkImage) main.findViewById(R.id.head_icon)).getImageURL());
        assertEquals("6", unread.getText().toString());
        String rows = AppHost.texts(banks);
        // (?s) lets .* run across line breaks. The pattern fixes the order: first card, its two
        // amounts, then the second card.
        assertTrue(rows, rows.matches("(?s)6217001100010001\n.*￥358000.50\n.*￥300000.00\n.*6226007700010001\n.*"));

        // Parallel arrays: button i goes with badge i, and must open the orders screen with flag i
        // + 1, from 1 for to_confirm to 5 for to_rece.
        int[] status = {R.id.to_confirm_btn, R.id.to_sign_btn, R.id.to_pay_btn, R.id.to_deliver_btn, R.id.to_rece_btn};
        int[] badges = {R.id.to_confirm_num, R.id.to_sign_num, R.id.to_pay_num, R.id.to_deliver_num, R.id.to_rece_num};
        for (int i = 0; i < status.length; i++) {
            TextView badge = main.findViewById(badges[i]);
            assertTrue(badge.getVisibility() == View.VISIBLE && Integer.parseInt(badge.getText().toString()) > 0);
            assertEquals(i + 1, click(main, main.findViewById(status[i]), UserOrdersManagerActivity.class).getIntExtra("flag", 0));
        }
        click(main, main.findViewById(R.id.message_btn), UserMessageActivity.class);
        click(main, main.findViewById(R.id.my_business_btn), UserBusinessManagerActivity.class);
        assertNotNull(click(main, main.findViewById(R.id.my_money_btn), UserMoneyManagerActivity.class).getSerializableExtra("bankData"));
        // Clicking the second row (position 1) must pass that row's account, whose card id is the
        // second one in the list.
        banks.performItemClick(banks.getChildAt(1), 1, 1);
        BankAccountInfoBean account = (BankAccountInfoBean) shadowOf(main).getNextStartedActivity().getSerializableExtra("bankAccountInfo");
        assertEquals("6226007700010001", account.getBANKCARDID());
        main.findViewById(R.id.user_setting_btn).performClick();
        // Settings is started for a result, so it is read from the for-result queue rather than
        // through click.
        assertEquals(UserSettingActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
