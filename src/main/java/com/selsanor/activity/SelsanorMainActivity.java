/*
 * Hosts the app's tab pages in one container, switching among them from a bottom RadioGroup and
 * reporting changes in connectivity. initViews puts the home page in place with a replace
 * transaction. Later checks on the bar go through onCheckedChanged, which builds each page on
 * first use and hands it to switchContent; that hides the page in currentFragment and adds or
 * shows the new one, so each page keeps its state. A connectivity receiver, registered only
 * between onResume and onPause, toggles the no-network banner and copies the flag into
 * MyApplication. Back presses are offered to every created page before the double-press exit check
 * runs.
 */
package com.selsanor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.selsanor.MyApplication;
import com.selsanor.R;
import com.selsanor.fragment.BusinessFragment;
import com.selsanor.fragment.HomeFragment;
import com.selsanor.fragment.InformationFragment;
import com.selsanor.fragment.PriceFragment;
import com.selsanor.fragment.UserManagerFragment;

public class SelsanorMainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * The page now shown in id_content; switchContent hides it before showing another, and
	 * onActivityResult forwards results to it.
	 */
	private Fragment currentFragment;
	public RadioGroup bottomBar;
	private RadioButton homeBtn, infoBtn, priceBtn, businessBtn;
	private HomeFragment homePage;
	private InformationFragment informationPage;
	private PriceFragment pricePage;
	private BusinessFragment businessPage;
	private UserManagerFragment userPage;
	private TextView noNetworkTv;
	
	/**
	 * Registered in onResume and unregistered in onPause, so the banner and the MyApplication flag
	 * change only while this activity is in the foreground.
	 */
	private BroadcastReceiver netWorkBoradcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// A null NetworkInfo means there is no active network, so it counts as disconnected,
			// the same as a network that is present but not connected.
			boolean connected = networkInfo != null && networkInfo.isConnected();
			
			noNetworkTv.setVisibility(connected ? View.GONE : View.VISIBLE);
			MyApplication.getInstance().setNetWork(connected);
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selsanor_main_activity);
		initViews();
	}

	private void initViews() {
		bottomBar = (RadioGroup) findViewById(R.id.id_bottombar);
		homeBtn = (RadioButton) findViewById(R.id.home_page_btn);
		infoBtn = (RadioButton) findViewById(R.id.selsanor_info_btn);
		priceBtn = (RadioButton) findViewById(R.id.price_info_btn);
		businessBtn = (RadioButton) findViewById(R.id.business_info_btn);
		noNetworkTv = (TextView) findViewById(R.id.tv_nonetwork);

		bottomBar.setOnCheckedChangeListener(this);

		// informationPage is created here as well, but it joins the container only when its tab is
		// first chosen.
		homePage = new HomeFragment();
		informationPage = new InformationFragment();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// replace, not add, puts homePage in id_content; currentFragment must point at it straight
		// after, because later switches hide that page.
		transaction.replace(R.id.id_content, homePage);
		transaction.commit();
		currentFragment = homePage;
	}

	public void switchContent(Fragment to) {
		// Choosing the page already shown does nothing, so re-checking a tab does not hide and
		// re-show it.
		if (currentFragment != to) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// The new page is added over the hidden one and stays added afterwards, so the next
			// visit takes the show branch and keeps its views and state.
			if (!to.isAdded()) { // 现在没有被加载进去
				transaction.hide(currentFragment).add(
						R.id.id_content,
						to);

			} else {
				transaction.hide(currentFragment).show(to);
			}
			transaction.commit();
			currentFragment = to;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// The id is read from the group instead of checkedId. Each case creates its page lazily,
		// so a page is built only when its tab is first chosen.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.home_page_btn:
			if (homePage == null) {
				homePage = new HomeFragment();
			}
			switchContent(homePage);
			break;
		case R.id.price_info_btn:
			if (pricePage == null) {
				pricePage = new PriceFragment();
			}
			switchContent(pricePage);
			break;
		case R.id.business_info_btn:
			if (businessPage == null) {
				businessPage = new BusinessFragment();
			}
			switchContent(businessPage);
			break;
		case R.id.selsanor_info_btn:
			if (informationPage == null) {
				informationPage = new InformationFragment();
			}
			switchContent(informationPage);
			break;
		case R.id.user_info_btn:
			if (userPage == null) {
				userPage = new UserManagerFragment();
			}
			switchContent(userPage);
			break;
		}
	}

	/**
	 * 设置选中的按钮
	 */
	public void setChecked(int index) {
		// Only indexes 1 to 3 have any effect: each checks one tab and unchecks home, and the
		// RadioGroup listener then switches the page. Any other index leaves the bar unchanged.
		if (index == 1) {
			infoBtn.setChecked(true);
			homeBtn.setChecked(false);
		}
		if (index == 2) {
			priceBtn.setChecked(true);
			homeBtn.setChecked(false);
		}
		if (index == 3) {
			businessBtn.setChecked(true);
			homeBtn.setChecked(false);
		}
	}

    private long exitTime;
	@Override
	public void onBackPressed() {
		// Every created page is asked, and |= means all of them get the event even after one has
		// handled it; processed is true if any page did.
		boolean processed = false;
		if (homePage != null) {
			processed |= homePage.onBackPressed();
		}
		if (informationPage != null) {
			processed |= informationPage.onBackPressed();
		}
        if (pricePage != null)
        {
            processed |= pricePage.onBackPressed();
        }
        if (businessPage != null)
        {
            processed |= businessPage.onBackPressed();
        }
        if (userPage != null)
        {
            processed |= userPage.onBackPressed();
        }

		if (!processed) {
            // Exiting needs two unhandled presses within 2000 ms. The first press shows a toast
            // and stores exitTime; a second press, say 1500 ms later, reaches super.onBackPressed.
            // exitTime starts at 0, so the first press always takes the toast branch.
            if((System.currentTimeMillis()- exitTime) > 2000){
                Toast.makeText(
                        this,
                        "双击退出",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            }
            else {
                super.onBackPressed();
            }
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go only to the page currently shown.
		currentFragment.onActivityResult(requestCode, resultCode, data);
	}
	
	public void CreateToast(String text){
		Toast.makeText(
				this,
				text, Toast.LENGTH_SHORT)
				.show();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerNetworkBoradcast();
        // Tracking starts here and stops in onPause under the same page name, so each visible
        // period is recorded as one page view.
        StatService.trackBeginPage(this, "SelsanorMainActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterNetworkBoradcast();
		StatService.trackEndPage(this, "SelsanorMainActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void registerNetworkBoradcast() {
		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netWorkBoradcast, intentFilter);
	}
	
	private void unregisterNetworkBoradcast()
	{
		unregisterReceiver(netWorkBoradcast);
	}
}
