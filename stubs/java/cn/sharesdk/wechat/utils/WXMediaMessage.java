package cn.sharesdk.wechat.utils;

/**
 * Stand-in for the message WeChat hands to the app: only the field the app reads.
 */
public class WXMediaMessage {
    public Object mediaObject;
}
