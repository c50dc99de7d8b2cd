// Stand-in for the Tencent Cloud COS XML SDK 5.x (cosxml / cos-android), which no registry here serves.
// A request to a bucket for an object key.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    public final String bucket;
    public final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
