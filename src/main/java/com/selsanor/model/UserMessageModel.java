/*
 * Loads a user's messages page by page and marks single messages as read. getMessageList requests
 * one page of DEFAULT_PAGE_COUNT items, hands the rows to UserMessageActivity, then records the
 * total and recomputes paging. loadMoreMessage moves the inherited page counter forward and
 * requests the page it points to. readMessage posts one message id and only reports success,
 * without reloading the list itself.
 */
package com.selsanor.model;

import com.google.gson.reflect.TypeToken;
import com.selsanor.Constants;
import com.selsanor.activity.UserMessageActivity;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.PageRows;
import com.selsanor.bean.UserMessageBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UserMessageModel extends BaseModel<UserMessageActivity> {
    public UserMessageModel(UserMessageActivity baseView) {
        super(baseView);
    }


    /**
     * 消息列表
     * @param receiver 用户id
     * @param pageNum 第几页
     */
    public void getMessageList(long receiver, int pageNum){
        HashMap<String, String> params = new HashMap<>();
        params.put("receiver", String.valueOf(receiver));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(Constants.DEFAULT_PAGE_COUNT));
        post(mBaseView, "http://app.trade.example:1688/personal/showMessList", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                Type type = new TypeToken<CommonResult<PageRows<UserMessageBean>>>(){}.getType();
                CommonResult<PageRows<UserMessageBean>> result = mGson.fromJson(jsonStr, type);
                mBaseView.getMessageListSuccess(result.getData().getRows());
                // Paging state is updated after the rows are delivered and only on success, so a
                // request that never reaches this callback leaves the stored total unchanged.
                setmTotalSize(result.getData().getTotal());
                calculatePageNum();
            }
        });
    }

    public void loadMoreMessage(long receiver){
        // loadMoreData() runs first because tempPage is read right after it to choose the page to
        // request.
        loadMoreData();
        getMessageList(receiver, tempPage);
    }


    /**
     * 设置消息已读
     */
    public void readMessage(int messId){
        HashMap<String, String> params = new HashMap<>();
        params.put("messId", String.valueOf(messId));
        post(mBaseView, "http://app.trade.example:1688/personal/updateMess", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                mBaseView.readMessageSuccess();
            }
        });
    }
}
