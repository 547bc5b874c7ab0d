/*
 * Checks that an avatar taken from the gallery or the camera goes through the crop request, is
 * uploaded and is shown. The helpers play the other apps: picture writes a JPEG to the file behind
 * a media-store uri, choose opens the avatar dialog and returns the intent it started, and
 * cropAndUpload answers the crop request and follows the upload. While the main test runs,
 * StrictMode throws whenever a file uri is handed to another app, so the flow can only pass if it
 * shares content uris. An @After hook turns that setting off again.
 */
package com.selsanor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;

import com.selsanor.AppHost;
import com.selsanor.R;
import com.selsanor.view.CircleNetworkImage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserAccountManagerActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void leaveFileUrisAlone() {
        // The StrictMode setting is static and process wide, so it is turned off after each test
        // to keep it out of later tests.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
    }

    /** Writes a square picture to the file of a media store entry, as the gallery or the crop app does. */
    private static byte[] picture(Uri uri, int size) throws Exception {
        // The blank size by size ARGB bitmap is compressed to JPEG at quality 90, and those exact
        // bytes are both written and returned, so callers can compare them with what the server
        // stores.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try (Cursor entry = RuntimeEnvironment.getApplication().getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // The uri must already have a media-store row; otherwise moveToFirst finds nothing and
            // reading the DATA column fails.
            entry.moveToFirst();
            File file = new File(entry.getString(0));
            // The path from the DATA column may point into folders that do not exist yet, so they
            // are created before writing.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), jpeg.toByteArray());
        }
        return jpeg.toByteArray();
    }

    private static Intent choose(UserAccountManagerActivity account, int item) {
        // Toasts are reset first so that the null check in cropAndUpload sees only toasts raised
        // after this choice.
        ShadowToast.reset();
        account.findViewById(R.id.head_icon_btn).performClick();
        // Item 1 leads to the gallery pick and item 0 to the camera, as the action checks in the
        // test show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(account).getNextStartedActivityForResult().intent;
    }

    /** The crop app writes the square it cut to the uri it was given; the user confirms; the avatar is uploaded. */
    private static void cropAndUpload(UserAccountManagerActivity account) throws Exception {
        Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
        // No toast since choose means that starting the crop raised no error message, even with
        // file uris forbidden.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result is 480 pixels square, unlike the 800 and 1024 source pictures, so the
        // byte comparison below tells the cropped file apart from the source.
        byte[] cropped = picture(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 480);
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, null);

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要上传头像?", shadowOf(confirm).getMessage().toString());
        // Confirming the dialog starts the upload, and the success toast appears only after the
        // server answers.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
        String url = ((CircleNetworkImage) account.findViewById(R.id.head_icon)).getImageURL();
        // The url of the shown avatar must follow the server's logo naming pattern, with digits
        // that vary between uploads.
        assertTrue(url, url.matches("http://mall-server.example:1688/logo/U1001_\\d+\\.jpg"));
        try (InputStream stored = new URL(url).openStream()) {
            // The bytes stored at that url must equal the crop output exactly, which proves that
            // the cropped file is the one uploaded.
            assertArrayEquals(cropped, stored.readAllBytes());
        }
    }

    @Test
    public void galleryOrCameraPictureIsCroppedUploadedAndShown() throws Exception {
        AppHost.signIn("zhangsan", "abc123");
        // what the platform sets for an app of targetSdk 24 and above: a file:// uri handed to another app throws
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        // Reading the gallery picture needs this permission to be granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UserAccountManagerActivity account = Robolectric.buildActivity(UserAccountManagerActivity.class).setup().get();

        // the gallery answers with a picture of the media store
        Intent pick = choose(account, 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A media-store row is inserted and given an 800 pixel picture, as the gallery app would
        // have done.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "chosen.jpg");
        Uri chosen = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        picture(chosen, 800);
        // The gallery returns the chosen content uri as the result's data.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        cropAndUpload(account);

        // the camera writes its photo to the uri it was given and answers without data
        Intent take = choose(account, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        picture(take.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 1024);
        // The camera result carries no data, so the activity has to use the uri it gave the camera
        // in EXTRA_OUTPUT.
        shadowOf(account).receiveResult(take, Activity.RESULT_OK, null);
        cropAndUpload(account);
    }
}
