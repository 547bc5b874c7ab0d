/*
 * Backs the single-listing detail screen: it loads one sell listing, checks its contract state,
 * and adds or removes it as a favorite. Every call goes through BaseModel.post with the activity
 * serving as both Context and view. Each success handler parses the reply again into the
 * CommonResult type it needs and pushes the data to the activity. The user id is captured once at
 * construction and sent with the detail request only when present; the other calls take a user id
 * as an argument.
 */
package com.selsanor.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.selsanor.UserInfo;
import com.selsanor.activity.BusinessGoodsItemDetialActivity;
import com.selsanor.bean.CommonResult;
import com.selsanor.entity.ContractModeInfo;
import com.selsanor.entity.SellInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class BussinessDetailModel extends BaseModel<BusinessGoodsItemDetialActivity> {

    /**
     * Stays null when no user was logged in at construction; it is never refreshed here, even if
     * the user logs in later.
     */
    private String userId;

    public BussinessDetailModel(BusinessGoodsItemDetialActivity baseView) {
        super(baseView);
        if (UserInfo.getInstance(baseView).getIsLogin()) {
            userId = UserInfo.getInstance(baseView).getUserId();
        }
    }

    public void requestSellDetailInfo(int sellInfoId) {
        Map<String, String> params = new HashMap<>();
        params.put("sellinfoId", String.valueOf(sellInfoId));
        // Leaves userId out for guests, so the listing is requested without a user.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        post(mBaseView, "http://app.trade-platform.example:1688/trans/public/findSellinfo", params,
                new OnLoadSuccess() {

                    @Override
                    public void loadSuccess(String result) {
                        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                        // a SellInfo for data rather than a map.
                        Type type = new TypeToken<CommonResult<SellInfo>>() {
                        }.getType();
                        CommonResult<SellInfo> commonResult = mGson.fromJson(result, type);
                        mBaseView.setSellDetailInfo(commonResult.getData());
                    }

                });
    }

    /**
     * Uses the userId argument, not the field, so the caller decides which user is checked.
     */
    public void checkContractState(int sellId, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("sellId", String.valueOf(sellId));
        params.put("userId", userId);
        post(mBaseView, "http://app.trade-platform.example:1688/trans/setBank", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                Type type = new TypeToken<CommonResult<ContractModeInfo>>() {
                }.getType();
                CommonResult<ContractModeInfo> commonResult = mGson.fromJson(result, type);
                mBaseView.setSellContractInfo(commonResult.getData());
            }
        });
    }

    public void addFavorite(String sellCode, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("sellCode", sellCode);
        params.put("userId", userId);
        post(mBaseView, "http://app.trade-platform.example:1688/trans/favorites/add", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                Type type = new TypeToken<CommonResult<Integer>>() {
                }.getType();
                CommonResult<Integer> commonResult = mGson.fromJson(result, type);
                // The server's id for the new favorite; the view holds it so it can pass it back
                // later to deleteFavorite.
                mBaseView.setFavoriteId(commonResult.getData());
            }
        });
    }

    /**
     * Only the success code matters here; the body is not parsed further.
     */
    public void deleteFavorite(int favoriteId) {
        Map<String, String> params = new HashMap<>();
        params.put("favoriteId", String.valueOf(favoriteId));
        post(mBaseView, "http://app.trade-platform.example:1688/trans/favorites/delete", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                mBaseView.deleteFavoriteSuccess();
            }
        });
    }

}
