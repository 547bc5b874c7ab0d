/*
 * Sends the current and new password to the server and tells the activity once the request
 * succeeds, without reading the reply.
 */
package com.selsanor.model;

import com.selsanor.activity.UserPasswordChangeActivity;

import java.util.HashMap;

public class UserPasswordChangeModel extends BaseModel<UserPasswordChangeActivity> {

    public UserPasswordChangeModel(UserPasswordChangeActivity activity) {
        super(activity);
    }

    /**
     * orginalPassword goes under the key password. Both values are sent exactly as given, with no
     * local check that they differ or are non-empty.
     */
    public void changePassword(String orginalPassword, String newPassword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("password", orginalPassword);
        params.put("newPassword", newPassword);
        post(mBaseView, "http://app.trade.example:1688/provePassword", params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String result) {
                mBaseView.changePasswordSuccess();
            }
        });
    }
}
