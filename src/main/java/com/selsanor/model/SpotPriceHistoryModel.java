/*
 * Serves a NowPriceItemDetialActivity with spot price history over a date range for one table type
 * and class. It also offers the same follow check, add and delete calls as NewsListModel, but
 * passes the activity itself as the context. History rows are decoded from
 * CommonResult<PageRows<SpotPriceInfo>> and handed over as a list. For follows, checkFocus gives
 * whether a record exists and its id, addFocus gives the id from the server, and deleteFocus takes
 * that id.
 */
package com.selsanor.model;

import com.google.gson.reflect.TypeToken;
import com.selsanor.activity.NowPriceItemDetialActivity;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.PageRows;
import com.selsanor.entity.SpotPriceInfo;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SpotPriceHistoryModel extends BaseModel<NowPriceItemDetialActivity> {
    public SpotPriceHistoryModel(NowPriceItemDetialActivity view) {
        super(view);
    }

    public void requestHistory(int tableType, int classId, String startDate, String endDate) {
        String url = "http://api.example:1688/inform/historyDailyInfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("tableType", String.valueOf(tableType));
        params.put("classId", String.valueOf(classId));
        // The start and end dates are sent as the caller gave them; no formatting is applied here,
        // unlike SpotDailyModel.
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        post(mBaseView, url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                Type type = new TypeToken<CommonResult<PageRows<SpotPriceInfo>>>() {
                }.getType();
                CommonResult<PageRows<SpotPriceInfo>> commonObj = mGson.fromJson(data, type);
                mBaseView.setHistorySpotePrices(commonObj.getData().getRows());
            }
        });
    }

    public void addFocus(String userId, int type, String attent) {
        String url = "http://api.example:1688/inform/addCollect";
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", String.valueOf(type));
        params.put("attent", attent);

        post(mBaseView, url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // data is read as an int. If it is absent or not numeric, the JSONException is
                    // printed and addFocusSuccess is skipped.
                    mBaseView.addFocusSuccess(jsonObject.getInt("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void deleteFocus(int id) {
        String url = "http://api.example:1688/inform/delCollect";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));

        post(mBaseView, url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                // The response body is ignored; any success counts as deleted.
                mBaseView.deleteFocusSuccess();
            }
        });
    }

    public void checkFocus(String userId, int type, String attent) {
        String url = "http://api.example:1688/inform/isCollect";
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", String.valueOf(type));
        params.put("attent", attent);

        post(mBaseView, url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                try {
                    // A null data object means no follow record and is reported as false with id
                    // 0. Otherwise data.id is passed on. A missing id throws, and then no callback
                    // fires at all.
                    JSONObject jsonObject = new JSONObject(data).optJSONObject("data");
                    if (jsonObject != null) {
                        mBaseView.checkFocusSuccess(true, jsonObject.getInt("id"));
                    } else {
                        mBaseView.checkFocusSuccess(false, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
