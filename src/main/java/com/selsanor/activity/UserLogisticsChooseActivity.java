/*
 * Edits how a sale is handed over, using the UserSellInfoBean passed as "sellInfo", and returns
 * the changed bean. Two check boxes stand for codes kept in mTypes: "1" for taking the goods and
 * "2" for delivery. Checking a box makes its address row clickable and adds its code; unchecking
 * does the reverse. Each row opens UserAddressManageActivity. onActivityResult writes the chosen
 * province, area and detail into that row's bean fields and label. doOk checks that each selected
 * method has an area, joins mTypes into logisticsmethod and returns the bean with RESULT_OK.
 */
package com.selsanor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.bean.UserAddressBean;
import com.selsanor.bean.UserSellInfoBean;
import com.selsanor.database.DatabaseManager;
import com.selsanor.entity.CityInfo;
import com.selsanor.entity.ProvinceInfo;

import java.util.ArrayList;
import java.util.List;

/** Activity Explain
 * 交割方式
 */
public class UserLogisticsChooseActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private Context mContext;
	/**
	 * Changed in place by onActivityResult and doOk, then sent back as the result.
	 */
	private UserSellInfoBean mSellInfo;
	
	private CheckBox mDeliveryCheck;
	private LinearLayout mDeliveryAddressBtn;
	private TextView mDeliveryAddressText;
	private CheckBox mTakeCheck;
	private LinearLayout mTakeAddressBtn;
	private TextView mTakeAddressText;
	private Button mOkBtn;
	
	/**
	 * Selected codes in the order they were added; onCheckedChanged adds or removes a code only
	 * after checking that it is or is not present.
	 */
	private List<String> mTypes = new ArrayList<String>();
	
	/**
	 * The request code tells onActivityResult which row opened the address picker, since both rows
	 * open the same activity.
	 */
	private static final int CHOOSE_DELIVERY_ADDRESS = 100;
	private static final int CHOOSE_TAKE_ADDRESS = 200;

    /**
     * Province and city lookups used to turn stored ids into address labels.
     */
    private DatabaseManager dbm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext = this;
        dbm = new DatabaseManager(mContext);
        setContentView(R.layout.user_logistics_choose_activity);
        mSellInfo = (UserSellInfoBean) getIntent().getSerializableExtra("sellInfo");
        initViews();
	}

    private void initViews() {
    	setTitle("交割方式");
    	
    	mDeliveryCheck = (CheckBox) findViewById(R.id.delivery_checkbox);
    	mDeliveryAddressBtn = (LinearLayout) findViewById(R.id.delivery_address_btn);
    	mDeliveryAddressText = (TextView) findViewById(R.id.delivery_address_text);
    	mTakeCheck = (CheckBox) findViewById(R.id.take_checkbox);
    	mTakeAddressBtn = (LinearLayout) findViewById(R.id.take_address_btn);
    	mTakeAddressText = (TextView) findViewById(R.id.take_address_text);
    	mOkBtn = (Button) findViewById(R.id.ok_btn);
    	
    	// setOnClickListener makes a view clickable, so the buttons are turned off after it.
    	mDeliveryAddressBtn.setOnClickListener(this);
    	mTakeAddressBtn.setOnClickListener(this);
    	mDeliveryAddressBtn.setClickable(false);
    	mTakeAddressBtn.setClickable(false);
    	mOkBtn.setOnClickListener(this);
    	// The listeners are registered before the saved methods are restored below, so setChecked
    	// there also makes the matching rows clickable.
    	mDeliveryCheck.setOnCheckedChangeListener(this);
    	mTakeCheck.setOnCheckedChangeListener(this);
    	
    	// A null method leaves both boxes unchecked and both rows unclickable. Each saved code
    	// goes into mTypes before its box is checked, so the listener finds it there and does not
    	// add it again. Codes other than "1" and "2" stay in mTypes and are sent back.
    	if (mSellInfo.getLogisticsmethod() != null) {
			String[] types = mSellInfo.getLogisticsmethod().split(",");
			for(int i=0;i<types.length;i++){
				mTypes.add(types[i]);
				if ("1".equals(types[i])) {
					mTakeCheck.setChecked(true);
				}
				if ("2".equals(types[i])) {
					mDeliveryCheck.setChecked(true);
				}
			}
		}
    	
    	// The delivery label uses savewrprovince and storageid; it is set only if both are found,
    	// and the layout's text stays otherwise.
    	String deliveryAddressStr = null;
    	ProvinceInfo mProvinceInfo = dbm.getProvinceById(mSellInfo.getSavewrprovince());
		if (mProvinceInfo != null) {
			CityInfo mCityInfo = dbm.getCityInfo(mSellInfo.getStorageid());
			if (mCityInfo != null) {
				deliveryAddressStr = mProvinceInfo.getName() + mCityInfo.getName();
				if (mSellInfo.getDeliveryaddress() != null) {
					deliveryAddressStr += mSellInfo.getDeliveryaddress();
				}
			}
		}
		if (deliveryAddressStr != null) {
			mDeliveryAddressText.setText(deliveryAddressStr);
		}
		
		// The take label uses the other field set: province, areaid and address.
		String takeAddressStr = null;
		ProvinceInfo mTakeProvinceInfo = dbm.getProvinceById(mSellInfo.getProvince());
		if (mTakeProvinceInfo != null) {
			CityInfo mCityInfo = dbm.getCityInfo(mSellInfo.getAreaid());
			if (mCityInfo != null) {
				takeAddressStr = mTakeProvinceInfo.getName() + mCityInfo.getName();
				if (mSellInfo.getAddress() != null) {
					takeAddressStr += mSellInfo.getAddress();
				}
			}
		}
		if (takeAddressStr != null) {
			mTakeAddressText.setText(takeAddressStr);
		}
    }

	@Override
	public void onClick(View v) {
		// Built for every click, including OK, where it goes unused; the picker action is set on
		// the Intent before it starts.
		Intent intent = new Intent(mContext, UserAddressManageActivity.class);
		intent.setAction("com.selsanor.wms.PICKER_ADDRESS");
		switch (v.getId()) {
		case R.id.delivery_address_btn:
			startActivityForResult(intent, CHOOSE_DELIVERY_ADDRESS);
			break;
		case R.id.take_address_btn:
			startActivityForResult(intent, CHOOSE_TAKE_ADDRESS);
			break;
		case R.id.ok_btn:
			doOk();
			break;
		default:
			break;
		}
	}
	
	private void doOk() {
		// An area id of 0 means no address has been chosen, so a selected method without one stops
		// the save.
		if (mTypes.contains("1") && mSellInfo.getAreaid() == 0) {
			this.CreateToast("请选择自提地址");
			return;
		}
		if (mTypes.contains("2") && mSellInfo.getStorageid() == 0) {
			this.CreateToast("请选择存货地址");
			return;
		}
		
		// For example, mTypes ["2","1"] gives "2,1"; an empty mTypes gives a null logisticsmethod.
		String typesStr = null;
		for(int i=0;i<mTypes.size();i++){
			if (typesStr == null) {
				typesStr = mTypes.get(i);
			}else{
				typesStr += "," + mTypes.get(i);
			}
		}
		mSellInfo.setLogisticsmethod(typesStr);
		
		// The incoming Intent is reused, so its other extras go back to the caller along with the
		// bean.
		Intent data = getIntent();
		data.putExtra("sellInfo", mSellInfo);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.delivery_checkbox:
			if (isChecked) {
				mDeliveryAddressBtn.setClickable(true);
				if (!mTypes.contains("2")) {
					mTypes.add("2");
				}
			}else {
				mDeliveryAddressBtn.setClickable(false);
				if (mTypes.contains("2")) {
					// remove takes a String here, so the code is removed by value, not by index.
					mTypes.remove("2");
				}
			}
			break;
		case R.id.take_checkbox:
			if (isChecked) {
				mTakeAddressBtn.setClickable(true);
				if (!mTypes.contains("1")) {
					mTypes.add("1");
				}
			}else {
				mTakeAddressBtn.setClickable(false);
				if (mTypes.contains("1")) {
					mTypes.remove("1");
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			UserAddressBean bean = (UserAddressBean) data.getSerializableExtra("address");
			if (requestCode == CHOOSE_DELIVERY_ADDRESS) {
				
				// The province comes from the city's parentid in the database, not from the
				// address itself, and the area id is the city's own.
				CityInfo mCityInfo = dbm.getCityInfo(bean.getAreaid());
				ProvinceInfo mProvinceInfo = dbm.getProvinceById(mCityInfo.getParentid());
				mSellInfo.setSavewrprovince(mProvinceInfo.getId());
				mSellInfo.setStorageid(mCityInfo.getAreaid());
				mSellInfo.setDeliveryaddress(bean.getDetailaddress());
				
				mDeliveryAddressText.setText(mProvinceInfo.getName()+mCityInfo.getName()+bean.getDetailaddress());
			}
			if (requestCode == CHOOSE_TAKE_ADDRESS) {
				
				CityInfo mCityInfo = dbm.getCityInfo(bean.getAreaid());
				ProvinceInfo mProvinceInfo = dbm.getProvinceById(mCityInfo.getParentid());
				mSellInfo.setProvince(mProvinceInfo.getId());
				mSellInfo.setAreaid(mCityInfo.getAreaid());
				mSellInfo.setAddress(bean.getDetailaddress());
				
				mTakeAddressText.setText(mProvinceInfo.getName()+mCityInfo.getName()+bean.getDetailaddress());
			}
		}
	}
}
