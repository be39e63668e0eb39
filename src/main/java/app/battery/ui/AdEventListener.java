/*
 * Callbacks for an ad being opened, closed and loaded, with no arguments.
 */
package app.battery.ui;

public interface AdEventListener {
    void onAdOpened();

    void onAdClosed();

    void onAdLoaded();
}
