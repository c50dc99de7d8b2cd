// Stand-in for GrowingIO Android SDK 2.x (com.growingio.android:vds-android-agent), which no registry here
// serves. The SDK's build plugin marks the classes and listener methods it instrumented with this annotation;
// it only marks.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Instrumented {
}
