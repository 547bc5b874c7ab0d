/*
 * Builds the trade menu and routes taps. initViews looks up each row by id and registers this
 * activity as its listener. onClick then builds one Intent for the tapped row and starts it from
 * mContext. Nothing is kept between taps, and an id not listed in the switch starts nothing.
 */
package com.selsanor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selsanor.R;

/**
 * Menu of trade sections. Every entry except the picture manager opens UserOrdersManagerActivity,
 * and its "flag" chooses which list it shows.
 */
public class UserBusinessManagerActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Set to this activity in onCreate and used both as the Intent's context and for
     * startActivity.
     */
    private Context mContext;

    /**
     * These fields are only read in initViews to attach the listener; onClick matches views by id,
     * not by these references.
     */
    private LinearLayout mSellCollectionBtn, mBuyContractManagerBtn,
            mBuyOrderManagerBtn, mSellManagerBtn, mSellContractManagerBtn,
            mSellOrderManagerBtn, mSellPicManagerBtn, mCancleByWeBtn,
            mCancleByOtherBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.user_business_manager_activity);
        initViews();

    }

    private void initViews() {
        setTitle("我的交易");
        mSellCollectionBtn = (LinearLayout) findViewById(R.id.buy_sell_collection_btn);
        mBuyContractManagerBtn = (LinearLayout) findViewById(R.id.buy_contract_manager_btn);
        mBuyOrderManagerBtn = (LinearLayout) findViewById(R.id.buy_order_manager_btn);
        mSellManagerBtn = (LinearLayout) findViewById(R.id.sell_manager_btn);
        mSellContractManagerBtn = (LinearLayout) findViewById(R.id.sell_contract_manager_btn);
        mSellOrderManagerBtn = (LinearLayout) findViewById(R.id.sell_order_manager_btn);
        mSellPicManagerBtn = (LinearLayout) findViewById(R.id.sell_pic_manager_btn);
        mCancleByWeBtn = (LinearLayout) findViewById(R.id.cancle_by_we_btn);
        mCancleByOtherBtn = (LinearLayout) findViewById(R.id.cancle_by_other_btn);

        // Every row shares one listener, this activity, so adding a row needs both a registration
        // here and a case in onClick's switch.
        mSellCollectionBtn.setOnClickListener(this);
        mBuyContractManagerBtn.setOnClickListener(this);
        mBuyOrderManagerBtn.setOnClickListener(this);
        mSellManagerBtn.setOnClickListener(this);
        mSellContractManagerBtn.setOnClickListener(this);
        mSellOrderManagerBtn.setOnClickListener(this);
        mSellPicManagerBtn.setOnClickListener(this);
        mCancleByWeBtn.setOnClickListener(this);
        mCancleByOtherBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A new Intent is made per tap, so no flag from an earlier tap carries over.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.buy_sell_collection_btn:
            intent.setClass(mContext, UserOrdersManagerActivity.class);
            // The buy-side rows for collection, contract and order lists all open the same
            // activity and differ only in the flag value.
            intent.putExtra("flag", UserOrdersManagerActivity.BUY_COLLECTION_MANAGER);
            mContext.startActivity(intent);
            break;
        case R.id.buy_contract_manager_btn:
            intent.setClass(mContext, UserOrdersManagerActivity.class);
            intent.putExtra("flag", UserOrdersManagerActivity.BUY_CONTRACT_MANAGER);
            mContext.startActivity(intent);
            break;
        case R.id.buy_order_manager_btn:
            intent.setClass(mContext, UserOrdersManagerActivity.class);
            intent.putExtra("flag", UserOrdersManagerActivity.BUY_ORDERS_MANAGER);
            mContext.startActivity(intent);

            break;
        case R.id.sell_manager_btn:
            intent.setClass(mContext, UserOrdersManagerActivity.class);
            // The sell-side rows use the SELL_ constants of UserOrdersManagerActivity.
            intent.putExtra("flag", UserOrdersManagerActivity.SELL_SELL_MANAGER);
            mContext.startActivity(intent);

            break;
        case R.id.sell_contract_manager_btn:
            intent.setClass(mContext, UserOrdersManagerActivity.class);
            intent.putExtra("flag", UserOrdersManagerActivity.SELL_CONTRACT_MANAGER);
            mContext.startActivity(intent);
            break;
        case R.id.sell_order_manager_btn:
            intent.setClass(mContext, UserOrdersManagerActivity.class);
            intent.putExtra("flag", UserOrdersManagerActivity.SELL_ORDERS_MANAGER);
            mContext.startActivity(intent);
            break;
        case R.id.sell_pic_manager_btn:
            // This is the only row that adds no flag; the picture screen gets no extras here.
            intent.setClass(mContext, UserPicManageActivity.class);
            mContext.startActivity(intent);
            break;
        case R.id.cancle_by_we_btn:
            intent.setClass(mContext, UserOrdersManagerActivity.class);
            // The two cancellation rows differ only in flag: CANCLE_BY_WE versus CANCLE_BY_OTHER.
            intent.putExtra("flag", UserOrdersManagerActivity.CANCLE_BY_WE);
            mContext.startActivity(intent);
            break;
        case R.id.cancle_by_other_btn:
            intent.setClass(mContext, UserOrdersManagerActivity.class);
            intent.putExtra("flag", UserOrdersManagerActivity.CANCLE_BY_OTHER);
            mContext.startActivity(intent);
            break;
        }

    }

}
