/*
 * Drives a NewsListFragement with paged news lists, a price panel, and a follow toggle for a news
 * type. loadNewsItem remembers the last type so that loadMoreData can fetch another page of the
 * same type, using the inherited tempPage. After each page it stores the server's total count and
 * recalculates paging. The follow calls work together: checkFocus reports whether a record exists
 * and its id, addFocus returns the id from the server, and deleteFocus removes a record by that
 * id.
 */
package com.selsanor.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsanor.Constants;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.NewsPriceBean;
import com.selsanor.bean.PageRows;
import com.selsanor.entity.NewsInfo;
import com.selsanor.fragment.NewsListFragement;
import com.selsanor.utils.SelsanorUtils;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListModel extends BaseModel<NewsListFragement> {
    /**
     * Type from the most recent loadNewsItem call, reused by loadMoreData; it is 0 until the first
     * load.
     */
    private int type;
    public NewsListModel(NewsListFragement view) {
        super(view);
    }

    public void loadNewsItem(int type, int page) {
        this.type = type;
        String url = "http://api.example:1688/inform/newsList";
        HashMap<String, String> params = new HashMap<>();
        // The request carries the current local time, formatted to the second.
        params.put("time", SelsanorUtils.getFormatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        params.put("pageNum", String.valueOf(page));
        // Page size is fixed by Constants.DEFAULT_PAGE_COUNT, while the page number is sent as
        // given.
        params.put("pageSize", String.valueOf(Constants.DEFAULT_PAGE_COUNT));
        params.put("type", String.valueOf(type));

        post(mBaseView.getContext(), url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                Type type = new TypeToken<CommonResult<PageRows<NewsInfo>>>() {
                }.getType();
                // A local Gson instance is built here rather than using the inherited mGson.
                Gson gson = new Gson();
                CommonResult<PageRows<NewsInfo>> commonResult = gson.fromJson(data, type);
                // Rows reach the fragment before the new total is stored and calculatePageNum
                // runs, so during onLoadItems the paging state still reflects the previous
                // response.
                mBaseView.onLoadItems(commonResult.getData().getRows());
                setmTotalSize(commonResult.getData().getTotal());
                calculatePageNum();
            }
        });
    }

    public void loadPrice(int type) {
        String url = "http://api.example:1688/inform/offerList";
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        post(mBaseView.getContext(), url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                Type type = new TypeToken<CommonResult<NewsPriceBean>>() {
                }.getType();
                Gson gson = new Gson();
                CommonResult<NewsPriceBean> commonResult = gson.fromJson(data, type);
                // The two lists from the price bean are passed as separate arguments, qhbjList
                // first and then pxList.
                mBaseView.setNewsPrice(commonResult.getData().getQhbjList(), commonResult.getData().getPxList());
            }
        });
    }

    @Override
    public void loadMoreData() {
        // The base class step runs first. Then the stored type and the inherited tempPage are used
        // to fetch that page.
        super.loadMoreData();
        loadNewsItem(type, tempPage);
    }

    public void addFocus(String userId, int type, String attent) {
        String url = "http://api.example:1688/inform/addCollect";
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", String.valueOf(type));
        params.put("attent", attent);

        post(mBaseView.getContext(), url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The response's data field is read as an int and passed on. If data is absent
                    // or not numeric, the JSONException is only printed and addFocusSuccess is not
                    // called.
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
        params.put("id",String.valueOf(id));

        post(mBaseView.getContext(), url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
            mBaseView.deleteFocusSuccess();
            }
        });
    }

    public void checkFocus(String userId, int type, String attent){
        String url = "http://api.example:1688/inform/isCollect";
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", String.valueOf(type));
        params.put("attent", attent);

        post(mBaseView.getContext(), url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                try {
                    // optJSONObject gives null when data is absent or not an object, which is
                    // reported as not followed with id 0. When data is present, its id field is
                    // the value deleteFocus later takes.
                    JSONObject jsonObject = new JSONObject(data).optJSONObject("data");
                    if(jsonObject != null){
                        mBaseView.checkFocusSuccess(true, jsonObject.getInt("id"));
                    } else {
                        mBaseView.checkFocusSuccess(false, 0);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });

    }
}
