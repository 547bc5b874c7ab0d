/*
 * Sends an address record to the server for saving. Each field of a UserAddressBean is copied into
 * string form parameters, and the bound activity is told once the request reports success; nothing
 * from the response body is read.
 */
package com.selsanor.model;

import com.selsanor.activity.UserAddAddressActivity;
import com.selsanor.bean.UserAddressBean;

import java.util.HashMap;

public class UserAddAddressModel extends BaseModel<UserAddAddressActivity> {
    public UserAddAddressModel(UserAddAddressActivity baseView) {
        super(baseView);
    }


    /**
     * 更新或者添加地址
     * clientaddressid 自增ID编号
     * clientid 客户编号
     * areaid 区域id
     * detailaddress 详细地址
     * linkmanename 联系人
     * linktel 联系电话
     * postid 邮编号
     */
    public void updateAddress(UserAddressBean userAddressBean){
        HashMap<String, String> params = new HashMap<>();
        // Numeric ids are turned into text with String.valueOf, so a zero id is still sent as "0"
        // rather than left out.
        params.put("clientaddressid", String.valueOf(userAddressBean.getClientaddressid()));
        params.put("clientid", userAddressBean.getClientid());
        params.put("areaid", String.valueOf(userAddressBean.getAreaid()));
        params.put("detailaddress", userAddressBean.getDetailaddress());
        params.put("linkmanename", userAddressBean.getLinkmanename());
        params.put("linktel", userAddressBean.getLinktel());
        // The postal code is the only optional field here: when it is null the key is left out of
        // the map entirely instead of being sent empty.
        if(userAddressBean.getPostid() != null){
            params.put("postid", userAddressBean.getPostid());
        }
        post(mBaseView, "http://app.trade.example:1688/personal/updateAddress", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                mBaseView.updateAddressSuccess();
            }
        });
    }
}
