package lib.base.app.widget.ui;

/**
 * Shows or hides the views of a pull state by id.
 */
public interface StateApplier {

    void setViewVisible(int viewId, boolean visible);
}
