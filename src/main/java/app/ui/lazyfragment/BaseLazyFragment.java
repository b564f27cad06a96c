package app.ui.lazyfragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

/**
 * Adds presenter wiring and optional event-bus registration to the lazy lifecycle. The presenter
 * is fetched from createPresenter() on first use, not at construction.
 */
public abstract class BaseLazyFragment<P extends Presenter> extends BaseLazyFragmentCore implements FragmentView<P> {
    private P presenter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("BaseLazyFragment", "C: " + this.getClass().getSimpleName());
    }

    @Override
    protected void onLazyDestroy() {
        super.onLazyDestroy();
        // Unregistration mirrors the registration in onLazyLoad, so isEventBusEnabled must return
        // the same value for the fragment's whole life.
        if (isEventBusEnabled()) {
            app.module.impl.EventBus.getInstance().unregister(this);
        }
        if (getPresenter() != null) {
            getPresenter().detachView();
        }
        // Cleared so that a later getPresenter() fetches from createPresenter() and attaches again.
        presenter = null;
    }

    @Override
    protected void onLazyLoad(final Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        if (getLayoutId() > 0) {
            inflateContent(getLayoutId());
            if (getRootView() != null) {
                // Deferred to the view's message queue. The host can be gone by the time this
                // runs.
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        // activity is nulled in Q(), so these callbacks are skipped once that has
                        // run.
                        if (activity == null) return;
                        onContentViewReady(getContentView());
                        onAfterLoad();
                        onLoadData(savedInstanceState);
                    }
                });
            }
        }
        if (isEventBusEnabled()) {
            app.module.impl.EventBus.getInstance().register(this);
        }
    }

    /**
     * Attaches this view only when a new presenter is fetched. It returns null for as long as
     * createPresenter() does.
     */
    protected P getPresenter() {
        if (presenter == null) {
            presenter = this.createPresenter();
            if (presenter != null) {
                presenter.attachView(this);
            }
        }
        return presenter;
    }

    public void onContentViewReady(View contentView) {

    }

    public void onAfterLoad() {

    }

    public boolean isEventBusEnabled() {
        return false;
    }
}
