/*
 * Drives the sell-order editing screen in two steps. getSellOrderInitData fetches the starting
 * SellOrderBean for a new or existing listing and hands it to the activity. updateSellOrderData
 * flattens a UserSellInfoBean into form parameters and posts it to create or update the listing.
 * Both requests go through the inherited post helper with mBaseView as the target, and each
 * success callback reports straight back to UserAddSellOrderActivity. Optional values are left out
 * of the request rather than sent empty, with null marking an unset string and 0 an unset numeric
 * id.
 */
package com.selsanor.model;

import com.google.gson.reflect.TypeToken;
import com.selsanor.activity.UserAddSellOrderActivity;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.SellOrderBean;
import com.selsanor.bean.UserSellInfoBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UserAddSellOrderModel extends BaseModel<UserAddSellOrderActivity> {

    public UserAddSellOrderModel(UserAddSellOrderActivity baseView) {
        super(baseView);
    }


    /**
     * 发布或者更新挂卖时的初始数据
     * userId 用户ID
     * sellId 卖单编号，新发布不传该参数，更新时传递该参数
     */
    public void getSellOrderInitData(String userId, int sellId){
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // A sellId of 0 is the sentinel for a new listing, so any other value, even a negative
        // one, is forwarded.
        if(sellId != 0){
            params.put("sellId", String.valueOf(sellId));
        }
        post(mBaseView, "http://app.trade.example:1688/trans/mySell/setNewSellInfo", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                // The anonymous TypeToken subclass keeps the generic argument, so Gson can build
                // CommonResult<SellOrderBean> rather than a raw map.
                Type type = new TypeToken<CommonResult<SellOrderBean>>(){}.getType();
                CommonResult<SellOrderBean> result = mGson.fromJson(jsonStr, type);
                mBaseView.getSellOrderInitDataSuccess(result.getData());
            }
        });

    }


    /**
     * 追加或者修改卖单信息
     */
    public void updateSellOrderData(UserSellInfoBean sellInfo, int isUpdateOrRelease){
        HashMap<String, String> params = new HashMap<>();
        // isUpdateOrRelease is passed through unchanged; this method does not interpret it.
        params.put("isUpdateOrRelease", String.valueOf(isUpdateOrRelease));
        if(sellInfo.getSellPhoto() != null){
            params.put("sellPhoto", sellInfo.getSellPhoto());
        }
        params.put("sellid", String.valueOf(sellInfo.getSellid()));
        params.put("clientid", sellInfo.getClientid());
        params.put("productid", String.valueOf(sellInfo.getProductid()));
        params.put("selltype", String.valueOf(sellInfo.getSelltype()));
        // Both time values are integer-divided by 1000 before sending, dropping the remainder; for
        // example a getter value of 1234567 is sent as "1234".
        params.put("publishtime", String.valueOf(sellInfo.getPublishtime()/1000L));
        params.put("limittime", String.valueOf(sellInfo.getLimittime()/1000L));
        params.put("price", String.valueOf(sellInfo.getPrice()));
        params.put("stockamount", String.valueOf(sellInfo.getStockamount()));
        params.put("leastamount", String.valueOf(sellInfo.getLeastamount()));
        params.put("logisticsmethod", sellInfo.getLogisticsmethod());
        // Province, area, storage and warehouse-province ids use 0 to mean not chosen and are only
        // sent when non-zero.
        if(sellInfo.getProvince() != 0){
            params.put("province", String.valueOf(sellInfo.getProvince()));
        }
        if(sellInfo.getAreaid() != 0){
            params.put("areaid", String.valueOf(sellInfo.getAreaid()));
        }
        if(sellInfo.getAddress() != null){
            params.put("address", sellInfo.getAddress());
        }
        params.put("status", String.valueOf(sellInfo.getStatus()));
        params.put("profile", sellInfo.getProfile());
        params.put("standard", sellInfo.getStandard());
        params.put("packing", sellInfo.getPacking());
        params.put("unitname", sellInfo.getUnitname());
        params.put("brand", sellInfo.getBrand());
        if(sellInfo.getStorageid() != 0){
            params.put("storageid", String.valueOf(sellInfo.getStorageid()));
        }
        if(sellInfo.getSavewrprovince() != 0){
            params.put("savewrprovince", String.valueOf(sellInfo.getSavewrprovince()));
        }
        if(sellInfo.getDeliveryaddress() != null){
            params.put("deliveryaddress", sellInfo.getDeliveryaddress());
        }
        // 线下交易（selltype 2）没有支付方式和结算银行
        if(sellInfo.getSelltype() == 1){
            params.put("paytypes", sellInfo.getPaytypes());
            params.put("paycontent", sellInfo.getPaycontent());
            params.put("dealBanks", sellInfo.getDealBanks());
        }
        params.put("specifications", sellInfo.getSpecifications());
        params.put("filename1", sellInfo.getFilename1());
        if(sellInfo.getFilename2() != null){
            params.put("filename2", sellInfo.getFilename2());
        }
        if(sellInfo.getFilename3() != null){
            params.put("filename3", sellInfo.getFilename3());
        }
        post(mBaseView, "http://app.trade.example:1688/trans/mySell/addOrUpdateSellInfo", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                mBaseView.doUpdateSuccess();
            }
        });
    }
}
