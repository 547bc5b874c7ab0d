/*
 * Collects a phone number, an email address and a message about one sell listing, and sends them
 * through LeaveMessageModel. The listing's ID and number come from the launching intent. On each
 * tap of the commit button, submit checks the fields in turn and stops at the first invalid one
 * with a toast. commitSuccess confirms with a toast and closes the screen.
 */
package com.selsanor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.model.LeaveMessageModel;
import com.selsanor.utils.SelsanorUtils;

public class BusinessMessageActivity extends BaseActivity {
    private String mSellCode;
    private int mSellId;
    private EditText mPhoneEditText, mEmailEditText, mMessageEditText;
    private LeaveMessageModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_message_activity);
        setTitle("留言");

        // If "sellId" is missing it defaults to 0, and "sellCode" is null.
        mSellId = getIntent().getIntExtra("sellId", 0);
        mSellCode = getIntent().getStringExtra("sellCode");
        mPhoneEditText = ((EditText) findViewById(R.id.phone_edittext));
        mEmailEditText = ((EditText) findViewById(R.id.email_edittext));
        mMessageEditText = ((EditText) findViewById(R.id.message_edittext));

        findViewById(R.id.commit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        mModel = new LeaveMessageModel(this);
    }

    /**
     * Checks run in a fixed order: phone, then email, then a non-empty message. Only when all
     * three pass is anything sent.
     */
    private void submit() {
        String phone = mPhoneEditText.getText().toString();
        if(!SelsanorUtils.isValidPhoneNumber(phone)) {
            Toast.makeText(BusinessMessageActivity.this, "不是有效的号码格式", Toast.LENGTH_SHORT).show();
            return;
        }

        String email = mEmailEditText.getText().toString();
        if(!SelsanorUtils.isValidEmail(email)) {
            Toast.makeText(BusinessMessageActivity.this, "不是有效的邮箱格式", Toast.LENGTH_SHORT).show();
            return;
        }

        String message = mMessageEditText.getText().toString();
        if(TextUtils.isEmpty(message)) {
            Toast.makeText(BusinessMessageActivity.this, "请输入留言内容", Toast.LENGTH_SHORT).show();
            return;
        }

        // The current user's ID from UserInfo is sent along with the listing identifiers and the
        // entered fields.
        mModel.commitMsg(mSellCode, UserInfo.getInstance(this).getUserId(), mSellId, phone, email, message);
    }

    /**
     * finish closes this screen after the success toast.
     */
    public void commitSuccess() {
        Toast.makeText(BusinessMessageActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
