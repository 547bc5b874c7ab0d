/*
 * Runs the launch screen and decides when to move to SelsanorMainActivity. On the first launch
 * onCreate imports a bundled city list into the database on a background thread, then either shows
 * the privacy dialog, while the "first" preference is unset, or arms a 3-second runnable that
 * opens the main screen. For a logged-in returning user it also requests an advertisement: a valid
 * response cancels that runnable, and once the image loads the ad replaces the welcome view while
 * mHandler counts down on the skip button. Every exit starts the main screen and finishes this
 * one.
 */
package com.selsanor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsanor.Constants;
import com.selsanor.MyApplication;
import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.PageRows;
import com.selsanor.database.DatabaseManager;
import com.selsanor.entity.AdvertisementInfo;
import com.selsanor.entity.ProvinceInfo;
import com.selsanor.impl.HttpRequestWrap;
import com.selsanor.utils.TDLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 欢迎页面
 */
public class WelcomePageActivity extends Activity{
	private Context mContext;
	/**
	 * Number of one-second ticks the ad stays up; mCount counts ticks up from 0.
	 */
	private static final int MAX_COUNT = 3;
	private View mWelcomView;
	private View mAdView;
    private Button mSkipButton;
    private NetworkImageView mAdImageView;
    private int mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.welcome_page_activity);
        mWelcomView = findViewById(R.id.wecome_content);
    	mAdView = findViewById(R.id.ad_content);
    	mSkipButton = (Button) findViewById(R.id.skip_button);
    	mAdImageView = (NetworkImageView) findViewById(R.id.ad_imageview);
    	mAdView.setVisibility(View.GONE);
    	mSkipButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the countdown messages (what 0) are removed here; onDestroy clears
				// everything else left on the handler.
				mHandler.removeMessages(0);
				Intent intent = new Intent(mContext, SelsanorMainActivity.class);
				mContext.startActivity(intent);
				finish();
			}
		});
        // The flag is set right after the import thread starts, not when it ends, so the import
        // runs on one launch only, whatever its outcome.
        if (!UserInfo.getInstance(mContext).getIsLaunched()) {
        	//首次使用同步城市列表
            new SyncThread().start();
            UserInfo.getInstance(mContext).setIsLaunched(true);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isFirst = prefs.getBoolean("first", true);
        // The ad is requested only for a logged-in user who has already accepted the policy.
        if (UserInfo.getInstance(mContext).getIsLogin() && !isFirst) {
        	//广告资源
        	loadAdvertment();
        }
        
        if(isFirst) {
            showPolicyDialog();
        } else {
            // Default exit: unless a valid ad response removes it, this opens the main screen
            // after 3 seconds.
            mHandler.postDelayed(mFinishRunable, 3000);
        }
	}
    
    private void loadAdvertment() {
    	HttpRequestWrap.startRequestPost(mContext,
              "http://app.market.example:1688/inform/findAppAdvertisement", null,
              new HttpRequestWrap.VolleyInterface(mContext) {

                  @Override
                  public void onSuccessRespose(String result) {
                      try {
                          Type type = new TypeToken<CommonResult<AdvertisementInfo>>() {
                          }.getType();
                          final CommonResult<AdvertisementInfo> temp = new Gson().fromJson(result, type);
                          // A non-success code, null data, a parse failure or a finishing activity
                          // all leave the 3-second runnable in place, so launch continues as if
                          // there were no ad.
                          if (temp.getResult() == Constants.RESULT_CODE_SUCCESS && temp.getData() != null && !isFinishing()) {
                        	 loadAdImage("http://app.market.example:1688" + temp.getData().getPicture());
                        	 mAdImageView.setOnClickListener(new View.OnClickListener() {	 
								@Override
								public void onClick(View v) {
		                            mHandler.removeMessages(0);
		                            Intent mainIntent = new Intent(mContext, SelsanorMainActivity.class);
		                            mContext.startActivity(mainIntent);
		                            Intent intent = new Intent(mContext, NewsWebViewActivity.class);
		                			// The main screen is started first and the web page on top of
		                			// it, so leaving the page lands on the main screen.
		                			intent.putExtra("url", temp.getData().getWebLink());
		                			intent.putExtra("title", temp.getData().getTitle());
		                			mContext.startActivity(intent);
		                			finish();
								}
							});
                        	 // Removed as soon as the response is valid, before the image is known
                        	 // to load; from here the image error path or the countdown must move
                        	 // on.
                        	 mHandler.removeCallbacks(mFinishRunable);
                          }
                      } catch (Exception e) {
                          Log.e("error", "广告资源解析出错");
                      }
                  }

              });
    }
    
    /**
     * 加载广告图片
     */
    private void loadAdImage(String iamgeUrl) {
    	ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
        imageLoader.get(iamgeUrl, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                TDLog.e("test", "error" + error.getMessage());
                Intent mainIntent = new Intent(mContext, SelsanorMainActivity.class);
                mContext.startActivity(mainIntent);
                finish();
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
                // Volley may call this first with isImmediate true and no bitmap when the image is
                // not cached, then again with it; only a call carrying a bitmap shows the ad and
                // starts the countdown.
                if (null != container.getBitmap()) {
                	
                	mAdImageView.setImageUrl(iamgeUrl, imageLoader);
                	mWelcomView.setVisibility(View.GONE);
                	mAdView.setVisibility(View.VISIBLE);
                    //跳转主页面
                	mHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // With MAX_COUNT 3: ticks at 1 s and 2 s set mCount to 1 and 2 and show 2 and 1 on the
        // skip button; the tick at 3 s makes mCount 3 and opens the main screen. Each tick posts
        // the next, so one message starts the chain.
        public void handleMessage(Message msg) {
        	// 每秒更新跳过按钮上的倒计时
        	mCount ++;
        	if (mCount < MAX_COUNT) {
        		mSkipButton.setText(getString(R.string.skip_text, MAX_COUNT - mCount));
        		mHandler.sendEmptyMessageDelayed(0, 1000);
        	} else {
        		//跳转主页面
                Intent mainIntent = new Intent(mContext, SelsanorMainActivity.class);
                mContext.startActivity(mainIntent);
                finish();
        	}
        };
    };
    /**
     * Posted by onCreate; removed only by a valid ad response or onDestroy.
     */
    Runnable mFinishRunable = new Runnable() {
		@Override
		public void run() {
			//跳转主页面
            Intent mainIntent = new Intent(mContext, SelsanorMainActivity.class);
            mContext.startActivity(mainIntent);
            finish();
		}
	};

	class SyncThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                // Lines are joined without separators, which suits the JSON parsed below; the
                // whole file is held in memory first.
                InputStream is = mContext.getAssets().open("china_city");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                StringBuilder sBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sBuilder.append(line);
                }

                Type type = new TypeToken<CommonResult<PageRows<ProvinceInfo>>>() {
                }.getType();
                // The page's rows are inserted one province at a time; only IOException is caught,
                // so any other failure ends the thread with the remaining rows not inserted.
                PageRows<ProvinceInfo> pInfo = ((CommonResult<PageRows<ProvinceInfo>>) new Gson().
                        fromJson(sBuilder.toString(), type)).getData();

                List<ProvinceInfo> currentItems = pInfo.getRows();
                //数据库获取数据
                DatabaseManager manager = new DatabaseManager(mContext);
                for (ProvinceInfo info : currentItems) {

                    manager.insertProvince(info);

                }
                bufferedReader.close();
                manager.closed();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    
    /**
     * 隐私政策
     */
    private void showPolicyDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View mAlterDialogView = LayoutInflater.from(this).inflate(R.layout.policy_dialog_layout, null);
        dialog.setView(mAlterDialogView);
        // Opens the agreement page over this screen and leaves the dialog up for when the user
        // returns.
        mAlterDialogView.findViewById(R.id.register_terms_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(mContext, NewsWebViewActivity.class);
    			intent.putExtra("title", "隐私服务协议");
    			intent.putExtra("url", "http://app.market.example:1688/inform/registrationProtocol");
    			mContext.startActivity(intent);
            }
        });
        dialog.setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转主页面
                Intent mainIntent = new Intent(mContext, SelsanorMainActivity.class);
                mContext.startActivity(mainIntent);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WelcomePageActivity.this);
                // Only agreeing stores first as false, which on later launches enables the ad and
                // the timed exit.
                prefs.edit().putBoolean("first", false).apply();
                finish();
            }
        });
        dialog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // Not cancelable, so the user must agree or refuse; refusing finishes without saving, so
        // the dialog returns on the next launch.
        dialog.setCancelable(false);
        dialog.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and runnable, both the countdown and
        // mFinishRunable, so none can start the main screen after this activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
