/*
 * Posts a leave-message form for a sell listing from a BusinessMessageActivity and tells the
 * activity once the request succeeds.
 */
package com.selsanor.model;

import com.selsanor.activity.BusinessMessageActivity;

import java.util.HashMap;
import java.util.Map;

public class LeaveMessageModel extends BaseModel<BusinessMessageActivity> {
    public LeaveMessageModel(BusinessMessageActivity view) {
        super(view);
    }

    public void commitMsg(String sellCode,String sender, int sellId, String phone, String email, String info) {
        String url = "http://api.example:1688/trans/leaveMessage";
        Map<String, String> params = new HashMap<>();
        // A null sender is left out of the request entirely; every other field is sent as given.
        if (sender != null) {
            params.put("sender", sender);
        }
        params.put("sellId", String.valueOf(sellId));
        params.put("sellId", String.valueOf(sellId));
        params.put("phone", phone);
        params.put("email", email);
        params.put("info", info);
        params.put("sellCode",sellCode);

        // The activity itself is passed as the context. The response body is ignored, so only
        // success triggers commitSuccess.
        post(mBaseView, url, params, new OnLoadSuccess() {
            @Override
            public void loadSuccess(String data) {
                mBaseView.commitSuccess();
            }
        });
    }
}
