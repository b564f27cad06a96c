/*
 * Supplies the pull layout's placeholder layout resource and its top, bottom and content view ids
 * from the library's LayoutResources and LayoutIds, so PullState can toggle them.
 */
package ui.pullstate;

import com.evmeto.lib.libpullupanddown.LayoutIds;
import com.evmeto.lib.libpullupanddown.LayoutResources;

public final class DefaultPullState extends PullState {
    @Override
    public int getStyle() {
        return LayoutResources.layoutPlaceholder;
    }


    @Override
    protected int getTopViewId() {
        return LayoutIds.LAYOUT_ID_TOP;
    }


    @Override
    protected int getBottomViewId() {
        return LayoutIds.LAYOUT_ID_BOTTOM;
    }



    @Override
    protected int getContentViewId() {
        return LayoutIds.LAYOUT_ID_CONTENT;
    }
}
