/*
 * Shows the logged-in user's account page and sends taps to the matching screens. The page has the
 * name and avatar, badges for unread messages and each order stage, and a list of bank accounts.
 * Each time the page resumes, getData asks UserManagerModel for the counts and the bank accounts,
 * but only when the user is logged in; getNumSuccess and getBankAccountSuccess then draw the
 * results they are given. While logged out, every tap opens the login screen for a result. A
 * successful login result reloads the data, and a successful settings result clears the page
 * through logout.
 */
package com.selsanor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsanor.MyApplication;
import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.activity.LoginActivity;
import com.selsanor.activity.NewsWebViewActivity;
import com.selsanor.activity.UserBankAccountDetailActivity;
import com.selsanor.activity.UserBusinessManagerActivity;
import com.selsanor.activity.UserMessageActivity;
import com.selsanor.activity.UserMoneyManagerActivity;
import com.selsanor.activity.UserOrdersManagerActivity;
import com.selsanor.activity.UserSettingActivity;
import com.selsanor.bean.AllNumBean;
import com.selsanor.bean.BankAccountInfoBean;
import com.selsanor.bean.PageRows;
import com.selsanor.model.UserManagerModel;
import com.selsanor.view.CircleNetworkImage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UserManagerFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Created in onCreateView with this fragment passed in. getData sends both of its requests
     * through this model.
     */
    private UserManagerModel mModel;

    private FrameLayout mMessageBtn;
    private ImageView mSettingBtn;
    private CircleNetworkImage mHeadIcon;
    private TextView mMessageNumText;
    private TextView mUsernameText;
    private LinearLayout mMyBusinessBtn;
    private LinearLayout mMyMoneyBtn;
    private ListView mBankAccountListview;
    private listAdapter mAdapter;

    /**
     * The host activity, stored in onCreateView. It is used for intents, row inflation and every
     * UserInfo lookup, and it is null until the view is created.
     */
    private Context mContext;

    /**
     * The list the adapter reads from. It is cleared and refilled, never reassigned, so the
     * adapter always holds the same list object.
     */
    private List<BankAccountInfoBean> mBankAccountItems = new ArrayList<>();
    /**
     * The last bank account page received. It stays null until the first result arrives;
     * onHiddenChanged checks it to decide whether to reload, and the money button passes it on
     * unchanged.
     */
    private PageRows<BankAccountInfoBean> mData;

    private TextView mToConfirmNum;
    private TextView mToSignNum;
    private TextView mToPayNum;
    private TextView mToDeliverNum;
    private TextView mToReceNum;

    private LinearLayout mToConfirmBtn;
    private LinearLayout mToSignBtn;
    private LinearLayout mToPayBtn;
    private LinearLayout mToDeliverBtn;
    private LinearLayout mToReceBtn;

    /**
     * Request codes for the login and settings screens. onActivityResult tells the two results
     * apart only by these values, so they must stay different.
     */
    private final static int FOR_LOGIN = 200;
    private final static int FOR_LOGOUT = 300;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_manager_fragment,container,false);
        // mContext and mModel are set before initViews, so the listeners attached there find both
        // fields ready when a tap arrives.
        mContext = getActivity();
        mModel = new UserManagerModel(this);

        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mSettingBtn = (ImageView) view.findViewById(R.id.user_setting_btn);
        mMessageBtn = (FrameLayout) view.findViewById(R.id.message_btn);
        mMessageNumText = (TextView) view.findViewById(R.id.un_message_num);
        mHeadIcon = (CircleNetworkImage) view.findViewById(R.id.head_icon);
        mUsernameText = (TextView) view.findViewById(R.id.user_name_text);
        mSettingBtn.setOnClickListener(this);
        mMessageBtn.setOnClickListener(this);
        // The name text can be clicked only while logged out, because getData and logout switch
        // this on and off. A tap on it reaches onClick's logged-out branch and opens the login
        // screen.
        mUsernameText.setOnClickListener(this);

        mMyBusinessBtn = (LinearLayout) view.findViewById(R.id.my_business_btn);
        mToConfirmBtn = (LinearLayout) view.findViewById(R.id.to_confirm_btn);
        mToConfirmNum = (TextView) view.findViewById(R.id.to_confirm_num);
        mToSignBtn = (LinearLayout) view.findViewById(R.id.to_sign_btn);
        mToSignNum = (TextView)view.findViewById(R.id.to_sign_num);
        mToPayBtn = (LinearLayout)view.findViewById(R.id.to_pay_btn);
        mToPayNum = (TextView)view.findViewById(R.id.to_pay_num);
        mToDeliverBtn = (LinearLayout)view.findViewById(R.id.to_deliver_btn);
        mToDeliverNum = (TextView)view.findViewById(R.id.to_deliver_num);
        mToReceBtn = (LinearLayout)view.findViewById(R.id.to_rece_btn);
        mToReceNum = (TextView)view.findViewById(R.id.to_rece_num);

        mMyBusinessBtn.setOnClickListener(this);
        mToConfirmBtn.setOnClickListener(this);
        mToSignBtn.setOnClickListener(this);
        mToPayBtn.setOnClickListener(this);
        mToDeliverBtn.setOnClickListener(this);
        mToReceBtn.setOnClickListener(this);
        // The head icon shares the settings case in onClick, so tapping the avatar also starts the
        // settings screen for a FOR_LOGOUT result.
        mHeadIcon.setOnClickListener(this);

        mMyMoneyBtn = (LinearLayout) view.findViewById(R.id.my_money_btn);
        mBankAccountListview = (ListView) view.findViewById(R.id.bank_account_list);
        mMyMoneyBtn.setOnClickListener(this);
        mAdapter = new listAdapter();
        mBankAccountListview.setAdapter(mAdapter);
        mBankAccountListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext,UserBankAccountDetailActivity.class);
                // The bean at the tapped position in the adapter's list is sent as the
                // "bankAccountInfo" extra for the detail screen.
                intent.putExtra("bankAccountInfo",(BankAccountInfoBean)parent.getAdapter().getItem(position));
                startActivity(intent);
            }
        });


        view.findViewById(R.id.register_terms_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewsWebViewActivity.class);
                // Opens the in-app web page for the privacy service agreement. The title extra
                // becomes the page heading and the url extra is the page to load.
                intent.putExtra("title","隐私服务协议");
                intent.putExtra("url", "http://app.company.example:1688/inform/registrationProtocol");
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the badges and accounts after the user returns from
        // any screen opened here.
        getData();
    }

    /**
     * Does nothing when logged out, so the page keeps whatever logout or the layout put on screen.
     * Counts are requested with getId and accounts with getUserId, which are two separate UserInfo
     * values.
     */
    private void getData(){
        if (UserInfo.getInstance(mContext).getIsLogin()){
            mUsernameText.setClickable(false);
            mUsernameText.setText(UserInfo.getInstance(mContext).getUsername());
            // The stored logo value is added straight after the server address, so it must be a
            // path on that host.
            mHeadIcon.setImageUrl("http://app.company.example:1688" + UserInfo.getInstance(mContext).getLogo(),MyApplication.getInstance().getImageLoader());
            mModel.getNum(UserInfo.getInstance(mContext).getId());
            mModel.getBankAccountInfo(UserInfo.getInstance(mContext).getUserId());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The inner if has no braces and guards only getData. Data reloads when the fragment
        // becomes visible only if the network is up, the fragment is attached and no bank account
        // page has arrived yet.
        if (!hidden && MyApplication.getInstance().isNetWork() && isAdded()){
            if (mData == null)
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        // One intent is filled in per case. A view id that is not in the switch leaves the intent
        // unused, and nothing starts.
        Intent intent = new Intent();
        // Login is checked before the view id, so any view this fragment listens to opens the
        // login screen when logged out, including the order buttons and the money button.
        if (UserInfo.getInstance(mContext).getIsLogin()){
            switch (v.getId()){
                case R.id.head_icon:
                case R.id.user_setting_btn:
                    intent.setClass(mContext,UserSettingActivity.class);
                    // Started through the host activity, so the result goes to that activity's
                    // onActivityResult. This fragment's onActivityResult sees it only when the
                    // activity passes it on.
                    getActivity().startActivityForResult(intent, FOR_LOGOUT);
                    break;
                case R.id.message_btn:
                    intent.setClass(mContext,UserMessageActivity.class);
                    mContext.startActivity(intent);
                    break;
                case R.id.my_business_btn:
                    intent.setClass(mContext,UserBusinessManagerActivity.class);
                    mContext.startActivity(intent);
                    break;
                case R.id.to_confirm_btn:
                    intent.setClass(mContext,UserOrdersManagerActivity.class);
                    intent.putExtra("flag",UserOrdersManagerActivity.TO_CONFIRM);
                    mContext.startActivity(intent);
                    break;
                case R.id.to_sign_btn:
                    intent.setClass(mContext,UserOrdersManagerActivity.class);
                    intent.putExtra("flag",UserOrdersManagerActivity.TO_SIGN);
                    mContext.startActivity(intent);
                    break;
                case R.id.to_pay_btn:
                    intent.setClass(mContext,UserOrdersManagerActivity.class);
                    intent.putExtra("flag",UserOrdersManagerActivity.TO_PAY);
                    mContext.startActivity(intent);
                    break;
                case R.id.to_deliver_btn:
                    intent.setClass(mContext,UserOrdersManagerActivity.class);
                    intent.putExtra("flag",UserOrdersManagerActivity.TO_DELIVERY);
                    mContext.startActivity(intent);
                    break;
                case R.id.to_rece_btn:
                    intent.setClass(mContext,UserOrdersManagerActivity.class);
                    intent.putExtra("flag",UserOrdersManagerActivity.TO_RECEIVE);
                    mContext.startActivity(intent);
                    break;
                case R.id.my_money_btn:
                    intent.setClass(mContext,UserMoneyManagerActivity.class);
                    // mData is still null here if the bank account result has not arrived yet.
                    intent.putExtra("bankData",mData);
                    mContext.startActivity(intent);
                    break;
            }

        } else {
            intent.setClass(mContext, LoginActivity.class);
            getActivity().startActivityForResult(intent, FOR_LOGIN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == FOR_LOGIN) {
                getData();
            }
            if (requestCode == FOR_LOGOUT){
                logout();
            }
        }
    }

    /**
     * Each badge is made visible and set when its count is above zero, and hidden otherwise.
     */
    public void getNumSuccess(AllNumBean bean){
        if (bean.getNotReadMess() > 0){
            mMessageNumText.setVisibility(View.VISIBLE);
            mMessageNumText.setText(String.valueOf(bean.getNotReadMess()));
        } else {
            mMessageNumText.setVisibility(View.GONE);
        }
        if (bean.getToConfirm() > 0){
            mToConfirmNum.setVisibility(View.VISIBLE);
            mToConfirmNum.setText(String.valueOf(bean.getToConfirm()));
        } else {
            mToConfirmNum.setVisibility(View.GONE);
        }
        if (bean.getToSign() > 0){
            mToSignNum.setVisibility(View.VISIBLE);
            mToSignNum.setText(String.valueOf(bean.getToSign()));
        } else {
            mToSignNum.setVisibility(View.GONE);
        }
        if (bean.getToPay() > 0){
            mToPayNum.setVisibility(View.VISIBLE);
            mToPayNum.setText(String.valueOf(bean.getToPay()));
        } else {
            mToPayNum.setVisibility(View.GONE);
        }
        if (bean.getToDeliver() > 0){
            mToDeliverNum.setVisibility(View.VISIBLE);
            mToDeliverNum.setText(String.valueOf(bean.getToDeliver()));
        } else {
            mToDeliverNum.setVisibility(View.GONE);
        }
        if (bean.getToRece() > 0){
            mToReceNum.setVisibility(View.VISIBLE);
            mToReceNum.setText(String.valueOf(bean.getToRece()));
        } else {
            mToReceNum.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the whole page in mData and copies its rows into the adapter's list, replacing the
     * rows shown before. An empty row list leaves the list view empty.
     */
    public void getBankAccountSuccess(PageRows<BankAccountInfoBean> mData){
        this.mData = mData;
        mBankAccountItems.clear();
        mBankAccountItems.addAll(mData.getRows());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the default logo and the prompt "点击登录" (tap to log in) back in the header and makes the
     * name clickable again. It also hides every badge and empties the account list.
     */
    private void logout(){
        mHeadIcon.setImageResource(R.drawable.default_logo);
        mUsernameText.setText("点击登录");
        mUsernameText.setClickable(true);

        mMessageNumText.setVisibility(View.GONE);
        mToConfirmNum.setVisibility(View.GONE);
        mToSignNum.setVisibility(View.GONE);
        mToPayNum.setVisibility(View.GONE);
        mToDeliverNum.setVisibility(View.GONE);
        mToReceNum.setVisibility(View.GONE);

        mBankAccountItems.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows one row for each entry in mBankAccountItems. Each item id is the row's position.
     */
    private class listAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBankAccountItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mBankAccountItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, and only a new row is inflated. Because it is inflated with no
            // parent, no parent applies the layout parameters set on the item layout's root.
            if (convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.bank_account_item,null);
            }
            // Child views are looked up again on every call, because the row stores no holder.
            ImageView bankIcon = (ImageView) convertView.findViewById(R.id.bank_icon);
            TextView siteNo = (TextView)convertView.findViewById(R.id.site_no);
            TextView accountBalance = (TextView)convertView.findViewById(R.id.account_balance);
            TextView availableNum = (TextView)convertView.findViewById(R.id.available_num);
            BankAccountInfoBean item = (BankAccountInfoBean)getItem(position);

            // Only these two bank ids get a specific icon. Any other id shows none, also in a
            // reused row.
            if (item.getBANKINFO().getBankId() == 2){
                bankIcon.setImageResource(R.drawable.icon_js);
            } else if (item.getBANKINFO().getBankId() == 7){
                bankIcon.setImageResource(R.drawable.icon_ms);
            } else {
                bankIcon.setImageDrawable(null);
            }

            siteNo.setText(item.getBANKCARDID());
            // "#0.00" always gives two decimals, keeps at least one digit before the point and
            // adds no grouping separators. For example, a balance of 1234.5 shows as ￥1234.50 and
            // 0.5 shows as ￥0.50.
            DecimalFormat df = new DecimalFormat("#0.00");
            accountBalance.setText("￥"+df.format(item.getACCT_BAL()));
            availableNum.setText("￥"+df.format(item.getAVL_BAL()));
            return convertView;
        }
    }

}
