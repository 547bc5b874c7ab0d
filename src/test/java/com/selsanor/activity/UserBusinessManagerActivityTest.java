/*
 * Checks the business menu without any server, reading only the intents it starts. Each of the
 * eight list buttons starts the orders manager with its own flag extra, 11 through 18 in button
 * order. The picture button starts the picture library instead.
 */
package com.selsanor.activity;

import android.content.Intent;

import com.selsanor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserBusinessManagerActivityTest {

    @Test
    public void eachEntryOpensItsListOrThePictureLibrary() {
        UserBusinessManagerActivity menu = Robolectric.buildActivity(UserBusinessManagerActivity.class).setup().get();
        int[] buttons = {R.id.buy_sell_collection_btn, R.id.buy_contract_manager_btn, R.id.buy_order_manager_btn, R.id.sell_manager_btn,
                R.id.sell_contract_manager_btn, R.id.sell_order_manager_btn, R.id.cancle_by_we_btn, R.id.cancle_by_other_btn};
        int[] flags = {11, 12, 13, 14, 15, 16, 17, 18};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent from the queue, so each loop sees only the
            // intent its own click started.
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(UserOrdersManagerActivity.class.getName(), next.getComponent().getClassName());
            // 0 is the default value, so a missing flag extra fails the check instead of passing
            // by chance.
            assertEquals(flags[i], next.getIntExtra("flag", 0));
        }
        menu.findViewById(R.id.sell_pic_manager_btn).performClick();
        assertEquals(UserPicManageActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
