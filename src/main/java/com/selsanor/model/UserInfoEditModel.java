/*
 * Saves edits to the user's profile by turning a UserInfoBean into form parameters and posting
 * them, then calling updateSuccess on the activity. Every field except id is optional: a string is
 * left out when null and a number is left out when zero. The request therefore carries only the
 * fields that hold a value.
 */
package com.selsanor.model;

import com.selsanor.activity.UserInfoEditActivity;
import com.selsanor.bean.UserInfoBean;

import java.util.HashMap;
import java.util.Locale;

public class UserInfoEditModel extends BaseModel<UserInfoEditActivity> {
    public UserInfoEditModel(UserInfoEditActivity baseView) {
        super(baseView);
    }

    /**
     * 信息编辑//保存
     * id 用户id
     * provinceid 省id
     * cityid 市/区id
     * address 详细地址
     * postid 邮编号
     * contact 联系人
     * tel 电话号码
     * mobile 手机号码
     * fax 传真号码
     * qq qq号码
     * email 电子邮箱
     * scope 经营模式
     * regMoney 注册资金
     * idNumber 联系人身份证
     * legalPerson 法人
     * businesslicence 营业执照
     * organizationcode 组织机构代码
     */
    public void updateUserInfo(UserInfoBean userInfoBean){
        HashMap<String, String> params = new HashMap<>();
        // id is always sent, even when it is 0, because it has no zero check like the other
        // numeric fields.
        params.put("id", String.valueOf(userInfoBean.getId()));
        if(userInfoBean.getProvinceid()!=0)
            params.put("provinceid", String.valueOf(userInfoBean.getProvinceid()));
        if(userInfoBean.getCityid()!=0)
            params.put("cityid", String.valueOf(userInfoBean.getCityid()));
        // A non-null empty string still passes these checks and is sent as an empty value.
        if(userInfoBean.getAddress()!=null)
            params.put("address", userInfoBean.getAddress());
        // The postal code is zero-padded to six digits, so 1234 is sent as "001234". Locale.US
        // keeps the digits ASCII whatever the device locale, and a value longer than six digits is
        // sent in full.
        if(userInfoBean.getPostid()!=0)
            params.put("postid", String.format(Locale.US, "%06d", userInfoBean.getPostid()));
        if(userInfoBean.getContact()!=null)
            params.put("contact", userInfoBean.getContact());
        if(userInfoBean.getTel()!=null)
            params.put("tel", userInfoBean.getTel());
        // Mobile and QQ are longs compared against 0L, so a number stored as 0 can never be sent
        // through this method.
        if(userInfoBean.getMobile()!=0L)
            params.put("mobile", String.valueOf(userInfoBean.getMobile()));
        if(userInfoBean.getFax()!=null)
            params.put("fax", userInfoBean.getFax());
        if(userInfoBean.getQq()!=0L)
            params.put("qq", String.valueOf(userInfoBean.getQq()));
        if(userInfoBean.getEmail()!=null)
            params.put("email", userInfoBean.getEmail());
        if(userInfoBean.getScope()!=null)
            params.put("scope", userInfoBean.getScope());
        if(userInfoBean.getRegMoney()!=0)
            params.put("regMoney", String.valueOf(userInfoBean.getRegMoney()));
        if(userInfoBean.getIdNumber()!=null)
            params.put("idNumber", userInfoBean.getIdNumber());
        if(userInfoBean.getLegalPerson()!=null)
            params.put("legalPerson", userInfoBean.getLegalPerson());
        if(userInfoBean.getBusinesslicence()!=null)
            params.put("businesslicence", userInfoBean.getBusinesslicence());
        if(userInfoBean.getOrganizationcode()!=null)
            params.put("organizationcode", userInfoBean.getOrganizationcode());
        post(mBaseView, "http://app.trade.example:1688/personal/updateUserinfo", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                mBaseView.updateSuccess();
            }
        });
    }
}
