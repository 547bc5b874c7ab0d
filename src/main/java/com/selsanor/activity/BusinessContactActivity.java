/*
 * Shows a seller's company contact details from the SellInfo passed under "sellInfo". The call
 * button offers the landline and mobile numbers in a picker, and the chosen number opens the
 * dialer. Numbers that are empty or equal "未登记" are left out of the picker.
 */
package com.selsanor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.entity.SellInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易 联系方式
 *
 */
public class BusinessContactActivity extends BaseActivity {
	private SellInfo mSellInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_contact_activity);
		setTitle("联系方式");
		mSellInfo = (SellInfo) getIntent().getSerializableExtra("sellInfo");
		((TextView)findViewById(R.id.company_name_tv)).setText(mSellInfo.getCompanyName());
		((TextView)findViewById(R.id.company_address_tv)).setText("地址: "+mSellInfo.getCompanyAddress());
		((TextView)findViewById(R.id.company_tel_tv)).setText("电话: "+mSellInfo.getCompanyTel());
		((TextView)findViewById(R.id.company_mobile_tv)).setText("手机: "+mSellInfo.getCompanyMobile());
		((TextView)findViewById(R.id.company_fax_tv)).setText("传真: "+mSellInfo.getCompanyFax());
		((TextView)findViewById(R.id.company_email_tv)).setText("E-mail: "+mSellInfo.getCompanyMail());
		((TextView)findViewById(R.id.company_qq_tv)).setText("在线服务: "+mSellInfo.getCompanyQQ());
		
		findViewById(R.id.call_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showCallAction();
			}
		});
	}
	
	/**
	 * With both numbers valid, items is [Tel, Mobile]. If only the mobile is valid, items is
	 * [Mobile] and index 0 dials it. If neither is valid, the dialog shows only its title and the
	 * cancel button.
	 */
	private void showCallAction() {
		String Tel = mSellInfo.getCompanyTel();
		String Mobile = mSellInfo.getCompanyMobile();
		List<String> lst = new ArrayList<String>();
		if (!TextUtils.isEmpty(Tel) && !Tel.equals("未登记")) {
			lst.add(Tel);
		}
		
		if (!TextUtils.isEmpty(Mobile) && !Mobile.equals("未登记")) {
			lst.add(Mobile);
		}
		
		// items is final so the click listener can read it, and the listener's which index matches
		// a position in this array.
		final String[] items = new String[lst.size()]; 
		for (int i=0; i<items.length; i++) {
			items[i] = lst.get(i);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择号码呼叫");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_DIAL opens the dialer with the number filled in, and the user still
				// confirms the call there.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + items[which]));
				startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.setCancelable(true);
		// This positive button is labelled cancel and only dismisses the dialog.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
