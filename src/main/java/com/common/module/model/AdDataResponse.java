package com.common.module.model;

/**
 * Answer of the ad server's getAds call. BaseActivity keeps it as JSON in the ad data file,
 * from which AdHelper builds the house banner.
 */
public class AdDataResponse {

    private ChangeStatus changeStatus;

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }
}
