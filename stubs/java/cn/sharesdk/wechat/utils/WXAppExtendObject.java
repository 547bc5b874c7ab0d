package cn.sharesdk.wechat.utils;

/**
 * Stand-in for WeChat's app-extend media object: only the field the app reads.
 */
public class WXAppExtendObject {
    public String extInfo;
}
