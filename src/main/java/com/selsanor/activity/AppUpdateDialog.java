/*
 * Dialog-styled screen that shows an available update's version and its HTML release notes, taken
 * from an AppUpdateInfo passed under "appUpdateInfo". Close and cancel finish without setting a
 * result, so the caller sees RESULT_CANCELED, and cancel also saves the declined version in
 * UserInfo. Only download returns RESULT_OK.
 */
package com.selsanor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.entity.AppUpdateInfo;

/**
 * 应用升级消息框
 * 
 */
public class AppUpdateDialog extends Activity implements View.OnClickListener {

	private AppUpdateInfo mAppUpdateinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_update_dialog);

		mAppUpdateinfo = (AppUpdateInfo) getIntent().getSerializableExtra(
				"appUpdateInfo");
		TextView versionText = (TextView) findViewById(R.id.version_text);
		TextView updateContentText = (TextView)findViewById(R.id.update_content_text);

		versionText.setText(getString(R.string.update_version_text, mAppUpdateinfo.getAppVersionNumber()));
		// The update content is HTML, so it is rendered as styled text rather than shown as raw
		// markup.
		Spanned content = Html.fromHtml(mAppUpdateinfo.getUpdateContent());
		updateContentText.setText(content);

		findViewById(R.id.close_btn).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.download_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.close_btn:
			finish();
			break;
		case R.id.cancel_btn:
			// Saves the ignore flag together with the version number that was declined.
			UserInfo.getInstance(this).
				setIgnoreUpdateVersion(true);
			UserInfo.getInstance(this).
				setNewVersion(mAppUpdateinfo.getAppVersionNumber());
			finish();
			break;
		case R.id.download_btn: 
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
