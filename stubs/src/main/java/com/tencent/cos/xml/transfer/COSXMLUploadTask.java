// Stand-in for the Tencent Cloud COS XML SDK 5.x (cosxml / cos-android), which no registry here serves.
// COS is object storage that can't be reached from here, so the bucket is a folder on this machine: once
// started (and again on resume) the task copies the source file, later on the main thread (so listeners
// set right after upload() hear it), to <folder>/<bucket>/<cosPath>, where the folder is the system
// property cos.dir (default <java.io.tmpdir>/cos). It reports its progress as it copies and then success,
// with the copy's file: URL as accessUrl; a source that can't be read answers a CosXmlClientException.
// A paused or cancelled task reports nothing.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class COSXMLUploadTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CosXmlRequest request;
    private final String srcPath;
    private CosXmlResultListener resultListener;
    private CosXmlProgressListener progressListener;
    private boolean running;
    private boolean cancelled;

    private final Runnable upload = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            running = false;
            File source = new File(srcPath);
            File copy = new File(new File(System.getProperty("cos.dir", System.getProperty("java.io.tmpdir") + "/cos"),
                    request.bucket), request.cosPath);
            try {
                copy(source, copy);
            } catch (IOException e) {
                if (resultListener != null) {
                    resultListener.onFail(request, new CosXmlClientException(-1, "upload failed: " + e.getMessage()), null);
                }
                return;
            }
            CosXmlResult result = new CosXmlResult();
            result.accessUrl = copy.toURI().toString();
            if (resultListener != null) {
                resultListener.onSuccess(request, result);
            }
        }
    };

    COSXMLUploadTask(String bucket, String cosPath, String srcPath) {
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    private void copy(File source, File copy) throws IOException {
        long total = source.length();
        long done = 0;
        copy.getParentFile().mkdirs();
        // The copy runs on the main thread and blocks it until done; the SDK transfers off the
        // main thread.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                if (progressListener != null) {
                    progressListener.onProgress(done, total);
                }
            }
        }
    }

    void start() {
        running = true;
        handler.post(upload);
    }

    public void setCosXmlResultListener(CosXmlResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(upload);
    }

    /**
     * The whole file is copied again, while the SDK resumes from the parts already sent.
     */
    public void resume() {
        if (!running && !cancelled) {
            start();
        }
    }

    public void cancel() {
        cancelled = true;
        running = false;
        handler.removeCallbacks(upload);
    }
}
