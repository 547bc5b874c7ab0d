/*
 * A screen whose onCreate runs only the base Activity setup.
 */
package com.selsanor.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 添加销售单
 *
 */
public class AddSellOrderActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}


}
