/*
 * Stateless helpers for forms and photos: date formatting, day arithmetic and comparison of date
 * strings, phone and email format checks, and the steps of getting a picture. In a photo flow,
 * getTempPhotoUri yields an output uri. getTakePhotoIntent or addPhotoPickerExtras (with
 * addCropExtras for a square crop) attach that uri to an intent. Afterwards getPath turns a uri
 * into a file path, and resizeImagePath writes a reduced jpg. Errors are logged through TDLog and
 * become a fallback value or false instead of an exception.
 */
package com.selsanor.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具: 日期, 格式校验, 拍照/选图/裁剪
 */
public class SelsanorUtils {
    private static final String TAG = "SelsanorUtils";
    // 压缩后图片最长边
    private static final int MAX_IMAGE_SIZE = 1024;

    public static String getFormatDate(Date date, String pattern) {
        // A new formatter on each call, because SimpleDateFormat instances keep parsing state and
        // cannot be shared between threads. An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static Date addDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries into the month and year, so Jan 31 plus 1 gives Feb 1, and negative
        // days go back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * Dates read as yyyy-M-d ("2026-1-5" or "2026-01-05"). Above 0 when the end date is later, 0 when
     * both are the same day or either can't be read, below 0 when the end date is earlier.
     */
    public static int compareDateString(String startDate, String endDate) {
        // A single "M" or "d" also reads two-digit fields, so "2026-1-5" and "2026-01-05" give the
        // same Date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
        try {
            Date start = format.parse(startDate);
            Date end = format.parse(endDate);
            // Date.compareTo returns only -1, 0 or 1, not the distance between the dates.
            return end.compareTo(start);
        } catch (ParseException e) {
            TDLog.e(TAG, "compareDateString " + e.toString());
            return 0;
        }
    }

    // 手机或固话号码
    public static boolean isValidPhoneNumber(String phone) {
        // The whole string must match one of two forms. The first is 11 digits starting with 1 and
        // then 3–9, e.g. 13812345678. The second is 0, a 2–3 digit area code, an optional hyphen
        // and 7–8 digits, e.g. 010-12345678.
        return phone != null && phone.matches("1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}");
    }

    public static boolean isValidEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A new jpg path in the app's own cache folder (external when mounted).
     */
    public static String getTempPhotoPath(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable; the internal
        // cache is the fallback.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg").getPath();
    }

    /**
     * Where the camera or the crop screen writes a photo. A MediaStore entry, because a file:// uri
     * may not be handed to another app; a file uri in the cache only when MediaStore refuses.
     */
    public static Uri getTempPhotoUri(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = null;
        try {
            // insert can throw or return null; both cases fall through to the file uri below.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            TDLog.e(TAG, "getTempPhotoUri " + e.toString());
        }
        if (uri == null) {
            uri = Uri.fromFile(new File(getTempPhotoPath(context)));
        }
        return uri;
    }

    public static Intent getTakePhotoIntent(Uri outputUri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // Lets the camera app read and write the uri it is handed, which a MediaStore uri needs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static Intent getPhotoPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    // 裁剪结果输出位置
    public static void addPhotoPickerExtras(Intent intent, Uri outputUri) {
        // Same output and grant flags as getTakePhotoIntent, added to an intent the caller already
        // built.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    // 正方形裁剪, 输出 size x size
    public static void addCropExtras(Intent intent, int size) {
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // With return-data false, no bitmap is requested in the result; the image is expected at
        // the EXTRA_OUTPUT uri.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    }

    /**
     * File path of a file:// or MediaStore uri; the uri's own path when none is known.
     */
    public static String getPath(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // DATA holds a file path for MediaStore rows. Other providers may have no such
                // column or return null, and both fall through to uri.getPath().
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        return path;
                    }
                }
            } catch (Exception e) {
                TDLog.e(TAG, "getPath " + e.toString());
            } finally {
                if (cursor != null) {
                    // Closed in finally so the cursor is released on the early return and on an
                    // exception alike.
                    cursor.close();
                }
            }
        }
        return uri.getPath();
    }

    /**
     * Reads the image at uri, scales it down so that its longer side is at most 1024 px and writes
     * it as jpg to path. False when the image can't be read or written.
     */
    public static boolean resizeImagePath(Context context, Uri uri, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels. An unreadable
        // image leaves them at -1 or 0.
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int sample = 1;
        // Doubles the sample until the longer side over the sample is at most 2048. For 4000×3000:
        // 4000 > 2048 gives 2, and 2000 stops the loop.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_IMAGE_SIZE * 2) {
            sample *= 2;
        }
        // Fresh options, because the first pass left inJustDecodeBounds set.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(context, uri, options);
        if (bitmap == null) {
            return false;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_IMAGE_SIZE) {
            // Integer scaling with truncation: a 2000×1500 decode becomes 2000·1024/2000 = 1024 by
            // 1500·1024/2000 = 768.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    bitmap.getWidth() * MAX_IMAGE_SIZE / longer,
                    bitmap.getHeight() * MAX_IMAGE_SIZE / longer, true);
            // createScaledBitmap may hand back its input; the source is recycled only when a
            // separate bitmap came back.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 80. FileOutputStream truncates an existing file at path first.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            TDLog.e(TAG, "resizeImagePath " + e.toString());
            return false;
        } finally {
            // Recycled after compress in every outcome, so the caller never receives the bitmap.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens a new stream for every pass, because a decode consumes the stream. It returns null on
     * any exception, and the bounds pass gives null by design.
     */
    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            TDLog.e(TAG, "decode " + e.toString());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
