package com.selsanor.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsanor.AppHost;
import com.selsanor.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 卖单管理 (flag 14) of the seller hongda, who has 22 offers. */
@RunWith(RobolectricTestRunner.class)
public class UserOrdersManagerActivitySellTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void signIn() {
        AppHost.signIn("hongda", "abc123");
    }

    static UserOrdersManagerActivity openSellOrders() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserOrdersManagerActivity.class)
                .putExtra("flag", UserOrdersManagerActivity.SELL_SELL_MANAGER);
        return Robolectric.buildActivity(UserOrdersManagerActivity.class, intent).setup().get();
    }

    /** The app's adapter behind a pull-to-refresh list (without its header and footer). */
    static ListAdapter adapter(Activity activity, int listId) {
        ListAdapter adapter = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView().getAdapter();
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static View row(Activity activity, int listId, int position) {
        return adapter(activity, listId).getView(position, null, null);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** What pulling the list up past its end does: the list's refresh listener runs. */
    @SuppressWarnings("unchecked")
    static void pull(Activity activity, int listId) {
        PullToRefreshListView list = activity.findViewById(listId);
        ((PullToRefreshBase.OnRefreshListener<ListView>) ReflectionHelpers.getField(list, "mOnRefreshListener")).onRefresh(list);
    }

    @Test
    public void pullLoadsNextPageAndPublishOrAddOpensEditor() {
        UserOrdersManagerActivity screen = openSellOrders();
        assertTrue(AppHost.waitUntil(() -> adapter(screen, R.id.items_listview).getCount() == 20, 15000));
        pull(screen, R.id.items_listview);
        assertTrue(AppHost.waitUntil(() -> adapter(screen, R.id.items_listview).getCount() > 20, 15000));
        int count = adapter(screen, R.id.items_listview).getCount();
        Set<String> codes = new HashSet<>();
        for (int i = 0; i < count; i++) {
            codes.add(text(row(screen, R.id.items_listview, i), R.id.sell_code_text));
        }
        assertEquals("page 2 follows page 1", count, codes.size());

        assertEquals("重新发布", text(row(screen, R.id.items_listview, 0), R.id.order_buy_btn));
        View unpublished = null;
        for (int i = 0; i < count; i++) {
            if ("S20240013".equals(text(row(screen, R.id.items_listview, i), R.id.sell_code_text))) {
                unpublished = row(screen, R.id.items_listview, i);
            }
        }
        assertEquals("未发布", text(unpublished, R.id.status_name_text));
        assertEquals("发布", text(unpublished, R.id.order_buy_btn));
        unpublished.findViewById(R.id.order_buy_btn).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserAddSellOrderActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("flag", 0));
        assertEquals(13, edit.getIntExtra("sellId", 0));

        screen.findViewById(R.id.add_order_btn).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserAddSellOrderActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("flag", 0));
        // 编辑页保存后返回 RESULT_OK：列表从第一页重新加载
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, null);
        assertTrue(AppHost.waitUntil(() -> adapter(screen, R.id.items_listview).getCount() == 20, 15000));
    }

    @Test
    public void filterByTypeListsWarehouseReceiptOffers() {
        UserOrdersManagerActivity screen = openSellOrders();
        assertTrue(AppHost.waitUntil(() -> adapter(screen, R.id.items_listview).getCount() == 20, 15000));
        screen.findViewById(R.id.more_btn).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((GridView) filter.getContentView().findViewById(R.id.selltype_grid)).performItemClick(null, 2, 0);
        filter.getContentView().findViewById(R.id.done_button).performClick();
        // hongda 的仓单卖单有 8 条
        assertTrue(AppHost.waitUntil(() -> adapter(screen, R.id.items_listview).getCount() == 8, 15000));
    }

    @Test
    public void searchFindsByProductAndDeleteRemovesOffer() {
        UserOrdersManagerActivity screen = openSellOrders();
        assertTrue(AppHost.waitUntil(() -> adapter(screen, R.id.items_listview).getCount() == 20, 15000));
        screen.findViewById(R.id.title_search_btn).performClick();
        ((TextView) screen.findViewById(R.id.search_content)).setText("锌锭");
        screen.findViewById(R.id.search_ok_btn).performClick();
        assertTrue(AppHost.waitUntil(() -> adapter(screen, R.id.search_item_listview).getCount() == 3, 15000));
        for (int i = 0; i < 3; i++) {
            assertEquals("锌锭", text(row(screen, R.id.search_item_listview, i), R.id.product_name_text));
        }

        screen.findViewById(R.id.search_back_btn).performClick();
        View second = row(screen, R.id.items_listview, 1);
        String code = text(second, R.id.sell_code_text);
        second.findViewById(R.id.delete_btn).performClick();
        assertTrue(AppHost.waitUntil(() -> "删除卖单成功".equals(ShadowToast.getTextOfLatestToast())
                && adapter(screen, R.id.items_listview).getCount() == 20, 15000));
        for (int i = 0; i < 20; i++) {
            assertFalse(code.equals(text(row(screen, R.id.items_listview, i), R.id.sell_code_text)));
        }
    }
}
