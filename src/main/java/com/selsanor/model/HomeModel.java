/*
 * Fetches home-page data and app version info for a HomeFragment, posting through the inherited
 * request helpers with the fragment's context. Each success callback decodes the raw JSON string
 * into a CommonResult wrapper with the shared mGson and passes only its data part to the fragment.
 * Nothing else in the wrapper is read.
 */
package com.selsanor.model;

import com.google.gson.reflect.TypeToken;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.HomeInfoBean;
import com.selsanor.entity.AppUpdateInfo;
import com.selsanor.fragment.HomeFragment;

import java.lang.reflect.Type;
import java.util.HashMap;

public class HomeModel extends BaseModel<HomeFragment> {
    public HomeModel(HomeFragment view) {
        super(view);
    }

    public void loadHomeData() {
        String url = "http://api.example:1688/inform/homePage";
        // Sends no parameters and uses postUseCache, while requestUpdateVersion uses plain post.
        postUseCache(mBaseView.getContext(), url, null, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                Type type = new TypeToken<CommonResult<HomeInfoBean>>() {
                }.getType();
                CommonResult<HomeInfoBean> commonResult = mGson.fromJson(data, type);
                mBaseView.loadHomeDataSuccess(commonResult.getData());
            }
        });
    }

    public void requestUpdateVersion(int deviceCode) {
        String url = "http://api.example:1688/inform/findAppVersion";
        HashMap<String, String> params = new HashMap<>();
        // The device code is sent as its decimal string under the key shebei.
        params.put("shebei", String.valueOf(deviceCode));
        post(mBaseView.getContext(), url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                Type type = new TypeToken<CommonResult<AppUpdateInfo>>() {
                }.getType();
                CommonResult<AppUpdateInfo> commonResult = mGson.fromJson(data, type);
                mBaseView.processAppUpdateInfo(commonResult.getData());
            }
        });
    }
}
