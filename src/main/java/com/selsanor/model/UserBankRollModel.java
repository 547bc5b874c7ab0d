/*
 * Fetches a bank account's fund movement history one page at a time. The page size is fixed by
 * Constants.DEFAULT_PAGE_COUNT, and the paging state lives in the inherited BaseModel fields.
 */
package com.selsanor.model;

import com.google.gson.reflect.TypeToken;
import com.selsanor.Constants;
import com.selsanor.activity.UserBankRollActivity;
import com.selsanor.bean.BankRollItemBean;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.PageRows;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UserBankRollModel extends BaseModel<UserBankRollActivity> {
    public UserBankRollModel(UserBankRollActivity baseView) {
        super(baseView);
    }


    /**
     * 获取资金列表
     * bankCardId 帐号编号
     * pageNum 当前页码
     * pageSize 每页显示数量
     */
    public void getBankRollData(String bankCardId, int pageNum){
        HashMap<String, String> params = new HashMap<>();
        params.put("bankCardId", bankCardId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(Constants.DEFAULT_PAGE_COUNT));
        post(mBaseView, "http://app.trade.example:1688/personal/capitalDetails", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                Type type = new TypeToken<CommonResult<PageRows<BankRollItemBean>>>(){}.getType();
                CommonResult<PageRows<BankRollItemBean>> result = mGson.fromJson(jsonStr, type);
                mBaseView.getBankRollSuccess(result.getData().getRows());
                // After the rows reach the activity, the server's total is recorded and
                // calculatePageNum() is called, so the paging state is refreshed by every
                // successful response.
                setmTotalSize(result.getData().getTotal());
                calculatePageNum();
            }
        });
    }

    public void loadMoreBankRollData(String bankCardId){
        // loadMoreData() must run before tempPage is read, because the request uses whatever page
        // number that call leaves in tempPage.
        loadMoreData();
        getBankRollData(bankCardId, tempPage);
    }
}
