/*
 * Stand-in for OnSeekChangeListener of the library com.github.warkiz:indicatorseekbar, which is
 * not served here. Written from its callers only.
 */
package com.warkiz.widget;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
