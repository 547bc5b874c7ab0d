/*
 * Lets the user pick personal or company registration and submits the username, phone and password
 * received in the intent together with that type through RegisterChooseTypeModel. Each radio
 * listener unchecks the other button by hand and records a type code. registerSuccess returns
 * RESULT_OK so the calling sign-up screen closes too.
 */
package com.selsanor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.selsanor.R;
import com.selsanor.model.RegisterChooseTypeModel;

//注册时 选择个人和企业时的界面
public class RegisterChooseTypeActivity extends BaseActivity{
	private RegisterChooseTypeModel mModel;
	//个人
	private RadioButton mPersonalBtn;
	//企业
	private RadioButton mCompanyBtn;
	//注册
	private Button mRegisterBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mModel = new RegisterChooseTypeModel(this);
		setContentView(R.layout.register_choose_type_activity);
		initViews();
		// Reading extras after initViews is fine because the values are used only when the
		// register button is clicked.
		username = getIntent().getStringExtra("username");
		phonenumber = getIntent().getStringExtra("phonenumber");
		password = getIntent().getStringExtra("password");
	}
	
	private void initViews(){
		mPersonalBtn = (RadioButton) findViewById(R.id.personal_btn);
		mCompanyBtn = (RadioButton) findViewById(R.id.company_btn);
		mRegisterBtn = (Button) findViewById(R.id.register_btn);
		mPersonalBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Personal maps to 2 and company to 1. Unchecking a button leaves the last
					// chosen code in place.
					mRegisterType = 2;
					if(mCompanyBtn.isChecked()){
						mCompanyBtn.setChecked(false);
					}
				}
			}
		});
		mCompanyBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mRegisterType = 1;
					if(mPersonalBtn.isChecked()){
						mPersonalBtn.setChecked(false);
					}
				}
			}
		});
		mRegisterBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The type goes to the model as text, for example 2 becomes the string "2".
				mModel.register(username,phonenumber,password,String.valueOf(mRegisterType));
			}
		});
	}
	private String username;
	private String phonenumber;
	private String password;
	
	/**
	 * Defaults to personal, so it is sent as 2 when neither button has been ticked.
	 */
	private int mRegisterType = 2;
	
	public void registerSuccess(){
		CreateToast("注册成功");
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void showErrorMsg(String info) {
		CreateAlertDialog(info);
	}
}
