// Stand-in for GrowingIO Android SDK 2.x (com.growingio.android:vds-android-agent), which no registry here
// serves. Only what the project calls: the start options (fragments tracked as pages, the channel name).
package com.growingio.android.sdk.collection;

public class Configuration {
    /**
     * Nothing here reads either option.
     */
    private boolean trackAllFragments;
    private String channel;

    public Configuration trackAllFragments() {
        this.trackAllFragments = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
