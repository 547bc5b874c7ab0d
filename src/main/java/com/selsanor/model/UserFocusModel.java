/*
 * Shows and edits the user's followed items. getFocusData posts the user id and hands the whole
 * UserFocusBean from the response to UserFocusActivity, while deleteFocus removes one entry by its
 * numeric id.
 */
package com.selsanor.model;

import com.google.gson.reflect.TypeToken;
import com.selsanor.activity.UserFocusActivity;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.UserFocusBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UserFocusModel extends BaseModel<UserFocusActivity> {
    public UserFocusModel(UserFocusActivity baseView) {
        super(baseView);
    }


    /**
     * 获取关注列表
     * userId 用户ID
     */
    public void getFocusData(String userId){
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        post(mBaseView, "http://app.trade.example:1688/inform/setAllCollect", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                Type type = new TypeToken<CommonResult<UserFocusBean>>(){}.getType();
                // The data object is passed on as it is, with no PageRows unwrapping and no total
                // tracking.
                CommonResult<UserFocusBean> result = mGson.fromJson(jsonStr, type);
                mBaseView.getFocusDataSuccess(result.getData());
            }
        });
    }


    /**
     * 删除关注商品
     * id 关注ID
     */
    public void deleteFocus(int id){
        HashMap<String, String> params = new HashMap<>();
        // Removal only reports success; the model does not re-fetch the focus list afterwards.
        params.put("id", String.valueOf(id));
        post(mBaseView, "http://app.trade.example:1688/inform/delCollect", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                mBaseView.deleteFocusSuccess();
            }
        });
    }
}
