/*
 * Shows the signed-in user's profile and sends each row's edits to UserInfoEditActivity. onCreate
 * builds UserBaseInfoModel, and initViews wires every row and asks the model for the profile by
 * the user's id. getBaseInfoSuccess then fills the rows and stores the bean and its type, which
 * onClick reads to choose the edit flag. A tap launches the editor for a result under FOR_EDIT,
 * and a RESULT_OK reply repeats the same load so the screen shows the saved values.
 */
package com.selsanor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.bean.UserInfoBean;
import com.selsanor.database.DatabaseManager;
import com.selsanor.entity.CityInfo;
import com.selsanor.model.UserBaseInfoModel;
import com.selsanor.utils.StringUtils;

import java.util.Locale;

public class UserBaseInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult; any other request code is ignored there.
     */
    private static final int FOR_EDIT = 100;
    private Context mContext;
    private UserBaseInfoModel mModel;

    private TextView mCredCodeText, mLicenceCodeText, mAddressText, mPostcodeText, mCapitalText, mRunText,
            mCorporationText, mContactText,
            mEmailText, mTelText, mMobileText, mFaxText, mQQText;
    private LinearLayout mLicenceCodeBtn, mCompanyPart,mContactBtn;

    /**
     * Account type taken from the loaded bean: 1 shows the company rows, and 2 shows an ID number
     * in the credential row. It stays 0 until a load succeeds.
     */
    private int mType;
    /**
     * Stays null until a load succeeds; onClick refuses to open the editor while it is null.
     */
    private UserInfoBean mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.user_base_info_activity);
        // The model is built before initViews, which uses it as its last step.
        mModel = new UserBaseInfoModel(this);
        initViews();
    }

    private void initViews() {
        setTitle("基本信息");
        TextView username = (TextView) findViewById(R.id.username_text);
        // The name fields come from the local UserInfo singleton, not from the loaded bean, so a
        // reload does not change them.
        username.setText(UserInfo.getInstance(mContext).getUsername());

        TextView userId = (TextView) findViewById(R.id.userid_text);
        userId.setText(UserInfo.getInstance(mContext).getUserId());

        TextView name = (TextView) findViewById(R.id.name_text);
        name.setText(UserInfo.getInstance(mContext).getName());

        findViewById(R.id.cred_code_btn).setOnClickListener(this);
        mCredCodeText = (TextView) findViewById(R.id.cred_code_text);
        // The licence, company and contact rows are kept as fields because getBaseInfoSuccess
        // makes them visible only for type 1.
        mLicenceCodeBtn = (LinearLayout) findViewById(R.id.licence_code_btn);
        mLicenceCodeBtn.setOnClickListener(this);
        mLicenceCodeText = (TextView) findViewById(R.id.licence_code_text);
        findViewById(R.id.address_btn).setOnClickListener(this);
        mAddressText = (TextView) findViewById(R.id.address_text);
        findViewById(R.id.postcode_btn).setOnClickListener(this);
        mPostcodeText = (TextView) findViewById(R.id.postcode_text);

        mCompanyPart = (LinearLayout) findViewById(R.id.company_part);
        findViewById(R.id.capital_btn).setOnClickListener(this);
        mCapitalText = (TextView) findViewById(R.id.capital_text);
        findViewById(R.id.run_btn).setOnClickListener(this);
        mRunText = (TextView) findViewById(R.id.run_text);
        findViewById(R.id.corporation_btn).setOnClickListener(this);
        mCorporationText = (TextView) findViewById(R.id.corporation_text);
        mContactBtn=(LinearLayout)findViewById(R.id.contact_btn);
        mContactBtn.setOnClickListener(this);
        mContactText=(TextView)findViewById(R.id.contact_text);

        findViewById(R.id.email_btn).setOnClickListener(this);
        mEmailText = (TextView) findViewById(R.id.email_text);
        findViewById(R.id.tel_btn).setOnClickListener(this);
        mTelText = (TextView) findViewById(R.id.tel_text);
        findViewById(R.id.mobile_btn).setOnClickListener(this);
        mMobileText = (TextView) findViewById(R.id.mobile_text);
        findViewById(R.id.fax_btn).setOnClickListener(this);
        mFaxText = (TextView) findViewById(R.id.fax_text);
        findViewById(R.id.qq_btn).setOnClickListener(this);
        mQQText = (TextView) findViewById(R.id.qq_text);

        // Starts the load keyed by UserInfo's getId, which is a different getter from the
        // getUserId shown above.
        mModel.getBaseInfoData(UserInfo.getInstance(mContext).getId());
    }

    /**
     * Fills the rows from a loaded profile and keeps the bean and type for onClick. Null strings
     * and zero numbers count as unset and leave the row's current text, so on a reload a value
     * that has become empty still shows its old text.
     */
    public void getBaseInfoSuccess(UserInfoBean userInfo) {
        mUserInfo = userInfo;
        mType = userInfo.getType();
        // Type 1 rows: the credential row shows the licence number or an input prompt, and the
        // licence, company and contact rows are made visible.
        if (mType == 1) {
            if (userInfo.getBusinesslicence() != null) {
                mCredCodeText.setText("营业执照注册号    " + userInfo.getBusinesslicence());
            } else {
                mCredCodeText.setText("营业执照注册号   请输入 ");
            }
            mLicenceCodeBtn.setVisibility(View.VISIBLE);
            if (userInfo.getOrganizationcode() != null) {
                mLicenceCodeText.setText("组织机构代码    " + userInfo.getOrganizationcode());
            }
            mCompanyPart.setVisibility(View.VISIBLE);
            if (userInfo.getRegMoney() != 0) {
                mCapitalText.setText(String.valueOf(userInfo.getRegMoney()));
            }
            if (userInfo.getScope() != null) {
                mRunText.setText(userInfo.getScope());
            }
            if (userInfo.getLegalPerson() != null) {
                mCorporationText.setText(userInfo.getLegalPerson());
            }
            mContactBtn.setVisibility(View.VISIBLE);
            if (userInfo.getContact() != null) {
                mContactText.setText(userInfo.getContact());
            }
        }
        // Type 2 only fills the credential row, with the ID number passed through
        // StringUtils.getHideCenterNum. Any other type leaves that row untouched.
        if (mType == 2) {
            if (userInfo.getIdNumber() != null) {
                mCredCodeText.setText("身份证    " + StringUtils.getHideCenterNum(userInfo.getIdNumber()));
            }
        }

        DatabaseManager dbManager = new DatabaseManager(mContext);
        // The address row needs the city record from the local database; when cityid has no
        // record, the row keeps its text.
        CityInfo city = dbManager.getCityInfo(userInfo.getCityid());
        if (city != null) {
            // Joined as province name, city name and street address with single spaces, with the
            // province found through the city's parent id.
            String address = dbManager.getProvinceById(city.getParentid()).getName() + " " + city.getName() + " "
                    + userInfo.getAddress();
            mAddressText.setText(address);
        }
        if (userInfo.getPostid() != 0) {
            // Zero-padded to six digits, so a postid of 12345 shows as 012345.
            mPostcodeText.setText(String.format(Locale.US, "%06d", userInfo.getPostid()));
        }
        if (userInfo.getEmail() != null) {
            mEmailText.setText(userInfo.getEmail());
        }
        if (userInfo.getTel() != null) {
            mTelText.setText(userInfo.getTel());
        }
        if (userInfo.getMobile() != 0) {
            // The numeric mobile is turned into a string before it goes through the same
            // getHideCenterNum call as the ID number.
            mMobileText.setText(StringUtils.getHideCenterNum(String.valueOf(userInfo.getMobile())));
        }
        if (userInfo.getFax() != null) {
            mFaxText.setText(userInfo.getFax());
        }
        if (userInfo.getQq() != 0) {
            mQQText.setText(String.valueOf(userInfo.getQq()));
        }
    }

    @Override
    public void onClick(View v) {
        // The intent and its bean extra are built before the switch, so each case only adds its
        // flag.
        Intent intent = new Intent(mContext, UserInfoEditActivity.class);
        intent.putExtra("userInfo", mUserInfo);
        switch (v.getId()) {
        case R.id.cred_code_btn:
            // The credential row edits the business licence for type 1 and the ID number for
            // type 2. Any other type sends no flag at all.
            if (mType == 1) {
                intent.putExtra("flag", UserInfoEditActivity.BUSINESS_CODE);
            }
            if (mType == 2) {
                intent.putExtra("flag", UserInfoEditActivity.CRED_CODE);
            }

            break;
        case R.id.licence_code_btn:
            intent.putExtra("flag", UserInfoEditActivity.LICENCE_CODE);
            break;
        case R.id.address_btn:
            intent.putExtra("flag", UserInfoEditActivity.ADDRESS_CODE);
            break;
        case R.id.postcode_btn:
            intent.putExtra("flag", UserInfoEditActivity.POSTCODE_CODE);
            break;
        case R.id.capital_btn:
            intent.putExtra("flag", UserInfoEditActivity.CAPITAL_CODE);
            break;
        case R.id.run_btn:
            intent.putExtra("flag", UserInfoEditActivity.RUN_CODE);
            break;
        case R.id.corporation_btn:
            intent.putExtra("flag", UserInfoEditActivity.CORPORATION_CODE);
            break;
        case R.id.contact_btn:
            intent.putExtra("flag", UserInfoEditActivity.CONTACT_CODE);
            break;
        case R.id.email_btn:
            intent.putExtra("flag", UserInfoEditActivity.EMAIL_CODE);
            break;
        case R.id.tel_btn:
            intent.putExtra("flag", UserInfoEditActivity.TEL_CODE);
            break;
        case R.id.mobile_btn:
            intent.putExtra("flag", UserInfoEditActivity.MOBILE_CODE);
            break;
        case R.id.fax_btn:
            intent.putExtra("flag", UserInfoEditActivity.FAX_CODE);
            break;
        case R.id.qq_btn:
            intent.putExtra("flag", UserInfoEditActivity.QQ_CODE);
            break;
        }
        // A click before any successful load shows an error message instead of opening the editor.
        if (mUserInfo == null) {
            showErrorMsg("请连接网络");
        } else {
            startActivityForResult(intent, FOR_EDIT);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FOR_EDIT) {
            if (resultCode == RESULT_OK) {
                // Reloading calls getBaseInfoSuccess again; a cancelled edit leaves the screen as
                // it is.
                mModel.getBaseInfoData(UserInfo.getInstance(mContext).getId());
            }
        }
    }

}
