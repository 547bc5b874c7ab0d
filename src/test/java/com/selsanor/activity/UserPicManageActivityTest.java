/*
 * Drives the picture-library screen through the shared server, signed in as the seller before each
 * test. Helpers open the screen and wait for its first page, tap the upload menu, hand back a
 * generated picture, pick a product in a popup, and confirm delete dialogs. Each upload or delete
 * helper then waits for its toast and the page-1 reload. Picture counts carry over between tests,
 * so the fixed name order decides what each test starts with.
 */
package com.selsanor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.model.UserPicManageModel;
import com.selsanor.view.wheelview.WheelView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

import static com.selsanor.AppHost.row;
import static com.selsanor.AppHost.rows;
import static com.selsanor.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 图片管理 of the seller hongda (4 pictures to start with); the upload runs before the deletes. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserPicManageActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void signIn() {
        AppHost.signIn("hongda", "abc123");
    }

    private static int count(Activity screen) {
        // Counts the list's rows through AppHost.rows; after a reload this is page 1 plus any
        // pages pulled in since.
        return rows(screen.findViewById(R.id.user_pic_list));
    }

    private static UserPicManageActivity openLibrary() {
        UserPicManageActivity screen = Robolectric.buildActivity(UserPicManageActivity.class).setup().get();
        // The first page arrives asynchronously; waiting for a non-empty list means the account
        // needs at least one picture, or this fails after 15 seconds.
        assertTrue(AppHost.waitUntil(() -> count(screen) > 0, 15000));
        return screen;
    }

    private static void deleteConfirmed(Activity screen, String question) {
        screen.findViewById(R.id.delete_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(confirm).getMessage().toString());
        // Confirming posts the delete, so the main looper is idled before waiting for the result
        // toast.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        reloadedAfter("删除成功");
    }

    /** Waits for the toast and for the list's reload from page 1 that follows it. */
    private static void reloadedAfter(String toast) {
        // Requiring the latest dialog to be hidden as well as the toast keeps the wait from ending
        // while the reload it triggers is still running.
        assertTrue(AppHost.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast())
                && !ShadowDialog.getLatestDialog().isShowing(), 15000));
    }

    /** Taps the upload button and the menu's entry id (bnc gallery, bna camera); returns the intent started. */
    private static Intent startUpload(UserPicManageActivity screen, int entry) {
        screen.findViewById(R.id.upload_pic_btn).performClick();
        // The upload menu is a PopupWindow, so its entry is found in the latest popup's content
        // view rather than in the screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        // Returns null when the tapped entry started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A red 200x150 picture, as the gallery or the camera hands it back. */
    private static File photo() throws IOException {
        // The same cache-dir file is overwritten on every call.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Native graphics mode makes compress write a real PNG here, which the upload and decoding
        // paths then read.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** Chooses 铜 / 铜杆 for the photo handed back; the list reloads from page 1. */
    private static void uploadAsCopperRod() {
        // After a picture comes back, the screen shows a product picker as another popup.
        View products = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) products.findViewById(R.id.wv_address_city)).setCurrentItem(1);
        products.findViewById(R.id.btn_myinfo_sure).performClick();
        reloadedAfter("上传成功");
    }

    /** Uploads a photo from the gallery as 铜 / 铜杆; the list reloads from page 1. */
    private static void uploadGalleryPhoto(UserPicManageActivity screen) throws IOException {
        Intent pick = startUpload(screen, R.id.bnc);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Simulates the gallery returning OK with the file's Uri as the result data.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        uploadAsCopperRod();
    }

    @Test
    public void addGalleryPhotoForChosenProduct() throws IOException {
        UserPicManageActivity screen = openLibrary();
        int before = count(screen);
        uploadGalleryPhoto(screen);
        assertEquals(before + 1, count(screen));
        // The new picture is expected first on the reloaded page 1.
        assertEquals("铜杆", text(row(screen.findViewById(R.id.user_pic_list), 0), R.id.pic_name));
    }

    @Test
    public void addPhotoAnsweredWithAPageShowsServerError() throws IOException {
        UserPicManageActivity screen = openLibrary();
        // mModel is private, so reflection fetches it to call uploadFile directly with a URL whose
        // answer cannot be parsed; the callback fails the test if a result ever arrives.
        UserPicManageModel model = ReflectionHelpers.getField(screen, "mModel");
        // 上传接口回的是一张网页而不是 JSON
        model.uploadFile(screen, "http://app.market.example:1688/inform/newsInfo", new HashMap<>(), "upload",
                List.of(photo()), result -> fail(result));
        // A reply that isn't the expected JSON must end in this toast rather than the success
        // callback.
        assertTrue(AppHost.waitUntil(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()), 15000));
    }

    @Test
    public void addCameraPhotoAfterScreenWasRecreated() throws IOException {
        // The camera entry is tried with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<UserPicManageActivity> controller = Robolectric.buildActivity(UserPicManageActivity.class).setup();
        assertTrue(AppHost.waitUntil(() -> count(controller.get()) > 0, 15000));
        Intent take = startUpload(controller.get(), R.id.bna);
        File photo = photo();
        // Registers what reading the camera intent's output Uri returns, standing in for the
        // picture the camera would write there; the IOException is wrapped because the supplier
        // lambda can't throw a checked exception.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                take.getParcelableExtra(MediaStore.EXTRA_OUTPUT), () -> {
                    try {
                        return new FileInputStream(photo);
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                });

        // 相机开着时屏幕被重建（旋转或进程被收回），照片交给新的屏幕
        UserPicManageActivity screen = controller.recreate().get();
        assertTrue(AppHost.waitUntil(() -> count(screen) > 0, 15000));
        int before = count(screen);
        // The camera result carries no data, so the recreated screen can only reach the photo
        // through the output Uri chosen before recreation.
        shadowOf(screen).receiveResult(take, Activity.RESULT_OK, null);
        uploadAsCopperRod();
        assertEquals(before + 1, count(screen));
    }

    @Test
    public void deleteSelectedThenAllPictures() {
        UserPicManageActivity screen = openLibrary();
        int before = count(screen);
        // 点图片这一行也选中它，再点取消
        ListView shown = ((PullToRefreshListView) screen.findViewById(R.id.user_pic_list)).getRefreshableView();
        // Tapping the same row twice selects it, giving 共1项 and a checked box, then clears it,
        // giving 共0项 and an unchecked box.
        for (String selected : new String[]{"共1项", "共0项"}) {
            // The position adds the header count because performItemClick counts the list's header
            // views, so this is the first picture row.
            shown.performItemClick(AppHost.shownRow(shown, 0), shown.getHeaderViewsCount(), 0);
            assertEquals(selected, text(screen, R.id.num_text));
            assertEquals("共1项".equals(selected), ((CheckBox) AppHost.shownRow(shown, 0).findViewById(R.id.pic_checkbox)).isChecked());
        }
        row(screen.findViewById(R.id.user_pic_list), 0).findViewById(R.id.pic_checkbox).performClick();
        row(screen.findViewById(R.id.user_pic_list), 1).findViewById(R.id.pic_checkbox).performClick();
        assertEquals("共2项", ((TextView) screen.findViewById(R.id.num_text)).getText().toString());
        // The question carries the number of selected pictures, here 2.
        deleteConfirmed(screen, "是否确定删除这2张图片？");
        assertEquals(before - 2, count(screen));

        // 删掉的图片不再算作已选
        assertEquals("共0项", ((TextView) screen.findViewById(R.id.num_text)).getText().toString());
        screen.findViewById(R.id.delete_btn).performClick();
        assertEquals("没有需要删除的图片", ShadowToast.getTextOfLatestToast());

        // Select-all after the delete covers the before - 2 pictures that remain, so deleting them
        // empties the list.
        screen.findViewById(R.id.all_selected).performClick();
        deleteConfirmed(screen, "是否确定删除这" + (before - 2) + "张图片？");
        assertEquals(0, count(screen));
    }

    @Test
    public void reloadAfterSecondPageStartsPagingAgain() throws IOException {
        AppHost.signIn("zhangsan", "abc123"); // 22 pictures: two pages
        UserPicManageActivity screen = openLibrary();
        PullToRefreshListView list = screen.findViewById(R.id.user_pic_list);
        // Pulling loads the second page, taking the list from page 1 to all 22.
        AppHost.pull(list);
        assertTrue(AppHost.waitUntil(() -> count(screen) == 22, 15000));

        row(list, 0).findViewById(R.id.pic_checkbox).performClick();
        deleteConfirmed(screen, "是否确定删除这1张图片？");
        // From 22, deleting one leaves 21, but the reload shows only page 1, so 20 rows; the
        // numbers imply 20 per page.
        assertEquals(20, count(screen));
        AppHost.pull(list);
        // Pulling again fetches the one remaining picture, 21 in all.
        assertTrue(AppHost.waitUntil(() -> count(screen) == 21, 15000));

        uploadGalleryPhoto(screen);
        // The upload brings the server to 22, yet the page-1 reload again shows 20 until the next
        // pull fetches the other 2.
        assertEquals(20, count(screen));
        AppHost.pull(list);
        assertTrue(AppHost.waitUntil(() -> count(screen) == 22, 15000));
    }
}
