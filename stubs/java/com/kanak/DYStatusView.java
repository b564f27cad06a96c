package com.kanak;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.xl.hd.R;

/**
 * Stand-in for the status view library (no public artifact): one view that shows a loading,
 * empty or error page, or hides itself to let the content show. The error page is clickable and
 * reports the click to the retry listener. Children: R.id.empty_icon and R.id.textViewMessage.
 */
public class DYStatusView extends FrameLayout {

    /** Told of a click on the error page, and when that click turns on or off. */
    public interface OnRetryListener {
        void onRetry();

        void setRetryEnabled(boolean enabled);
    }

    private final ProgressBar progressBar;
    private final ImageView iconView;
    private final TextView messageView;
    private OnRetryListener retryListener;
    private boolean retryEnabled;

    public DYStatusView(Context context) {
        this(context, null);
    }

    public DYStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        iconView = new ImageView(context);
        iconView.setId(R.id.empty_icon);
        messageView = new TextView(context);
        messageView.setId(R.id.textViewMessage);
        messageView.setGravity(Gravity.CENTER);
        column.addView(progressBar);
        column.addView(iconView);
        column.addView(messageView);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (retryEnabled && retryListener != null) retryListener.onRetry();
        });
    }

    private void show(boolean loading, int icon, int message, boolean retry) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        iconView.setVisibility(icon == 0 ? GONE : VISIBLE);
        if (icon != 0) iconView.setImageResource(icon);
        messageView.setText(message);
        if (retryEnabled != retry) {
            retryEnabled = retry;
            if (retryListener != null) retryListener.setRetryEnabled(retry);
        }
    }

    public void showLoading() {
        show(true, 0, R.string.status_loading, false);
    }

    public void showEmpty() {
        show(false, R.drawable.list_state_empty, R.string.status_empty, false);
    }

    public void showError() {
        show(false, R.drawable.list_state_net_err, R.string.net_err_list, true);
    }

    public void showContent() {
        show(false, 0, R.string.status_empty, false);
        setVisibility(GONE);
    }

    public void setRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }
}
