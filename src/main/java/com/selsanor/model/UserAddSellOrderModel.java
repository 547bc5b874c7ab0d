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
        if(sellId != 0){
            params.put("sellId", String.valueOf(sellId));
        }
        post(mBaseView, "http://app.trade.example:1688/trans/mySell/setNewSellInfo", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                Type type = new TypeToken<CommonResult<SellOrderBean>>(){}.getType();
                CommonResult<SellOrderBean> result = mGson.fromJson(jsonStr, type);
                mBaseView.getSellOrderInitDataSuccess(result.getData());
            }
        });

    }


    /**
     * 追加或者修改卖单信息
     */
    public void updateSellOrderData(UserSellInfoBean sellOrderBean, int isUpdateOrRelease){
        HashMap<String, String> params = new HashMap<>();
        params.put("isUpdateOrRelease", String.valueOf(isUpdateOrRelease));
        if(sellOrderBean.getSellPhoto() != null){
            params.put("sellPhoto", sellOrderBean.getSellPhoto());
        }
        params.put("sellid", String.valueOf(sellOrderBean.getSellid()));
        params.put("clientid", sellOrderBean.getClientid());
        params.put("productid", String.valueOf(sellOrderBean.getProductid()));
        params.put("selltype", String.valueOf(sellOrderBean.getSelltype()));
        params.put("publishtime", String.valueOf(sellOrderBean.getPublishtime()/1000L));
        params.put("limittime", String.valueOf(sellOrderBean.getLimittime()/1000L));
        params.put("price", String.valueOf(sellOrderBean.getPrice()));
        params.put("stockamount", String.valueOf(sellOrderBean.getStockamount()));
        params.put("leastamount", String.valueOf(sellOrderBean.getLeastamount()));
        params.put("logisticsmethod", sellOrderBean.getLogisticsmethod());
        if(sellOrderBean.getProvince() != 0){
            params.put("province", String.valueOf(sellOrderBean.getProvince()));
        }
        if(sellOrderBean.getAreaid() != 0){
            params.put("areaid", String.valueOf(sellOrderBean.getAreaid()));
        }
        if(sellOrderBean.getAddress() != null){
            params.put("address", sellOrderBean.getAddress());
        }
        params.put("status", String.valueOf(sellOrderBean.getStatus()));
        params.put("profile", sellOrderBean.getProfile());
        params.put("standard", sellOrderBean.getStandard());
        params.put("packing", sellOrderBean.getPacking());
        params.put("unitname", sellOrderBean.getUnitname());
        params.put("brand", sellOrderBean.getBrand());
        if(sellOrderBean.getStorageid() != 0){
            params.put("storageid", String.valueOf(sellOrderBean.getStorageid()));
        }
        if(sellOrderBean.getSavewrprovince() != 0){
            params.put("savewrprovince", String.valueOf(sellOrderBean.getSavewrprovince()));
        }
        if(sellOrderBean.getDeliveryaddress() != null){
            params.put("deliveryaddress", sellOrderBean.getDeliveryaddress());
        }
        // 线下交易（selltype 2）没有支付方式和结算银行
        if(sellOrderBean.getSelltype() == 1){
            params.put("paytypes", sellOrderBean.getPaytypes());
            params.put("paycontent", sellOrderBean.getPaycontent());
            params.put("dealBanks", sellOrderBean.getDealBanks());
        }
        params.put("specifications", sellOrderBean.getSpecifications());
        params.put("filename1", sellOrderBean.getFilename1());
        if(sellOrderBean.getFilename2() != null){
            params.put("filename2", sellOrderBean.getFilename2());
        }
        if(sellOrderBean.getFilename3() != null){
            params.put("filename3", sellOrderBean.getFilename3());
        }
        post(mBaseView, "http://app.trade.example:1688/trans/mySell/addOrUpdateSellInfo", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                mBaseView.doUpdateSuccess();
            }
        });
    }
}
