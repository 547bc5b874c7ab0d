package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the share SDK's WeChat callback activity, since WeChat itself isn't here. WeChat
 * starts it with a request; this stand-in reads one from the intent: the extra "extInfo" (if any)
 * becomes an app-extend object, the extra "show" chooses a show request over a get request.
 */
public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXMediaMessage message = new WXMediaMessage();
        String extInfo = getIntent().getStringExtra("extInfo");
        if (extInfo != null) {
            WXAppExtendObject object = new WXAppExtendObject();
            object.extInfo = extInfo;
            message.mediaObject = object;
        }
        if (getIntent().getBooleanExtra("show", false)) {
            onShowMessageFromWXReq(message);
        } else {
            onGetMessageFromWXReq(message);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
    }
}
