/*
 * Fetches the user's service list with no parameters, parses the reply with Gson into
 * CommonResult<PageRows<UserServiceBean>>, and hands the rows to the activity.
 */
package com.selsanor.model;

import com.google.gson.reflect.TypeToken;
import com.selsanor.activity.UserServiceActivity;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.PageRows;
import com.selsanor.bean.UserServiceBean;

import java.lang.reflect.Type;

public class UserServiceModel extends BaseModel<UserServiceActivity> {

    public UserServiceModel(UserServiceActivity activity) {
        super(activity);
    }

    /**
     * Unlike the paged loaders it sends no page number or size and stores no total, so every call
     * returns whatever single page the server sends.
     */
    public void getServiceList() {
        post(mBaseView, "http://app.trade.example:1688/hasSpotTransactions.action", null, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                Type type = new TypeToken<CommonResult<PageRows<UserServiceBean>>>() {
                }.getType();
                CommonResult<PageRows<UserServiceBean>> commonResult = mGson.fromJson(result, type);
                mBaseView.getServiceSuccess(commonResult.getData().getRows());
            }
        });
    }
}
