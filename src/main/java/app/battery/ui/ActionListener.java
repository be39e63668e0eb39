/*
 * Callback pair for start and stop events, each taking no arguments.
 */
package app.battery.ui;

public interface ActionListener {

    void onStart();

    void onStop();

}
