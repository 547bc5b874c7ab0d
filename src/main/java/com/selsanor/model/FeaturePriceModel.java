/*
 * Fetches one day's price rows for a table type and type, groups them by name, and hands the
 * grouped map to the activity. The date sent is today on the device clock, formatted as
 * yyyy-MM-dd. The reply is parsed as a page of rows, but only the rows are used.
 */
package com.selsanor.model;

import com.google.gson.reflect.TypeToken;
import com.selsanor.activity.FuturesPriceItemActivity;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.PageRows;
import com.selsanor.entity.FeaturePriceInfo;
import com.selsanor.utils.SelsanorUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeaturePriceModel extends BaseModel<FuturesPriceItemActivity> {

    public FeaturePriceModel(FuturesPriceItemActivity baseView) {
        super(baseView);
    }

    public void requestFeaturePrice(int tableType, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("tableType", String.valueOf(tableType));
        params.put("type", type);
        params.put("date", SelsanorUtils.getFormatDate(new Date(), "yyyy-MM-dd"));
        post(mBaseView, "http://app.trade-platform.example:1688/inform/daily", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                Type type = new TypeToken<CommonResult<PageRows<FeaturePriceInfo>>>() {
                }.getType();
                CommonResult<PageRows<FeaturePriceInfo>> commonResult =
                        mGson.fromJson(result, type);
                processFeaturePrice(commonResult.getData().getRows());
            }

        });
    }

    /**
     * Sorts by FeaturePriceInfo's natural order first, so each name's list keeps that order. For
     * example, rows A1, B1, A2 become {A:[A1, A2], B:[B1]}. The map is a HashMap, so the order of
     * names is not kept. A null or empty list still delivers an empty map.
     */
    private void processFeaturePrice(List<FeaturePriceInfo> datas) {
        Map<String, List<FeaturePriceInfo>> infos = new HashMap<>();
        if (datas != null && datas.size() > 0) {
            Collections.sort(datas);
            for (FeaturePriceInfo data : datas) {
                String key = data.getName();
                if (infos.containsKey(key)) {
                    List<FeaturePriceInfo> tempInfos = infos.get(key);
                    tempInfos.add(data);
                    infos.put(key, tempInfos);
                } else {
                    List<FeaturePriceInfo> tempInfos = new ArrayList<>();
                    tempInfos.add(data);
                    infos.put(key, tempInfos);
                }
            }
        }
        mBaseView.setFeaturePriceInfos(infos);
    }

}
