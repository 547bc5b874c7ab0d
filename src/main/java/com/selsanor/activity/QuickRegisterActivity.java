/*
 * Runs the quick sign-up screen, where the phone number is also used as the username and a
 * password is requested for that number. sendPassword validates the number, hands it to mModel and
 * remembers it in mSendNumber. sendSuccess locks the send button for a 60-second countdown driven
 * by mHandler and mTimeCount. register refuses to go on if the number was edited after sending;
 * otherwise it asks the model to check the entered password. checkSuccess forwards number and
 * password to RegisterChooseTypeActivity, and a RESULT_OK from there is passed back before this
 * screen closes.
 */
package com.selsanor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsanor.R;
import com.selsanor.model.QuickRegisterModel;
import com.selsanor.utils.StringUtils;

//快速注册
public class QuickRegisterActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Context for the screens this one opens.
	 */
	private Context mContext;
	/**
	 * Built in onCreate with this activity; sendPassword and register route their checks through
	 * it.
	 */
	private QuickRegisterModel mModel;
	//发送验证码的间隔
	private Handler mHandler = new Handler();
	/**
	 * Seconds left in the resend countdown: set to 60 by sendSuccess and decremented once per
	 * second by mTimeCount.
	 */
	private int mMiniutes;
	
	//手机号码
	private EditText mPhonenumberText;
	//发送密码
	private Button mSendPasswordBtn;
	//密码
	private EditText mPasswordText;
	//使用条款
	private CheckBox mReadCheckBox;
	private TextView mRegisterTermsText;
	//注册
	private Button mRegisterBtn;
	//普通注册
	private TextView mRegisterText;
	//登录
	private TextView mLoginText;
	
	//发送验证码的手机号码
	private String mSendNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mModel = new QuickRegisterModel(this);
		setContentView(R.layout.quick_register_activity);
		initViews();
	}
	
	private void initViews(){
		setTitle("快速注册");
		mPhonenumberText = (EditText) findViewById(R.id.fast_phonenumber_text);
		mSendPasswordBtn = (Button) findViewById(R.id.fast_send_password_btn);
		mPasswordText = (EditText) findViewById(R.id.fast_password_text);
		mReadCheckBox = (CheckBox) findViewById(R.id.fast_read_checkbox);
		mRegisterTermsText = (TextView) findViewById(R.id.register_terms_text);
		mRegisterBtn = (Button) findViewById(R.id.fast_register_btn);
		mRegisterText = (TextView) findViewById(R.id.register_text);
		mLoginText = (TextView) findViewById(R.id.fast_login_text);
		
		mSendPasswordBtn.setOnClickListener(this);
		mRegisterTermsText.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
		mRegisterText.setOnClickListener(this);
		mLoginText.setOnClickListener(this);
		
		// The register button starts disabled and is enabled only while the terms checkbox is
		// ticked.
		mRegisterBtn.setEnabled(false);
		mReadCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					mRegisterBtn.setEnabled(true);
				}else{
					mRegisterBtn.setEnabled(false);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.fast_send_password_btn:
				sendPassword();
				break;
			case R.id.fast_register_btn:
				register();
				break;
			case R.id.register_terms_text:
				Intent intent = new Intent(mContext,NewsWebViewActivity.class);
				intent.putExtra("title", "注册协议");
				intent.putExtra("url", "http://app.example:1688/inform/registrationProtocol");
				mContext.startActivity(intent);
				break;
			case R.id.register_text:
				finish();
				break;
			case R.id.fast_login_text:
				finish();
				break;
			default:
		}
	}
	
	private void sendPassword(){
		String phonenumber = mPhonenumberText.getText().toString();
		String res = StringUtils.checkPhonenumber(phonenumber);
		// A non-null result is treated as the message to show, and the send is abandoned.
		if(res != null){
			CreateToast(res);
			mPhonenumberText.requestFocus();
			return;
		}
		
		mModel.getPassword(phonenumber);
		// The number is stored as soon as the request is made, not when it succeeds, so register
		// compares against the last number requested.
		mSendNumber = phonenumber;
	}
	
	public void sendSuccess(){
		mSendPasswordBtn.setEnabled(false);
		mMiniutes = 60;
		mSendPasswordBtn.setText(mMiniutes + "s");
		// Example: the button shows 60s now, 59s after one second and 1s after 59 seconds. The
		// tick at 60 seconds re-enables it.
		mHandler.postDelayed(mTimeCount, 1000);
		CreateToast("发送成功！");
	}
	
	private Runnable mTimeCount = new Runnable() {
		public void run() {
			// When the count has reached 1, this branch stops posting ticks and unlocks the button
			// for a resend.
			if(mMiniutes > 1){
				mMiniutes--;
				mSendPasswordBtn.setText(mMiniutes + "s");
				mHandler.postDelayed(this, 1000);
			}else{
				mSendPasswordBtn.setEnabled(true);
				mSendPasswordBtn.setText("重新发送");
			}
		}
	};
	
	@Override
	public void CreateToast(String info){
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}
	
	//注册
	private void register(){
		String phonenumber = mPhonenumberText.getText().toString();
		// If no password was ever requested, mSendNumber is null, equals returns false and the
		// dialog is shown, so an empty field is also caught here.
		if(!phonenumber.equals(mSendNumber)){
			CreateAlertDialog("手机号码有变更，请重新验证");
			return;
		}
		String password = mPasswordText.getText().toString();
		mModel.checkPassword(password);
	}
	
	public void checkSuccess(){
		String phonenumber = mPhonenumberText.getText().toString();
		String password = mPasswordText.getText().toString();
		// 与普通注册相同：以手机号为用户名，选择类型后注册并登录
		Intent intent = new Intent(mContext, RegisterChooseTypeActivity.class);
		intent.putExtra("username", phonenumber);
		intent.putExtra("phonenumber", phonenumber);
		intent.putExtra("password", password);
		// Request code 0 is not inspected; onActivityResult reacts only to the result code.
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void showErrorMsg(String info) {
		CreateAlertDialog(info);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending tick stops the countdown from touching this screen's views after it
		// is destroyed.
		mHandler.removeCallbacks(mTimeCount);
	}
}
