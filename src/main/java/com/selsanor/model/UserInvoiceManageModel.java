/*
 * Lists and adds invoices for one trade. getInvoiceList posts the trade number and forwards the
 * rows of the paged result when data is present. uploadInvoice posts a code, a count and the trade
 * number and only signals success.
 */
package com.selsanor.model;

import com.google.gson.reflect.TypeToken;
import com.selsanor.activity.UserInvoiceManageActivity;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.PageRows;
import com.selsanor.bean.UserInvoiceBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UserInvoiceManageModel extends BaseModel<UserInvoiceManageActivity> {
    public UserInvoiceManageModel(UserInvoiceManageActivity baseView) {
        super(baseView);
    }


    /**
     * 获取发票列表
     * tractNo 交易单号
     */
    public void getInvoiceList(String tractNo){
        HashMap<String, String> params = new HashMap<>();
        params.put("tractNo", tractNo);
        post(mBaseView, "http://app.trade.example:1688/trans/invoice_list", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                Type type = new TypeToken<CommonResult<PageRows<UserInvoiceBean>>>(){}.getType();
                CommonResult<PageRows<UserInvoiceBean>> result = mGson.fromJson(jsonStr, type);
                // A response without data is skipped rather than dereferenced, and in that case
                // the activity receives no callback at all.
                if(result.getData()!=null){
                    mBaseView.getInvoiceListSuccess(result.getData().getRows());
                }
            }
        });
    }


    /**
     * 添加发票信息
     * code 编码
     * num 数量
     * tractNo 交易单号
     */
    public void uploadInvoice(String code, String num, String tractNo){
        HashMap<String, String> params = new HashMap<>();
        params.put("tractNo", tractNo);
        params.put("code", code);
        // num arrives as a String and is sent exactly as given; nothing here parses it or checks
        // its range.
        params.put("num", num);
        post(mBaseView, "http://app.trade.example:1688/trans/invoice_add", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                mBaseView.addSuccess();
            }
        });

    }
}
