/*
 * Shows a contract page in a WebView, taking the URL and title from the launching intent's url and
 * title extras. The first load sends the shared HttpRequestWrap.cookies value and the user's token
 * as Cookie and token headers. Links clicked inside the page stay in the same WebView.
 */
package com.selsanor.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.impl.HttpRequestWrap;

import java.util.HashMap;

public class UserContractDetailActivity extends BaseActivity{
	private WebView mWebView;
	private String mTitle = "合同详情";
	private String mUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_orders_detail_activity);
		mUrl = getIntent().getStringExtra("url");
		// Replaces the default title. If the intent carries no title extra, getStringExtra returns
		// null and the title set below is null.
		mTitle = getIntent().getStringExtra("title");
		initViews();
	}

	private void initViews() {
		setTitle(mTitle);
		mWebView = (WebView) findViewById(R.id.order_detail_web);
		// 设置WebView属性，能够执行Javascript脚本  
		mWebView.getSettings().setJavaScriptEnabled(true);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Cookie", HttpRequestWrap.cookies);  
		map.put("token",UserInfo.getInstance(this).getToken());

		// The extra headers apply only to this first request.
		mWebView.loadUrl(mUrl,map);

		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		// 设置Web视图   
		mWebView.setWebViewClient(new WebViewClient() { 
			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				if (url != "") {
					view.loadUrl(url);//载入网页   
					System.out.println("url:"+url);  
				}  
				return true;  
			}  
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});  
	}

}
