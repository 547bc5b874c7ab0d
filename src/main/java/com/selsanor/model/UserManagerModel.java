/*
 * Backs the user-centre fragment with two lookups. getNum fetches the counts shown there and
 * getBankAccountInfo fetches the user's bank account entries, each handing its parsed result to
 * UserManagerFragment. Because the view is a fragment, both requests pass mBaseView.getContext()
 * to post instead of the view itself.
 */
package com.selsanor.model;

import com.google.gson.reflect.TypeToken;
import com.selsanor.bean.AllNumBean;
import com.selsanor.bean.BankAccountInfoBean;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.PageRows;
import com.selsanor.fragment.UserManagerFragment;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UserManagerModel extends BaseModel<UserManagerFragment> {
    public UserManagerModel(UserManagerFragment baseView) {
        super(baseView);
    }

    /**
     * 获取完善信息，消息，未读消息数据
     */
    public void getNum(long userId){
        HashMap<String, String> params = new HashMap<>();
        // The parameter is named userId but is sent under the key receiver, as in
        // UserBaseInfoModel and UserMessageModel.
        params.put("receiver", String.valueOf(userId));
        post(mBaseView.getContext(), "http://app.trade.example:1688/personal/setAllNum", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                Type type = new TypeToken<CommonResult<AllNumBean>>(){}.getType();
                CommonResult<AllNumBean> result = mGson.fromJson(jsonStr, type);
                mBaseView.getNumSuccess(result.getData());
            }
        });
    }


    /**
     * 获取支行信息/账户
     * userId 用户ID
     */
    public void getBankAccountInfo(String userId){
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        post(mBaseView.getContext(), "http://app.trade.example:1688/personal/accountCCB", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                Type type = new TypeToken<CommonResult<PageRows<BankAccountInfoBean>>>(){}.getType();
                CommonResult<PageRows<BankAccountInfoBean>> result = mGson.fromJson(jsonStr, type);
                // The whole PageRows object is passed on, not just its rows, so the fragment
                // receives the total along with the entries.
                mBaseView.getBankAccountSuccess(result.getData());
            }
        });
    }
}
