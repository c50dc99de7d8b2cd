// Stand-in for the Tencent Cloud COS XML SDK 5.x (cosxml / cos-android), which no registry here serves.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    private final CosXmlService cosXmlService;
    private final TransferConfig transferConfig;

    public TransferManager(CosXmlService cosXmlService, TransferConfig transferConfig) {
        this.cosXmlService = cosXmlService;
        this.transferConfig = transferConfig;
    }

    /** Starts uploading srcPath to cosPath in bucket; the task reports through its listeners. */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        // uploadId is ignored here; the SDK resumes with it.
        COSXMLUploadTask task = new COSXMLUploadTask(bucket, cosPath, srcPath);
        task.start();
        return task;
    }
}
