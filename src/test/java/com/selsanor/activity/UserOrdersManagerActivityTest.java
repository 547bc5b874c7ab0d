/*
 * Tests the orders manager, which shows one of several lists chosen by the flag extra. These are
 * the buyer's contracts, orders and favourites, the seller's offers, contracts and orders, and
 * breach or cancellation records. Helpers open the screen with a flag, find rows by the text they
 * show, set the popup filter and run the title search. The tests, all run against the stub server,
 * check: paging by pull, filter and search counts, the detail and bill screens, file uploads from
 * the gallery and the camera, deleting and buying a favourite, and the seller's publish, add and
 * delete actions.
 */
package com.selsanor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.entity.SellInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static com.selsanor.AppHost.pull;
import static com.selsanor.AppHost.row;
import static com.selsanor.AppHost.rows;
import static com.selsanor.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserOrdersManagerActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** The position (as the list counts it, after its header) of the row that shows text. */
    private static int position(PullToRefreshListView list, String text) {
        // Only rows already loaded are searched; if the text is not shown, the test fails instead
        // of getting back a bad index.
        for (int i = 0; i < rows(list); i++) {
            if (AppHost.texts(row(list, i)).contains(text)) {
                // The header count is added because the inner list counts its header as position
                // 0, and performItemClick uses that numbering.
                return list.getRefreshableView().getHeaderViewsCount() + i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The row that shows text. */
    private static View rowShowing(PullToRefreshListView list, String text) {
        // rowShowing takes the header count back off, because row counts without it.
        return row(list, position(list, text) - list.getRefreshableView().getHeaderViewsCount());
    }

    static UserOrdersManagerActivity open(int flag) {
        // Only the flag extra is set; the screen itself decides which list to show and which
        // requests to make.
        return Robolectric.buildActivity(UserOrdersManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserOrdersManagerActivity.class).putExtra("flag", flag)).setup().get();
    }

    private static void tap(View root, int grid, int position) {
        GridView view = root.findViewById(grid);
        // performItemClick calls the grid's item listener with the position, so no child view is
        // passed.
        view.performItemClick(null, position, 0);
    }

    /**
     * kind, state and time are cell positions in the three filter grids. 0 in each one selects 全部,
     * as the test's own comment pairs them.
     */
    static void filter(UserOrdersManagerActivity screen, int kind, int state, int time) {
        screen.findViewById(R.id.more_btn).performClick();
        // The filter panel is the latest popup, read right after the more button shows it.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(pop, R.id.selltype_grid, kind);
        tap(pop, R.id.status_grid, state);
        tap(pop, R.id.time_grid, time);
        // The filter is applied only when done is tapped; tapping cells alone sends nothing.
        pop.findViewById(R.id.done_button).performClick();
    }

    private static void search(UserOrdersManagerActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.search_content)).setText(keyword);
        screen.findViewById(R.id.search_ok_btn).performClick();
    }

    @Test
    public void contractsByPagesThenFilterThenSearch() throws Exception {
        AppHost.signIn("zhangsan", "abc123");
        UserOrdersManagerActivity screen = open(UserOrdersManagerActivity.BUY_CONTRACT_MANAGER);
        PullToRefreshListView list = screen.findViewById(R.id.items_listview);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 20, 15000));
        pull(list);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 23, 15000));
        // Pulling turns off once the third page is in, because 23 rows are all there are.
        assertFalse(list.isPullToRefreshEnabled());

        // 现货、新增、今天
        filter(screen, 1, 2, 1);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 1, 15000));
        // HT202400001 alone matches the filter, at position 1, right after the header.
        assertEquals(1, position(list, "HT202400001"));
        // 全部：第一页后又能上拉
        filter(screen, 0, 0, 0);
        // A new filter reloads from page one and turns pulling back on, so a second pull works.
        assertTrue(AppHost.waitUntil(() -> rows(list) == 20, 15000));
        pull(list);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 23, 15000));

        screen.findViewById(R.id.title_search_btn).performClick();
        // The search results go to their own list, separate from items_listview.
        PullToRefreshListView found = screen.findViewById(R.id.search_item_listview);
        search(screen, "");
        // An empty keyword is refused with a toast at once, so no request is sent.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        search(screen, "宏达");
        assertTrue(AppHost.waitUntil(() -> rows(found) == 20, 15000));
        pull(found);
        assertTrue(AppHost.waitUntil(() -> rows(found) == 23, 15000));
        search(screen, "HT20240000");
        // A second search replaces the earlier results rather than adding to them.
        assertTrue(AppHost.waitUntil(() -> rows(found) == 9, 15000));
    }

    @Test
    public void rowOpensDetailPageAndContractBill() throws Exception {
        AppHost.signIn("zhangsan", "abc123");
        UserOrdersManagerActivity screen = open(UserOrdersManagerActivity.BUY_CONTRACT_MANAGER);
        PullToRefreshListView list = screen.findViewById(R.id.items_listview);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 20, 15000));

        // position returns the list's own position, header included, which is the numbering
        // performItemClick expects.
        shadowOf(list.getRefreshableView()).performItemClick(position(list, "HT202400005"));
        UserContractDetailActivity detail = Robolectric.buildActivity(UserContractDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        WebView web = detail.findViewById(R.id.order_detail_web);
        // 网页由 WebView 按它收到的网址和请求头去取
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        for (Map.Entry<String, String> h : shadowOf(web).getLastAdditionalHttpHeaders().entrySet()) {
            // Headers with null values are left off the request.
            if (h.getValue() != null) {
                page.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("合同 HT202400005") && html.contains("双方已签章") && html.contains("合同HT202400005尾款"));

        rowShowing(list, "HT202400005").findViewById(R.id.bill_manager_btn).performClick();
        // The bill screen starts only after the bill request is answered, so the test waits for
        // its intent.
        assertTrue(AppHost.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 15000));
        UserBillDetailActivity bill = Robolectric.buildActivity(UserBillDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertTrue(AppHost.texts(bill.getWindow().getDecorView()).contains("合同HT202400005尾款"));

        rowShowing(list, "HT202400003").findViewById(R.id.bill_manager_btn).performClick();
        // HT202400003 has no bill, so no screen starts and a toast says so.
        assertTrue(AppHost.waitUntil(() -> "没有账单".equals(ShadowToast.getTextOfLatestToast()), 15000));
    }

    @Test
    public void statusListFromUserTabAndListsByRole() {
        AppHost.signIn("zhangsan", "abc123");
        SelsanorMainActivity main = Robolectric.buildActivity(SelsanorMainActivity.class).setup().get();
        main.findViewById(R.id.user_info_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View badge = main.findViewById(R.id.to_sign_num);
        // The to-sign badge appears once its count has arrived.
        assertTrue(AppHost.waitUntil(() -> badge.getVisibility() == View.VISIBLE, 15000));
        main.findViewById(R.id.to_sign_btn).performClick();
        UserOrdersManagerActivity toSign = Robolectric.buildActivity(UserOrdersManagerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        PullToRefreshListView signs = toSign.findViewById(R.id.items_listview);
        // Pulling turns off once the last page is in, so waiting for that means the whole list has
        // loaded before the rows are counted.
        assertTrue(AppHost.waitUntil(() -> !signs.isPullToRefreshEnabled(), 15000));
        // The badge count must equal the number of rows in the to-sign list.
        assertEquals(((TextView) badge).getText().toString(), String.valueOf(rows(signs)));
        assertTrue(AppHost.texts(toSign.getWindow().getDecorView()).contains("待签章\n"));

        // 买方订单 6、卖方合同 0、卖方订单 3（列出买方）
        int[][] expected = {{UserOrdersManagerActivity.BUY_ORDERS_MANAGER, 6}, {UserOrdersManagerActivity.SELL_CONTRACT_MANAGER, 0},
                {UserOrdersManagerActivity.SELL_ORDERS_MANAGER, 3}};
        // Each flag opens a new screen, and its rows are counted only after pulling has turned
        // off.
        for (int[] e : expected) {
            UserOrdersManagerActivity screen = open(e[0]);
            PullToRefreshListView list = screen.findViewById(R.id.items_listview);
            assertTrue(AppHost.waitUntil(() -> !list.isPullToRefreshEnabled(), 15000));
            assertEquals(e[1], rows(list));
            if (e[0] == UserOrdersManagerActivity.SELL_ORDERS_MANAGER) {
                // Rows in the seller's order list name the buyer, with the label padded by spaces.
                assertTrue(AppHost.texts(row(list, 0)).contains("买        方：\n宏达金属有限公司"));
            }
        }
    }

    @Test
    public void orderFilesFromGalleryAndCameraAreUploadedAndShown() throws Exception {
        AppHost.signIn("zhangsan", "abc123");
        UserOrdersManagerActivity screen = open(UserOrdersManagerActivity.BUY_ORDERS_MANAGER);
        PullToRefreshListView list = screen.findViewById(R.id.items_listview);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 6, 15000));
        // A 40 by 30 JPEG is written to a temp file, so the width of the picture loaded back can
        // be checked at the end.
        File photo = File.createTempFile("order", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        // 相册：答复选中的图片
        rowShowing(list, "DD202400023").findViewById(R.id.upload_contract_btn).performClick();
        // bnc is the upload popup's gallery choice; it starts an ACTION_PICK for a result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bnc).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result carries the temp file's uri, as if the file had been picked in the gallery.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The list reloads after an upload. Waiting for both the toast and six rows keeps the test
        // from reading a row before the reload.
        assertTrue(AppHost.waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()) && rows(list) == 6, 15000));
        assertTrue(AppHost.texts(rowShowing(list, "DD202400023")).contains("合同已上传"));

        // 拍照（存储卡在）：相机把照片写到给它的 uri
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        rowShowing(list, "DD202400024").findViewById(R.id.upload_contract_btn).performClick();
        // bna is the camera choice.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bna).performClick();
        Intent take = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The capture intent carries the uri the camera is asked to write to, and the test reads
        // it back.
        Uri out = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The content resolver shadow serves the temp file for that uri, so reading it gives the
        // photo's bytes as if the camera had written them.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(out, () -> {
            try {
                return new FileInputStream(photo);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        // The first upload's toast is cleared, so the same text cannot satisfy the next wait.
        ShadowToast.reset();
        // A camera result carries no data, so the screen must read from the output uri it gave.
        shadowOf(screen).receiveResult(take, Activity.RESULT_OK, null);
        assertTrue(AppHost.waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()) && rows(list) == 6, 15000));
        assertTrue(AppHost.texts(rowShowing(list, "DD202400024")).contains("合同已上传"));

        // Once a file is uploaded, the same button opens the file screen instead of the popup,
        // passing the order number as tractNo.
        rowShowing(list, "DD202400023").findViewById(R.id.upload_contract_btn).performClick();
        Intent show = shadowOf(screen).getNextStartedActivity();
        assertEquals("DD202400023", show.getStringExtra("tractNo"));
        UserContractFileActivity file = Robolectric.buildActivity(UserContractFileActivity.class, show).setup().get();
        ImageView image = file.findViewById(R.id.file_iv);
        // ImageLoader 把图片答复延后 100ms 一批交出
        assertTrue(AppHost.waitUntil(() -> {
            // Each poll idles 100 ms of main looper time, which lets the batched image reply be
            // delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        }, 15000));
        // A width of 40 matches the photo written above, which shows the uploaded file was loaded
        // back.
        assertEquals(40, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void favouritesListSearchDeleteAndBuy() throws Exception {
        AppHost.signIn("zhangsan", "abc123");
        UserOrdersManagerActivity screen = open(UserOrdersManagerActivity.BUY_COLLECTION_MANAGER);
        PullToRefreshListView list = screen.findViewById(R.id.items_listview);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 20, 15000));
        pull(list);
        // There are 21 favourites in all, so the second pull adds one row.
        assertTrue(AppHost.waitUntil(() -> rows(list) == 21, 15000));

        screen.findViewById(R.id.title_search_btn).performClick();
        search(screen, "铝");
        PullToRefreshListView found = screen.findViewById(R.id.search_item_listview);
        assertTrue(AppHost.waitUntil(() -> rows(found) == 6, 15000));
        // Back leaves the search list and returns to the main list.
        screen.findViewById(R.id.search_back_btn).performClick();

        rowShowing(list, "S20240023").findViewById(R.id.delete_btn).performClick();
        // Deleting a favourite reloads the list, so it drops back to a first page of twenty rows.
        assertTrue(AppHost.waitUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()) && rows(list) == 20, 15000));
        // S20240022 now comes first, right after the header.
        assertEquals(1, position(list, "S20240022"));

        rowShowing(list, "S20240008").findViewById(R.id.order_buy_btn).performClick();
        // An expired offer is refused on the screen at once, with no wait.
        assertEquals("卖单已过期", ShadowToast.getTextOfLatestToast());
        rowShowing(list, "S20240022").findViewById(R.id.order_buy_btn).performClick();
        assertTrue(AppHost.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 15000));
        Intent buy = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessPurchaseContractActivity.class.getName(), buy.getComponent().getClassName());
        // The buy screen receives the SellInfo whose id is 22, the offer shown as S20240022.
        assertEquals(22, ((SellInfo) buy.getSerializableExtra("sellInfo")).getSellId());
    }

    @Test
    public void breachAndCancellationRecordsByWhoStartedThem() {
        AppHost.signIn("zhangsan", "abc123");
        // CANCLE_BY_WE and CANCLE_BY_OTHER split records by which party started them; each list
        // holds two rows.
        UserOrdersManagerActivity ours = open(UserOrdersManagerActivity.CANCLE_BY_WE);
        PullToRefreshListView list = ours.findViewById(R.id.items_listview);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 2, 15000));
        // The labels are padded with spaces, and each value follows its label on the next line.
        assertTrue(AppHost.texts(row(list, 0)).startsWith("合同编号：\nHT202400010\n正在处理\n类        型：\n违约申述\n"
                + "原        因：\n卖方未按期交货\n处理状态：\n正在发生\n"));
        assertTrue(AppHost.texts(row(list, 1)).contains("HT202400009\n流程结束\n类        型：\n解约协商\n"));

        UserOrdersManagerActivity theirs = open(UserOrdersManagerActivity.CANCLE_BY_OTHER);
        PullToRefreshListView other = theirs.findViewById(R.id.items_listview);
        assertTrue(AppHost.waitUntil(() -> rows(other) == 2, 15000));
        assertTrue(AppHost.texts(row(other, 0)).contains("HT202400021\n正在处理\n类        型：\n系统确认违约\n"));
    }

    // 卖单管理 (flag 14) of the seller hongda, who has 22 offers

    @Test
    public void pullLoadsNextPageAndPublishOrAddOpensEditor() {
        AppHost.signIn("hongda", "abc123");
        // SELL_SELL_MANAGER is the seller's list of offers.
        UserOrdersManagerActivity screen = open(UserOrdersManagerActivity.SELL_SELL_MANAGER);
        PullToRefreshListView list = screen.findViewById(R.id.items_listview);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 20, 15000));
        pull(list);
        assertTrue(AppHost.waitUntil(() -> rows(list) > 20, 15000));
        assertFalse(list.isPullToRefreshEnabled());
        int count = rows(list);
        Set<String> codes = new HashSet<>();
        for (int i = 0; i < count; i++) {
            codes.add(text(row(list, i), R.id.sell_code_text));
        }
        // The codes go into a set, so if page 2 repeated rows from page 1 the set would come out
        // smaller than the count.
        assertEquals("page 2 follows page 1", count, codes.size());

        // Row 0 is an offer already published, so its button reads 重新发布.
        assertEquals("重新发布", text(row(list, 0), R.id.order_buy_btn));
        View unpublished = null;
        for (int i = 0; i < count; i++) {
            if ("S20240013".equals(text(row(list, i), R.id.sell_code_text))) {
                unpublished = row(list, i);
            }
        }
        // Each row is checked against S20240013; if no row matches, unpublished stays null and the
        // test fails here.
        assertEquals("未发布", text(unpublished, R.id.status_name_text));
        assertEquals("发布", text(unpublished, R.id.order_buy_btn));
        unpublished.findViewById(R.id.order_buy_btn).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserAddSellOrderActivity.class.getName(), edit.getComponent().getClassName());
        // The unpublished offer opens the editor with flag 2 and its sellId 13; the add button
        // below sends flag 1.
        assertEquals(2, edit.getIntExtra("flag", 0));
        assertEquals(13, edit.getIntExtra("sellId", 0));

        screen.findViewById(R.id.add_order_btn).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserAddSellOrderActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("flag", 0));
        // 编辑页保存后返回 RESULT_OK：列表从第一页重新加载，又能上拉
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, null);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 20, 15000));
        pull(list);
        // After the reload, a pull brings back the same total as before.
        assertTrue(AppHost.waitUntil(() -> rows(list) == count, 15000));
    }

    @Test
    public void filterByTypeListsWarehouseReceiptOffers() {
        AppHost.signIn("hongda", "abc123");
        UserOrdersManagerActivity screen = open(UserOrdersManagerActivity.SELL_SELL_MANAGER);
        PullToRefreshListView list = screen.findViewById(R.id.items_listview);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 20, 15000));
        // This selects type cell 2, with state and time left at their first cells.
        filter(screen, 2, 0, 0);
        // hongda 的仓单卖单有 8 条
        assertTrue(AppHost.waitUntil(() -> rows(list) == 8, 15000));
    }

    @Test
    public void searchFindsByProductAndDeleteRemovesOffer() {
        AppHost.signIn("hongda", "abc123");
        UserOrdersManagerActivity screen = open(UserOrdersManagerActivity.SELL_SELL_MANAGER);
        PullToRefreshListView list = screen.findViewById(R.id.items_listview);
        assertTrue(AppHost.waitUntil(() -> rows(list) == 20, 15000));
        screen.findViewById(R.id.title_search_btn).performClick();
        ((TextView) screen.findViewById(R.id.search_content)).setText("锌锭");
        screen.findViewById(R.id.search_ok_btn).performClick();
        PullToRefreshListView found = screen.findViewById(R.id.search_item_listview);
        assertTrue(AppHost.waitUntil(() -> rows(found) == 3, 15000));
        for (int i = 0; i < 3; i++) {
            // Each of the three search results is a 锌锭 offer.
            assertEquals("锌锭", text(row(found, i), R.id.product_name_text));
        }

        screen.findViewById(R.id.search_back_btn).performClick();
        View second = row(list, 1);
        // The code is kept so the test can check that it is gone after the reload.
        String code = text(second, R.id.sell_code_text);
        second.findViewById(R.id.delete_btn).performClick();
        assertTrue(AppHost.waitUntil(() -> "删除卖单成功".equals(ShadowToast.getTextOfLatestToast()) && rows(list) == 20, 15000));
        // hongda has 22 offers, so 21 remain after the delete, and the reloaded first page still
        // shows twenty of them.
        for (int i = 0; i < 20; i++) {
            assertFalse(code.equals(text(row(list, i), R.id.sell_code_text)));
        }
    }
}
