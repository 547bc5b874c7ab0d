/*
 * Runs the forgotten-password flow: it sends a code to a phone, checks the code, then sets a new
 * password. The first two calls only tell the activity they succeeded; nothing here links the
 * steps, and each request stands alone. A successful reset logs the user in. It does so by storing
 * the user id in the "userinfo" shared preferences and filling the UserInfo singleton from the
 * returned user model and token.
 */
package com.selsanor.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selsanor.UserInfo;
import com.selsanor.activity.ForgottenPasswordActivity;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.UserInfoBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ForgottenPasswordModel extends BaseModel<ForgottenPasswordActivity> {

    public ForgottenPasswordModel(ForgottenPasswordActivity baseView) {
        super(baseView);
    }

    /**
     * Success only means the server accepted the request; the reply body is ignored.
     */
    public void sendVerifycode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        post(mBaseView, "http://app.trade-platform.example:1688/provePhone.action", params,
                new OnLoadSuccess() {

                    @Override
                    public void loadSuccess(String result) {
                        mBaseView.sendSuccess();
                    }

                });
    }

    /**
     * Sends only the code, with no phone number.
     */
    public void checkVerifyCode(String randoms) {
        Map<String, String> params = new HashMap<>();
        params.put("randoms", randoms);
        post(mBaseView, "http://app.trade-platform.example:1688/proving.action", params,
                new OnLoadSuccess() {

                    @Override
                    public void loadSuccess(String result) {
                        mBaseView.checkSuccess();
                    }

                });
    }

    public void confirm(String phone, String passWord) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("passWord", passWord);
        post(mBaseView, "http://app.trade-platform.example:1688/register/forgetPassWord", params,
                new OnLoadSuccess() {

                    @Override
                    public void loadSuccess(String result) {
                        Type type = new TypeToken<CommonResult<UserInfoBean>>() {
                        }.getType();
                        CommonResult<UserInfoBean> commonResult = mGson.fromJson(result, type);
                        // commit writes at once, so the id is stored before the in-memory fields
                        // are set.
                        mBaseView.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                                .putString("userId", commonResult.getData().getUserModel().getUserId()).commit();
                        UserInfo.getInstance(mBaseView).setToken(commonResult.getData().getToken());
                        UserInfo.getInstance(mBaseView).setId(commonResult.getData().getUserModel().getId());
                        UserInfo.getInstance(mBaseView).setUsername(commonResult.getData().getUserModel()
                                .getUsername());
                        UserInfo.getInstance(mBaseView).setUserId(commonResult.getData().getUserModel().getUserId
                                ());
                        UserInfo.getInstance(mBaseView).setName(commonResult.getData().getUserModel().getName());
                        // The login flag is set after the identity fields, so later getIsLogin
                        // checks, such as the detail model's constructor, find a filled-in user
                        // id.
                        UserInfo.getInstance(mBaseView).setIsLogin(true);
                        // The server's logo path gets a "/logo/" prefix before it is stored.
                        String logopath = "/logo/" + commonResult.getData().getUserModel()
                                .getLogopath();
                        UserInfo.getInstance(mBaseView).setLogo(logopath);
                        mBaseView.resetSuccess();
                    }

                });
    }

}
