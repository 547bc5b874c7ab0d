/*
 * Logs a user in from a LoginActivity, then stores the returned identity locally before notifying
 * the activity. On success the response is decoded into CommonResult<UserInfoBean>. The user id
 * goes to the userinfo shared preferences, and the token and profile fields go to the UserInfo
 * singleton, which is marked as logged in. The numeric id is registered with StatConfig as the
 * custom user id.
 */
package com.selsanor.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.tencent.stat.StatConfig;
import com.selsanor.UserInfo;
import com.selsanor.activity.LoginActivity;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.UserInfoBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LoginModel extends BaseModel<LoginActivity> {
    public LoginModel(LoginActivity view) {
        super(view);
    }

    public void login(String userName, String passWord) {
        String url = "http://api.example:1688/login.action";
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", passWord);

        post(mBaseView, url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                Type type = new TypeToken<CommonResult<UserInfoBean>>() {
                }.getType();
                CommonResult<UserInfoBean> commonObj = mGson.fromJson(data, type);
                // commit() writes synchronously, so the userId is stored before the rest of the
                // callback runs.
                mBaseView.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("userId", commonObj.getData().getUserModel().getUserId()).commit();
                UserInfo.getInstance(mBaseView).setToken(commonObj.getData().getToken());
                UserInfo.getInstance(mBaseView).setId(commonObj.getData().getUserModel().getId());
                UserInfo.getInstance(mBaseView).setUsername(commonObj.getData().getUserModel().getUsername());
                UserInfo.getInstance(mBaseView).setUserId(commonObj.getData().getUserModel().getUserId());
                UserInfo.getInstance(mBaseView).setName(commonObj.getData().getUserModel().getName());
                UserInfo.getInstance(mBaseView).setIsLogin(true);
                // The logo path is the server value with /logo/ in front, e.g. abc.png becomes
                // /logo/abc.png.
                String logoPath = "/logo/" + commonObj.getData().getUserModel().getLogopath();
                UserInfo.getInstance(mBaseView).setLogo(logoPath);


                StatConfig.setCustomUserId(mBaseView.getApplicationContext(), String.valueOf(commonObj.getData().getUserModel().getId()));

                // Called last, so the activity sees UserInfo already filled and marked as logged
                // in.
                mBaseView.doLoginSuccess(commonObj.getData().getUserModel());

            }

        });
    }
}
