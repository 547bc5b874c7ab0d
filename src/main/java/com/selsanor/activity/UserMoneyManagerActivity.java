/*
 * Shows the bank accounts handed over by the launching screen in a list, one row per account, with
 * card id, balance and available amount. The accounts arrive as a serialized page of rows under
 * the "bankData" extra; without it the list stays empty. Tapping a row opens the account detail
 * screen with that account's bean, and the bill button opens the bill screen.
 */
package com.selsanor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.bean.BankAccountInfoBean;
import com.selsanor.bean.PageRows;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的资金
 * 
 */
public class UserMoneyManagerActivity extends BaseActivity {

	private ListView mBankAccountListview;
	/**
	 * Read once from the intent in onCreate; it is null when the "bankData" extra is absent.
	 */
	private PageRows<BankAccountInfoBean> mData ;
	private listAdapter mAdapter;
	/**
	 * Starts as an empty list so the adapter always has something to count, and initViews replaces
	 * it with the rows of mData when they exist.
	 */
	private List<BankAccountInfoBean> mBankAccountItems = new ArrayList<BankAccountInfoBean>();
	private Context mContext;
	private LinearLayout mBillDetailBtn ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.user_money_manager_activity);
		// Unchecked cast: the caller must have put a PageRows of BankAccountInfoBean under
		// "bankData".
		mData = (PageRows<BankAccountInfoBean>)getIntent().getSerializableExtra("bankData");
		initViews();
	}

	private void initViews(){
		setTitle("我的资金");
		mBankAccountListview = (ListView) findViewById(R.id.bank_account_list);
		mBillDetailBtn = (LinearLayout)findViewById(R.id.bill_detail_btn);
		if(mData != null){
			mBankAccountItems = mData.getRows();
		}
		mAdapter = new listAdapter();
		mBankAccountListview.setAdapter(mAdapter);
		
		mBankAccountListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, UserBankAccountDetailActivity.class);
				// The bean is looked up through the adapter, so position indexes mBankAccountItems
				// directly.
				intent.putExtra("bankAccountInfo", (BankAccountInfoBean)parent.getAdapter().getItem(position));
				startActivity(intent);
			}
		});
		
		mBillDetailBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,UserBillManagerActivity.class);
				mContext.startActivity(intent);
			}
		});
	}
	

	private class listAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mBankAccountItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mBankAccountItems.get(position);
		}

		@Override
		public long getItemId(int id) {
			// The row id is just the position.
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused; only a missing one is inflated.
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.bank_account_item, null);
			}
			TextView siteNo = (TextView) convertView.findViewById(R.id.site_no);
			TextView accountBalance = (TextView) convertView.findViewById(R.id.account_balance);
			TextView availableNum = (TextView) convertView.findViewById(R.id.available_num);

			BankAccountInfoBean info = (BankAccountInfoBean) getItem(position);
			
			siteNo.setText(info.getBANKCARDID());
			// "#0.00" keeps at least one integer digit and exactly two decimals, so 5 becomes
			// "5.00" and 0.456 becomes "0.46", shown as "￥5.00".
			DecimalFormat decimalFormat=new DecimalFormat("#0.00");
			accountBalance.setText("￥" + decimalFormat.format(info.getACCT_BAL()));
			availableNum.setText("￥" + decimalFormat.format(info.getAVL_BAL()));
			return convertView;
		}
		
	}

}
