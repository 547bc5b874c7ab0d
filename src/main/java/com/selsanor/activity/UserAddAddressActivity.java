/*
 * Form for adding an address or editing an existing one, chosen by the "flag" extra, which
 * defaults to ADD_ADDRESS. onCreate prepares mUserAddress: the passed UserAddressBean for an edit,
 * or a new bean with address id 0 and the current user id for an addition. The region popup writes
 * the area id into the bean, and saveAddress checks the text fields in order and copies them in.
 * UserAddAddressModel.updateAddress then sends the bean; updateAddressSuccess returns RESULT_OK
 * and closes the screen.
 */
package com.selsanor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.bean.UserAddressBean;
import com.selsanor.database.DatabaseManager;
import com.selsanor.entity.CityInfo;
import com.selsanor.entity.ProvinceInfo;
import com.selsanor.model.UserAddAddressModel;
import com.selsanor.utils.StringUtils;
import com.selsanor.view.ChangeAddressPopwindow;

public class UserAddAddressActivity extends BaseActivity {
	
	private Context mContext;
	private EditText mLinkName, mLinkTel, mDetailAddress, mPostcode;
	private TextView mSaveBtn, mCityText;
	private LinearLayout mChooseAddressBtn;
	/**
	 * UPDATE_ADDRESS or ADD_ADDRESS, read from the "flag" extra.
	 */
	private int mFlagType;
	private UserAddAddressModel mModel;
	public static final int UPDATE_ADDRESS =0;
	public static final int ADD_ADDRESS = 1;
	private UserAddressBean mUserAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.user_add_address_activity);
		mModel = new UserAddAddressModel(this);
		mFlagType = getIntent().getIntExtra("flag", ADD_ADDRESS);
		if (mFlagType == UPDATE_ADDRESS)
		{
			mUserAddress = (UserAddressBean)getIntent().getSerializableExtra("userAddress");
		}
		if (mFlagType == ADD_ADDRESS)
		{
			mUserAddress = new UserAddressBean();
			// A new bean starts with address id 0, while an edit keeps the id of the passed bean;
			// both go to the same updateAddress call.
			mUserAddress.setClientaddressid(0);
			mUserAddress.setClientid(UserInfo.getInstance(mContext).getUserId());
		}
		initViews();
	}
	
	private void initViews()
	{
		setTitle("新增地址");
		mSaveBtn = (TextView) findViewById(R.id.save_btn);
		mLinkName = (EditText) findViewById(R.id.link_name);
		mLinkTel = (EditText) findViewById(R.id.link_tel);
		mChooseAddressBtn = (LinearLayout) findViewById(R.id.choose_city_btn);
		mCityText = (TextView) findViewById(R.id.city_text);
		mDetailAddress = (EditText) findViewById(R.id.detail_address);
		mPostcode = (EditText) findViewById(R.id.postcode);

		// 选择地区
		mChooseAddressBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideInputWindow();
				// 弹出地区选择
				ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(
						mContext);
				// 显示窗口
				mChangeAddressPopwindow.showAtLocation(mChooseAddressBtn,
						Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
				mChangeAddressPopwindow
						.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
							@Override
							public void onClick(ProvinceInfo p, CityInfo c) {
								// Only the city's area id is stored in the bean; the province
								// appears only in the displayed text.
								mUserAddress.setAreaid(c.getAreaid());
								mCityText.setText(p.getName() + " "
										+ c.getName());
							}
						});
			}
		});
		
		mSaveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveAddress();
			}
		});
		
		if (mFlagType == UPDATE_ADDRESS)
		{
			mLinkName.setText(mUserAddress.getLinkmanename());
			mLinkTel.setText(mUserAddress.getLinktel());
			// For an edit, the region text is rebuilt from the stored area id: the city is looked
			// up first, then the province whose id is the city's parentid.
			DatabaseManager mDatabaseManager = new DatabaseManager(mContext);
			CityInfo mCity = mDatabaseManager.getCityInfo(mUserAddress.getAreaid());
			ProvinceInfo mProvince = mDatabaseManager.getProvinceById(mCity.getParentid());
			String addressText = mProvince.getName() +" " +mCity.getName();
			mCityText.setText(addressText);
			mDetailAddress.setText(mUserAddress.getDetailaddress());
			// The postcode is optional; when it is null the field stays empty.
			if (mUserAddress.getPostid() != null)
				mPostcode.setText(mUserAddress.getPostid());
		}
	}
	
	private void saveAddress()
	{
		
		// Fields are checked in screen order. The first failure shows its message, focuses that
		// field and stops, so the bean may already hold the earlier valid values.
		String mLinkNameStr = mLinkName.getText().toString();
		String errorMsg = StringUtils.checkName(mLinkNameStr);
		if (errorMsg != null)
		{
			CreateToast(errorMsg);
			mLinkName.requestFocus();
			return;
		}
		mUserAddress.setLinkmanename(mLinkNameStr);
		
		String mLinkTelStr = mLinkTel.getText().toString();
		errorMsg = StringUtils.checkPhonenumber(mLinkTelStr);
		if (errorMsg != null)
		{
			CreateToast(errorMsg);
			mLinkTel.requestFocus();
			return;
		}
		mUserAddress.setLinktel(mLinkTelStr);
		
		// An area id below 1 is treated as no region chosen.
		if (mUserAddress.getAreaid() < 1)
		{
			CreateToast("请选择地区");
			return;
		}
		
		String mDetailAddressStr = mDetailAddress.getText().toString();
		if (StringUtils.isEmpty(mDetailAddressStr))
		{
			CreateToast("请填写详细地址");
			mDetailAddress.requestFocus();
			return;
		}
		mUserAddress.setDetailaddress(mDetailAddressStr);
		
		String mPostCode = mPostcode.getText().toString();
		// An empty postcode is stored as null, not as an empty string.
		if (!StringUtils.isEmpty(mPostCode))
			mUserAddress.setPostid(mPostCode);
		else
			mUserAddress.setPostid(null);
		
		mModel.updateAddress(mUserAddress);
	}
	
	/**
	 * Called once the save succeeds; RESULT_OK tells the starting activity that the address was
	 * saved.
	 */
	public void updateAddressSuccess()
	{
		CreateToast("新增成功");
		setResult(RESULT_OK);
		finish();
	}

}
