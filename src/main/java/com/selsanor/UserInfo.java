/*
 * Per-user key-value store backed by SharedPreferences. Each getInstance reads the userId kept in
 * the "userinfo" file and opens the preferences file named by that id. Getters return 0, null or
 * false when a key is absent, and each setter commits right away. setUserId writes into the
 * per-user file rather than into "userinfo", so it does not change which file the next getInstance
 * opens.
 */
package com.selsanor;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfo {
    private static UserInfo instance;
    /**
     * This handle is static, so every UserInfo shares it, and each new getInstance points older
     * instances at the newly chosen file too.
     */
    private static SharedPreferences mUserData;
    private String KEY_ID = "id";
    private String KEY_USER_ID = "userId";
    private String KEY_USER_NAME = "username";
    private String KEY_NAME = "name";
    private String KEY_TOKEN = "token";
    private String KEY_LOGIN = "login";
    private String KEY_LAUNCH = "launch";
    private String KEY_LOGO = "logo";
    private String VERSION = "version";
    private String UPDATE = "update";

    /**
     * The file is chosen anew on each call, so once sign-in stores a new userId the following
     * calls read and write that user's file.
     */
    public static UserInfo getInstance(Context mContext) {
        instance = new UserInfo(mContext);
        return instance;
    }

    // 以"userinfo"中保存的userId为名打开当前用户的数据
    private UserInfo(Context mContext) {
        // When "userinfo" holds no userId, the file name passed here is null.
        mUserData = mContext.getSharedPreferences(
                mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userId", null),
                Context.MODE_PRIVATE);
    }

    public long getId() {
        // An unset id reads as 0.
        return mUserData.getLong(KEY_ID, 0);
    }

    public void setId(long id) {
        // commit() writes to disk before returning, and its boolean result is not used. The other
        // setters behave the same way.
        mUserData.edit().putLong(KEY_ID, id).commit();
    }

    public String getUserId() {
        return mUserData.getString(KEY_USER_ID, null);
    }

    public void setUserId(String userId) {
        mUserData.edit().putString(KEY_USER_ID, userId).commit();
    }

    public String getUsername() {
        return mUserData.getString(KEY_USER_NAME, null);
    }

    public void setUsername(String username) {
        mUserData.edit().putString(KEY_USER_NAME, username).commit();
    }

    public String getName() {
        return mUserData.getString(KEY_NAME, null);
    }

    public void setName(String name) {
        mUserData.edit().putString(KEY_NAME, name).commit();
    }

    public String getToken() {
        return mUserData.getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        mUserData.edit().putString(KEY_TOKEN, token).commit();
    }

    /**
     * A user file that was never written reads as not logged in.
     */
    public boolean getIsLogin() {
        return mUserData.getBoolean(KEY_LOGIN, false);
    }

    public void setIsLogin(boolean isLogin) {
        mUserData.edit().putBoolean(KEY_LOGIN, isLogin).commit();
    }

    /**
     * A store that was never written reports false here; setIsLaunched writes this same key.
     */
    public boolean getIsLaunched() {
        return mUserData.getBoolean(KEY_LAUNCH, false);
    }

    public void setIsLaunched(boolean isLaunched) {
        mUserData.edit().putBoolean(KEY_LAUNCH, isLaunched).commit();
    }

    public String getLogo() {
        return mUserData.getString(KEY_LOGO, null);
    }

    public void setLogo(String logo) {
        mUserData.edit().putString(KEY_LOGO, logo).commit();
    }

    /**
     * The version and ignore-update values live in the per-user file, so opening another user's
     * file shows that user's values instead.
     */
    public void setNewVersion(String version) {
        mUserData.edit().putString(VERSION, version).commit();
    }

    public String getNewVersion() {
        return mUserData.getString(VERSION, null);
    }

    public void setIgnoreUpdateVersion(boolean isIgnore) {
        mUserData.edit().putBoolean(UPDATE, isIgnore).commit();
    }

    public boolean getIgnoreUpdateVersion() {
        // Defaults to false, so an update is not ignored until setIgnoreUpdateVersion(true) has
        // been stored.
        return mUserData.getBoolean(UPDATE, false);
    }
}
