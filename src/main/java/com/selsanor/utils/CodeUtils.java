/*
 * Makes image captchas from one shared instance. createBitmap draws four random characters from a
 * fixed set onto a light grey 200×80 bitmap, giving each its own dark colour, slant and height,
 * and then crosses them with four random lines. The text of the latest drawing stays in the
 * instance, so callers draw, show the bitmap and then compare the user's entry with getCode. Every
 * later createBitmap replaces that text.
 */
package com.selsanor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码: createBitmap draws a new random code, getCode returns the code last drawn.
 */
public class CodeUtils {
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int LINE_COUNT = 4;

    private static CodeUtils sInstance;
    private final Random mRandom = new Random();
    private String mCode;

    public static synchronized CodeUtils getInstance() {
        if (sInstance == null) {
            sInstance = new CodeUtils();
        }
        return sInstance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[mRandom.nextInt(CHARS.length)]);
        }
        mCode = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xee, 0xee, 0xee));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        // step is 200 / 5 = 40, so characters start at x = 20, 60, 100 and 140, which leaves a
        // fifth of the width for the last glyph to extend into.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setTextSkewX(mRandom.nextFloat() - 0.5f);
            // The text size is 48. The baseline is 56 plus 0..15 minus 8, so it falls between 48
            // and 63 of the 80 px height.
            float y = HEIGHT * 0.7f + mRandom.nextInt(HEIGHT / 5) - HEIGHT / 10;
            canvas.drawText(String.valueOf(mCode.charAt(i)), step * (i + 0.5f), y, paint);
        }
        // 干扰线
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT),
                    mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        // Null until createBitmap has run once on this instance.
        return mCode;
    }

    private int randomColor() {
        // Each channel stays below 160, so text and lines are darker than the 0xee grey
        // background.
        return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
    }
}
