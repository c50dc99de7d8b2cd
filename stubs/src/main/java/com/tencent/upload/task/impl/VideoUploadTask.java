// Stand-in for the legacy Tencent Cloud upload SDK (com.tencent.upload, a vendor jar), which no registry here serves.
package com.tencent.upload.task.impl;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.VideoAttr;

public class VideoUploadTask extends ITask {
    private final String filePath;
    private final String destPath;
    private final String bizAttr;
    private final VideoAttr videoAttr;

    public VideoUploadTask(String bucket, String filePath, String destPath, String bizAttr,
                           VideoAttr videoAttr, IUploadTaskListener listener) {
        this.bucket = bucket;
        this.filePath = filePath;
        this.destPath = destPath;
        this.bizAttr = bizAttr;
        this.videoAttr = videoAttr;
        this.uploadListener = listener;
    }
}
