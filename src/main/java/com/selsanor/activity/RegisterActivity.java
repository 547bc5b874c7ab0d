/*
 * Runs the normal sign-up screen with username, phone, verification code and password.
 * checkUsername validates username and phone, asks RegisterModel to check them and records
 * mSendNumber; sendSuccess then starts a 60-second resend countdown. Four read-only checkboxes
 * mirror password-strength tests and are refreshed on every password edit. register requires an
 * unchanged phone number and all four boxes ticked, then asks the model to verify the code.
 * checkSuccess opens RegisterChooseTypeActivity with the entered details, and a RESULT_OK from
 * that screen or from the quick sign-up screen closes this one with RESULT_OK.
 */
package com.selsanor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsanor.R;
import com.selsanor.model.RegisterModel;
import com.selsanor.utils.StringUtils;

//普通注册
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Request code for the type-choice screen; onActivityResult does not compare against it.
	 */
	private static final int CHOOSE_TYPE = 100;
	
	private Context mContext;
	/**
	 * Built in onCreate with this activity; checkUsername and register send their requests through
	 * it.
	 */
	private RegisterModel mRegisterModel;
	
	//发送验证码的间隔
	private Handler mHandler = new Handler();
	/**
	 * Seconds left in the resend countdown, set to 60 by sendSuccess and counted down by
	 * mTimeCount.
	 */
	private int mMiniutes;
	
	//用户名
	private EditText mUsernameText;
	//手机号码
	private EditText mPhonenumberText;
	//发送验证码
	private Button mSendVerifyCodeBtn;
	//验证码
	private EditText mVerifyCodeText;
	//密码
	private EditText mPasswordText;
	//使用条款
	private CheckBox mReadCheckBox;
	/**
	 * Indicators for four password rules, in this order: length 6 to 16, digits and letters,
	 * letter case, symbols. They are set only by the password watcher.
	 */
	private CheckBox mReadPass1Box;
	private CheckBox mReadPass2Box;
	private CheckBox mReadPass3Box;
	private CheckBox mReadPass4Box;
	private TextView mRegisterTerms;
	//注册
	private Button mRegisterBtn;
	//快速注册
	private TextView mFastRegisterText;
	//登陆
	private TextView mLoginText;

	//发送验证码的手机号码
	private String mSendNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.register_activity);
		mRegisterModel = new RegisterModel(this);
		initViews();
	}
	
	private void initViews(){
		setTitle("注册");
		mUsernameText = (EditText) findViewById(R.id.register_username_text);
		mPhonenumberText = (EditText) findViewById(R.id.register_phonenumber_text);
		mSendVerifyCodeBtn = (Button) findViewById(R.id.register_send_verifycode);
		mVerifyCodeText = (EditText) findViewById(R.id.register_verifycode_text);
		mPasswordText = (EditText) findViewById(R.id.register_password_text);
		mReadCheckBox = (CheckBox) findViewById(R.id.register_read_checkbox);
		mReadPass1Box = (CheckBox) findViewById(R.id.register_pass1_checkbox);
		mReadPass2Box = (CheckBox) findViewById(R.id.register_pass2_checkbox);
		mReadPass3Box = (CheckBox) findViewById(R.id.register_pass3_checkbox);
		mReadPass4Box = (CheckBox) findViewById(R.id.register_pass4_checkbox);
		mRegisterTerms = (TextView) findViewById(R.id.register_terms_text);
		mRegisterBtn = (Button) findViewById(R.id.register_btn);
		mFastRegisterText = (TextView) findViewById(R.id.fast_register_text);
		mLoginText = (TextView) findViewById(R.id.login_text);
		
		mSendVerifyCodeBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
		mRegisterTerms.setOnClickListener(this);
		mFastRegisterText.setOnClickListener(this);
		mLoginText.setOnClickListener(this);
		
		// Enabled only while the terms checkbox is ticked.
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
		mReadPass1Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					mReadPass1Box.setButtonDrawable(R.drawable.icon_checked);
				}else{
					mReadPass1Box.setButtonDrawable(R.drawable.icon_checked_un);
				}
			}
		});
		// Disabled so the user cannot tick a rule by hand; only the watcher changes it. The
		// listener above swaps the drawable to match the state.
		mReadPass1Box.setEnabled(false);
		mReadPass2Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					mReadPass2Box.setButtonDrawable(R.drawable.icon_checked);
				}else{
					mReadPass2Box.setButtonDrawable(R.drawable.icon_checked_un);
				}
			}
		});
		mReadPass2Box.setEnabled(false);
		mReadPass3Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					mReadPass3Box.setButtonDrawable(R.drawable.icon_checked);
				}else{
					mReadPass3Box.setButtonDrawable(R.drawable.icon_checked_un);
				}
			}
		});
		mReadPass3Box.setEnabled(false);
		mReadPass4Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					mReadPass4Box.setButtonDrawable(R.drawable.icon_checked);
				}else{
					mReadPass4Box.setButtonDrawable(R.drawable.icon_checked_un);
				}
			}
		});
		mReadPass4Box.setEnabled(false);
		mPasswordText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Rules are tested on the trimmed text, so leading or trailing spaces do not count
				// toward any rule.
				String password = mPasswordText.getText().toString().trim();
				if(!StringUtils.isEmpty(password)){
					mReadPass1Box.setChecked(StringUtils.isLength6to16(password));
					mReadPass2Box.setChecked(StringUtils.isNumbersAndLetters(password));
					mReadPass3Box.setChecked(StringUtils.isLettersCase(password));
					mReadPass4Box.setChecked(StringUtils.isSymbol(password));
				}else{
					mReadPass1Box.setChecked(false);
					mReadPass2Box.setChecked(false);
					mReadPass3Box.setChecked(false);
					mReadPass4Box.setChecked(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
			case R.id.register_send_verifycode:
				checkUsername();
				break;
			case R.id.register_btn:
				register();
				break;
			case R.id.register_terms_text:
				intent = new Intent(mContext,NewsWebViewActivity.class);
				intent.putExtra("title", "注册协议");
				intent.putExtra("url", "http://app.example:1688/inform/registrationProtocol");
				mContext.startActivity(intent);
				break;
			case R.id.fast_register_text:
				intent = new Intent(mContext,QuickRegisterActivity.class);
				// The result of quick sign-up also ends here: RESULT_OK from it finishes this
				// screen as well.
				startActivityForResult(intent, 0);
				break;
			case R.id.login_text:
				finish();
				break;
			default:
		}
	}
	
	//发送验证码
	private void checkUsername(){
		String username = mUsernameText.getText().toString();
		String phonenumber = mPhonenumberText.getText().toString();
		if(StringUtils.isEmpty(username)){
			CreateToast("用户名不能为空");
			return;
		}else if(!StringUtils.isLetter(username.charAt(0))){
			CreateToast("首位必须是字母");
			return;
		}
		String res = StringUtils.checkPhonenumber(phonenumber);
		if(res != null){
			CreateToast(res);
			mPhonenumberText.requestFocus();
			return;
		}
		
		mRegisterModel.checkUser(username,phonenumber);
		// Recorded when the request is made, not on success; register compares the current number
		// against it.
		mSendNumber = phonenumber;
	}
	
	public void sendSuccess(){
		mSendVerifyCodeBtn.setEnabled(false);
		mMiniutes = 60;
		mSendVerifyCodeBtn.setText(mMiniutes + "s");
		// Example: 60s is shown now, 59s after one second and 1s after 59 seconds; the tick at 60
		// seconds re-enables the button.
		mHandler.postDelayed(mTimeCount, 1000);
		CreateToast("发送成功！");
	}
	
	private Runnable mTimeCount = new Runnable() {
		public void run() {
			// Once the count reaches 1, no further tick is posted and the button becomes usable
			// for a resend.
			if(mMiniutes > 1){
				mMiniutes--;
				mSendVerifyCodeBtn.setText(mMiniutes + "s");
				mHandler.postDelayed(this, 1000);
			}else{
				mSendVerifyCodeBtn.setEnabled(true);
				mSendVerifyCodeBtn.setText("重新发送");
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
		if(StringUtils.isEmpty(phonenumber)){
			CreateAlertDialog("手机号码不能为空");
			return;
		}
		// Also catches the case where no code was requested, since mSendNumber is then null.
		if(!phonenumber.equals(mSendNumber)){
			CreateAlertDialog("手机号码有变更，请重新验证");
			return;
		}
		String password = mPasswordText.getText().toString();
		// Strength is judged from the indicator states left by the watcher, not by re-testing the
		// password here.
		if(!mReadPass1Box.isChecked() || !mReadPass2Box.isChecked() 
				|| !mReadPass3Box.isChecked() || !mReadPass4Box.isChecked()){
			CreateToast("密码强度不够");
			return;
		}
		String verifyCode = mVerifyCodeText.getText().toString();
		// Only the code is passed; the model is left to compare it with what it sent.
		mRegisterModel.checkVerifyCode(verifyCode);
	}
	
	public void checkSuccess(){
		String username = mUsernameText.getText().toString();
		String phonenumber = mPhonenumberText.getText().toString();
		String password = mPasswordText.getText().toString();
		Intent intent = new Intent(mContext,RegisterChooseTypeActivity.class);
		intent.putExtra("username", username);
		intent.putExtra("phonenumber", phonenumber);
		intent.putExtra("password", password);
		// The same three extras are read by RegisterChooseTypeActivity in its onCreate.
		startActivityForResult(intent, CHOOSE_TYPE);
	}
	
	@Override
	public void showErrorMsg(String info) {
		CreateAlertDialog(info);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted, so success from either child screen propagates RESULT_OK
		// up and closes this screen.
		if(resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	};
}
