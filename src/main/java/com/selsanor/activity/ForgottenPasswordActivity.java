/*
 * A three-step password reset on one screen, in which only one step panel is shown at a time. Step
 * one checks the account and the image captcha on the device and stores mUsername. Step two asks
 * the model to send and then check a verification code. Step three checks that the two passwords
 * match and calls mModel.confirm with mUsername. The public sendSuccess, checkSuccess and
 * resetSuccess methods start the resend countdown, open step three and close the page. A Handler
 * runnable drives the countdown and is removed in onDestroy.
 */
package com.selsanor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.model.ForgottenPasswordModel;
import com.selsanor.utils.CodeUtils;
import com.selsanor.utils.StringUtils;

public class ForgottenPasswordActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;

	private CodeUtils mCodeUtils;
	private ForgottenPasswordModel mModel;

	private LinearLayout mFirstStep;
	private EditText mAccountText;//输入账号，手机号码
	private EditText mImageCodeText;//输入的图片验证码
	private ImageView mImageCodeView;//图片验证码
	private Button mFirstNextBtn;//下一步按钮
	
	private LinearLayout mSecondStep;
	private TextView mAccountTick;
	private EditText mVerifycodeText;
	private Button mSendVerifycodeBtn;
	private Button mSecondNextBtn;
	
	private LinearLayout mThirdStep;
	private EditText mPasswordText;
	private EditText mAgainText;
	private Button mOkBtn;
	
	private String mUsername;

	/**
	 * Counts the seconds left before a resend is allowed; mTimeCount lowers it by one each second.
	 */
	private int mMiniutes;// 发送验证码限制时间
	private Handler mHandler = new Handler();
	// 限制发送时间倒计时
	private Runnable mTimeCount = new Runnable() {
		public void run() {
			if (mMiniutes > 1) {
				mMiniutes--;
				mSendVerifycodeBtn.setText(mMiniutes + "s");
				mHandler.postDelayed(mTimeCount, 1000);
			} else {
				mSendVerifycodeBtn.setEnabled(true);
				mSendVerifycodeBtn.setText("重新发送");
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.forgotten_password_activity);
		// The same instance that draws the captcha image is asked for its code in firstNext.
		mCodeUtils = CodeUtils.getInstance();
		mModel = new ForgottenPasswordModel(this);
		initViews();
	}

	private void initViews() {
		setTitle("忘记密码");

		mFirstStep = (LinearLayout) findViewById(R.id.first_step);
		mAccountText = (EditText) findViewById(R.id.account_text);
		mImageCodeText = (EditText) findViewById(R.id.image_code_text);
		mImageCodeView = (ImageView) findViewById(R.id.image_code);
		mFirstNextBtn = (Button) findViewById(R.id.first_next_step_btn);
		mImageCodeView.setOnClickListener(this);
		mFirstNextBtn.setOnClickListener(this);
		mImageCodeView.setImageBitmap(mCodeUtils.createBitmap());

		mSecondStep = (LinearLayout) findViewById(R.id.second_step);
		mAccountTick = (TextView) findViewById(R.id.account_tick);
		mVerifycodeText = (EditText) findViewById(R.id.verifycode_text);
		mSendVerifycodeBtn = (Button) findViewById(R.id.send_verifycode_btn);
		mSecondNextBtn = (Button) findViewById(R.id.second_next_step_btn);
		mSendVerifycodeBtn.setOnClickListener(this);
		mSecondNextBtn.setOnClickListener(this);

		mThirdStep = (LinearLayout) findViewById(R.id.third_step);
		mPasswordText = (EditText) findViewById(R.id.password_text);
		mAgainText = (EditText) findViewById(R.id.again_text);
		mOkBtn = (Button) findViewById(R.id.confirm_btn);
		mOkBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_code:
			// Tapping the image draws a new captcha, so the user must type the code of the newest
			// image.
			mImageCodeView.setImageBitmap(mCodeUtils.createBitmap());
			break;

		case R.id.first_next_step_btn:
			firstNext();
			break;
			
		case R.id.send_verifycode_btn:
			// mUsername is set only in firstNext, so a code can only be sent for the account
			// entered in step one.
			mModel.sendVerifycode(mUsername);
			break;
			
		case R.id.second_next_step_btn:
			secondNext();
			break;

		case R.id.confirm_btn:
			thirdStep();
			break;
		}
	}

	/**
	 * 第一步操作， 数据有效性验证，跳转
	 */
	private void firstNext() {
		mUsername = mAccountText.getText().toString();
		if (StringUtils.isEmpty(mUsername)) {
			CreateToast("请输入账号");
			return;
		}
		String code = mImageCodeText.getText().toString();
		if (StringUtils.isEmpty(code)) {
			CreateToast("请输入验证码");
			return;
		}
		// The captcha check ignores letter case.
		if (!code.equalsIgnoreCase(mCodeUtils.getCode())) {
			CreateToast("验证码错误");
			return;
		}
		mFirstStep.setVisibility(View.GONE);
		mSecondStep.setVisibility(View.VISIBLE);
		mThirdStep.setVisibility(View.GONE);
		mAccountTick.setText("手机号：" + mUsername);
	}

	public void sendSuccess() {
		// The button stays disabled until mTimeCount counts down, which blocks repeated sends.
		mSendVerifycodeBtn.setEnabled(false);
		mMiniutes = 60;
		mSendVerifycodeBtn.setText(mMiniutes + "s");
		mHandler.postDelayed(mTimeCount, 1000);
		CreateToast("发送成功！");
	}

	private void secondNext() {
		String vc = mVerifycodeText.getText().toString();
		// No check is made here; an empty code goes to the model as it is.
		mModel.checkVerifyCode(vc);
	}

	public void checkSuccess() {
		mFirstStep.setVisibility(View.GONE);
		mSecondStep.setVisibility(View.GONE);
		mThirdStep.setVisibility(View.VISIBLE);
	}
	
	private void thirdStep() {
		String password = mPasswordText.getText().toString();
		String passwordAgain = mAgainText.getText().toString();
		if (StringUtils.isEmpty(password)) {
			CreateToast("请输入新密码");
			return;
		}
		// The passwords must match exactly, with case and spaces counted.
		if (!password.equals(passwordAgain)) {
			CreateToast("两次密码不一样");
			return;
		}
		mModel.confirm(mUsername, password);
	}

	public void resetSuccess() {
		CreateToast("重置密码成功");
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending tick so mTimeCount cannot post itself again or change the button
		// after the activity is destroyed.
		mHandler.removeCallbacks(mTimeCount);
	}
}
