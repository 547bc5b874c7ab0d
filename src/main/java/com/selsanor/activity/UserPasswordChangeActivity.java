/*
 * Password change form: reads the old password, the new one and its repeat, checks the new
 * password against StringUtils.checkPassword and against the repeat, then hands old and new to
 * UserPasswordChangeModel. The model is given this activity, and changePasswordSuccess is the
 * public step that confirms and closes the screen.
 */
package com.selsanor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selsanor.R;
import com.selsanor.model.UserPasswordChangeModel;
import com.selsanor.utils.StringUtils;

/**
 * 修改密码
 * 
 */
public class UserPasswordChangeActivity extends BaseActivity {

	private EditText mOldPassword;
	private EditText mNewPassword;
	private EditText mPasswordAgain;
	private Button mOkBtn;
	private UserPasswordChangeModel mModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_password_change_activity);
		// The model receives this activity so it can report back to it.
		mModel = new UserPasswordChangeModel(this);
		initViews();
	}
	
	private void initViews(){
		setTitle("修改密码");
		mOldPassword = (EditText)findViewById(R.id.old_password);
		mNewPassword = (EditText)findViewById(R.id.new_password);
		mPasswordAgain = (EditText)findViewById(R.id.password_again);
		mOkBtn = (Button)findViewById(R.id.ok_btn);
		
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changePassword();
			}
		});
	}

	private void changePassword() {
		// The old password is sent as typed; nothing here checks it.
		String oldPwd = mOldPassword.getText().toString();
		String newPwd = mNewPassword.getText().toString();
		String passwordAgain = mPasswordAgain.getText().toString();
		
		// A non-null result is the message to show; null means the new password passed.
		String errorMsg = StringUtils.checkPassword(newPwd);
		if(errorMsg != null){
			CreateToast(errorMsg);
			return ;
		}
		// Exact comparison, so "abc " and "abc" do not match.
		if(!newPwd.equals(passwordAgain)){
			
			CreateToast("两次密码不匹配");
			// Focus moves to the repeat field so the user can type it again.
			mPasswordAgain.requestFocus();
			return ;
		}
		
		mModel.changePassword(oldPwd,newPwd);
	}

	public void changePasswordSuccess(){
		CreateToast("修改成功");
		finish();
	}
	
}
