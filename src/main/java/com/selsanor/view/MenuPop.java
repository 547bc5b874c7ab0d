/*
 * Shows a full-screen transparent popup built from a caller-given layout and turns taps on its
 * buttons into a mode number sent to a popmenu callback. The layout must contain views with ids
 * bna, bnb, bnc and background, since init binds a listener to each.
 */
package com.selsanor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.selsanor.R;

public class MenuPop extends PopupWindow implements View.OnClickListener {

	private Context mContext;
	private int resId;
	private View popView;
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private LayoutInflater inflater;

	public interface popmenu {
		public void setMode(int mode);
	}

	/**
	 * Must be set through setPopMenu before bna or bnc is tapped, because onClick calls it without
	 * a null check.
	 */
	private popmenu mPopMenu;

	public void setPopMenu(popmenu popMenu) {
		mPopMenu = popMenu;
	}

	public MenuPop(int resId, Context context) {
		super(context);
		this.resId = resId;
		this.mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		init();
	}

	public void init() {
		popView = inflater.inflate(resId, null);
		popView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.setContentView(popView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setFocusable(true);
		// Resizes the popup content when the soft keyboard appears.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popView.findViewById(R.id.bna).setOnClickListener(this);
		popView.findViewById(R.id.bnb).setOnClickListener(this);
		popView.findViewById(R.id.bnc).setOnClickListener(this);
		popView.findViewById(R.id.background).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// bna sends mode 1 and bnc mode 0 before closing; bnb and a tap on the background only
		// close the popup.
		switch (v.getId()) {

		case R.id.bna:
			mPopMenu.setMode(1);
			if (isShowing()) {
				dismiss();
			}
			break;
		case R.id.bnb:
		case R.id.background:
			dismiss();
			break;
		case R.id.bnc:
			mPopMenu.setMode(0);
			if (isShowing()) {
				dismiss();
			}
			break;
		}
	}
}
