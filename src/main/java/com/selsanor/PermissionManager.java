/*
 * Maps three small int codes to Android runtime permission names, then checks or requests them.
 * Each code also serves as the request code, so the Activity's permission result callback can tell
 * the requests apart.
 */
package com.selsanor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionManager{
    public static final int REQUEST_LOCATION_PREMISSION = 0;
    public static final int REQUEST_READ_CONTACT_PREMISSION = 1;
    public static final int RQUEST_READ_EXTENAL_PERMISSION = 2;

    public static void requestPermission(Activity activity , int permissiontype){
        // Callers must pass one of the three constants, because any other value gives a null
        // permission name.
        final String permission = getPermission(permissiontype);
        // Both branches issue the same request, so the rationale result does not change what
        // happens here.
        if(ActivityCompat.shouldShowRequestPermissionRationale(activity,permission)){
            ActivityCompat.requestPermissions(activity,new String[]{permission},permissiontype);
        }else{
            ActivityCompat.requestPermissions(activity,new String[]{permission},permissiontype);
            //比如只用一次的，申请权限后在OnRequestPermissionResult()中执行相应逻辑
        }
    }

    /**
     * 权限在6.0以上需要运行时权限
     */
    public static boolean checkPermission(Activity activity,int permissiontype){
        // Only an exact PERMISSION_GRANTED returns true, and a denied result returns false.
        if(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity,getPermission(permissiontype)))
            return true;
        return false;
    }

    public static String getPermission(int permissiontype){
        switch (permissiontype){
            case REQUEST_LOCATION_PREMISSION:
                return android.Manifest.permission.ACCESS_COARSE_LOCATION;
            case REQUEST_READ_CONTACT_PREMISSION:
                return android.Manifest.permission.READ_CONTACTS;
            case RQUEST_READ_EXTENAL_PERMISSION:
                return android.Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        // Any int outside 0 to 2 falls through the switch and returns null.
        return null;
    }
}
