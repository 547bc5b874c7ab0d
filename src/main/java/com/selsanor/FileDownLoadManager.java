/*
 * Queues file downloads through the Android system DownloadManager and later resolves a finished
 * download's local file from its id. One process-wide instance keeps the Context and
 * DownloadManager from its first creation. downLoadFile returns the id that getDownloadUri needs.
 */
package com.selsanor;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

public class FileDownLoadManager {
    private static FileDownLoadManager mInstance = null;
    private Context mContext;
    private DownloadManager mDownloadManager;

    private FileDownLoadManager(Context context){
        mContext = context;
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Only the first call's context is kept, and later contexts are ignored. The null check is not
     * synchronized.
     */
    public static FileDownLoadManager getInstance(Context context){
        if(mInstance == null){
            mInstance = new FileDownLoadManager(context);
        }
        return mInstance;
    }

    /**
     * Saves to public Downloads as "selsanor-" + newVersion + ".apk", e.g. "2.1" gives
     * selsanor-2.1.apk. Returns the id needed by getDownloadUri.
     */
    public long downLoadFile(String url, String newVersion, String description, String mimeTypr){
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The notification stays visible after the download completes as well as while it runs.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,"selsanor-"+newVersion+".apk");
        // The title comes from the app_name string resource, and the caller's description is shown
        // beneath it.
        request.setTitle(mContext.getString(R.string.app_name));
        request.setDescription(description);
        request.setMimeType(mimeTypr);
        return mDownloadManager.enqueue(request);
    }

    public Uri getDownloadUri(long downloadId){
        // Per the Android API, this returns null while the download is unfinished or after it has
        // failed.
        return mDownloadManager.getUriForDownloadedFile(downloadId);
    }
}
