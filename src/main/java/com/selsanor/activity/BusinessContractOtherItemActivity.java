/*
 * Loads the page named by the "url" extra in a WebView with JavaScript turned on. The shared
 * session cookie and the user's token are sent as headers, each one only when it is non-empty. The
 * token is read from a preferences file named after the userId stored in the "userinfo"
 * preferences.
 */
package com.selsanor.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.selsanor.R;
import com.selsanor.impl.HttpRequestWrap;

import java.util.HashMap;
import java.util.Map;

public class BusinessContractOtherItemActivity extends BaseActivity {
	private String mUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_contract_other_item_activity);
		setTitle("其它条款");
		mUrl = getIntent().getStringExtra("url");
		WebView webView = (WebView) findViewById(R.id.other_webView);
		webView.getSettings().setJavaScriptEnabled(true);
		Map<String, String> map = new HashMap<String, String>();
		SharedPreferences preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String userId = preferences.getString("userId", null);
		// The token is stored per user, in a preferences file whose name is the stored userId.
		SharedPreferences shared = getSharedPreferences(userId, Context.MODE_PRIVATE);
		String cookie = HttpRequestWrap.cookies;
		// Empty values are skipped so that no blank Cookie or token header is sent.
		if(!TextUtils.isEmpty(cookie))
			map.put("Cookie",cookie);
		String token = shared.getString("token", null);
		if(!TextUtils.isEmpty(token))
			map.put("token", token);
		webView.loadUrl(mUrl,map);
		
	}
}
