/*
 * Shows a network image as a circle: each draw clips the canvas to a circle whose diameter is the
 * view's shorter side, then lets NetworkImageView draw inside it.
 */
package com.selsanor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形网络图片: a NetworkImageView clipped to the largest circle centred in the view.
 */
public class CircleNetworkImage extends NetworkImageView {
    private final Path mClipPath = new Path();

    public CircleNetworkImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw, so a change of size takes effect without extra handling.
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f,
                Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip from reaching anything drawn after this view's content.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
