/*
 * Builds a loading panel entirely in code: a vertical LinearLayout holding a spinner above one
 * line of white text, with a translucent black background. The constructor does all the work, and
 * the window's own background is cleared so that only the panel shows. Callers show and dismiss it
 * through the ordinary Dialog methods.
 */
package com.selsanor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框: a spinner and a line of text on a dark panel, built in code.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView below, or Android throws; dropping
        // the title leaves the panel alone in the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only taps outside are ignored; setCancelable is left at its default, so the back key can
        // still cancel the dialog.
        setCanceledOnTouchOutside(false);

        // 16dp turned into pixels for this screen, e.g. 32 px at density 2.0; the sides use twice
        // this, top and bottom once, and the text gap half.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding * 2, padding, padding * 2, padding);
        // ARGB with alpha 0xcc (204 of 255), about 80% opaque black, so the screen behind shows
        // faintly.
        layout.setBackgroundColor(0xcc000000);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar);

        TextView textView = new TextView(context);
        textView.setText("加载中...");
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, padding / 2, 0, 0);
        layout.addView(textView);

        setContentView(layout);
        // Without a transparent window background, the dialog theme's frame would be drawn around
        // the dark panel.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
