/*
 * Switches a screen to its loading, empty or error status page.
 */
package ui.status;

import android.content.Context;

/**
 * 状态页切换接口
 *
 */
public interface StatusCallback {

    void showLoading(Context context);

    void showEmpty(Context context);

    void showError(Context context);
}
