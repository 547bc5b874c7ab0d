/*
 * Runs the quick registration steps for a QuickRegisterActivity. getPassword posts a phone number
 * and checkPassword posts the code the user entered. Each notifies the activity only on success
 * and ignores the response body.
 */
package com.selsanor.model;

import com.selsanor.activity.QuickRegisterActivity;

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
        // The entered code goes out under the key randoms, to the same endpoint
        // RegisterModel.checkVerifyCode uses.
        params.put("randoms", randoms);
        post(mBaseView, url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                mBaseView.checkSuccess();
            }
        });
    }
}
