/*
 * Loads and deletes the user's saved addresses. getAddressList posts the user id and passes the
 * parsed rows of the paged result to the activity. deleteAddress posts one address id and only
 * signals completion, without re-fetching the list itself.
 */
package com.selsanor.model;

import com.google.gson.reflect.TypeToken;
import com.selsanor.activity.UserAddressManageActivity;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.PageRows;
import com.selsanor.bean.UserAddressBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UserAddressManageModel extends BaseModel<UserAddressManageActivity> {
    public UserAddressManageModel(UserAddressManageActivity baseView) {
        super(baseView);
    }


    /**
     * 获取地址列表
     * userId 用户编号
     */
    public void getAddressList(String userId){
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        post(mBaseView, "http://app.trade.example:1688/personal/setAddress", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                // The response is read as a CommonResult wrapping PageRows, and only getRows() is
                // handed on; the total count is ignored here, unlike in the paged models.
                Type type = new TypeToken<CommonResult<PageRows<UserAddressBean>>>(){}.getType();
                CommonResult<PageRows<UserAddressBean>> result = mGson.fromJson(jsonStr, type);
                mBaseView.getAddressListSuccess(result.getData().getRows());
            }
        });
    }


    /**
     * 删除地址
     * addressId 地址id
     */
    public void deleteAddress(int addressId){
        HashMap<String, String> params = new HashMap<>();
        params.put("addressId", String.valueOf(addressId));
        post(mBaseView, "http://app.trade.example:1688/personal/delectAddress", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                mBaseView.deleteAddressSuccess();
            }
        });
    }
}
