/*
 * Edits one field of the user's profile per launch. The flag intent extra, one of the *_CODE
 * constants, picks the field, and initViews uses it to set the title and prefill the text box from
 * the passed UserInfoBean. updateData builds a new UserInfoBean holding only the user id and that
 * one field, validates numeric input, and hands the bean to UserInfoEditModel. Only the address
 * field shows the province/city picker, whose choice waits in mProvinceId and mCityId until
 * submit. updateSuccess returns RESULT_OK to the caller and closes the screen.
 */
package com.selsanor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.bean.UserInfoBean;
import com.selsanor.database.DatabaseManager;
import com.selsanor.entity.CityInfo;
import com.selsanor.entity.ProvinceInfo;
import com.selsanor.model.UserInfoEditModel;
import com.selsanor.utils.StringUtils;
import com.selsanor.view.ChangeAddressPopwindow;

import java.util.Locale;

public class UserInfoEditActivity extends BaseActivity{
	/**
	 * Values of the flag extra. Each one selects the same field in both initViews and updateData,
	 * so a new field needs a case in both switches.
	 */
	public static final int CRED_CODE = 0x1;
	public static final int BUSINESS_CODE = 0x2;
	public static final int LICENCE_CODE = 0x3;
	public static final int ADDRESS_CODE = 0x4;
	public static final int POSTCODE_CODE = 0x5;
	public static final int CAPITAL_CODE = 0x6;
	public static final int RUN_CODE = 0x7;
	public static final int CORPORATION_CODE = 0x8;
	public static final int CONTACT_CODE = 0x9;
	public static final int EMAIL_CODE = 0xa;
	public static final int TEL_CODE = 0xb;
	public static final int MOBILE_CODE = 0xc;
	public static final int FAX_CODE = 0xd;
	public static final int QQ_CODE = 0xe;

	private UserInfoEditModel mModel;
	private Button mUpdateBtn;
	private int mFlagType;
	private EditText mContentText;
	private LinearLayout mChooseCityBtn;
	private TextView mCityText;
	private UserInfoBean mUserInfo;
	/**
	 * Province and area ids chosen in the picker; they stay 0 unless the picker is used during
	 * this launch.
	 */
	private int mProvinceId;
	private int mCityId;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.user_info_edit_activity);
		mModel = new UserInfoEditModel(this);
		mFlagType = getIntent().getIntExtra("flag", 0);
		// The current profile, used only to prefill the box; edits travel in a new bean and are
		// not written back here.
		mUserInfo = (UserInfoBean) getIntent().getSerializableExtra("userInfo");
		initViews();
	}

	private void initViews() {
		mChooseCityBtn = (LinearLayout) findViewById(R.id.choose_city_btn);
		mCityText = (TextView) findViewById(R.id.city_text);
		mContentText = (EditText) findViewById(R.id.content_text);
		mUpdateBtn = (Button) findViewById(R.id.update_btn);

		switch (mFlagType) {
		case CRED_CODE:
			setTitle("修改证件号码");
			mContentText.setText(mUserInfo.getIdNumber());
			break;
		case BUSINESS_CODE:
			setTitle("修改证件号码");
			mContentText.setText(mUserInfo.getBusinesslicence());
			break;
		case LICENCE_CODE:
			setTitle("修改证件号码");
			mContentText.setText(mUserInfo.getOrganizationcode());
			break;
		case ADDRESS_CODE:
			setTitle("修改地址");
			mChooseCityBtn.setVisibility(View.VISIBLE);
			mCityText.setVisibility(View.VISIBLE);
			
			// Looks up the stored city id in the local database and finds the province through the
			// city's parent id, so the label reads as province then city. If the city is not
			// found, neither the label nor the address is prefilled.
			DatabaseManager manager = new DatabaseManager(mContext);
			CityInfo cityInfo = manager.getCityInfo(mUserInfo.getCityid());
			if (cityInfo != null) {
				ProvinceInfo provinceInfo = manager.getProvinceById(cityInfo.getParentid());
				String city = provinceInfo.getName()+ " "+cityInfo.getName();
				mCityText.setText(city);
				mContentText.setText(mUserInfo.getAddress());
			}
			break;
		case POSTCODE_CODE:
			setTitle("修改邮编");
			// Zero-padded to six digits; for example, postid 10001 shows as 010001.
			mContentText.setText(String.format(Locale.US, "%06d", mUserInfo.getPostid()));
			break;
		case CAPITAL_CODE:
			setTitle("修改注册资本");
			mContentText.setText(String.valueOf(mUserInfo.getRegMoney()));
			break;
		case RUN_CODE:
			setTitle("修改经营范围");
			mContentText.setText(mUserInfo.getScope());
			break;
		case CORPORATION_CODE:
			setTitle("修改法人代表");
			mContentText.setText(mUserInfo.getLegalPerson());
			break;
		case CONTACT_CODE:
			setTitle("修改联系人");
			mContentText.setText(mUserInfo.getContact());
			break;
		case EMAIL_CODE:
			setTitle("修改邮箱");
			mContentText.setText(mUserInfo.getEmail());
			break;
		case TEL_CODE:
			setTitle("修改座机");
			mContentText.setText(mUserInfo.getTel());
			break;
		case MOBILE_CODE:
			setTitle("修改手机");
			mContentText.setText(String.valueOf(mUserInfo.getMobile()));
			break;
		case FAX_CODE:
			setTitle("修改传真");
			mContentText.setText(mUserInfo.getFax());
			break;
		case QQ_CODE:
			setTitle("修改常用QQ");
			mContentText.setText(String.valueOf(mUserInfo.getQq()));
			break;
		// An unknown or missing flag, which reads as 0, leaves the title and text as they are, and
		// updateData then sends only the id.
		default:
			break;
		}
		// Places the cursor after the prefilled text.
		mContentText.setSelection(mContentText.getText().length());
		mUpdateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateData();
			}
		});

		mChooseCityBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideInputWindow();
				ChangeAddressPopwindow popwindow = new ChangeAddressPopwindow(mContext);
				popwindow.showAtLocation(mChooseCityBtn, Gravity.BOTTOM, 0, 0);
				
				popwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {

					@Override
					public void onClick(ProvinceInfo province, CityInfo city) {
						// Updates only local state and the label; nothing is sent before
						// updateData.
						mProvinceId = province.getId();
						mCityId = city.getAreaid();
						mCityText.setText(province.getName()+" "+city.getName());
					}
				});
			}
		});
	}

	private void updateData() {
		// Only the id and the edited field are set; every other field keeps the bean's default.
		UserInfoBean userInfo = new UserInfoBean();
		userInfo.setId(UserInfo.getInstance(this).getId());
		switch (mFlagType) {
		case CRED_CODE:
			userInfo.setIdNumber(mContentText.getText().toString());
			break;
		case BUSINESS_CODE:
			userInfo.setBusinesslicence(mContentText.getText().toString());
			break;
		case LICENCE_CODE:
			userInfo.setOrganizationcode(mContentText.getText().toString());
			break;
		case ADDRESS_CODE:
			userInfo.setProvinceid(mProvinceId);
			userInfo.setCityid(mCityId);
			userInfo.setAddress(mContentText.getText().toString());
			break;
		case POSTCODE_CODE:
			String postid = mContentText.getText().toString();
			// Checked before parsing: failed input shows an error and returns without sending
			// anything.
			if (StringUtils.isCheckNumber(postid)) {
				userInfo.setPostid(Integer.parseInt(postid));
			}else{
				showErrorMsg("请输入正确的邮编");
				return;
			}
			break;
		case CAPITAL_CODE:
			// Validated by parsing alone: non-numeric or out-of-range input throws
			// NumberFormatException and stops the update.
			try {
				userInfo.setRegMoney(Long.parseLong(mContentText.getText().toString()));
			} catch (NumberFormatException e) {
				showErrorMsg("请输入正确的注册资本");
				return;
			}
			break;
		case RUN_CODE:
			userInfo.setScope(mContentText.getText().toString());
			break;
		case CORPORATION_CODE:
			userInfo.setLegalPerson(mContentText.getText().toString());
			break;
		case CONTACT_CODE:
			userInfo.setContact(mContentText.getText().toString());
			break;
		case EMAIL_CODE:
			userInfo.setEmail(mContentText.getText().toString());
			break;
		case TEL_CODE:
			userInfo.setTel(mContentText.getText().toString());
			break;
		case MOBILE_CODE:
			String mobile = mContentText.getText().toString();
			// The mobile number is kept as a long, so it is parsed only after isMobileNO accepts
			// it.
			if (StringUtils.isMobileNO(mobile)) {
				userInfo.setMobile(Long.parseLong(mobile));
			}else{
				showErrorMsg("请输入正确的手机号码");
				return;
			}
			break;
		case FAX_CODE:
			userInfo.setFax(mContentText.getText().toString());
			break;
		case QQ_CODE:
			String qq = mContentText.getText().toString();
			if (StringUtils.isQQCorrect(qq)) {
				userInfo.setQq(Long.parseLong(qq));
			}else{
				showErrorMsg("请输入正确的QQ号");
				return;
			}
			break;

		default:
			break;
		}
		
		// Each failed check returns earlier, so the model is called only with a bean that passed
		// validation.
		mModel.updateUserInfo(userInfo);
	}

	public void updateSuccess(){
		CreateToast("修改成功");
		// RESULT_OK tells the launching screen that a field was changed.
		setResult(RESULT_OK);
		finish();
	}
}
