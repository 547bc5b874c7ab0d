/*
 * Wraps every HTTP call a screen makes so the screen's loading indicator, result-code check and
 * error text are handled the same way. Each request shows the loading indicator, sends through
 * HttpRequestWrap, and hides the indicator on any reply. It then reads the body as a CommonResult
 * and either hands the raw string to the caller's OnLoadSuccess or turns the code into a message
 * for the view through showError. It also keeps shared paging state for list screens. The order is
 * loadMoreData to pick the next page, then the request, then setmTotalSize followed by
 * calculatePageNum once the reply succeeds.
 */
package com.selsanor.model;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.selsanor.Constants;
import com.selsanor.bean.CommonResult;
import com.selsanor.impl.HttpRequestWrap;
import com.selsanor.utils.TDLog;
import com.selsanor.volley.VolleyErrorHelper;

import java.io.File;
import java.util.List;
import java.util.Map;

public class BaseModel<T extends IBaseView> {

    /**
     * Public so subclasses can call their own view's methods (setSellInfos, setFavoriteId and so
     * on) from success callbacks.
     */
    public T mBaseView;

    private int mTotalSize;

    /**
     * One static instance shared by every model; subclasses reuse it to parse the same reply again
     * into their own typed CommonResult.
     */
    public static Gson mGson = new Gson();

    /**
     * Last page known to have loaded; it only moves in calculatePageNum, after a reply succeeds.
     */
    private int currentPage = 1;

    /**
     * Page being requested; subclasses pass it to their list request after loadMoreData sets it.
     */
    protected int tempPage = 1;

    /**
     * Stays 0 until resetPage or setmTotalSize sets it.
     */
    private int mTotalPageNum;

    public BaseModel(T baseView) {
        this.mBaseView = baseView;
    }

    /**
     * Same flow as post, but the request goes through the caching variant of HttpRequestWrap.
     */
    public void postUseCache(final Context context, String url, Map<String, String> params,
                             final OnLoadSuccess onLoadSuccess) {
        mBaseView.showLoading();
        HttpRequestWrap.startRequestPostUseCache(context, url, params, new HttpRequestWrap.VolleyInterface(
                context) {

            @Override
            public void onSuccessRespose(String result) {
                mBaseView.hiddenLoading();
                try {
                    // Parsed as a raw CommonResult only to read the code and message; the full
                    // string is passed on so the callback can parse it again with its own generic
                    // type.
                    CommonResult commonResult = mGson.fromJson(result, CommonResult.class);
                    if (commonResult.getResult() == Constants.RESULT_CODE_SUCCESS) {
                        // The callback runs inside the try, so any exception it throws is also
                        // reported as a server parse error.
                        onLoadSuccess.loadSuccess(result);
                    } else {
                        TDLog.e("error", "message=" + commonResult.getMsg());
                        showError(commonResult.getResult(), commonResult.getMsg());
                    }
                } catch (Exception e) {
                    TDLog.e("error", "服务器异常，解析出错");
                    TDLog.e("error", e.toString());
                    showError(Constants.RESULT_CODE_SYSTEM_JSON_ERROR, null);
                }
            }

            @Override
            public void onFailedResponse(VolleyError error) {
                // The base handling runs first, before the indicator is hidden and the network
                // error code is mapped to a message.
                super.onFailedResponse(error);
                mBaseView.hiddenLoading();
                showError(VolleyErrorHelper.getNetWorkErrorCode(error), null);
            }

        });
    }

    public void post(final Context context, String url, Map<String, String> params,
                     final OnLoadSuccess onLoadSuccess) {
        mBaseView.showLoading();
        HttpRequestWrap.startRequestPost(context, url, params, new HttpRequestWrap.VolleyInterface(
                context) {

            @Override
            public void onSuccessRespose(String result) {
                mBaseView.hiddenLoading();
                try {
                    CommonResult commonResult = mGson.fromJson(result, CommonResult.class);
                    if (commonResult.getResult() == Constants.RESULT_CODE_SUCCESS) {
                        onLoadSuccess.loadSuccess(result);
                    } else {
                        TDLog.e("error", "message=" + commonResult.getMsg());
                        showError(commonResult.getResult(), commonResult.getMsg());
                    }
                } catch (Exception e) {
                    TDLog.e("error", "服务器异常，解析出错");
                    TDLog.e("error", e.toString());
                    showError(Constants.RESULT_CODE_SYSTEM_JSON_ERROR, null);
                }
            }

            @Override
            public void onFailedResponse(VolleyError error) {
                super.onFailedResponse(error);
                mBaseView.hiddenLoading();
                showError(VolleyErrorHelper.getNetWorkErrorCode(error), null);
            }

        });
    }

    /**
     * 上传文件
     */
    public void uploadFile(final Context context, String url, Map<String, String> params, String fileKey, List<File> file,
                           final OnLoadSuccess onLoadSuccess) {
        mBaseView.showLoading();
        HttpRequestWrap.startPostFile(context, url, params, fileKey, file, new HttpRequestWrap.VolleyInterface(
                context) {

            @Override
            public void onSuccessRespose(String result) {
                mBaseView.hiddenLoading();
                try {
                    CommonResult commonResult = mGson.fromJson(result, CommonResult.class);
                    if (commonResult.getResult() == Constants.RESULT_CODE_SUCCESS) {
                        onLoadSuccess.loadSuccess(result);
                    } else {
                        TDLog.e("error", "message=" + commonResult.getMsg());
                        showError(commonResult.getResult(), commonResult.getMsg());
                    }
                } catch (Exception e) {
                    TDLog.e("error", "服务器异常，解析出错");
                    TDLog.e("error", e.toString());
                    showError(Constants.RESULT_CODE_SYSTEM_JSON_ERROR, null);
                }
            }

            @Override
            public void onFailedResponse(VolleyError error) {
                super.onFailedResponse(error);
                mBaseView.hiddenLoading();
                showError(VolleyErrorHelper.getNetWorkErrorCode(error), null);
            }

        });
    }

    /**
     * Known codes always replace msg with fixed text, even when the server sent one; other codes
     * keep the server's msg and fall back to a generic text only when it is null or empty. For
     * example, a parse failure passes RESULT_CODE_SYSTEM_JSON_ERROR with null, so the view shows
     * "服务器异常".
     */
    protected void showError(int code, String msg) {
        switch (code) {
            case Constants.RESULT_CODE_LOGIN_NOLOGIN:
                msg = "用户未登录";
                break;
            case Constants.RESULT_CODE_GENERAL_CLIENT_ERROR:
                msg = "客户端异常";
                break;
            case Constants.RESULT_CODE_NETWORK_TIMEOUT_ERROR:
                msg = "网络连接超时";
                break;
            case Constants.RESULT_CODE_NO_NETWORK_ERROR:
                msg = "无网络连接";
                break;
            case Constants.RESULT_CODE_SYSTEM_ERROR:
                msg = "系统异常";
                break;
            case Constants.RESULT_CODE_SYSTEM_JSON_ERROR:
                msg = "服务器异常";
                break;
            default:
                if (TextUtils.isEmpty(msg)) {
                    msg = "信息错误";
                }
                break;
        }
        mBaseView.showErrorMsg(msg);
    }

    /**
     * Call before reloading a list from its start so the next commit starts again from page 1.
     */
    public void resetPage() {
        currentPage = 1;
        tempPage = 1;
        this.mTotalPageNum = 1;
    }

    /**
     * Only picks the next page; currentPage is unchanged until a reply succeeds. So if currentPage
     * is 2 and the request fails, the next call asks for page 3 again.
     */
    public void loadMoreData() {
        tempPage = currentPage + 1;
    }

    /**
     * Commits the requested page and tells the view there is nothing more once the last page is
     * reached, e.g. page 3 of 3.
     */
    public void calculatePageNum() {
        currentPage = tempPage;
        if (currentPage >= mTotalPageNum) {
            mBaseView.setNoMoreData();
        }
    }

    /**
     * Ceiling division: with a page size of 10, a total of 25 gives 3 pages, 20 gives 2, and 0
     * gives 0, which makes calculatePageNum report no more data at once.
     */
    public void setmTotalSize(int totalSize) {
        this.mTotalSize = totalSize;
        if (mTotalSize % Constants.DEFAULT_PAGE_COUNT > 0) {
            this.mTotalPageNum = (mTotalSize / Constants.DEFAULT_PAGE_COUNT) + 1;
        } else {
            this.mTotalPageNum = (mTotalSize / Constants.DEFAULT_PAGE_COUNT);
        }
    }

    /**
     * Receives the raw JSON only when the result code equals RESULT_CODE_SUCCESS.
     */
    public interface OnLoadSuccess {
        void loadSuccess(String result);
    }

}
