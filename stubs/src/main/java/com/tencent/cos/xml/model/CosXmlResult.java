// Stand-in for the Tencent Cloud COS XML SDK 5.x (cosxml / cos-android), which no registry here serves.
// The answer to a request; accessUrl is where an uploaded object can be read.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
