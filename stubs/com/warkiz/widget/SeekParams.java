/*
 * Stand-in for SeekParams of the library com.github.warkiz:indicatorseekbar, which is not served
 * here. Written from its callers only: the progress an OnSeekChangeListener.onSeeking receives.
 */
package com.warkiz.widget;

public class SeekParams {

    public int progress;
}
