// Stand-in for the Tencent Cloud COS XML SDK 5.x (cosxml / cos-android), which no registry here serves.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
