// Stand-in for the legacy Tencent Cloud upload SDK (com.tencent.upload, a vendor jar), which no registry here serves.
package com.tencent.upload;

public class Const {
    public enum FileType {
        Photo,
        Video
    }
}
