// Stand-in for the Tencent Cloud COS XML SDK 5.x (cosxml / cos-android), which no registry here serves.
// The COS service can't be reached from here, so an upload can't be had: once started (and again
// on resume) the task reports a CosXmlClientException to its result listener, later on the main
// thread, so listeners set right after upload() get it. A paused or cancelled task reports nothing.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;

public class COSXMLUploadTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CosXmlRequest request;
    private final String srcPath;
    private CosXmlResultListener resultListener;
    private CosXmlProgressListener progressListener;
    private boolean running;
    private boolean cancelled;

    private final Runnable fail = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            running = false;
            if (resultListener != null) {
                resultListener.onFail(request,
                        new CosXmlClientException(-1, "COS service unreachable: " + request.bucket), null);
            }
        }
    };

    COSXMLUploadTask(String bucket, String cosPath, String srcPath) {
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    void start() {
        running = true;
        handler.post(fail);
    }

    public void setCosXmlResultListener(CosXmlResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(fail);
    }

    public void resume() {
        if (!running && !cancelled) {
            start();
        }
    }

    public void cancel() {
        cancelled = true;
        running = false;
        handler.removeCallbacks(fail);
    }
}
