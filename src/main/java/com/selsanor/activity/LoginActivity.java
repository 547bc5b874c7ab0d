/*
 * Login screen: the login button is enabled only while the username field has text, and a tap
 * hands username and password to LoginModel.login. On success doLoginSuccess returns RESULT_OK to
 * the caller and closes. The forgotten-password and register screens are started for a result. A
 * RESULT_OK from either one also closes this screen with RESULT_OK.
 */
package com.selsanor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.bean.UserInfoBean;
import com.selsanor.model.LoginModel;
import com.selsanor.utils.StringUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText mUserNameText;
	private EditText mPasswordText;
	private ImageView mClearBtn;
	private TextView mForgottenPasswordBtn;
	private TextView mRegisterBtn;
	private TextView mFailedReasonText;
	private Button mLoginBtn;
	private LoginModel mLoginModel;
	
	private Context mContext;
	
	/**
	 * Request codes for the two child screens; onActivityResult does not tell them apart.
	 */
	private static final int FORGOTTEN_PASSWORD = 100;
	private static final int FOR_REGISTER = 200;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.login_activity);
		mLoginModel = new LoginModel(this);
		initViews();
	}
	
	private void initViews() {
		this.setTitle("登录");
		mUserNameText = (EditText) findViewById(R.id.username_edittext);
		mPasswordText = (EditText) findViewById(R.id.password_edittext);
		mClearBtn = (ImageView) findViewById(R.id.clear_btn);
		mFailedReasonText = (TextView) findViewById(R.id.login_failed_reason);
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		mForgottenPasswordBtn = (TextView) findViewById(R.id.forgotten_password_btn);
		mRegisterBtn = (TextView) findViewById(R.id.register_btn);
		
		// Disabled at start because the username field starts empty; the watcher below turns it on
		// and off from then on.
		mLoginBtn.setEnabled(false);
		mClearBtn.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mForgottenPasswordBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
		mUserNameText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only the username length decides this, so a login can be sent with an empty
				// password.
				if(s.length() > 0) {
					mLoginBtn.setEnabled(true);
				} else {
					mLoginBtn.setEnabled(false);
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_btn:
			// The clear button empties only the password field.
			mPasswordText.setText("");
			break;
		case R.id.login_btn:
			login();
			break;
		case R.id.forgotten_password_btn:
			startActivityForResult(new Intent(mContext, ForgottenPasswordActivity.class), FORGOTTEN_PASSWORD);
			break;
		case R.id.register_btn:
			startActivityForResult(new Intent(mContext, RegisterActivity.class), FOR_REGISTER);
			break;
		default:
			break;
		}
	}
	
	private void login() {
		String username = mUserNameText.getText().toString();
		String password = mPasswordText.getText().toString();
		// Checked again here even though the button is disabled while the username is empty. Only
		// the username is checked before the call.
		if(StringUtils.isEmpty(username)) {
			CreateAlertDialog("用户名不能为空！");
			return;
		} 
		mLoginModel.login(username, password);
	}
	
	public void doLoginSuccess(UserInfoBean userInfo) {
		// Success is reported with RESULT_OK and no data intent before the screen closes.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code keeps this screen open; requestCode and data are not read.
		if(resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

}
