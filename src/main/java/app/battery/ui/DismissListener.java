/*
 * Single no-argument callback, onDismiss, that notifies its implementer of a dismissal.
 */
package app.battery.ui;

public interface DismissListener {
    void onDismiss();
}
