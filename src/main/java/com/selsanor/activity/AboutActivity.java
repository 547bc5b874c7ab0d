/*
 * Shows the app's version name and version code, read from the package manager, and then loads a
 * fixed page in an embedded WebView. The WebView request carries the shared session cookie from
 * HttpRequestWrap and the user's token from UserInfo as extra headers. Links tapped inside the
 * page open in the same WebView instead of leaving the app.
 */
package com.selsanor.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.impl.HttpRequestWrap;

import java.util.HashMap;
import java.util.Map;

public class AboutActivity extends BaseActivity {
	private String mUrl="http://app.vendor.example:1688/inform/gywm";
	private TextView mVersionCode;
	private TextView mVersionName;

	/**
	 * Set to the activity itself in onCreate, before anything else runs, so getPackageInfo can use
	 * it.
	 */
	private Context mContext;
	private WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		initViews();
	}

	private void initViews(){
		setTitle("关于我们");

		// These lookups depend on setContentView having already run, which onCreate does before it
		// calls initViews.
		mVersionCode = (TextView) findViewById(R.id.version_code);
		mVersionName = (TextView) findViewById(R.id.version_name);
		mWebView = (WebView)findViewById(R.id.webview);
		
		mVersionName.setText("版本号：" + getVersionName());
		mVersionCode.setText("Build号：" + getVersionCode());
		
		 WebSettings webSettings = mWebView.getSettings();//支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // These headers go only with this first load; pages reached through
        // shouldOverrideUrlLoading are loaded without them.
        Map<String, String> map = new HashMap<String, String>();
        map.put("Cookie", HttpRequestWrap.cookies);
        map.put("token", UserInfo.getInstance(this).getToken());
          mWebView.loadUrl(mUrl,map);
        mWebView.setWebChromeClient(new WebChromeClient() {
              @Override
              public void onProgressChanged(WebView view, int progress) {
              }
          });
          // Returning true means the app has handled the navigation itself, so every tapped link
          // is reloaded into this same view.
          mWebView.setWebViewClient(new WebViewClient() {
              @Override
              public boolean shouldOverrideUrlLoading(WebView view,
                      String url) {
                  if (url != "") {
                      view.loadUrl(url);
                  }
                  return true;
              }
              @Override
              public void onPageFinished(WebView view, String url) {
                  super.onPageFinished(view, url);
              }
          });
		
	}
	
	private String getVersionName() {
		return getPackageInfo().versionName;
	}

	private int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	/**
	 * Looks up this app's own package. If the lookup throws, the stack trace is printed and null
	 * is returned.
	 */
	private PackageInfo getPackageInfo(){
		PackageInfo packageInfo = null;
		try {
			packageInfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageInfo;	
	}
}
