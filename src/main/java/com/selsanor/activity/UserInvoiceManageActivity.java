/*
 * Shows the invoices registered under the tract number passed in the Intent, and adds a run of
 * consecutive invoices through a dialog. onCreate reads "tractNo", and initViews builds the list
 * and asks the model for its contents. getInvoiceListSuccess replaces mInvoiceItems and refreshes
 * listAdapter, which reads that list directly. In the add dialog, text watchers copy the first
 * code and number into the last fields and show a count. The positive button hands the four
 * strings to analyseInvoice, which builds comma-joined code and number lists for uploadInvoice,
 * and addSuccess reloads the list.
 */
package com.selsanor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.bean.UserInvoiceBean;
import com.selsanor.model.UserInvoiceManageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Activity Explain
 * 发票登记
 */
public class UserInvoiceManageActivity extends BaseActivity{
    /**
     * This activity, used for dialogs, inflating rows and building the empty view.
     */
    private Context mContext;
	private UserInvoiceManageModel mModel;
    private ListView mInvoiceListview;
	private Button mAddBtn;
	private listAdapter mAdapter;
	/**
	 * Null when the Intent has no "tractNo" extra; sent unchanged with every list and upload
	 * request.
	 */
	private String mTractNo;
	
	/**
	 * Backing list of listAdapter; it is changed only in getInvoiceListSuccess, which notifies the
	 * adapter right after.
	 */
	private List<UserInvoiceBean> mInvoiceItems = new ArrayList<UserInvoiceBean>();
	/** The most invoices one batch adds. */
	private static final int MAX_BATCH = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.user_invoice_manage_activity);
		mModel = new UserInvoiceManageModel(this);
		mTractNo = getIntent().getStringExtra("tractNo");
        initViews();
	}

    private void initViews() {
		setTitle("发票登记");
		mInvoiceListview = (ListView) findViewById(R.id.invoice_listview);
		mAddBtn = (Button) findViewById(R.id.add_invoice_btn);
		
		mAdapter = new listAdapter();
		mInvoiceListview.setAdapter(mAdapter);
        // The empty view is built in code and added to the list's parent, because setEmptyView
        // only switches the visibility of a view that is already in the hierarchy.
        TextView emptyView = new TextView(mContext);
        emptyView.setText("没有更多数据");
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        emptyView.setTextColor(0xff202020);
        ((ViewGroup) mInvoiceListview.getParent()).addView(emptyView);
        mInvoiceListview.setEmptyView(emptyView);

		mAddBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAddDialog();
			}
		});
		
		// Requested after the adapter is set, so the result always has an adapter to notify.
		mModel.getInvoiceList(mTractNo);
    }

	/**
	 * Replaces rather than appends, so each reload after addSuccess shows the whole list once,
	 * without duplicate rows.
	 */
	public void getInvoiceListSuccess(List<UserInvoiceBean> list) {
		mInvoiceItems.clear();
		mInvoiceItems.addAll(list);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * A new dialog and new fields are built on every click, so no input carries over between
	 * batches.
	 */
	private void showAddDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.add_invoice_dialog, null);
		final EditText mFirstCode = (EditText) layout.findViewById(R.id.first_invoice_code);
		final EditText mFirstNum = (EditText) layout.findViewById(R.id.first_invoice_num);
		final EditText mLastCode = (EditText) layout.findViewById(R.id.last_invoice_code);
		final EditText mLastNum = (EditText) layout.findViewById(R.id.last_invoice_num);
		final TextView mAmountText = (TextView) layout.findViewById(R.id.amount_text);
		
		mFirstCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Once the first code reaches 10 characters it is copied to the last code, so a
				// single-code batch needs no retyping. Setting it fires the last-code watcher,
				// which then shows "共1张".
				if (s.length() == 10) {
					mLastCode.setText(s.toString());
				}
			}
		});
		
		mFirstNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The last number has no watcher, so copying it never changes the count text.
				if (s.length() == 8) {
					mLastNum.setText(s.toString());
				}
			}
		});
		
		mLastCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The count is shown only when both codes have 10 characters. For example, first
				// 1000000001 and last 1000000003 give 1000000003 - 1000000001 + 1 = 3, shown as
				// "共3张".
				if (s.length() == 10) {
					String firstCodeStr = mFirstCode.getText().toString();
					if (firstCodeStr.length() == 10) {
						long lastCode = Long.parseLong(s.toString());
						long firstCode = Long.parseLong(firstCodeStr);
						long amount = lastCode - firstCode +1;
						if (amount > 0) {
							mAmountText.setText("共" + amount + "张");
						}
					}
				}
			}
		});
		
		builder.setView(layout);
		builder.setTitle("批量添加");
		// The dialog closes when either button is pressed, so the error toast appears after it is
		// gone.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String firstCode = mFirstCode.getText().toString();
				String lastCode = mLastCode.getText().toString();
				String firstNum = mFirstNum.getText().toString();
				String lastNum = mLastNum.getText().toString();
				// An empty or partial field cannot be read as a number; nothing is sent then.
				try {
					analyseInvoice(firstCode,lastCode,firstNum,lastNum);
				} catch (NumberFormatException e) {
					CreateToast("请输入完整的发票代码和号码");
				}
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}
	
	/**
	 * Equal codes mean one invoice: the first code and first number are sent, and the last number
	 * is not read. Otherwise the codes are parsed, and both lists are built from the code range.
	 */
	private void analyseInvoice(String firstCode, String lastCode, String firstNum, String lastNum) {
		String invoiceCodes = null;
		String invoiceNums = null;
		if (firstCode.equals(lastCode)) {
			invoiceCodes = firstCode;
			invoiceNums = firstNum;
		}else{
			long lastCodeInt = Long.parseLong(lastCode);
			long firstCodeInt = Long.parseLong(firstCode);
			// The count comes from the codes alone, and numbers advance by the same step. For
			// example, codes 1000000001 to 1000000003 with first number 12345678 give codes
			// "1000000001,1000000002,1000000003" and numbers "12345678,12345679,12345680".
			// Codes and numbers keep their width, leading zeros included. A range longer than
			// MAX_BATCH (a typo, mostly) is not sent.
			long amount = lastCodeInt - firstCodeInt + 1;
			if (amount > MAX_BATCH) {
				CreateToast("一次最多添加" + MAX_BATCH + "张");
				return;
			}
			// A last code below the first gives an amount of zero or less; both lists stay null
			// and uploadInvoice is still called with them.
			if (amount > 0) {
				for(long i=0;i<amount;i++){
					// The first pass takes the typed strings unchanged; each later pass adds i to
					// the parsed first values.
					if (invoiceCodes == null) {
						invoiceCodes = firstCode;
						invoiceNums = firstNum;
					}else{
						// Locale.US keeps the digits ASCII whatever the device language is. The
						// zero pad only widens, so a sum such as 99999999 + 1 comes out one digit
						// longer than its field.
						invoiceCodes += "," + String.format(Locale.US, "%0" + firstCode.length() + "d", Long.parseLong(firstCode) + i);
						invoiceNums += "," + String.format(Locale.US, "%0" + firstNum.length() + "d", Long.parseLong(firstNum) + i);
					}
				}
			}else{
				invoiceCodes = null;
				invoiceNums = null;
			}
		}
		// Reached on every path except the MAX_BATCH return, or a parse failure caught in the
		// dialog.
		mModel.uploadInvoice(invoiceCodes, invoiceNums, mTractNo);
	}
	
	/**
	 * Reloads the list, so the new invoices show with the status the server gives them.
	 */
	public void addSuccess() {
		CreateToast("添加成功");
		mModel.getInvoiceList(mTractNo);
	}
	
	/**
	 * Reads mInvoiceItems directly, so the list must be notified after every change to it.
	 */
	private class listAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mInvoiceItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mInvoiceItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; the child views are looked up again on each call.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.invoice_item, null);
			}
			
			UserInvoiceBean bean = (UserInvoiceBean) getItem(position);
			TextView mCodeText = (TextView) convertView.findViewById(R.id.invoice_code);
			TextView mNumText = (TextView) convertView.findViewById(R.id.invoice_num);
			mCodeText.setText(bean.getCode());
			mNumText.setText(bean.getNum());
			
			String statusStr = null;
			// Only status 1 shows as passed; 0 or any other value shows as not passed.
			if (bean.getStatus() == 1) {
				statusStr = "通过";
			}else{
				statusStr = "未通过";
			}
			
			TextView mStatusText = (TextView) convertView.findViewById(R.id.invoice_status);
			mStatusText.setText(statusStr);
			
			return convertView;
		}
		
	}
}
