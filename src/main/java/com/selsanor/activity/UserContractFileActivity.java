/*
 * Displays a contract scan as a single network image. The image URL is built from the tractNo
 * intent extra plus a .jpg suffix and loaded through the application's shared Volley ImageLoader.
 */
package com.selsanor.activity;

import android.os.Bundle;

import com.android.volley.toolbox.NetworkImageView;
import com.selsanor.MyApplication;
import com.selsanor.R;

public class UserContractFileActivity extends BaseActivity{
	private NetworkImageView mContractFileIv;
	private String mTracNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_contract_file_activity);
		// The extra key is tractNo. A missing extra yields null, and the built URL then ends in
		// null.jpg.
		mTracNo = getIntent().getStringExtra("tractNo");
		initViews();
	}
	
	private void initViews(){
		setTitle("查看合同");
		mContractFileIv = (NetworkImageView) findViewById(R.id.file_iv);
		String url = "http://app.trade.example:1688/payUpload/orderFile/"+mTracNo+".jpg";
		mContractFileIv.setImageUrl(url, MyApplication.getInstance().getImageLoader());
	}
}
