/*
 * The callbacks a lazy fragment supplies: its layout id, its data loading and its presenter
 * factory.
 */
package app.ui.lazyfragment;

import android.os.Bundle;

public interface FragmentView<P> {
    int getLayoutId();

    void onLoadData(Bundle savedInstanceState);

    P createPresenter();
}
