package com.common.module.model;

/**
 * The house ad entry of the ad server. status tells whether the app is to show it
 * (stored as isStatusChanged); buttonText is "Name##Button" or the button text alone.
 */
public class ChangeStatus {

    private boolean status;
    private String appLogo;
    private String description;
    private String buttonText;
    private String playStoreUrl;

    public boolean getStatus() {
        return status;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}
