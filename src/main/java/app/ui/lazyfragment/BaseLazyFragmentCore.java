/*
 * A fragment base that puts off building its real content until the fragment is visible.
 * onCreateView runs prepareLazy. If the fragment is visible (by the last setUserVisibleHint, or by
 * getUserVisibleHint when none was set), prepareLazy calls onLazyLoad at once. Otherwise it builds
 * a tagged FrameLayout placeholder, and a later setUserVisibleHint(true) loads content into it.
 * The loaded flag gates the lazy resume, pause, visible, hidden and destroy hooks, and
 * onDestroyView resets it so that a recreated view loads again. inflateContent and
 * attachContentView write into the placeholder once it is attached, and otherwise set the
 * contentView that onCreateView returns.
 */
package app.ui.lazyfragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;


public class BaseLazyFragmentCore extends com.trello.rxlifecycle3.components.support.RxFragment {
    protected Activity activity;
    protected LayoutInflater layoutInflater;
    private ViewGroup container;
    private View contentView;
    private Bundle savedState;
    private FrameLayout rootFrame;
    private boolean loaded = false;
    private boolean lazyEnabled = true;
    /**
     * Tells whether onLazyVisible was sent more recently than onLazyHidden, so onStart and onStop
     * send the matching event only once.
     */
    private boolean visibleFlag = false;
    /**
     * Stays -1 until setUserVisibleHint is first called, then holds 1 or 0 for the last hint.
     * prepareLazy uses getUserVisibleHint while it is still -1.
     */
    private int loadMode = -1;

    private void prepareLazy(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        boolean visible = loadMode == -1? this.getUserVisibleHint(): loadMode == 1;
        if (lazyEnabled) {
            if (visible && !loaded) {
                onLazyLoad(savedInstanceState);
                loaded = true;
            } else {
                // Falls back to an inflater built from the activity when none is stored.
                // createContentView receives null if neither exists.
                LayoutInflater inflater = layoutInflater;
                if (inflater == null && activity != null) {
                    inflater = LayoutInflater.from(activity);
                }
                rootFrame = new FrameLayout(activity);
                rootFrame.setTag("tag_root_framelayout");
                View contentView = createContentView(inflater, rootFrame);
                if (contentView != null) {
                    rootFrame.addView(contentView);
                }
                rootFrame.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                // contentView is still null at this point, so attachContentView stores the
                // placeholder as contentView, and onCreateView returns it.
                attachContentView(rootFrame);
            }
        } else {
            onLazyLoad(savedInstanceState);
            loaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        container = null;
        layoutInflater = null;
        // The destroy hook runs only if content was loaded. Clearing loaded makes the next
        // onCreateView repeat the lazy decision.
        if (loaded) {
            onLazyDestroy();
        }
        loaded = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        // The androidx Fragment replaces its child FragmentManager itself after onDetach.
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loaded) {
            onLazyResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loaded) {
            onLazyPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends onLazyVisible only when the hint says visible, so a fragment hidden by its hint
        // gets no visible event when it starts.
        if (loaded && !visibleFlag && getUserVisibleHint()) {
            visibleFlag = true;
            onLazyVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loaded && visibleFlag && getUserVisibleHint()) {
            visibleFlag = false;
            onLazyHidden();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        this.container = container;
        prepareLazy(savedInstanceState);
        // When nothing was inflated or attached, this falls back to the view from the base class's
        // onCreateView.
        if (contentView == null) {
            contentView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return contentView;
    }

    protected View createContentView(LayoutInflater inflater, FrameLayout parent) {
        return null;
    }

    protected void attachContentView(View contentView) {
        // The placeholder branch applies only once the current root has a parent. Before
        // onCreateView returns, it has none, so the view simply becomes contentView.
        if (lazyEnabled && getRootView() != null && getRootView().getParent() != null) {
            rootFrame.removeAllViews();
            rootFrame.addView(contentView);
        } else {
            this.contentView = contentView;
        }
    }

    protected void inflateContent(int contentLayoutId) {
        // Both branches inflate with attachToRoot set to false, so the view is either added to the
        // frame explicitly or returned by onCreateView.
        if (lazyEnabled && getRootView() != null && getRootView().getParent() != null) {
            rootFrame.removeAllViews();
            View contentView = layoutInflater.inflate(contentLayoutId, rootFrame, false);
            rootFrame.addView(contentView);
        } else {
            contentView = layoutInflater.inflate(contentLayoutId, container, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadMode = isVisibleToUser ? 1: 0;
        // Becoming visible with the placeholder present loads into it now. onLazyResume follows at
        // once, before onLazyVisible below.
        if (isVisibleToUser && !loaded && getRootView() != null) {
            loaded = true;
            onLazyLoad(savedState);
            onLazyResume();
        }
        // This also runs for an already loaded fragment on every hint change, so visible and
        // hidden events follow tab switches without onStart or onStop.
        if (loaded && getRootView() != null) {
            if (isVisibleToUser) {
                visibleFlag = true;
                onLazyVisible();
            } else {
                visibleFlag = false;
                onLazyHidden();
            }
        }
    }

    /**
     * The activity this fragment is attached to; null before onAttach and after onDetach.
     */
    protected Activity getHostActivity() {
        return activity;
    }

    protected View getRootView() {
        // Returns the placeholder frame when one was created, not the inflated child;
        // getContentView returns the child.
        return contentView;
    }

    protected View getContentView() {
        // Unwraps the tagged placeholder to its first child. After a deferred load, that child is
        // the inflated layout rather than the frame.
        if (contentView != null
                && (contentView instanceof FrameLayout)
                && "tag_root_framelayout".equals(contentView.getTag())) {
            return ((FrameLayout) contentView).getChildAt(0);
        }
        return contentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null when the context is not an Activity, so any code that reads it must
        // handle null.
        if (context instanceof Activity)
            activity = (Activity) context;
    }

    protected void onLazyLoad(Bundle savedInstanceState) {

    }

    protected void onLazyResume() {

    }

    protected void onLazyPause() {

    }

    protected void onLazyVisible() {

    }

    protected void onLazyHidden() {

    }

    protected void onLazyDestroy() {

    }

    /**
     * prepareLazy, inflateContent and attachContentView read this flag, so set it before
     * onCreateView.
     */
    public void setLazyEnabled(boolean enabled) {
        this.lazyEnabled = enabled;
    }
}
