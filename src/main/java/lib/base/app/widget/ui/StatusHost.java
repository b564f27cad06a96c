package lib.base.app.widget.ui;

import android.view.View;

import java.util.List;

/**
 * A list screen that can swap its items for a status view (loading, empty, error).
 */
public interface StatusHost {

    void setItems(List items);

    void attach(View statusView);
}
