/*
 * Loads price-panel data for a PriceFragment: the express product types, the daily price types,
 * and express prices for one type. All three requests go through postUseCache and hand the rows of
 * a decoded CommonResult<PageRows<...>> to the fragment. The two type requests send no parameters.
 * The price request is filtered by type and, optionally, by name.
 */
package com.selsanor.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.PageRows;
import com.selsanor.entity.DailyType;
import com.selsanor.entity.NewsType;
import com.selsanor.entity.SpotPriceInfo;
import com.selsanor.fragment.PriceFragment;

import java.lang.reflect.Type;
import java.util.HashMap;

public class QuotaModel extends BaseModel<PriceFragment> {
    public QuotaModel(PriceFragment view) {
        super(view);
    }

    public void requestExpressTypes() {
        String url = "http://api.example:1688/inform/newsFlashType";
        postUseCache(mBaseView.getContext(), url, null, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                Type type = new TypeToken<CommonResult<PageRows<NewsType>>>() {
                }.getType();
                CommonResult<PageRows<NewsType>> commonResult = mGson.fromJson(data, type);
                // The rows are NewsType objects, the same shape NewsInfoModel decodes for news
                // categories.
                mBaseView.setExpressProducts(commonResult.getData().getRows());
            }
        });
    }

    public void requestDailyTypes() {
        String url = "http://api.example:1688/inform/dailyType";
        postUseCache(mBaseView.getContext(), url, null, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                Type type = new TypeToken<CommonResult<PageRows<DailyType>>>() {
                }.getType();
                CommonResult<PageRows<DailyType>> commonObj = mGson.fromJson(data, type);
                // Daily types come back as DailyType rows, a different type from the express
                // product list.
                mBaseView.setDailyTypes(commonObj.getData().getRows());
            }
        });

    }

    public void requestExpressPrices(int type, String name) {
        String url = "http://api.example:1688/inform/newsFlash";
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        // TextUtils.isEmpty treats null and "" alike, so name is sent only when it has at least
        // one character. For example, with name "" the request carries only type.
        if(!TextUtils.isEmpty(name)){
            params.put("name",name);
        }


        postUseCache(mBaseView.getContext(), url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                Type type = new TypeToken<CommonResult<PageRows<SpotPriceInfo>>>() {
                }.getType();
                CommonResult<PageRows<SpotPriceInfo>> commonObj = mGson.fromJson(data, type);
                // Price rows use SpotPriceInfo, the same type the daily and history spot requests
                // decode.
                mBaseView.setExpressPrices(commonObj.getData().getRows());
            }
        });
    }
}
