/*
 * Handles the first registration steps for a RegisterActivity. checkUser posts the user name and
 * phone, and checkVerifyCode posts the entered code. Each calls its activity callback only on
 * success and ignores the response body.
 */
package com.selsanor.model;

import com.selsanor.activity.RegisterActivity;

import java.util.HashMap;

public class RegisterModel extends BaseModel<RegisterActivity> {
    public RegisterModel(RegisterActivity view) {
        super(view);
    }

    public void checkUser(String userName, String phone) {
        String url = "http://api.example:1688/register/checkUserNameIsExist";
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("phone", phone);

        post(mBaseView, url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                // Only success reaches the activity; the response content is never read.
                mBaseView.sendSuccess();
            }
        });
    }

    public void checkVerifyCode(String randoms) {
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
}
