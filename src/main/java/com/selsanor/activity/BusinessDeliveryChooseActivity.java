/*
 * Lets the user pick how a trade is delivered, choosing only among the methods the seller allows.
 * Method code "2" also needs a receiving address and a delivery date. The incoming extras
 * "delivery", "address" and "date" preset the screen. On confirm, the launching intent is returned
 * with RESULT_OK and the updated extras. The address comes from a picker screen started for a
 * result, and the date comes from a DatePickerDialog. The address is shown with its province and
 * city names, which DatabaseManager looks up.
 */
package com.selsanor.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selsanor.Constants;
import com.selsanor.R;
import com.selsanor.bean.UserAddressBean;
import com.selsanor.database.DatabaseManager;
import com.selsanor.entity.CityInfo;
import com.selsanor.entity.SellInfo;

import java.util.Calendar;

/**
 * 交易 交货方式
 *
 */
public class BusinessDeliveryChooseActivity extends BaseActivity implements View.OnClickListener {
	private SellInfo mSellInfo;
	private RadioGroup mRadioGroup;
	private Button setBtn;
	private UserAddressBean mUserAddressBean;
	private DatabaseManager mDatabaseManager;
	private DatePickerDialog mDatePickerDialog;
	private String mDeliveryDateStr;
	private String mDeliverWay;
	private LinearLayout deliveryAddressArea;
	/**
	 * onActivityResult matches this code to recognise the reply from the address picker.
	 */
	private static final int REQUEST_ADDRESS_CODE = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_delivery_choose_activity);
		mDatabaseManager = new DatabaseManager(this);
		mSellInfo = (SellInfo)getIntent().getSerializableExtra("sellInfo");
		mDeliverWay = getIntent().getStringExtra("delivery");
		mUserAddressBean = (UserAddressBean) getIntent().getSerializableExtra("address");
		mDeliveryDateStr = getIntent().getStringExtra("date");
		setTitle("交割方式");
		initViews();
		
	}
	
	private void initViews() {
		mRadioGroup = (RadioGroup)findViewById(R.id.delivery_way_select);
		deliveryAddressArea = (LinearLayout)findViewById(R.id.delivery_address_area);
		setBtn = (Button)findViewById(R.id.set_btn);
		setBtn.setOnClickListener(this);
		findViewById(R.id.delivery_area_view).setOnClickListener(this);
		findViewById(R.id.delivery_datetime_view).setOnClickListener(this);
		
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				updateDelieryViews();
			}
		});
		
		// LogisticsMethod is a comma-separated list of codes. For "1,2", the first two radio
		// buttons become visible, labelled through Constants.LOGISTICS_METHOD and tagged "1" and
		// "2". The layout must hold at least as many RadioButtons as there are codes, and the
		// extra buttons keep their layout visibility.
		String[] deliver = mSellInfo.getLogisticsMethod().split(",");
		for (int i=0; i<deliver.length; i++) {
			RadioButton butt = (RadioButton)mRadioGroup.getChildAt(i);
			butt.setText(Constants.LOGISTICS_METHOD.get(deliver[i]));
			butt.setTag(deliver[i]);
			butt.setVisibility(View.VISIBLE);
			// The button whose code matches the preset "delivery" extra is checked.
			if (deliver[i].equals(mDeliverWay)) {
				butt.setChecked(true);
			}
		}
		
		// The address text is built from the area id, which gives a CityInfo, and from its parent
		// id, which gives the province. The result reads "province city detail". The date label is
		// filled only when an address was passed in.
		if (mUserAddressBean!=null) {
			CityInfo cityInfo = mDatabaseManager.getCityInfo(mUserAddressBean.getAreaid());
			String address = mDatabaseManager.getProvinceById(cityInfo.getParentid()).getName()+" "+cityInfo.getName()+" ";
			address += mUserAddressBean.getDetailaddress();
			((TextView)findViewById(R.id.deliver_area_text)).setText("*收货地址: "+address);
			((TextView)findViewById(R.id.deliver_data_text)).setText("*交割日期: "+mDeliveryDateStr);
		}

		updateDelieryViews();
	}
	
	/**
	 * Reads the code tag from the checked button. Only code "2" shows the address and date area.
	 */
	private void updateDelieryViews() {
		int radioButtonId = mRadioGroup.getCheckedRadioButtonId();
		RadioButton radioButton = (RadioButton) mRadioGroup.findViewById(radioButtonId);
		String deliver = (String)radioButton.getTag();
		if (deliver.equals("2")) {
			deliveryAddressArea.setVisibility(View.VISIBLE);
		} else {
			deliveryAddressArea.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_btn:
			int radioButtonId = mRadioGroup.getCheckedRadioButtonId();
			RadioButton radioButton = (RadioButton) mRadioGroup.findViewById(radioButtonId);
			String deliver = (String)radioButton.getTag();  
			// The launching intent is reused, so any other extras such as "sellInfo" go back to
			// the caller unchanged.
			Intent intent = getIntent();
			intent.putExtra("delivery", deliver);
			// Code "2" needs both an address and a date. If either is missing, a toast is shown
			// and the screen stays open without a result.
			if (deliver.equals("2")) {
				if (mUserAddressBean == null) {
					Toast.makeText(this, "请先填写送货地址", Toast.LENGTH_SHORT).show();
					return ;
				}
				if (mDeliveryDateStr == null) {
					Toast.makeText(this, "请先填写交割日期", Toast.LENGTH_SHORT).show();
					return ;
				}
				intent.putExtra("address", mUserAddressBean);
				intent.putExtra("date", mDeliveryDateStr);
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.delivery_area_view:
			// Starts whichever activity handles this action. Its reply arrives in onActivityResult
			// under REQUEST_ADDRESS_CODE.
			Intent intent2 = new Intent("com.selsanor.wms.PICKER_ADDRESS");
			startActivityForResult(intent2,REQUEST_ADDRESS_CODE);
			break;
		case R.id.delivery_datetime_view:
			showDatetimeChooser();
			break;
		}
	}

	private void showDatetimeChooser() {
		Calendar calendar = Calendar.getInstance();
		// The dialog is built only once, starting at today's date. Later openings reuse it, so it
		// keeps the last chosen date.
		if (mDatePickerDialog == null) {
			mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// DatePicker months count from zero, hence the +1, and no zero padding is
					// added. monthOfYear 2 with dayOfMonth 5 gives "<year>-3-5".
					mDeliveryDateStr = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
					((TextView)findViewById(R.id.deliver_data_text)).setText("*交割日期: "+mDeliveryDateStr);
				}
			}, 
			calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		}
		mDatePickerDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful reply from the address picker is used. On cancel, the previous address
		// stays.
		if (requestCode == REQUEST_ADDRESS_CODE && resultCode == RESULT_OK) {
			mUserAddressBean = (UserAddressBean)data.getSerializableExtra("address");
			// The displayed text is rebuilt the same way as in initViews, but the date label is
			// left as it is.
			CityInfo cityInfo = mDatabaseManager.getCityInfo(mUserAddressBean.getAreaid());
			String address = mDatabaseManager.getProvinceById(cityInfo.getParentid()).getName()+" "+cityInfo.getName()+" ";
			address += mUserAddressBean.getDetailaddress();
			((TextView)findViewById(R.id.deliver_area_text)).setText("*收货地址: "+address);
		}
	}
}
