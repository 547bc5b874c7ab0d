/*
 * Verifies a phone number by SMS code in two rounds through UserConfirmPhoneModel. sendVerifycode
 * checks the typed number and asks the model to send a code. sendSuccess then locks the send
 * button and starts a 60-second countdown, driven by mHandler reposting mTimeCount. confirm
 * submits the number and code only while the number still equals mSendNumber, and confirmSuccess
 * closes the screen. sendSuccess and confirmSuccess are the public entry points that report
 * success back to this screen.
 */
package com.selsanor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.model.UserConfirmPhoneModel;
import com.selsanor.utils.StringUtils;

public class UserConfirmPhoneActivity  extends BaseActivity {
	private EditText mPhoneText;
	private TextView mTickText;
	private EditText mVerifycodeText;
	private Button mSendVerifycodeBtn;
	private Button mOkBtn;
	
	private UserConfirmPhoneModel mModel;
	private Handler mHandler = new Handler();
	/**
	 * Seconds left in the resend countdown: sendSuccess sets it to 60 and each mTimeCount tick
	 * lowers it by one.
	 */
	private int mMiniutes;
	/**
	 * The number a code was last requested for. It is recorded as soon as the request is issued,
	 * whatever the outcome, and confirm compares against it.
	 */
	private String mSendNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_confirm_phone_activity);
		mModel = new UserConfirmPhoneModel(this);
		initViews();
	}

	private void initViews() {
		setTitle("手机验证");
		mPhoneText = (EditText) findViewById(R.id.phone_text);
		mTickText = (TextView) findViewById(R.id.tick_text);
		mVerifycodeText = (EditText) findViewById(R.id.verifycode_text);
		mSendVerifycodeBtn = (Button) findViewById(R.id.send_verifycode_btn);
		mOkBtn = (Button) findViewById(R.id.ok_btn);
		
		mSendVerifycodeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendVerifycode();
			}
		});
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
	}

	private void sendVerifycode(){
		String phone = mPhoneText.getText().toString();
		String error = StringUtils.checkPhonenumber(phone);
		if (error != null) {
			CreateToast(error);
			mPhoneText.requestFocus();
			return;
		}
		mModel.sendVerifycode(phone);
		// Stored here so that sendSuccess can show the number in mTickText and confirm can detect
		// later edits.
		mSendNumber = phone;
	}
	
	public void sendSuccess() {
		mSendVerifycodeBtn.setEnabled(false);
		mMiniutes = 60;
		mSendVerifycodeBtn.setText(mMiniutes+"s");
		// The button already shows 60s, so the first tick is posted one second out and the label
		// counts 59s, 58s and so on.
		mHandler.postDelayed(mTimeCount, 1000);
		mTickText.setText("短信验证码已发送至："+mSendNumber);
		CreateToast("发送成功！");
	}
	
	
	private void confirm(){
		String phone = mPhoneText.getText().toString();
		String verifycode = mVerifycodeText.getText().toString();
		
		// Rejects a number edited after the code was sent. If no code was ever requested,
		// mSendNumber is null, equals returns false, and this toast also appears.
		if (!phone.equals(mSendNumber)) {
			CreateToast("手机号码有变化，请重新验证");
			mPhoneText.requestFocus();
			return;
		}
		mModel.confirmPhone(phone, verifycode);
	}
	
	public void confirmSuccess(){
		CreateToast("更换手机成功");
		finish();
	}
	
	// Counts down the resend button once per second
	private Runnable mTimeCount = new Runnable() {
		
		@Override
		public void run() {
			// Trace: starting at 60, each tick decrements and reposts while the value is above 1.
			// The tick that finds 1 re-enables the button instead, so it unlocks about 60 seconds
			// after sendSuccess.
			if (mMiniutes > 1) {
				mMiniutes --;
				mSendVerifycodeBtn.setText(mMiniutes+"s");
				mHandler.postDelayed(mTimeCount, 1000);
			}else{
				mSendVerifycodeBtn.setEnabled(true);
				mSendVerifycodeBtn.setText("重新发送");
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending tick so the handler stops updating the button once the activity is
		// destroyed.
		mHandler.removeCallbacks(mTimeCount);
	}
}
