/*
 * Declares an empty annotation type with no members, so it takes the default class retention.
 */
package com.yuyh.library.support;

public @interface HShape {
}
