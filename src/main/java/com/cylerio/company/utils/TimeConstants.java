/*
 * Holds a marker annotation whose source retention drops it from compiled classes.
 */
package com.cylerio.company.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class TimeConstants {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {
    }
}
