package com.selsanor.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selsanor.UserInfo;
import com.selsanor.activity.QuickRegisterActivity;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.UserInfoBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class QuickRegisterModel extends BaseModel<QuickRegisterActivity> {
    public QuickRegisterModel(QuickRegisterActivity view) {
        super(view);
    }

    public void getPassword(String phone) {
        String url = "http://api.example:1688/register/fastReg";
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        post(mBaseView, url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                mBaseView.sendSuccess();
            }
        });
    }

    public void checkPassword(String randoms) {
        String url = "http://api.example:1688/proving.action";
        HashMap<String, String> params = new HashMap<>();
        params.put("randoms", randoms);
        post(mBaseView, url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                mBaseView.checkSuccess();
            }
        });
    }

    // 以手机号和发到手机的密码登录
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
                mBaseView.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("userId", commonObj.getData().getUserModel().getUserId()).commit();
                UserInfo.getInstance(mBaseView).setToken(commonObj.getData().getToken());
                UserInfo.getInstance(mBaseView).setId(commonObj.getData().getUserModel().getId());
                UserInfo.getInstance(mBaseView).setUsername(commonObj.getData().getUserModel().getUsername());
                UserInfo.getInstance(mBaseView).setUserId(commonObj.getData().getUserModel().getUserId());
                UserInfo.getInstance(mBaseView).setName(commonObj.getData().getUserModel().getName());
                UserInfo.getInstance(mBaseView).setIsLogin(true);
                UserInfo.getInstance(mBaseView).setLogo("/logo/" + commonObj.getData().getUserModel().getLogopath());
                mBaseView.registerSuccess();
            }
        });
    }
}
