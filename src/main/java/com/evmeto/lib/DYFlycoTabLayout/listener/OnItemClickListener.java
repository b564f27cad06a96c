package com.evmeto.lib.DYFlycoTabLayout.listener;

import android.view.View;

/**
 * Told of every accepted tab click, with the tab's view and index.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
