// Stand-in for the legacy Tencent Cloud upload SDK (com.tencent.upload, a vendor jar), which no registry here serves.
package com.tencent.upload.task;

import com.tencent.upload.task.data.FileInfo;

public interface IUploadTaskListener {
    void onUploadSucceed(FileInfo fileInfo);

    void onUploadFailed(int code, String msg);

    void onUploadProgress(long totalSize, long recvDataSize);

    void onUploadStateChange(ITask.TaskState taskState);
}
