/*
 * Shows the detail screen for one sell listing and handles the contact, message, purchase and
 * favorite actions on it. The listing arrives in the launching intent as "sellInfo" and is shown
 * through the title first. onCreate then asks BussinessDetailModel, which is built with this
 * activity, for the full record. The public setSellDetailInfo, setSellContractInfo, setFavoriteId
 * and deleteFavoriteSuccess methods apply a result to the screen. The purchase and favorite
 * buttons need a logged-in user and open LoginActivity otherwise. A favorite ID of -1 marks a
 * listing that is not in the favorites, and that ID drives both the favorite button's selected
 * state and whether a tap adds or deletes.
 */
package com.selsanor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.selsanor.Constants;
import com.selsanor.MyApplication;
import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.entity.ContractModeInfo;
import com.selsanor.entity.Payment;
import com.selsanor.entity.SellInfo;
import com.selsanor.model.BussinessDetailModel;
import com.selsanor.utils.SelsanorUtils;

import java.util.Date;

public class BusinessGoodsItemDetialActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Serves the detail request, the contract check and both favorite operations, all keyed by
     * values read from mSellInfo.
     */
    private BussinessDetailModel mBussinessDetailModel;
    /**
     * Starts as the copy from the intent and is replaced by each record passed to
     * setSellDetailInfo. getFavoriteID() == -1 is treated as "not a favorite".
     */
    private SellInfo mSellInfo;
    private View businessContactBtn;
    private View businessMessageBtn;
    private View businessCollectBtn;
    private Button businessPurchaseBtn;
    private TextView mSellNoTv, mSellNameTv, mSellBrandTv, mSellCompanyTv, mSellPriceTv, mSelllimitTimeTv,
            mStartAmountTv, mStockAmountTv, mTotalAmountTv, mPlaceTv, mDeliveryTv, mSupportBankTv,
            mPayTypeTv, mStandardTv, mPackingTv, mAddressTv, mPayContentTv, mSpecLabel;
    private NetworkImageView mSellImageView;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;

        setContentView(R.layout.business_goods_item_detial_activity);
        initViews();

        // The "sellInfo" extra is required: without it mSellInfo is null and the next line throws.
        mSellInfo = (SellInfo) getIntent().getSerializableExtra("sellInfo");
        setTitle(mSellInfo.getName());
        // The request runs only after setContentView and initViews, so every view field already
        // exists when updateView later fills them.
        mBussinessDetailModel = new BussinessDetailModel(this);
        mBussinessDetailModel.requestSellDetailInfo(mSellInfo.getSellId());
    }

    private void initViews() {
        mSellImageView = ((NetworkImageView) findViewById(R.id.sell_iv));
        mSellNoTv = ((TextView) findViewById(R.id.sellno_lable));
        mSellNameTv = ((TextView) findViewById(R.id.sellName_tv));
        mSellBrandTv = ((TextView) findViewById(R.id.sellBrand_tv));
        mSellCompanyTv = ((TextView) findViewById(R.id.seller_company_tv));
        mSellPriceTv = ((TextView) findViewById(R.id.sellPrice_tv));
        mSelllimitTimeTv = ((TextView) findViewById(R.id.limit_time_tv));
        mStartAmountTv = ((TextView) findViewById(R.id.startAmount_tv));
        mStockAmountTv = ((TextView) findViewById(R.id.stockAmount_tv));
        mTotalAmountTv = ((TextView) findViewById(R.id.totalAmount_tv));

        mPlaceTv = ((TextView) findViewById(R.id.place_tv));
        mDeliveryTv = ((TextView) findViewById(R.id.delivery_tv));
        mSupportBankTv = ((TextView) findViewById(R.id.bank_tv));
        mPayTypeTv = ((TextView) findViewById(R.id.payType_tv));
        mStandardTv = ((TextView) findViewById(R.id.standard_tv));
        mPackingTv = ((TextView) findViewById(R.id.packing_tv));
        mAddressTv = ((TextView) findViewById(R.id.address_tv));
        mPayContentTv = ((TextView) findViewById(R.id.payMent_tv));
        mSpecLabel = ((TextView) findViewById(R.id.spec_tv));

        businessContactBtn = findViewById(R.id.business_contact_btn);
        businessMessageBtn = findViewById(R.id.business_message_btn);
        businessCollectBtn = findViewById(R.id.business_collect_btn);
        businessPurchaseBtn = (Button) findViewById(R.id.business_purchase_btn);

        businessContactBtn.setOnClickListener(this);
        businessMessageBtn.setOnClickListener(this);
        businessCollectBtn.setOnClickListener(this);
        businessPurchaseBtn.setOnClickListener(this);

    }

    private void updateView() {
        // The listing's image path is appended to a fixed server base address and loaded through
        // the application's shared image loader.
        mSellImageView.setImageUrl("http://app.market.example:1688" + mSellInfo.getFileName1(), MyApplication.getInstance().getImageLoader());
        mSellNoTv.setText("卖单编号: " + mSellInfo.getSellNo());
        mSellNameTv.setText(mSellInfo.getName());
        mSellBrandTv.setText("品牌: " + mSellInfo.getBrand());
        mSellPriceTv.setText(getString(R.string.price_label, mSellInfo.getPrice(), mSellInfo.getUnitName()));
        mSellCompanyTv.setText(mSellInfo.getCompanyName());
        mSelllimitTimeTv.setText("卖单截止日期: " + SelsanorUtils.getFormatDate(new Date(mSellInfo.getLimitTime()), "yyyy-MM-dd"));
        mStartAmountTv.setText("起订量: " + mSellInfo.getLastAmount() + mSellInfo.getUnitName());
        mStockAmountTv.setText("库存量: " + mSellInfo.getStock() + mSellInfo.getUnitName());
        // The part in parentheses is total minus stock: total 100 and stock 30 show 70 as already
        // traded.
        mTotalAmountTv.setText("持仓量: " + mSellInfo.getTotalAmount() + mSellInfo.getUnitName() + " (已成交" + (mSellInfo.getTotalAmount() - mSellInfo.getStock()) + mSellInfo.getUnitName() + ")");

        // contains is a substring test on the comma-separated code string. If the codes include
        // "1" or "3", the ccp/ccc pair is shown as the place; otherwise the csp/csc pair is.
        if (mSellInfo.getLogisticsMethod().contains("1") || mSellInfo.getLogisticsMethod().contains("3")) {
            mPlaceTv.setText("存货地: " + mSellInfo.getCcp() + "-" + mSellInfo.getCcc());
        } else {
            mPlaceTv.setText("存货地: " + mSellInfo.getCsp() + "-" + mSellInfo.getCsc());
        }





        // Each comma-separated code is looked up in Constants.LOGISTICS_METHOD, and the names are
        // joined with "/". For example, "1,2" gives name-of-1/name-of-2. A code missing from the
        // map appends the text null.
        String[] deliverys = mSellInfo.getLogisticsMethod().split(",");
        StringBuilder deliverySb = new StringBuilder();
        for(int i=0; i<deliverys.length; i++) {
            deliverySb.append(Constants.LOGISTICS_METHOD.get(deliverys[i]));
            if(i != deliverys.length-1) {
                deliverySb.append("/");
            }
        }
        mDeliveryTv.setText("交割方式: " + deliverySb.toString());

        StringBuilder bankSb = new StringBuilder();
        // Bank names are joined with "/" and no trailing separator. An empty bank list leaves only
        // the label.
        int size = mSellInfo.getBanks().size();
        for(int i=0; i<size; i++) {
            bankSb.append(mSellInfo.getBanks().get(i).getBankName());
            if(i != size-1) {
                bankSb.append("/");
            }
        }
        mSupportBankTv.setText("支持银行: " + bankSb.toString());

        String[] payTypes = mSellInfo.getPayTypes().split(",");
        StringBuilder payTypeSb = new StringBuilder();
        // Same join as the delivery codes, using Constants.PAY_TYPES for the names.
        final int payLength = payTypes.length;
        for(int i=0; i<payTypes.length; i++) {
            payTypeSb.append(Constants.PAY_TYPES.get(payTypes[i]));
            if(i != payLength-1) {
                payTypeSb.append("/");
            }
        }
        mPayTypeTv.setText("货款支付方式: " + payTypeSb.toString());

        StringBuilder payContent = new StringBuilder();
        payContent.append("货款支付方式: ");
        // Each payment adds its type, a newline, and then its requirement text.
        for(Payment p: mSellInfo.getPayMents()) {
            payContent.append(p.getPayType() + "\n");
            payContent.append("要求: " + p.getInfo());
        }
        mPayContentTv.setText(payContent.toString());
        mStandardTv.setText("质量标准: " + mSellInfo.getStandard());
        mPackingTv.setText("包装标准: " + mSellInfo.getPacking());
        // The pickup address line appears only when the logistics codes contain "1". Once it is
        // set to GONE, no later updateView call makes it visible again.
        if(mSellInfo.getLogisticsMethod().contains("1")) {
            mAddressTv.setText("自提地址: " + mSellInfo.getCcp() + mSellInfo.getCcc() + mSellInfo.getAddress());
        } else {
            mAddressTv.setVisibility(View.GONE);
        }

        mSpecLabel.setText(mSellInfo.getProfile());


        // The selected state of the favorite button mirrors whether a favorite ID is held.
        if (mSellInfo.getFavoriteID() == -1) {
            businessCollectBtn.setSelected(false);
        } else {
            businessCollectBtn.setSelected(true);
        }
    }

    public void setSellDetailInfo(SellInfo sellInfo) {
        // The fetched record's favorite ID is overwritten with the one already held before the
        // record replaces mSellInfo, so the favorite state survives the refresh.
        sellInfo.setFavoriteID(mSellInfo.getFavoriteID());
        mSellInfo = sellInfo;
        updateView();
    }

    public void setSellContractInfo(ContractModeInfo contractModeInfo) {
        // The contract mode is attached to the listing itself, so the next screen gets it inside
        // the serialized "sellInfo" extra.
        mSellInfo.setContractModeInfo(contractModeInfo);

        Intent intent = new Intent(mContext, BusinessPurchaseContractActivity.class);
        intent.putExtra("sellInfo", mSellInfo);
        mContext.startActivity(intent);
    }

    /**
     * 收藏 返回ID
     */
    public void setFavoriteId(int id) {
        // Storing the returned ID makes the next tap on the favorite button delete this favorite
        // instead of adding another.
        mSellInfo.setFavoriteID(id);

        businessCollectBtn.setSelected(true);

        // 操作完成后 发送广播 收藏列表跟新
        Intent intent = new Intent("com.selsanor.favorite_ADD_ACTION");
        // The broadcast carries the new favorite ID under "id".
        intent.putExtra("id", id);
        sendBroadcast(intent);
    }

    /**
     * 取消收藏 成功
     */
    public void deleteFavoriteSuccess() {
        businessCollectBtn.setSelected(false);
        // Resetting to -1 makes the next tap add the listing again.
        mSellInfo.setFavoriteID(-1);
        // 操作完成后 发送广播 收藏列表跟新
        sendBroadcast(new Intent("com.selsanor.favorite_DELETE_ACTION"));
    }

    @Override
    public void onClick(View v) {
        // The intent variable declared in the first case stays in scope for the later cases of the
        // switch, which reassign it.
        switch (v.getId()) {
            case R.id.business_contact_btn:
                Intent intent = new Intent(mContext, BusinessContactActivity.class);
                intent.putExtra("sellInfo", mSellInfo);
                mContext.startActivity(intent);
                break;

            case R.id.business_message_btn:
                intent = new Intent(mContext, BusinessMessageActivity.class);
                // The message screen reads these two values as its "sellId" and "sellCode" extras.
                intent.putExtra("sellId", mSellInfo.getSellId());
                intent.putExtra("sellCode", mSellInfo.getSellNo());
                mContext.startActivity(intent);
                break;

            case R.id.business_purchase_btn:
                if(UserInfo.getInstance(mContext).getIsLogin()) {
                    // A logged-in purchase first asks the model to check the contract state for
                    // this listing and user. Opening the contract screen happens later, in
                    // setSellContractInfo.
                    mBussinessDetailModel.checkContractState(mSellInfo.getSellId(), UserInfo.getInstance(this).getUserId());
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
                break;

            case R.id.business_collect_btn:
                if (UserInfo.getInstance(mContext).getIsLogin()) {
                    // With no favorite ID held, the listing is added by its sell number.
                    // Otherwise, the held favorite ID is deleted.
                    if (mSellInfo.getFavoriteID() == -1) {
                        mBussinessDetailModel.addFavorite(mSellInfo.getSellNo(), UserInfo.getInstance(mContext).getUserId());
                    } else {
                        mBussinessDetailModel.deleteFavorite(mSellInfo.getFavoriteID());
                    }
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
                break;
        }
    }
}
