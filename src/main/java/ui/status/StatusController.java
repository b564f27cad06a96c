/*
 * Implements StatusCallback by showing one DYStatusView inside a StatusHost. Each show call
 * creates the view on first use from the given context, switches it to the requested page, clears
 * the host's items with null and attaches the view. Later calls reuse that view and ignore their
 * context.
 */
package ui.status;

import android.content.Context;

import com.kanak.DYStatusView;

import lib.base.app.widget.ui.StatusHost;


/**
 * 状态页控制器
 *
 */
public class StatusController implements StatusCallback {

    private StatusHost host;

    private DYStatusView statusView;

    public StatusController(StatusHost host) {
        this.host = host;
    }

    @Override
    public void showEmpty(Context context) {
        if (statusView == null)
            statusView = new DYStatusView(context);
        statusView.showEmpty();

        host.setItems(null);
        host.attach(statusView);
    }

    @Override
    public void showError(Context context) {
        if (statusView == null)
            statusView = new DYStatusView(context);
        statusView.showError();
        // A fresh listener is installed on every showError call; it forwards retry and enable
        // changes to retryListener, doing nothing while that field is null.
        statusView.setRetryListener(new DYStatusView.OnRetryListener() {
            @Override
            public void onRetry() {
                if (retryListener != null) retryListener.onRetry();
            }

            @Override
            public void setRetryEnabled(boolean enabled) {
                if (retryListener != null) retryListener.setRetryEnabled(enabled);
            }
        });

        host.setItems(null);
        host.attach(statusView);
    }

    @Override
    public void showLoading(Context context) {
        if (statusView == null)
            statusView = new DYStatusView(context);
        statusView.showLoading();

        host.setItems(null);
        host.attach(statusView);
    }


    private RetryListener retryListener;

}
