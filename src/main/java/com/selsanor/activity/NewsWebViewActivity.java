/*
 * Shows a web page from the intent extras "url" and "title" in a WebView with JavaScript on, after
 * copying HttpRequestWrap.cookies into the WebView cookie store for that URL. A bottom bar goes
 * back, forward, shares through OnekeyShare and pages up; two titles hide the bar and remove the
 * WebView's margins. The progress bar is animated: progress below 100 animates from the bar's
 * current value, and reaching 100 starts one fade-out, guarded by isAnimStart; onPageStarted shows
 * the bar again. JavaScript alerts that carry a message become toasts, and one fixed message also
 * closes the activity.
 */
package com.selsanor.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.selsanor.R;
import com.selsanor.impl.HttpRequestWrap;
import com.selsanor.utils.StringUtils;

public class NewsWebViewActivity extends BaseActivity implements View.OnClickListener {
	private WebView mWebView;
	private LinearLayout mLlBottom;
	private ProgressBar mProgressBar;
	private ImageButton mBackButton;
	private ImageButton mForwardButton;
	private ImageButton mShareButton;
	private ImageButton mTopButton;
	
	private String mUrl;
	private String mTitle;
	/**当前Progress的进度[0,100]*/
    private int mCurrentProgress;
    /**动画是否在执行*/
    private boolean isAnimStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.news_webview_activity);
		mUrl = getIntent().getStringExtra("url");
		mTitle = getIntent().getStringExtra("title");
		// Cookies are set before initViews because initViews already loads the URL.
		synCookies(this, mUrl);
		initViews();
		this.setTitle(mTitle);
		this.setTitleMarquee();
		if("投诉与建议".equals(mTitle) || "注册协议".equals(mTitle)) {
			mLlBottom.setVisibility(View.GONE);
			// The cast requires the WebView's parent in the layout to be a FrameLayout.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			mWebView.setLayoutParams(layoutParams);
		}
	}

	private void initViews() {
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mWebView = (WebView) findViewById(R.id.webview);
		mProgressBar.setMax(100);
		mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
		mBackButton = (ImageButton) findViewById(R.id.back_button);
		mForwardButton = (ImageButton) findViewById(R.id.forward_button);
		mShareButton = (ImageButton) findViewById(R.id.share_button);
		mTopButton = (ImageButton) findViewById(R.id.top_button);
		
		mBackButton.setOnClickListener(this);
		mForwardButton.setOnClickListener(this);
		mShareButton.setOnClickListener(this);
		mTopButton.setOnClickListener(this);
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(mUrl);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Records where the bar is now, so startProgressAnimation starts from there.
				mCurrentProgress = mProgressBar.getProgress();
                // Example: 60 animates from the current value to 60, and then 100 sets 100 and
                // starts the fade. While the fade runs, another 100 goes to the else branch and
                // only animates toward 100.
                if(newProgress >= 100 && !isAnimStart) {
                    // 防止调用多次动画
                    isAnimStart = true;
                    mProgressBar.setProgress(newProgress);
                    // 开启属性动画让进度条平滑消失
                    startDismissAnimation(mProgressBar.getProgress());
                } else {
                    // 开启属性动画让进度条平滑递增
                    startProgressAnimation(newProgress);
                }
			}
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				Log.i("onJsAlert", "url:" + url + ",message:" + message);
				// Calling cancel and returning true means the WebView shows no dialog of its own;
				// only this fixed message also closes the screen.
				if(!StringUtils.isEmpty(message) && message.equals("保存成功！")) {
					CreateToast("提交成功");
					finish();
					result.cancel();
					return true;
				} else if(!StringUtils.isEmpty(message)) {
					CreateToast(message);
					result.cancel();
					return true;
				}
				// A null or empty message is left to the default alert handling.
				return super.onJsAlert(view, url, message, result);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url != "") {
					view.loadUrl(url);
					System.out.println("url:" + url);
				}
				// Returning true stops the WebView from loading the URL itself, so navigation
				// happens through the loadUrl call above.
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// After each page the buttons follow the WebView's history, so they are disabled
				// when there is nowhere to go.
				mBackButton.setEnabled(view.canGoBack());
				mForwardButton.setEnabled(view.canGoForward());
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mProgressBar.setVisibility(View.VISIBLE);
				// The fade leaves the bar at alpha 0 and GONE, so both are reset for the next
				// load.
				mProgressBar.setAlpha(1.0f);
			}
		});
	}
	
	/**
	 * Drops session cookies, then sets HttpRequestWrap.cookies for this url.
	 */
	private void synCookies(Context context, String url) {
		// createInstance has to come before CookieSyncManager.getInstance below. Session cookies
		// are removed before the stored cookies are set for this URL.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();// 移除
		
		cookieManager.setCookie(url, HttpRequestWrap.cookies);
		CookieSyncManager.getInstance().sync();
	}
	
	private void removeCookie(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			mWebView.goBack();
			break;
		case R.id.forward_button:
			mWebView.goForward();
			break;
		case R.id.share_button:
			showShare();
			break;
		case R.id.top_button:
			// pageUp(true) scrolls all the way to the top rather than by one page.
			mWebView.pageUp(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shares this page's title and URL through OnekeyShare with SSO turned off for authorization.
	 */
	private void showShare() {
		 OnekeyShare oks = new OnekeyShare();  
	        //关闭sso授权  
	        oks.disableSSOWhenAuthorize();  
	  
	        // title标题
	        oks.setTitle(mTitle);  
	        // titleUrl是标题的网络链接
	        oks.setTitleUrl(mUrl);  
	        // text是分享文本
	        oks.setText(mTitle);  
	        oks.setImageUrl("http://www.company.example/style/images/logo1.jpg");  
	        oks.setUrl(mUrl);  
	        oks.setComment("");  
	        // site是分享此内容的网站名称
	        oks.setSite("示例商城");  
	        // siteUrl是分享此内容的网站地址
	        oks.setSiteUrl(mUrl);  
	  
	        // 启动分享GUI   
	        oks.show(this); 
	}
	
	/**
	 * Fades the bar's alpha from 1 to 0 over 1000 ms. Each frame also moves the progress from the
	 * given value toward 100 by the animated fraction; for example, 80 at fraction 0.5 shows 90.
	 */
	private void startDismissAnimation(final int progress) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mProgressBar, "alpha", 1.0f, 0.0f);
        anim.setDuration(1000);  // 动画时长
        anim.setInterpolator(new DecelerateInterpolator());     // 减速
        // 关键, 添加动画进度监听器
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                float fraction = valueAnimator.getAnimatedFraction();      // 0.0f ~ 1.0f
                int offset = 100 - progress;
                mProgressBar.setProgress((int) (progress + offset * fraction));
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Puts the bar back at 0 and hides it, and clears isAnimStart so the next load can
                // fade again.
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.GONE);
                isAnimStart = false;
            }
        });
        anim.start();
    }

    /** 进度条初始动画*/
    private void startProgressAnimation(int newProgress) {
        // Animates the bar's "progress" property from mCurrentProgress to newProgress over 300 ms
        // through setProgress.
        ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", mCurrentProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	
}
