/*
 * Lets a buyer create an order or a contract against the SellInfo passed in the launching intent.
 * onCreate reads that SellInfo and binds the views. If the page was opened from a list, it first
 * asks the model for full details, and setSellDetailInfo fills the views once those are given;
 * otherwise the views are filled at once. The delivery, bank and pay-type choices start from
 * defaults in updateViews, can be changed in two child screens through onActivityResult, and are
 * shown by updatePayments. submit checks the amount and delivery data and hands everything to
 * mModel.addContract; setAddContractResult reports the outcome and closes the page.
 */
package com.selsanor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsanor.Constants;
import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.UserAddressBean;
import com.selsanor.entity.BankInfo;
import com.selsanor.entity.SellInfo;
import com.selsanor.model.BussinessPurchaseModel;
import com.selsanor.utils.SelsanorUtils;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 采购商新增订单和合同页面
 *
 */
public class BusinessPurchaseContractActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell the delivery chooser's reply from the
     * payment screen's reply.
     */
    private static final int REQUEST_DELIVERY_CODE = 100;
    private static final int REQUEST_PAY_MENT_CODE = 101;

    private Context mContext;
    private SellInfo mSellInfo;
    private BussinessPurchaseModel mModel;

    /**
     * Key into Constants.PAY_TYPES, taken from the comma-separated pay types and replaced by the
     * payment screen's reply.
     */
    private String mPayType;
    /**
     * Matched against BankInfo.getBankId in submit and used, as a string, as the key into
     * Constants.SUPPORT_BANKS; 0 when the contract mode lists no banks.
     */
    private int mPayBankId;
    /**
     * Key into Constants.LOGISTICS_METHOD; the value "2" is the only one that makes submit require
     * an address and a date.
     */
    private String mDeliverWay;
    /**
     * Set only when the delivery chooser returns way "2", and kept afterwards even if a later
     * reply picks another way.
     */
    private UserAddressBean mDeliverAddress;
    private String mDeliverDate;
    /**
     * Position in the contract mode's bank list. It starts at 0, the same bank updateViews picks
     * by default, and is passed to the payment screen so that screen can preselect it.
     */
    private int mPayBankIndex;


    //views
    private TextView mBuyerTv;//甲方
    private TextView mSellerTv;//乙方
    private TextView mSellNameTv;//销售单品名称
    private TextView mSellPriceTv;//销售单品单价
    private TextView mSelllimitTimeTv;//截止日期
    private TextView mStartAmountTv;//起订量
    private TextView mStockAmountTv;//库存量

    private TextView mStandardTv;//质量标准
    private TextView mPackingTv;//包装标准

    private TextView mDeliverWayTv;
    private TextView mPayBankTv;
    private TextView mPayTypeTv;


    private EditText mAmountEditText;//订购量
    private TextView mTotalPriceTv;//总价

    private EditText mAdditionEditText;//其他信息

    private View mOnlineView;
    private View mOfflineView;

    private Button submitBtn;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.business_purchase_contract_activity);
        // Every later step reads mSellInfo and its contract mode, so the launching intent must
        // carry a "sellInfo" extra.
        mSellInfo = (SellInfo) getIntent().getSerializableExtra("sellInfo");

        // State 1 gives the contract title; any other state gives the order title.
        setTitle(mSellInfo.getContractModeInfo().getState() == 1 ? "合同新增" : "订单新增");

        mModel = new BussinessPurchaseModel(this);

        initViews();
        // When fromList is set, updateViews is not called here; it runs from setSellDetailInfo
        // once the detailed SellInfo is given.
        if (getIntent().getBooleanExtra("fromList", false)) {
            mModel.requestSellDetailInfo(mSellInfo.getSellId());
        } else {
            updateViews();
        }

    }

    private void initViews() {
        mBuyerTv = (TextView) findViewById(R.id.buyer_textView);
        mSellerTv = (TextView) findViewById(R.id.seller_textView);

        mSellNameTv = (TextView) findViewById(R.id.product_name_textview);
        mSellPriceTv = (TextView) findViewById(R.id.price_textview);
        mSelllimitTimeTv = (TextView) findViewById(R.id.limtTime_textView);
        mStartAmountTv = (TextView) findViewById(R.id.lastAmount_textview);
        mStockAmountTv = (TextView) findViewById(R.id.stock_textview);

        mStandardTv = (TextView) findViewById(R.id.standard_textView);
        mPackingTv = (TextView) findViewById(R.id.packing_textView);

        mDeliverWayTv = (TextView) findViewById(R.id.delivery_way_tv);
        mPayBankTv = (TextView) findViewById(R.id.pay_bank_tv);
        mPayTypeTv = (TextView) findViewById(R.id.pay_type_tv);

        mOnlineView = findViewById(R.id.online_pay_view);
        mOfflineView = findViewById(R.id.offline_pay_view);

        mAmountEditText = (EditText) findViewById(R.id.orderAmount_Edittext);
        mTotalPriceTv = (TextView) findViewById(R.id.totalPrice_textview);

        mAdditionEditText = (EditText) findViewById(R.id.additional_textView);

        findViewById(R.id.delivery_way_btn).setOnClickListener(this);
        findViewById(R.id.pay_banks_btn).setOnClickListener(this);
        findViewById(R.id.pay_method_btn).setOnClickListener(this);
        findViewById(R.id.other_btn).setOnClickListener(this);

        submitBtn = (Button) findViewById(R.id.submit_contract_btn);

        // Exactly one of the two payment panels stays visible: state 1 keeps the online panel and
        // any other state keeps the offline one.
        if (mSellInfo.getContractModeInfo().getState() == 1) {
            mOfflineView.setVisibility(View.GONE);
        } else {
            mOnlineView.setVisibility(View.GONE);
        }

        // Recomputes the total on each edit. If the amount is over stock or under the minimum
        // order, it only shows a toast and returns, so the total field keeps its previous value.
        // A partial number such as "." leaves the total as it is too.
        mAmountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    float amount;
                    try {
                        amount = Float.parseFloat(text);
                    } catch (NumberFormatException ex) {
                        return;
                    }
                    if (amount > mSellInfo.getStock()) {
                        Toast.makeText(mContext, "订购量超过库存数量!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (amount < mSellInfo.getLastAmount()) {
                        Toast.makeText(mContext, "订购量小于起订量!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Worked example: a price of 12.5 and an amount of 3 give 37.5, which is
                    // scaled to 37.50 and shown as "37.5", because floatValue drops the trailing
                    // zero. Rounding to two places also hides the float error that
                    // BigDecimal.valueOf picks up from a float such as 0.1.
                    BigDecimal total = new BigDecimal(mSellInfo.getPrice()).multiply(BigDecimal.valueOf(amount));
                    total = total.setScale(2, BigDecimal.ROUND_HALF_UP);
                    mTotalPriceTv.setText(String.valueOf(total.floatValue()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        submitBtn.setOnClickListener(this);
    }

    private void updateViews() {
        // Party A is the logged-in user's name, and party B is the seller's company.
        mBuyerTv.setText("甲方: " + UserInfo.getInstance(this).getName());
        mSellerTv.setText("乙方: " + mSellInfo.getCompanyName());

        mSellNameTv.setText("产品名称/品牌: " + mSellInfo.getName()
                + "\t\t规格型号：" + mSellInfo.getSpecifications());
        mSellPriceTv.setText("单价: " + mSellInfo.getPrice() + "元");
        mStockAmountTv.setText("库存量: " + mSellInfo.getStock() + mSellInfo.getUnitName());
        mStartAmountTv.setText("起订量: " + mSellInfo.getLastAmount() + mSellInfo.getUnitName());

        mStandardTv.setText("质量标准: " + mSellInfo.getStandard());
        mPackingTv.setText("包装标准: " + mSellInfo.getPacking());

        // getLimitTime is used as epoch milliseconds through the Date(long) constructor.
        mSelllimitTimeTv.setText("卖单截止日期: " + SelsanorUtils.getFormatDate(new Date(mSellInfo.getLimitTime()), "yyyy-MM-dd"));

        // The default delivery way is the first entry of the comma-separated list, so "2,1" gives
        // "2". An empty string gives "".
        mDeliverWay = mSellInfo.getLogisticsMethod().split(",")[0];
        // The default bank is the first one listed, which matches mPayBankIndex starting at 0.
        if (mSellInfo.getContractModeInfo().getBanks() != null && mSellInfo.getContractModeInfo().getBanks().size() > 0) {
            mPayBankId = mSellInfo.getContractModeInfo().getBanks().get(0).getBankId();
        } else {
            mPayBankId = 0;
        }

        // The default pay type is the first entry of the comma-separated list, chosen the same way
        // as the delivery way.
        mPayType = mSellInfo.getPayTypes().split(",")[0];

        // Calling updateViews again, as setSellDetailInfo does, resets all three choices to these
        // defaults.
        updatePayments();
    }

    private void updatePayments() {
        // The bank id is turned into a String here because SUPPORT_BANKS is looked up by text
        // keys.
        mDeliverWayTv.setText("交割方式: " + Constants.LOGISTICS_METHOD.get(mDeliverWay));
        mPayBankTv.setText("交易银行: " + Constants.SUPPORT_BANKS.get(String.valueOf(mPayBankId)));
        mPayTypeTv.setText("货款支付方式: " + Constants.PAY_TYPES.get(mPayType));
    }

    private void submit() {
        String amount = mAmountEditText.getText().toString();
        String additional = mAdditionEditText.getText().toString();

        if (TextUtils.isEmpty(amount)) {
            Toast.makeText(this, "请输入订购数量!", Toast.LENGTH_SHORT).show();
            return;
        }

        // These checks repeat the ones in the text watcher, which only shows a toast, so an
        // out-of-range amount would otherwise reach the model.
        float num;
        try {
            num = Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入订购数量!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (num > mSellInfo.getStock()) {
            Toast.makeText(this, "订购量超过库存数量!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (num < mSellInfo.getLastAmount()) {
            Toast.makeText(this, "订购量小于起订量!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both stay null if no listed bank has mPayBankId, or the contract mode lists none. If
        // several match, the last one wins.
        String payBank = null;
        String receiveBank = null;
        if (mSellInfo.getContractModeInfo().getBanks() != null) {
            for (BankInfo bank : mSellInfo.getContractModeInfo().getBanks()) {
                if (bank.getBankId() == mPayBankId) {
                    receiveBank = bank.getSellBankNo();
                    payBank = bank.getBuyerBankNo();
                }
            }
        }

        // 线下模式固定支付方式和银行
        if (mSellInfo.getContractModeInfo().getState() == 2) {
            mPayType = "1";
            mPayBankId = 99;
        }

        if ("2".equals(mDeliverWay)) {
            if (mDeliverAddress == null) {
                Toast.makeText(mContext, "请选择送货地址!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mDeliverDate == null) {
                Toast.makeText(mContext, "请选择交割日期!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The amount is sent as the parsed float. The address and date are passed even when the
        // delivery way is not "2", so they may be null or left over from an earlier choice.
        mModel.addContract(mSellInfo.getSellId(),
                num, mDeliverWay,
                mDeliverAddress, mDeliverDate,
                mPayBankId, mPayType,
                payBank, receiveBank, additional);
    }

    public void setSellDetailInfo(SellInfo info) {
        // The detailed SellInfo gets the contract mode from the intent's SellInfo before it
        // replaces it, so the banks, state and payment panels stay consistent.
        info.setContractModeInfo(mSellInfo.getContractModeInfo());
        mSellInfo = info;
        updateViews();
    }

    public void setAddContractResult(CommonResult result) {
        String msg = result.getMsg();
        // Result 1 shows the contract-created message, result 2 shows the order-created message,
        // and any other result shows the message the result carries; the page closes in every
        // case.
        if (result.getResult() == 1) {
            msg = "新增合同成功";
        } else if (result.getResult() == 2) {
            msg = "新增订单成功";
        }
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delivery_way_btn:
                Intent deliver = new Intent(this, BusinessDeliveryChooseActivity.class);
                deliver.putExtra("sellInfo", mSellInfo);
                // The current choices are passed so the chooser can preselect them; the date is
                // sent only together with an address.
                if (!TextUtils.isEmpty(mDeliverWay)) {
                    deliver.putExtra("delivery", mDeliverWay);
                }
                if (mDeliverAddress != null) {
                    deliver.putExtra("address", mDeliverAddress);
                    deliver.putExtra("date", mDeliverDate);
                }
                startActivityForResult(deliver, REQUEST_DELIVERY_CODE);
                break;
            case R.id.pay_banks_btn:
            // Both buttons open the same payment screen, which returns both a bank index and a pay
            // type.
            case R.id.pay_method_btn:
                Intent payment = new Intent(this, BusinessPaymentActivity.class);
                payment.putExtra("sellInfo", mSellInfo);
                payment.putExtra("bankIndex", mPayBankIndex);
                if (mPayType != null) {
                    payment.putExtra("payType", mPayType);
                }
                startActivityForResult(payment, REQUEST_PAY_MENT_CODE);
                break;
            case R.id.submit_contract_btn:
                submit();
                break;
            case R.id.other_btn:
                Intent intent = new Intent(mContext, BusinessContractOtherItemActivity.class);
                // The web page for the remaining terms gets the sell id as a query parameter.
                intent.putExtra("url", "http://app.shop.example:1688/trans/sellOthers?sellId=" + mSellInfo.getSellId());
                mContext.startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves every choice and label unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_DELIVERY_CODE) {
                mDeliverWay = data.getStringExtra("delivery");
                // The delivery reply must contain "delivery", because equals is called on it
                // directly.
                if (mDeliverWay.equals("2")) {
                    mDeliverAddress = (UserAddressBean) data.getSerializableExtra("address");
                    mDeliverDate = data.getStringExtra("date");
                }
            } else if (requestCode == REQUEST_PAY_MENT_CODE) {
                mPayBankIndex = data.getIntExtra("bankIndex", 0);
                // The returned index (0 if absent) is turned into a bank id through the same
                // contract-mode list that updateViews used.
                mPayBankId = mSellInfo.getContractModeInfo().getBanks().get(mPayBankIndex).getBankId();
                mPayType = data.getStringExtra("payType");
            }

            // Refreshes all three labels whichever child screen replied.
            updatePayments();
        }
    }
}
