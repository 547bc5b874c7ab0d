/*
 * Completes registration for a RegisterChooseTypeActivity by submitting user name, phone, password
 * and a type string, then signs the new user in locally from the response. The success path
 * matches LoginModel. The user id goes to the userinfo shared preferences, and the token and
 * profile fields go to the UserInfo singleton, which is marked as logged in. Only then is
 * registerSuccess called. Unlike login, no StatConfig user id is set.
 */
package com.selsanor.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selsanor.UserInfo;
import com.selsanor.activity.RegisterChooseTypeActivity;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.UserInfoBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RegisterChooseTypeModel extends BaseModel<RegisterChooseTypeActivity> {
    public RegisterChooseTypeModel(RegisterChooseTypeActivity view) {
        super(view);
    }

    public void register(String userName, String phone, String passWord, String type) {
        String url = "http://api.example:1688/register/addUserInfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("phone", phone);
        params.put("passWord", passWord);
        // type is sent exactly as the caller's string; it is not converted.
        params.put("type", type);

        post(mBaseView, url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                Type type = new TypeToken<CommonResult<UserInfoBean>>() {
                }.getType();
                CommonResult<UserInfoBean> commonObj = mGson.fromJson(data, type);

                // commit() stores userId synchronously before the singleton is filled.
                mBaseView.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                        .putString("userId", commonObj.getData().getUserModel().getUserId()).commit();

                UserInfo.getInstance(mBaseView).setToken(commonObj.getData().getToken());
                UserInfo.getInstance(mBaseView).setId(commonObj.getData().getUserModel().getId());
                UserInfo.getInstance(mBaseView).setUsername(commonObj.getData().getUserModel().getUsername());
                UserInfo.getInstance(mBaseView).setUserId(commonObj.getData().getUserModel().getUserId());
                UserInfo.getInstance(mBaseView).setName(commonObj.getData().getUserModel().getName());
                UserInfo.getInstance(mBaseView).setIsLogin(true);

                // Uses the same /logo/ prefix as LoginModel, e.g. a.png becomes /logo/a.png.
                String logoPath = "/logo/" + commonObj.getData().getUserModel().getLogopath();
                UserInfo.getInstance(mBaseView).setLogo(logoPath);
                // Called last, so the activity sees UserInfo already populated.
                mBaseView.registerSuccess();

            }

        });
    }
}
