/*
 * A presenter that holds its view only through a weak reference, so the view can be collected
 * while the presenter is still alive.
 */
package app.ui.lazyfragment;

import java.lang.ref.WeakReference;

public class WeakViewPresenter<V extends FragmentView> implements Presenter<V> {
    private WeakReference<V> viewRef;
    
    /**
     * Returns null before attachView, after detachView, and after the view has been collected, so
     * callers must check the result.
     */
    protected V getView() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get();
        }
        return null;
    }
    
    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }
    
    
    @Override
    public void detachView() {
        if (viewRef.get() != null) {
            viewRef.clear();
        }
        viewRef = null;
    }
}
