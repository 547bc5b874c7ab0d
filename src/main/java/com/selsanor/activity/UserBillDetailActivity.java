/*
 * Shows one bill that the list screen passes in under the "billItem" extra. It reads the bean once
 * in onCreate and fills every field in initViews, formatting amounts to two decimals and times as
 * dates, while status, type and pay way are shown through lookups in Constants maps.
 */
package com.selsanor.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.selsanor.Constants;
import com.selsanor.R;
import com.selsanor.bean.BillItemBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserBillDetailActivity extends BaseActivity {

	private BillItemBean mBill;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_bill_detail_activity);

		// Must be read before initViews, which dereferences it for every field.
		mBill = (BillItemBean) getIntent().getSerializableExtra("billItem");
		initViews();
	}

	private void initViews() {
		setTitle("账单详情");
		TextView name = (TextView) findViewById(R.id.bill_name);
		name.setText(mBill.getPayeeUserName());
		// "#0.00" keeps at least one integer digit and exactly two decimals: 5 shows as 5.00 and
		// 0.5 shows as 0.50.
		DecimalFormat df = new DecimalFormat("#0.00");
		TextView num = (TextView) findViewById(R.id.bill_num);
		num.setText("￥" + df.format(mBill.getPayAmount()));

		TextView status = (TextView) findViewById(R.id.bill_status);
		status.setText(Constants.BILL_STATE.get(mBill.getStatus()));

		TextView account = (TextView) findViewById(R.id.get_account);
		account.setText(mBill.getPayeeAccountId());
		TextView type = (TextView) findViewById(R.id.bill_type);
		type.setText(Constants.BILL_TYPE.get(mBill.getBillType()));
		TextView contractNum = (TextView) findViewById(R.id.contract_num);
		contractNum.setText("￥" + df.format(mBill.getContractAmount()));
		TextView contractCode = (TextView) findViewById(R.id.contract_code);
		contractCode.setText(mBill.getContractCode());
		// Dates use the device locale and time zone, so the same millisecond value can show as a
		// different day on another device.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		TextView deadLine = (TextView) findViewById(R.id.dead_line);
		deadLine.setText(sdf.format(new Date(mBill.getPayableTime()

        )));
		TextView payName = (TextView) findViewById(R.id.pay_name);
		payName.setText(mBill.getPayerUserName());
		TextView payAccount = (TextView) findViewById(R.id.pay_account);
		payAccount.setText(mBill.getPayerAccountId());
		TextView payType = (TextView) findViewById(R.id.pay_type);
		payType.setText(Constants.PAY_WAY.get(mBill.getPayWay()));
		// A payment time of 0 is treated as not yet paid, and the pay date row keeps its layout
		// text.
		if (mBill.getPaymentTime() != 0) {
			TextView date = (TextView) findViewById(R.id.pay_date);
			date.setText(sdf.format(new Date(mBill.getPaymentTime())));
		}
		TextView serial = (TextView) findViewById(R.id.serial_num);
		serial.setText(mBill.getSerialNumber());
		TextView note = (TextView) findViewById(R.id.note);
		note.setText(mBill.getNotes());
	}

}
