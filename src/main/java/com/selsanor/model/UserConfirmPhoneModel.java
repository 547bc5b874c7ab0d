/*
 * Handles a phone number change in two calls made in order. sendVerifycode asks the server to send
 * a verification code to a number. confirmPhone then submits the new number together with the code
 * the user entered. Each success only notifies UserConfirmPhoneActivity.
 */
package com.selsanor.model;

import com.selsanor.activity.UserConfirmPhoneActivity;

import java.util.HashMap;

public class UserConfirmPhoneModel extends BaseModel<UserConfirmPhoneActivity> {
    public UserConfirmPhoneModel(UserConfirmPhoneActivity baseView) {
        super(baseView);
    }

    /**
     * 发送验证码
     * phone 手机号
     */
    public void sendVerifycode(String phone){
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        post(mBaseView, "http://app.trade.example:1688/provePhone.action", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                mBaseView.sendSuccess();
            }
        });
    }

    /**
     * 验证验证码并修改手机号
     */
    public void confirmPhone(String newPhone, String randoms){
        HashMap<String, String> params = new HashMap<>();
        params.put("newPhone", newPhone);
        // randoms is forwarded as given, with no length or digit check here, so an empty code
        // still reaches the server.
        params.put("randoms", randoms);
        post(mBaseView, "http://app.trade.example:1688/modityPhone.action", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String jsonStr) {
                mBaseView.confirmSuccess();
            }
        });
    }
}
