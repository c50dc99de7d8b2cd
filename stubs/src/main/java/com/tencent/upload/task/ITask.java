// Stand-in for the legacy Tencent Cloud upload SDK (com.tencent.upload, a vendor jar), which no registry here serves.
// An upload task: its bucket, signature and listener.
package com.tencent.upload.task;

public abstract class ITask {
    public enum TaskState {
        FAILED
    }

    protected String bucket;
    protected String auth;
    protected IUploadTaskListener uploadListener;

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setUploadListener(IUploadTaskListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public IUploadTaskListener getUploadListener() {
        return uploadListener;
    }
}
