// Stand-in for the legacy Tencent Cloud upload SDK (com.tencent.upload, a vendor jar), which no registry here serves.
// An uploaded file; url is where it can be read.
package com.tencent.upload.task.data;

public class FileInfo {
    public String url;
}
