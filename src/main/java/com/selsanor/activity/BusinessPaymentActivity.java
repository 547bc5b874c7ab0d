/*
 * Lets the user choose a bank and a payment type for a contract and returns the choice to the
 * caller. The listing, the starting bank index and the starting pay type are read from the
 * launching intent. The bank grid lists the banks of the listing's contract mode. Tapping a bank
 * updates the buyer and seller account text, and the radio group sets the pay type to "1" or "2"
 * and shows the matching payment terms. The set button puts both values back on the intent and
 * finishes with RESULT_OK.
 */
package com.selsanor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selsanor.Constants;
import com.selsanor.R;
import com.selsanor.entity.BankInfo;
import com.selsanor.entity.SellInfo;
import com.selsanor.view.MyGridView;

import java.util.List;

public class BusinessPaymentActivity extends BaseActivity {
    private MyGridView mPayBanksGridView;
    private TextView mBuyerAccountTv, mSellerAccountTv, mPayTermsTv;
    private RadioGroup mPayMentGroup;
    private RadioButton mFullMentBtn, mInstallMentBtn;
    /**
     * Position in the contract mode's bank list. The grid position and the account lookup both use
     * this index.
     */
    private int mBankIndex = 0;
    /**
     * Either "1" or "2". It must be non-null when initViews runs, because equals is called on it
     * there.
     */
    private String mPayType;

    private SellInfo mSellInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_payment_activity);

        mSellInfo = (SellInfo) getIntent().getSerializableExtra("sellInfo");
        mBankIndex = getIntent().getIntExtra("bankIndex", 0);
        mBankIndex = getIntent().getIntExtra("bankIndex", 0);
        mPayType = getIntent().getStringExtra("payType");

        setTitle("付款方式");
        initViews();
    }

    private void initViews() {
        mPayBanksGridView = (MyGridView) findViewById(R.id.pay_banks_gridview);
        mBuyerAccountTv = (TextView) findViewById(R.id.buyer_account_tv);
        mSellerAccountTv = (TextView) findViewById(R.id.seller_account_tv);
        mPayMentGroup = (RadioGroup) findViewById(R.id.payMent_radioGroup);
        mFullMentBtn = (RadioButton) findViewById(R.id.fullMent_button);
        mInstallMentBtn = (RadioButton) findViewById(R.id.installMent_button);
        mPayTermsTv = (TextView) findViewById(R.id.pay_terms_tv);

        findViewById(R.id.set_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launching intent is reused, so the result carries the caller's original
                // extras plus the updated "bankIndex" and "payType".
                Intent intent = getIntent();
                intent.putExtra("bankIndex", mBankIndex);
                intent.putExtra("payType", mPayType);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The adapter wraps the same bank list that updateBanksAccount indexes, so a tapped
        // position maps directly to mBankIndex.
        mPayBanksGridView.setAdapter(new FilterAdapter(this, mSellInfo.getContractModeInfo().getBanks()));
        mPayBanksGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mBankIndex = position;
                updateBanksAccount();
            }
        });

        // This listener is registered before setChecked runs below, so the initial check fires it
        // and fills the terms and mPayType. Terms come from payment 0 for "1" and payment 1 for
        // "2", which requires at least two payments for the second choice.
        mPayMentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.fullMent_button) {
                    mPayTermsTv.setText(mSellInfo.getPayMents().get(0).getInfo());
                    mPayType = "1";
                } else {
                    mPayTermsTv.setText(mSellInfo.getPayMents().get(1).getInfo());
                    mPayType = "2";
                }
            }
        });

        // The intent's bank index must lie within the bank list, or get throws.
        updateBanksAccount();
        mPayBanksGridView.setItemChecked(mBankIndex, true);
        // Substring tests on the pay type codes decide which radio buttons are made visible.
        if(mSellInfo.getPayTypes().contains("1")) {
            mFullMentBtn.setVisibility(View.VISIBLE);
        }

        if(mSellInfo.getPayTypes().contains("2")) {
            mInstallMentBtn.setVisibility(View.VISIBLE);
        }

        // Any pay type other than "1" checks the second button.
        if(mPayType.equals("1")) {
            mFullMentBtn.setChecked(true);
        } else {
            mInstallMentBtn.setChecked(true);
        }
    }

    /**
     * A null or empty account number is replaced with "", so the label never shows the text null.
     */
    private void updateBanksAccount () {
        String buyerAccount = mSellInfo.getContractModeInfo().getBanks().get(mBankIndex).getBuyerBankNo();
        if(TextUtils.isEmpty(buyerAccount)) {
            buyerAccount = "";
        }
        mBuyerAccountTv.setText("买方账号:" + buyerAccount);

        String sellerAccount = mSellInfo.getContractModeInfo().getBanks().get(mBankIndex).getSellBankNo();
        if(TextUtils.isEmpty(sellerAccount)) {
            sellerAccount = "";
        }
        mSellerAccountTv.setText("卖方账号:" + sellerAccount);
    }

    class FilterAdapter extends BaseAdapter {
        private Context mContext;
        private List<BankInfo> mItems;

        public FilterAdapter(Context context, List<BankInfo> items) {
            this.mContext = context;
            this.mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports ID 0. Clicks use the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // A recycled row is reused as is. The row layout's root is cast to TextView, and its
            // text is the Constants.SUPPORT_BANKS entry for the bank ID converted to a string.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.filter_item_text, null);
            }
            ((TextView)convertView).setText(Constants.SUPPORT_BANKS.get(String.valueOf(mItems.get(position).getBankId())));
            return convertView;
        }
    }
}
