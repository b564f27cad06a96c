/*
 * Shows one of three child views of a pull layout at a time: setState stores a state code and
 * applyState pushes matching visibility to a StateApplier, with subclasses supplying the view ids.
 * A top id of 0 means there is no top view, which applyTop skips and isDone treats as finished.
 */
package ui.pullstate;

import lib.base.app.widget.ui.StateApplier;

public abstract class PullState {

    /**
     * State codes are 1 to 4 (none, content, bottom, top); the constants are private, so callers
     * pass raw ints, and any other value makes applyState change nothing.
     */
    private int state = STATE_NONE;

    private boolean forced = false;

    private void applyBottom(StateApplier applier, boolean visible) {
        applier.setViewVisible(getBottomViewId(), visible);
    }

    private void applyContent(StateApplier applier, boolean visible) {
        applier.setViewVisible(getContentViewId(), visible);
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public abstract int getStyle();

    // without a top view there is nothing to wait for
    public final boolean isDone() {
        // Otherwise completion depends only on the flag set through setForced, which is false
        // until then.
        if (getTopViewId() == 0) return true;
        return forced;
    }

    public void applyState(StateApplier applier) {
        switch (state) {
            // None hides all three views; each other case shows exactly one and hides the rest.
            case STATE_NONE:
                applyContent(applier, false);
                applyBottom(applier, false);
                applyTop(applier, false);
                break;
            case STATE_CONTENT:
                applyContent(applier, true);
                applyBottom(applier, false);
                applyTop(applier, false);
                break;
            case STATE_BOTTOM:
                applyContent(applier, false);
                applyBottom(applier, true);
                applyTop(applier, false);
                break;
            case STATE_TOP:
                applyContent(applier, false);
                applyBottom(applier, false);
                applyTop(applier, true);
                break;
        }
    }


    private void applyTop(StateApplier applier, boolean visible) {
        int topViewId = getTopViewId();
        if (topViewId != 0) applier.setViewVisible(topViewId, visible);
    }

    public final void setForced(boolean forced) {
        this.forced = forced;
    }

    protected abstract int getTopViewId();

    protected abstract int getBottomViewId();

    protected abstract int getContentViewId();

    private static final int STATE_NONE = 1;
    private static final int STATE_CONTENT = 2;
    private static final int STATE_BOTTOM = 3;
    private static final int STATE_TOP = 4;

}
