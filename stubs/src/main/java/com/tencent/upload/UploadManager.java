// Stand-in for the legacy Tencent Cloud upload SDK (com.tencent.upload, a vendor jar), which no registry here serves.
// The upload service can't be reached from here, so an upload can't be had: upload() takes the
// task and, later on the main thread, reports onUploadFailed to its listener. clear() drops the
// reports still pending.
package com.tencent.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;

public class UploadManager {
    /** The code onUploadFailed gets when the service can't be reached. */
    public static final int ERROR_SERVICE_UNREACHABLE = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appId;
    private final Const.FileType fileType;
    private final String persistenceId;
    private int connectTimeOut;

    public UploadManager(Context context, String appId, Const.FileType fileType, String persistenceId) {
        this.appId = appId;
        this.fileType = fileType;
        this.persistenceId = persistenceId;
    }

    public void setConnectTimeOut(int seconds) {
        this.connectTimeOut = seconds;
    }

    public boolean upload(final ITask task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                IUploadTaskListener listener = task.getUploadListener();
                if (listener != null) {
                    listener.onUploadFailed(ERROR_SERVICE_UNREACHABLE, "上传服务无法连接");
                }
            }
        });
        return true;
    }

    public void clear() {
        handler.removeCallbacksAndMessages(null);
    }
}
