/*
 * Callback for a status view's retry action and its enabled state.
 */
package ui.status;

public interface RetryListener {

    void onRetry();

    void setRetryEnabled(boolean enabled);
}
