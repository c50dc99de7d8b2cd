// Stand-in for GrowingIO Android SDK 2.x (com.growingio.android:vds-android-agent), which no registry here
// serves. GrowingIO is an analytics service: this plain stand-in keeps the configuration, the user id and
// the user variables it is given, and sends nothing anywhere.
package com.growingio.android.sdk.collection;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class GrowingIO {
    private static GrowingIO instance;

    private Configuration configuration;
    private String userId;
    private final Map<String, Object> peopleVariables = new HashMap<>();

    private GrowingIO() {
    }

    public static synchronized GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        getInstance().configuration = configuration;
        return instance;
    }

    public static synchronized GrowingIO getInstance() {
        if (instance == null) {
            instance = new GrowingIO();
        }
        return instance;
    }

    public GrowingIO setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public GrowingIO setPeopleVariable(String key, String value) {
        peopleVariables.put(key, value);
        return this;
    }
}
