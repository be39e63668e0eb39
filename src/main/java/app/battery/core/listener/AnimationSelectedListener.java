package app.battery.core.listener;

/**
 * Told the 0-based position of the charging animation the user tapped.
 */
public interface AnimationSelectedListener {
    void onAnimationSelected(int animationNo);
}
