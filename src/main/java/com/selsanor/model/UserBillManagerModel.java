/*
 * Pages through the user's bills using the same scheme as the other list models. getBillData
 * requests one page of DEFAULT_PAGE_COUNT rows, delivers the rows to UserBillManagerActivity and
 * then records the total. loadMoreBillData advances the inherited page counter before asking for
 * the next page.
 */
package com.selsanor.model;

import com.google.gson.reflect.TypeToken;
import com.selsanor.Constants;
import com.selsanor.activity.UserBillManagerActivity;
import com.selsanor.bean.BillItemBean;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.PageRows;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UserBillManagerModel extends BaseModel<UserBillManagerActivity> {
    public UserBillManagerModel(UserBillManagerActivity baseView) {
        super(baseView);
    }

    /**
     * 获取账单列表
     */
    public void getBillData(String userId, int pageNum){
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(Constants.DEFAULT_PAGE_COUNT));
        post(mBaseView, "http://app.trade.example:1688/personal/getBillList", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                Type type = new TypeToken<CommonResult<PageRows<BillItemBean>>>(){}.getType();
                CommonResult<PageRows<BillItemBean>> result = mGson.fromJson(jsonStr, type);
                mBaseView.getBillListSuccess(result.getData().getRows());
                // The total is stored only after the activity has received the rows, so the paging
                // state updates on every successful page, including the first.
                setmTotalSize(result.getData().getTotal());
                calculatePageNum();
            }
        });
    }

    public void loadMoreBillData(String userId){
        // loadMoreData() has to come first, since tempPage is read straight after it to choose the
        // page to request.
        loadMoreData();
        getBillData(userId, tempPage);
    }
}
