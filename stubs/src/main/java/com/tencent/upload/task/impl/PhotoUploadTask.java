// Stand-in for the legacy Tencent Cloud upload SDK (com.tencent.upload, a vendor jar), which no registry here serves.
package com.tencent.upload.task.impl;

import com.tencent.upload.task.ITask;

public class PhotoUploadTask extends ITask {
    private final String filePath;

    public PhotoUploadTask(String filePath) {
        this.filePath = filePath;
    }
}
