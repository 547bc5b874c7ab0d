/*
 * Displays one bank account's card id and five balance amounts, all taken from the
 * BankAccountInfoBean passed in the intent under "bankAccountInfo", and opens UserBankRollActivity
 * for that card. onCreate must load the bean before initViews, because every label and the detail
 * button read it. Each amount is formatted as a yuan figure with two decimals.
 */
package com.selsanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.bean.BankAccountInfoBean;

import java.text.DecimalFormat;

public class UserBankAccountDetailActivity extends BaseActivity {

    private BankAccountInfoBean mBankAccountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_bank_account_detail_activity);
        // The caller must put a serializable bean under this key; getSerializableExtra returns
        // null when it is missing, and initViews then fails on its first getter.
        mBankAccountInfo = (BankAccountInfoBean) getIntent().getSerializableExtra("bankAccountInfo");
        initViews();
    }

    private void initViews() {
        setTitle("账户详情");
        TextView siteNo = (TextView) findViewById(R.id.site_no);
        siteNo.setText(mBankAccountInfo.getBANKCARDID());
        // "#0.00" always shows two decimals and no grouping: 5 becomes "5.00", 1234.5 becomes
        // "1234.50", and 0.125 becomes "0.12" under the default half-even rounding.
        DecimalFormat format = new DecimalFormat("#0.00");
        TextView availableNum = (TextView) findViewById(R.id.available_num);

        availableNum.setText("￥"+format.format(mBankAccountInfo.getAVL_BAL()));
        TextView svcNum = (TextView) findViewById(R.id.svc_num);
        svcNum.setText("￥"+format.format(mBankAccountInfo.getSTX_SVC_FRZ_BAL()));
        TextView guarNum = (TextView) findViewById(R.id.guar_num);
        guarNum.setText("￥"+format.format(mBankAccountInfo.getSTX_GUAR_FRZ_BAL()));
        TextView otherNum = (TextView) findViewById(R.id.other_num);
        otherNum.setText("￥"+format.format(mBankAccountInfo.getOTH_GUAR_FRZ_BAL()));
        TextView balanceNum = (TextView) findViewById(R.id.balance_num);
        balanceNum.setText("￥"+format.format(mBankAccountInfo.getACCT_BAL()));

        LinearLayout detailBtn = (LinearLayout) findViewById(R.id.detail_btn);
        detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rollIntent = new Intent(UserBankAccountDetailActivity.this,UserBankRollActivity.class);
                // Only the card id is forwarded, not the bean, so the next screen works from the
                // id alone.
                rollIntent.putExtra("bankCardId",mBankAccountInfo.getBANKCARDID());
                startActivity(rollIntent);
            }
        });
    }
}
