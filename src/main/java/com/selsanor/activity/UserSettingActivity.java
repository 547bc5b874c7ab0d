/*
 * Settings screen whose onClick routes six buttons by view id to the account, alert, help, about
 * and suggestion screens, while the logout button clears the saved login and ends this screen.
 */
package com.selsanor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.impl.HttpRequestWrap;

/**
 * 用户设置
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.user_setting_activity);
        initViews();
    }

    private void initViews() {
    	setTitle("设置");
        findViewById(R.id.account_btn).setOnClickListener(this);
        findViewById(R.id.alert_btn).setOnClickListener(this);
        findViewById(R.id.help_btn).setOnClickListener(this);
        findViewById(R.id.about_btn).setOnClickListener(this);
        findViewById(R.id.logout_btn).setOnClickListener(this);
        findViewById(R.id.suggest_btn).setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// One Intent serves the whole switch; each case sets its own target class and extras
		// before starting it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.account_btn:
			intent.setClass(mContext, UserAccountManagerActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.alert_btn:
			intent.setClass(mContext, UserAlertSettingActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.help_btn:
			intent.setClass(mContext, NewsWebViewActivity.class);
			intent.putExtra("title", "帮助中心");
			intent.putExtra("url", "http://app.market.example:1688/inform/helpIndex");
			mContext.startActivity(intent);
			break;
		case R.id.about_btn:
			intent.setClass(mContext, AboutActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.logout_btn:
			// Clears the token, the login flag and the cookies held statically by HttpRequestWrap,
			// then reports RESULT_OK so a caller that started this screen for a result can react
			// once it finishes.
			UserInfo.getInstance(mContext).setToken(null);
			UserInfo.getInstance(mContext).setIsLogin(false);
			HttpRequestWrap.cookies = null;
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.suggest_btn:
			intent.setClass(mContext, NewsWebViewActivity.class);
			intent.putExtra("title", "投诉与建议");
			intent.putExtra("url", "http://app.market.example:1688/inform/suggestions");
			mContext.startActivity(intent);
			break;
 		// Any other clicked id does nothing.
 		default:
			break;
		}
	}
}
