/*
 * Serves the purchase contract screen. It loads the listing being bought and submits a new
 * contract for it. addContract always sends the required fields and adds the optional ones only
 * when they are non-null. The user id is read from UserInfo at submit time. On success the
 * activity receives the whole parsed CommonResult.
 */
package com.selsanor.model;

import com.google.gson.reflect.TypeToken;
import com.selsanor.UserInfo;
import com.selsanor.activity.BusinessPurchaseContractActivity;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.UserAddressBean;
import com.selsanor.entity.SellInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class BussinessPurchaseModel extends BaseModel<BusinessPurchaseContractActivity> {

    public BussinessPurchaseModel(BusinessPurchaseContractActivity baseView) {
        super(baseView);
    }

    public void requestSellDetailInfo(int sellInfoId) {
        Map<String, String> params = new HashMap<>();
        // Unlike the detail model, no user id is sent with this request.
        params.put("sellinfoId", String.valueOf(sellInfoId));
        post(mBaseView, "http://app.trade-platform.example:1688/trans/public/findSellinfo", params,
                new OnLoadSuccess() {

                    @Override
                    public void loadSuccess(String result) {
                        Type type = new TypeToken<CommonResult<SellInfo>>() {
                        }.getType();
                        CommonResult<SellInfo> commonResult = mGson.fromJson(result, type);
                        mBaseView.setSellDetailInfo(commonResult.getData());
                    }

                });
    }

    public void addContract(int sellId, float amount, String deliType, UserAddressBean address,
                            String tradeDate, int payType, String payMethod, String bankNo, String sellerBankNo, String supplement) {
        Map<String, String> params = new HashMap<>();
        params.put("sellId", String.valueOf(sellId));
        params.put("userId", UserInfo.getInstance(mBaseView).getUserId());
        // Sent as Java's float text, e.g. 12.5f becomes "12.5".
        params.put("amount", String.valueOf(amount));
        params.put("deliType", deliType);
        params.put("payType", String.valueOf(payType));
        params.put("payMethod", payMethod);
        // The pickup city and address are sent only when an address was chosen; both come from the
        // same bean.
        if (address != null) {
            params.put("sinceCity", String.valueOf(address.getAreaid()));
            params.put("sinceAddr", String.valueOf(address.getDetailaddress()));
        }
        if (tradeDate != null) {
            params.put("tradeDate", tradeDate);
        }
        if (sellerBankNo != null) {
            params.put("bankNoSell", sellerBankNo);
        }
        if (bankNo != null) {
            params.put("bankNoBuy", bankNo);
        }
        if (supplement != null) {
            params.put("supplement", supplement);
        }
        post(mBaseView, "http://app.trade-platform.example:1688/trans/addContract", params,
                new OnLoadSuccess() {
                    @Override
                    public void loadSuccess(String result) {
                        // This runs only for the success code, so the view only ever gets a
                        // successful result here; failures go through showError.
                        CommonResult commonResult = mGson.fromJson(result, CommonResult.class);
                        mBaseView.setAddContractResult(commonResult);
                    }

                });
    }

}
