/*
 * Turns one server reply into a RequestResultBean. Json2Result reads the shared result and msg
 * fields and the data object, then analyseApi picks a parser by comparing the api string with
 * ApiList constants. That parser fills the bean fields for its endpoint. Every parser takes and
 * returns the same bean, so one call sets one group of fields. A JSONException is printed and
 * swallowed, and the caller gets the bean back with whatever fields were filled before the
 * failure.
 */
package com.selsanor.impl;

import com.selsanor.bean.HomeImageNewsBean;
import com.selsanor.bean.HomeTradingDynamicBean;
import com.selsanor.bean.InfoTitleItemBean;
import com.selsanor.bean.InformationNewsBean;
import com.selsanor.bean.ItemPriceBean;
import com.selsanor.bean.RequestResultBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless: every method is static and works only on its arguments, so callers on different
 * threads share nothing here.
 */
public class AnalyseJson {

    /**
     * Order matters: result and msg are set before data is fetched, so a reply with no data object
     * still reports its code and message. A missing result or msg stops parsing there and leaves
     * the rest at the bean's defaults. Text that is not a JSON object never reaches analyseApi.
     */
    public static RequestResultBean Json2Result(String api, String json) {
        RequestResultBean resultBean = new RequestResultBean();
        try {
            JSONObject jObject = new JSONObject(json);
            resultBean.result = jObject.getInt("result");
            resultBean.msg = jObject.getString("msg");
            JSONObject jsonObject = jObject.getJSONObject("data");
            // The parser returns the same bean it was given, so this reassignment keeps the
            // reference unchanged.
            resultBean = analyseApi(api, jsonObject, resultBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultBean;
    }

    private static RequestResultBean analyseApi(String api, JSONObject jsonObject, RequestResultBean result) {
        // The api must equal one of the ApiList constants exactly, because whole URLs are compared
        // with equals. Any other api, including one with a query string appended, matches no
        // branch, and the bean keeps only result and msg. The checks are not chained with else,
        // but the seven constants are distinct strings, so at most one parser runs.
        if (ApiList.HOME_PAGE_API.equals(api)) {
            result = getHomePageData(jsonObject, result);
        }
        if (ApiList.INFO_TITLE_ITEM_API.equals(api)) {
            result = getInfoTitleMenu(jsonObject, result);
        }
        if (ApiList.INFO_NEWS_LIST_API.equals(api)) {
            result = getNewsList(jsonObject, result);
        }
        if (ApiList.PRICE_SIMPLE_PRICE_LIST_API.equals(api)) {
            result = getSimplePriceItem(jsonObject, result);
        }
        if (ApiList.PRICE_SIMPLE_PRICE_API.equals(api)) {
            result = getSimplePriceList(jsonObject, result);
        }
        if (ApiList.PRICE_DAY_PRICE_LIST_API.equals(api)) {
            result = getDayPriceItemList(jsonObject, result);
        }
        if (ApiList.PRICE_DAY_PRICE_API.equals(api)) {
            result = getDayPriceList(jsonObject, result);
        }
        return result;
    }

    private static RequestResultBean getHomePageData(JSONObject jsonObject, RequestResultBean result) {
        try {
            JSONArray jsonArray0 = jsonObject.getJSONArray("carouselPicture");
            int length0 = jsonArray0.length();
            // The array size is fixed from the JSON length before filling, so an exception partway
            // through leaves null slots from the failing row on.
            result.imageNews = new HomeImageNewsBean[length0];
            for (int i = 0; i < length0; i++) {
                HomeImageNewsBean item = new HomeImageNewsBean();
                JSONObject obj = jsonArray0.getJSONObject(i);
                item.imageUrl = obj.getString("IMAGE_PATH");
                item.newsUrl = obj.getString("URL");
                item.newsTitle = obj.getString("TITLE");
                result.imageNews[i] = item;
            }
            JSONArray jsonArray1 = jsonObject.getJSONArray("tradingDynamic");
            int length1 = jsonArray1.length();
            result.tradingDynamic = new HomeTradingDynamicBean[length1];
            for (int i = 0; i < length1; i++) {
                HomeTradingDynamicBean item = new HomeTradingDynamicBean();
                JSONObject obj = jsonArray1.getJSONObject(i);
                item.productName = obj.getString("PRODUCTNAME");
                item.unit = obj.getString("UNIT");
                // CREATETIME is read as a long so a millisecond-sized number is kept whole; a
                // value that cannot be read as a number throws and ends the parse.
                item.createDate = obj.getLong("CREATETIME");
                item.amount = obj.getInt("AMOUNT");
                item.tranCode = obj.getString("TRANCODE");
                result.tradingDynamic[i] = item;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // a row that fails leaves no array with empty slots behind
            if (result.imageNews != null && Arrays.asList(result.imageNews).contains(null)) {
                result.imageNews = null;
            }
            // Any exception is thrown before tradingDynamic is fully built, so it is cleared on
            // every failure.
            result.tradingDynamic = null;
        }
        return result;
    }

    private static RequestResultBean getInfoTitleMenu(JSONObject jsonObject, RequestResultBean result) {
        try {
            JSONArray rows = jsonObject.getJSONArray("Rows");
            int length = rows.length();
            result.titleItems = new InfoTitleItemBean[length];
            for (int i = 0; i < length; i++) {
                InfoTitleItemBean item = new InfoTitleItemBean();
                JSONObject obj = rows.getJSONObject(i);
                item.name = obj.getString("name");
                JSONArray array = obj.getJSONArray("list");
                item.secondMenuItems = new ArrayList<>();
                for (int j = 0; j < array.length(); j++) {
                    JSONObject obj1 = array.getJSONObject(j);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("name", obj1.getString("name"));
                    // type is read as an int and turned into its decimal text, so 3 is stored as
                    // "3"; a type that cannot be read as an int throws and stops the whole menu
                    // parse.
                    hashMap.put("type", obj1.getInt("type") + "");
                    item.secondMenuItems.add(hashMap);
                }
                result.titleItems[i] = item;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static RequestResultBean getNewsList(JSONObject jsonObject, RequestResultBean result) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("Rows");
            int length = jsonArray.length();
            result.infoNews = new InformationNewsBean[length];
            for (int i = 0; i < length; i++) {
                InformationNewsBean item = new InformationNewsBean();
                JSONObject obj = jsonArray.getJSONObject(i);
                item.newsID = obj.getInt("NEWS_ID");
                item.title = obj.getString("TITLE");
                item.newsUrl = obj.getString("LINKURL");
                item.addTime = obj.getLong("ADDTIME");
                result.infoNews[i] = item;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Clearing on failure makes infoNews all or nothing: callers see every row or null,
            // never a partly filled array.
            result.infoNews = null;
        }
        return result;
    }

    private static RequestResultBean getSimplePriceItem(JSONObject jsonObject, RequestResultBean result) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("Rows");
            int length = jsonArray.length();
            // The list is created before any row is read, so an empty Rows array gives an empty
            // list, while a missing Rows key leaves simplePriceItems untouched.
            result.simplePriceItems = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("name", jsonObject1.getString("name"));
                map.put("type", jsonObject1.getString("type"));
                result.simplePriceItems.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static RequestResultBean getSimplePriceList(JSONObject jsonObject, RequestResultBean result) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("Rows");
            int length = jsonArray.length();
            result.itemPrice = new ItemPriceBean[length];
            for (int i = 0; i < length; i++) {
                ItemPriceBean item = new ItemPriceBean();
                JSONObject obj = jsonArray.getJSONObject(i);
                item.priceID = obj.getInt("priceId");
                item.classID = obj.getInt("classId");
                item.productName = obj.getString("product");
                // hight and low map to maxPrice and minPrice; getInt drops any fractional part, so
                // 12.7 becomes 12.
                item.maxPrice = obj.getInt("hight");
                item.minPrice = obj.getInt("low");
                item.updateTime = obj.getLong("upDate");
                item.type = obj.getInt("type");
                item.mfloat = obj.getString("mfloat");
                item.tag = obj.getInt("tag");
                result.itemPrice[i] = item;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // As with infoNews, a failure on any row drops the whole itemPrice array.
            result.itemPrice = null;
        }
        return result;
    }

    private static RequestResultBean getDayPriceItemList(JSONObject jsonObject, RequestResultBean result) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("Rows");
            // Each row names a table by tabletype and carries its own list. The list is read
            // before the switch, so even a row with an unrecognised tabletype must have a list or
            // the parse stops there.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj0 = jsonArray.getJSONObject(i);
                int tabletype = obj0.getInt("tabletype");
                JSONArray array = obj0.getJSONArray("list");
                // 1 fills importantAreaItems, 2 mainAreaItems and 3 globalItems; other values are
                // skipped. A repeated tabletype replaces the earlier list. Example: a row
                // {tabletype: 2, list: [{name: A, type: 5}]} gives mainAreaItems one map with name
                // A, type 5 and tabletype "2".
                switch (tabletype) {
                    case 1:
                        result.importantAreaItems = new ArrayList<>();
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject obj1 = array.getJSONObject(j);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", obj1.getString("name"));
                            map.put("type", obj1.getString("type"));
                            // Each map carries its table number as text, so an item can be matched
                            // to its table when read on its own.
                            map.put("tabletype", tabletype + "");
                            result.importantAreaItems.add(map);
                        }
                        break;
                    case 2:
                        result.mainAreaItems = new ArrayList<>();
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject obj1 = array.getJSONObject(j);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", obj1.getString("name"));
                            map.put("type", obj1.getString("type"));
                            map.put("tabletype", tabletype + "");
                            result.mainAreaItems.add(map);
                        }
                        break;
                    case 3:
                        result.globalItems = new ArrayList<>();
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject obj1 = array.getJSONObject(j);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", obj1.getString("name"));
                            map.put("type", obj1.getString("type"));
                            map.put("tabletype", tabletype + "");
                            result.globalItems.add(map);
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            // Lists built before the failure are kept; only the failing row and later rows are
            // lost.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same layout as getSimplePriceList except that tag is not read, so tag keeps the value a new
     * ItemPriceBean starts with.
     */
    private static RequestResultBean getDayPriceList(JSONObject jsonObject, RequestResultBean result) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("Rows");
            int length = jsonArray.length();
            result.itemPrice = new ItemPriceBean[length];
            for (int i = 0; i < length; i++) {
                ItemPriceBean item = new ItemPriceBean();
                JSONObject obj = jsonArray.getJSONObject(i);
                item.priceID = obj.getInt("priceId");
                item.classID = obj.getInt("classId");
                item.productName = obj.getString("product");
                item.maxPrice = obj.getInt("hight");
                item.minPrice = obj.getInt("low");
                item.updateTime = obj.getLong("upDate");
                item.type = obj.getInt("type");
                item.mfloat = obj.getString("mfloat");
                result.itemPrice[i] = item;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result.itemPrice = null;
        }
        return result;
    }
}
