/*
 * Single no-argument callback, onComplete, that signals completion to its implementer.
 */
package app.battery.ui;

public interface CompletionListener {
    void onComplete();
}
