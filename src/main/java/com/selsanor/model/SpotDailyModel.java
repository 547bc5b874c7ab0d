/*
 * Fetches today's spot prices for one table type and product type and gives the rows to a
 * NowPriceItemActivity. The date is always the device's current date, so this model cannot request
 * another day. The decoded rows go straight to setDailySpotPrices.
 */
package com.selsanor.model;

import com.google.gson.reflect.TypeToken;
import com.selsanor.activity.NowPriceItemActivity;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.PageRows;
import com.selsanor.entity.SpotPriceInfo;
import com.selsanor.utils.SelsanorUtils;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;

public class SpotDailyModel extends BaseModel<NowPriceItemActivity> {
    public SpotDailyModel(NowPriceItemActivity view) {
        super(view);
    }

    public void requestSpotPrices(int tableType, String type) {
        String url = "http://api.example:1688/inform/daily";
        HashMap<String, String> params = new HashMap<>();
        params.put("tableType", String.valueOf(tableType));
        params.put("type", type);
        // Date only, without a time part, unlike the to-the-second time stamp NewsListModel sends.
        params.put("date", SelsanorUtils.getFormatDate(new Date(), "yyyy-MM-dd"));

        post(mBaseView, url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                Type type = new TypeToken<CommonResult<PageRows<SpotPriceInfo>>>() {
                }.getType();
                CommonResult<PageRows<SpotPriceInfo>> commonObj = mGson.fromJson(data, type);
                mBaseView.setDailySpotPrices(commonObj.getData().getRows());
            }
        });
    }
}
