// Stand-in for the Tencent Cloud COS XML SDK 5.x (cosxml / cos-android), which no registry here serves.
// Signs requests with a secret pair, each signature valid for duration seconds.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider {
    private final String secretId;
    private final String secretKey;
    private final long duration;

    /**
     * Holds the pair without signing anything, unlike the SDK's.
     */
    public ShortTimeCredentialProvider(String secretId, String secretKey, long duration) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.duration = duration;
    }
}
