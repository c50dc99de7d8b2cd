// Stand-in for flexbox 1.x (com.google.android.flexbox), which no registry here serves at Support
// Library versions; written from the project's callers, with only what they use.
package com.google.android.flexbox;

/** Whether items go on to a new line when a line is full: NOWRAP keeps one line, WRAP does. */
public interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
}
