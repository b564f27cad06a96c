/*
 * attachView binds a view and detachView releases it. WeakViewPresenter implements both.
 */
package app.ui.lazyfragment;

/**
 * MVP
 */
public interface Presenter<V> {
    void attachView(V view);
    
    void detachView();
}
