/*
 * Builds request parameters for paged lists of favourites, contracts, sell listings, bills and
 * cancellation records, posts them through the inherited post helper, and parses each JSON reply
 * with Gson before passing the rows to a callback on the activity. Paged loaders store the reply's
 * total with setmTotalSize and then call calculatePageNum. The loadMore methods call loadMoreData
 * before reading tempPage and reuse it as the page number. Whether a keyword is present decides
 * whether a request goes to a plain list or a search endpoint, and which activity callback gets
 * the rows. Deletes, uploads and the contract state check only signal success or pass back one
 * object.
 */
package com.selsanor.model;

import com.google.gson.reflect.TypeToken;
import com.selsanor.Constants;
import com.selsanor.activity.UserOrdersManagerActivity;
import com.selsanor.bean.BillItemBean;
import com.selsanor.bean.CollectionItemBean;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.OrderItemBean;
import com.selsanor.bean.PageRows;
import com.selsanor.bean.UserCancleBean;
import com.selsanor.entity.ContractModeInfo;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserOrderManagerModel extends BaseModel<UserOrdersManagerActivity> {
    /**
     * Sent as pageSize on every paged request in this class, so each page holds at most this many
     * rows.
     */
    public final static int DEFAULT_PAGE_COUNT = Constants.DEFAULT_PAGE_COUNT;
    public final static int ROLE_TYPE_BUY = 1;
    public final static int ROLE_TYPE_SELL = 2;
    public final static int CONTRACT = 0;
    public final static int ORDER = 1;

    public UserOrderManagerModel(UserOrdersManagerActivity activity) {
        super(activity);
    }

    /**
     * A null keyword leaves the keyword parameter out and sends the rows to
     * getCollectionDataSuccess. Any non-null keyword, even an empty string, is sent and sends the
     * rows to getSearchCollectionDataSuccess.
     */
    public void getCollectionData(final int pageNum, final String keyword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        if (keyword != null) {
            params.put("keyword", keyword);
        }
        params.put("pageSize", String.valueOf(DEFAULT_PAGE_COUNT));
        post(mBaseView, "http://app.trade.example:1688/trans/favorites/list.action", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                Type type = new TypeToken<CommonResult<PageRows<CollectionItemBean>>>() {
                }.getType();
                CommonResult<PageRows<CollectionItemBean>> commonResult = mGson.fromJson(result, type);
                // The keyword is captured as final so the reply goes back to the same mode, plain
                // list or search, that made the request.
                if (keyword == null) {
                    mBaseView.getCollectionDataSuccess(commonResult.getData().getRows());
                } else {
                    mBaseView.getSearchCollectionDataSuccess(commonResult.getData().getRows());
                }
                // The total is stored before calculatePageNum runs. Every paged loader in this
                // class keeps this order.
                setmTotalSize(commonResult.getData().getTotal());
                calculatePageNum();
            }
        });
    }

    /**
     * The reply body is not parsed. Only a successful request reaches deleteCollectionSuccess.
     */
    public void deleteCollection(int favoriteId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("favoriteId", String.valueOf(favoriteId));
        post(mBaseView, "http://app.trade.example:1688/trans/favorites/delete.action", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                mBaseView.deleteCollectionSuccess();
            }
        });
    }

    /**
     * The caller passes the same keyword again so the next page stays in the same mode, plain list
     * or search.
     */
    public void loadMoreCollection(final String keyword) {
        loadMoreData();
        getCollectionData(tempPage, keyword);
    }

    /**
     * A value of 0 for contractType or dateType leaves that filter out, and roleType and orderType
     * are always sent. For example, getContractData(1, 0, 2, -2, 0, 3) sends only roleType=1,
     * orderType=2, pageNum=3 and the page size.
     */
    public void getContractData(int roleType, final int contractType, int orderType, int status, int dateType, final int pageNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("roleType", String.valueOf(roleType));
        if (contractType != 0) {
            params.put("contractType", String.valueOf(contractType));
        }
        params.put("orderType", String.valueOf(orderType));
        // -2 means no status filter
        if (status != -2) {
            params.put("status", String.valueOf(status));
        }
        if (dateType != 0) {
            params.put("dateType", String.valueOf(dateType));
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(DEFAULT_PAGE_COUNT));
        post(mBaseView, "http://app.trade.example:1688/trans/contract/contractList.action", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                Type type = new TypeToken<CommonResult<PageRows<OrderItemBean>>>() {
                }.getType();
                CommonResult<PageRows<OrderItemBean>> commonResult = mGson.fromJson(result, type);
                // Rows go to getOrderDataSuccess, the same callback that getContractDataByType
                // uses, so both lists fill the same view.
                mBaseView.getOrderDataSuccess(commonResult.getData().getRows());
                setmTotalSize(commonResult.getData().getTotal());
                calculatePageNum();
            }
        });
    }

    /**
     * A null or empty keyword loads the filtered list. Any other keyword goes to the search, which
     * takes no status or dateType, so those filters are dropped on the next page of a search.
     */
    public void loadMoreContract(int roleType, int contractType, int orderType, int status, int dateType, String keyword) {
        loadMoreData();
        if (keyword == null || "".equals(keyword)) {
            getContractData(roleType, contractType, orderType, status, dateType, tempPage);
        } else {
            searchContractData(roleType, keyword, contractType, orderType, tempPage);
        }
    }

    /**
     * The keyword is always put into the map, even when it is null. contractType 0 is left out the
     * same way as in getContractData, and there are no status or date filters.
     */
    public void searchContractData(int roleType, String keyword, final int contractType, final int orderType, int pageNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("roleType", String.valueOf(roleType));
        params.put("keyword", keyword);
        if (contractType != 0) {
            params.put("contractType", String.valueOf(contractType));
        }
        params.put("orderType", String.valueOf(orderType));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(DEFAULT_PAGE_COUNT));
        post(mBaseView, "http://app.trade.example:1688/trans/contract/seachContractList.action", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                Type type = new TypeToken<CommonResult<PageRows<OrderItemBean>>>() {
                }.getType();
                CommonResult<PageRows<OrderItemBean>> commonResult = mGson.fromJson(result, type);
                mBaseView.getSearchOrderDataSuccess(commonResult.getData().getRows());
                setmTotalSize(commonResult.getData().getTotal());
                calculatePageNum();
            }
        });
    }

    /**
     * userId is always sent as given. sellType 0 and timeType 0 leave those filters out. The rows
     * are parsed as CollectionItemBean, the same bean used for favourites.
     */
    public void getSellOrders(String userId, int sellType, int status, int timeType, int pageNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        if (sellType != 0) {
            params.put("sellType", String.valueOf(sellType));
        }
        // -2 means no status filter
        if (status != -2) {
            params.put("status", String.valueOf(status));
        }
        if (timeType != 0) {
            params.put("timeType", String.valueOf(timeType));
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(DEFAULT_PAGE_COUNT));
        post(mBaseView, "http://app.trade.example:1688/trans/mySell/findList", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                Type type = new TypeToken<CommonResult<PageRows<CollectionItemBean>>>() {
                }.getType();
                CommonResult<PageRows<CollectionItemBean>> commonResult = mGson.fromJson(result, type);
                mBaseView.getSellOrdersSuccess(commonResult.getData().getRows());
                setmTotalSize(commonResult.getData().getTotal());
                calculatePageNum();
            }
        });
    }

    /**
     * Only null selects the plain list here. An empty keyword goes to searchSellOrders, unlike
     * loadMoreContract, which treats an empty keyword as no keyword.
     */
    public void loadMoreSellOrders(String userId, int sellType, int status, int timeType, String keyword) {
        loadMoreData();
        if (keyword == null) {
            getSellOrders(userId, sellType, status, timeType, tempPage);
        } else {
            searchSellOrders(userId, keyword, tempPage);
        }
    }

    /**
     * Sends only the user, the keyword and paging, so none of the sell, status or time filters
     * apply to a search.
     */
    public void searchSellOrders(String userId, String keyword, int pageNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("keyword", keyword);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(DEFAULT_PAGE_COUNT));
        post(mBaseView, "http://app.trade.example:1688/trans/mySell/findByNameOrCodes", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                Type type = new TypeToken<CommonResult<PageRows<CollectionItemBean>>>() {
                }.getType();
                CommonResult<PageRows<CollectionItemBean>> commonResult = mGson.fromJson(result, type);
                mBaseView.getSearchSellOrdersDataSuccess(commonResult.getData().getRows());
                setmTotalSize(commonResult.getData().getTotal());
                calculatePageNum();
            }
        });
    }

    /**
     * Only a successful request reaches deleteSellOrderSuccess. The reply body is not read.
     */
    public void deleteSellOrder(int sellId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sellId", String.valueOf(sellId));
        post(mBaseView, "http://app.trade.example:1688/trans/mySell/deSell", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                mBaseView.deleteSellOrderSuccess();
            }
        });
    }

    /**
     * Unlike the other paged loaders it calls neither setmTotalSize nor calculatePageNum, and this
     * class has no loadMore method for bills.
     */
    public void getBillData(String userId, String contractCode, int pageNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("contractCode", contractCode);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(DEFAULT_PAGE_COUNT));
        post(mBaseView, "http://app.trade.example:1688/personal/getBillList", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                Type type = new TypeToken<CommonResult<PageRows<BillItemBean>>>() {
                }.getType();
                CommonResult<PageRows<BillItemBean>> commonResult = mGson.fromJson(result, type);
                mBaseView.getBillDataSuccess(commonResult.getData().getRows());
            }
        });
    }

    /**
     * All four parameters are always sent, so there is no sentinel value for skipping type.
     */
    public void getContractDataByType(long receiver, int type, int pageNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("receiver", String.valueOf(receiver));
        params.put("type", String.valueOf(type));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(DEFAULT_PAGE_COUNT));
        post(mBaseView, "http://app.trade.example:1688/personal/setAllNumWithList", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                Type type = new TypeToken<CommonResult<PageRows<OrderItemBean>>>() {
                }.getType();
                CommonResult<PageRows<OrderItemBean>> commonResult = mGson.fromJson(result, type);
                mBaseView.getOrderDataSuccess(commonResult.getData().getRows());
                setmTotalSize(commonResult.getData().getTotal());
                calculatePageNum();
            }
        });
    }

    /**
     * Pages through the same receiver and type, using tempPage read after loadMoreData.
     */
    public void loadMoreContractByType(long receiver, int type) {
        loadMoreData();
        getContractDataByType(receiver, type, tempPage);
    }

    /**
     * sellId is captured as final so the callback can tell the activity which listing the returned
     * ContractModeInfo belongs to. The reply is a single object, not a page.
     */
    public void checkContractState(final int sellId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sellId", String.valueOf(sellId));
        params.put("userId", userId);
        post(mBaseView, "http://app.trade.example:1688/trans/setBank", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                Type type = new TypeToken<CommonResult<ContractModeInfo>>() {
                }.getType();
                CommonResult<ContractModeInfo> commonResult = mGson.fromJson(result, type);
                mBaseView.setSellContractInfo(sellId, commonResult.getData());
            }
        });
    }

    /**
     * Cancellation records are paged like the other lists: the total is stored, then the page
     * count is recalculated.
     */
    public void getCancleData(int type, int pageNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(DEFAULT_PAGE_COUNT));
        post(mBaseView, "http://app.trade.example:1688/trans/contract/contractException", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                Type type = new TypeToken<CommonResult<PageRows<UserCancleBean>>>() {
                }.getType();
                CommonResult<PageRows<UserCancleBean>> commonResult = mGson.fromJson(result, type);
                mBaseView.getCancleDataSuccess(commonResult.getData().getRows());
                setmTotalSize(commonResult.getData().getTotal());
                calculatePageNum();
            }
        });
    }

    /**
     * Reuses the same type for the next page, so the list does not change category partway
     * through.
     */
    public void loadMoreCancleData(int type) {
        loadMoreData();
        getCancleData(type, tempPage);
    }

    /**
     * tractNo goes as a text field. The single file is wrapped in a list because uploadFile takes
     * a list, and it is sent under the form field name orderImg.
     */
    public void uploadContractFile(String tractNo, File file) {
        Map<String, String> params = new HashMap<>();
        params.put("tractNo", tractNo);
        List<File> files = new ArrayList<>();
        files.add(file);
        uploadFile(mBaseView, "http://app.trade.example:1688/trans/contract/uploadOrder", params, "orderImg", files, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                mBaseView.uploadFileSuccess();
            }
        });
    }
}
