/*
 * Drives the business list fragment. It loads the filter choices, loads pages of sell listings
 * with those filters, and offers the same contract and favorite calls as the detail model, using
 * the fragment's Context. Each list request remembers its filter values in fields, so loadMoreData
 * can ask for the next page with the same filters. A successful page sets the total and commits
 * the page number through BaseModel's paging state. The value -1 and the text "全部" stand for "no
 * filter", matching the placeholder entries added to the filter lists.
 */
package com.selsanor.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.selsanor.Constants;
import com.selsanor.UserInfo;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.PageRows;
import com.selsanor.entity.ContractModeInfo;
import com.selsanor.entity.NewsType;
import com.selsanor.entity.ProvinceInfo;
import com.selsanor.entity.SellInfo;
import com.selsanor.entity.SellListSeachType;
import com.selsanor.fragment.BusinessFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BussinessListModel extends BaseModel<BusinessFragment> {

    /**
     * The remembered filters below are overwritten on every requestSellList call, before its reply
     * arrives.
     */
    private int pageNum = 1;

    private int sort = 1;

    /**
     * -1 means no province filter, matching the id of the placeholder province entry.
     */
    private int provinceId = -1;

    private int parentType = -1;

    private String productName;

    public BussinessListModel(BusinessFragment baseView) {
        super(baseView);
    }

    public void requestSellTypes() {
        // Sends no parameters.
        post(mBaseView.getContext(), "http://app.trade-platform.example:1688/trans/public/sellBrush", null,
                new OnLoadSuccess() {

                    @Override
                    public void loadSuccess(String result) {
                        Type type = new TypeToken<CommonResult<SellListSeachType>>() {
                        }.getType();
                        CommonResult<SellListSeachType> commonResult = mGson.fromJson(result, type);
                        SellListSeachType searchType = commonResult.getData();

                        //添加首项
                        NewsType newsType = new NewsType();
                        newsType.setName("全部");
                        newsType.setTabletype(-1);
                        newsType.setType(-1);
                        // Needs a non-null, mutable list; if adding throws, BaseModel reports it
                        // as a server parse error.
                        searchType.getProductTypes().add(0, newsType);

                        // The loop also visits the placeholder itself, whose list is null, so it
                        // gets a one-item list holding itself; every other type gets the
                        // placeholder at the head of its sub-list.
                        for (NewsType productType : searchType.getProductTypes()) {
                            if (productType.getList() == null) {
                                ArrayList<NewsType> types = new ArrayList<>();
                                types.add(newsType);
                                productType.setList(types);
                            } else {
                                productType.getList().add(0, newsType);
                            }
                        }

                        ProvinceInfo info = new ProvinceInfo();
                        info.setName("全部");
                        info.setId(-1);
                        // Its id of -1 makes requestSellList leave out the address parameter when
                        // this entry is picked.
                        searchType.getProvinceInfos().add(0, info);

                        mBaseView.setSearchTypes(searchType);
                    }

                });

    }

    /**
     * Filters equal to -1, or an empty or "全部" product name, are left out of the request entirely
     * rather than sent as values.
     */
    public void requestSellList(int pageNum, int sort, int type, String productName, int address) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(Constants.DEFAULT_PAGE_COUNT));
        params.put("sort", String.valueOf(sort));
        if (type != -1) {
            params.put("pareId", String.valueOf(type));
        }

        if (!TextUtils.isEmpty(productName) && !productName.equals("全部")) {
            params.put("productName", productName);
        }

        if (address != -1) {
            params.put("address", String.valueOf(address));
        }
        // The login state is read at call time, unlike the detail model, which reads it once in
        // its constructor.
        if (UserInfo.getInstance(mBaseView.getContext()).getIsLogin()) {
            params.put("userId", UserInfo.getInstance(mBaseView.getContext()).getUserId());
        }
        // Stored before posting, so a failed page still leaves these filters in place for the next
        // loadMoreData.
        this.pageNum = pageNum;
        this.sort = sort;
        this.productName = productName;
        this.provinceId = address;
        this.parentType = type;
        post(mBaseView.getContext(), "http://app.trade-platform.example:1688/trans/public/sellinfolist", params,
                new OnLoadSuccess() {

                    @Override
                    public void loadSuccess(String result) {
                        Type type = new TypeToken<CommonResult<PageRows<SellInfo>>>() {
                        }.getType();
                        CommonResult<PageRows<SellInfo>> commonResult = mGson.fromJson(result, type);
                        // The page count must be set before calculatePageNum compares against it.
                        // For example, with a total of 25 and a page size of 10 there are 3 pages,
                        // so committing page 3 signals no more data.
                        mBaseView.setSellInfos(commonResult.getData().getRows());
                        setmTotalSize(commonResult.getData().getTotal());
                        // This commits tempPage, not the pageNum argument, so a fresh list should
                        // call resetPage first so that tempPage matches page 1.
                        calculatePageNum();
                    }

                });
    }

    public void checkContractState(int sellId, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("sellId", String.valueOf(sellId));
        params.put("userId", userId);
        post(mBaseView.getContext(), "http://app.trade-platform.example:1688/trans/setBank", params, new OnLoadSuccess() {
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
        post(mBaseView.getContext(), "http://app.trade-platform.example:1688/trans/favorites/add", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                Type type = new TypeToken<CommonResult<Integer>>() {
                }.getType();
                CommonResult<Integer> commonResult = mGson.fromJson(result, type);
                mBaseView.setFavoriteId(commonResult.getData());
            }
        });
    }

    public void deleteFavorite(int favoriteId) {
        Map<String, String> params = new HashMap<>();
        params.put("favoriteId", String.valueOf(favoriteId));
        post(mBaseView.getContext(), "http://app.trade-platform.example:1688/trans/favorites/delete", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                mBaseView.deleteFavoriteSuccess();
            }
        });
    }

    /**
     * Moves tempPage to currentPage + 1, then requests that page with the last filters used.
     */
    @Override
    public void loadMoreData() {
        super.loadMoreData();
        requestSellList(tempPage, sort, parentType, productName, provinceId);
    }

}
