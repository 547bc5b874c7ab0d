/*
 * Fetches a user's basic profile by numeric id, sent as the receiver parameter, and passes the
 * parsed UserInfoBean from the CommonResult wrapper to UserBaseInfoActivity.
 */
package com.selsanor.model;

import com.google.gson.reflect.TypeToken;
import com.selsanor.activity.UserBaseInfoActivity;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.UserInfoBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UserBaseInfoModel extends BaseModel<UserBaseInfoActivity> {
    public UserBaseInfoModel(UserBaseInfoActivity baseView) {
        super(baseView);
    }


    /**
     * 获取基本信息
     * receiver 用户编号
     */
    public void getBaseInfoData(long receiver){
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf turns the long into plain decimal digits, so the full 64-bit value is
        // sent without grouping or padding.
        params.put("receiver", String.valueOf(receiver));
        post(mBaseView, "http://app.trade.example:1688/personal/setUserinfo", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                Type type = new TypeToken<CommonResult<UserInfoBean>>(){}.getType();
                CommonResult<UserInfoBean> result = mGson.fromJson(jsonStr, type);
                mBaseView.getBaseInfoSuccess(result.getData());
            }
        });
    }
}
