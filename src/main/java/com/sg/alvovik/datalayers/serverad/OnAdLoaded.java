package com.sg.alvovik.datalayers.serverad;

/**
 * Callback that reports, as one boolean, whether an ad load succeeded.
 */
public interface OnAdLoaded {
    void adLoad(boolean isLoaded);
}
