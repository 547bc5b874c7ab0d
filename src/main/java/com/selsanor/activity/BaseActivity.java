/*
 * Common parent for the app's screens. The overridden setContentView wires the shared header, made
 * of a back arrow that finishes the screen and a title view, and creates the loading dialog.
 * Resume and pause are reported to StatService. IBaseView is met with toasts and that loading
 * dialog. A subclass must call setContentView with a layout that contains R.id.back and
 * R.id.title_text before it uses setTitle, showLoading or hiddenLoading, because those fields are
 * only assigned there.
 */
package com.selsanor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.selsanor.LoadingDialog;
import com.selsanor.R;
import com.selsanor.model.IBaseView;

/***
 * 
 * 基类 封装常用方法
 *
 */
public class BaseActivity extends Activity implements IBaseView {
	private ImageView mBackbtn;
	private TextView mTitleTextView;
	private LoadingDialog mLoadingDialog;
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	};
	
	/**
	 * Every layout passed here must contain the header views, or initHeaderViews fails when it
	 * sets the listener on the back button.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initHeaderViews();
		mLoadingDialog = new LoadingDialog(this);
	}
	
	/**
	 * 初始化顶部通用View
	 */
	private void initHeaderViews(){
		mBackbtn = (ImageView) findViewById(R.id.back);
		mTitleTextView = (TextView) findViewById(R.id.title_text);
		mBackbtn.setOnClickListener(new android.view.View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Overloads Activity.setTitle with a String version that writes to the layout's own title
	 * view, not the window title.
	 */
	public void setTitle(String title){
		mTitleTextView.setText(title);
	}
	
	/**
	 * A marquee only scrolls while the TextView holds focus, which is why it is made focusable in
	 * touch mode. The single-line setting is left to the layout.
	 */
	public void setTitleMarquee(){
		mTitleTextView.setFocusable(true);
		mTitleTextView.setFocusableInTouchMode(true);
		mTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}
	
	@Override
	public void showLoading() {
		mLoadingDialog.show();
	}

	@Override
	public void hiddenLoading() {
		mLoadingDialog.dismiss();
	}
	
	@Override
	public void setNoMoreData() {
		
	}

	/**
	 * The OK button has no listener and only closes the dialog.
	 */
	public void CreateAlertDialog(String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(message);
	    builder.setPositiveButton(getText(android.R.string.ok), null);
	    builder.show();
	}

	@Override
	public void showErrorMsg(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	public void CreateToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The caller owns the returned dialog and must dismiss it. Touches outside the dialog do not
	 * close it.
	 */
	public ProgressDialog showProgress(String msg){
		ProgressDialog progressDialog = new ProgressDialog(this);
	    progressDialog.setMessage(msg);
	    progressDialog.setCanceledOnTouchOutside(false);
	    progressDialog.show();
	    return progressDialog;
	}
	
	/**
	 * 关闭键盘事件
	 */
	public void hideInputWindow() {     
	    // peekDecorView returns null before a decor exists, and the token is null until the view
	    // is attached. Hiding the keyboard is skipped in either case.
	    View decorView = getWindow().peekDecorView();
	    if ((decorView != null) && (decorView.getWindowToken() != null)) {
	      ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(decorView.getWindowToken(), 0);
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause below so the statistics see matching resume and pause
		// calls.
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
