// Stand-in for flexbox 1.x (com.google.android.flexbox), which no registry here serves at Support
// Library versions; written from the project's callers, with only what they use.
package com.google.android.flexbox;

/** The main axis: ROW lays items out from left to right. */
public interface FlexDirection {
    int ROW = 0;
}
