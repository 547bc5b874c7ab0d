package com.selsanor.model;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.selsanor.bean.CommonResult;
import com.selsanor.impl.HttpRequestWrap;
import com.selsanor.utils.TDLog;
import com.selsanor.volley.VolleyErrorHelper;

import java.io.File;
import java.util.List;
import java.util.Map;

public class BaseModel<T extends IBaseView> {

    public T mBaseView;

    private int mTotalSize;

    public static Gson mGson = new Gson();

    private int currentPage = 1;

    protected int tempPage = 1;

    private int mTotalPageNum;

    public BaseModel(T baseView) {
        this.mBaseView = baseView;
    }

    public void postUseCache(final Context context, String url, Map<String, String> params,
                             final OnLoadSuccess onLoadSuccess) {
        mBaseView.showLoading();
        HttpRequestWrap.startRequestPostUseCache(context, url, params, new HttpRequestWrap.VolleyInterface(
                context) {

            @Override
            public void onSuccessRespose(String result) {
                mBaseView.hiddenLoading();
                try {
                    CommonResult commonResult = mGson.fromJson(result, CommonResult.class);
                    if (commonResult.getResult() == 1) {
                        onLoadSuccess.loadSuccess(result);
                    } else {
                        TDLog.e("error", "message=" + commonResult.getMsg());
                        showError(commonResult.getResult(), commonResult.getMsg());
                    }
                } catch (Exception e) {
                    TDLog.e("error", "服务器异常，解析出错");
                    TDLog.e("error", e.toString());
                    showError(501, null);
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
                    if (commonResult.getResult() == 1) {
                        onLoadSuccess.loadSuccess(result);
                    } else {
                        TDLog.e("error", "message=" + commonResult.getMsg());
                        showError(commonResult.getResult(), commonResult.getMsg());
                    }
                } catch (Exception e) {
                    TDLog.e("error", "服务器异常，解析出错");
                    TDLog.e("error", e.toString());
                    showError(501, null);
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
                    if (commonResult.getResult() == 1) {
                        onLoadSuccess.loadSuccess(result);
                    } else {
                        TDLog.e("error", "message=" + commonResult.getMsg());
                        showError(commonResult.getResult(), commonResult.getMsg());
                    }
                } catch (Exception e) {
                    TDLog.e("error", "服务器异常，解析出错");
                    TDLog.e("error", e.toString());
                    showError(501, null);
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

    protected void showError(int code, String msg) {
        switch (code) {
            case -1:
                msg = "用户未登录";
                break;
            case 401:
                msg = "客户端异常";
                break;
            case 402:
                msg = "网络连接超时";
                break;
            case 403:
                msg = "无网络连接";
                break;
            case 500:
                msg = "系统异常";
                break;
            case 501:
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

    public void resetPage() {
        currentPage = 1;
        tempPage = 1;
        this.mTotalPageNum = 1;
    }

    public void loadMoreData() {
        tempPage = currentPage + 1;
    }

    public void calculatePageNum() {
        currentPage = tempPage;
        if (currentPage >= mTotalPageNum) {
            mBaseView.setNoMoreData();
        }
    }

    public void setmTotalSize(int totalSize) {
        this.mTotalSize = totalSize;
        if (mTotalSize % 20 > 0) {
            this.mTotalPageNum = (mTotalSize / 20) + 1;
        } else {
            this.mTotalPageNum = (mTotalSize / 20);
        }
    }

    public interface OnLoadSuccess {
        void loadSuccess(String result);
    }

}
