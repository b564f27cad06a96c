package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.evmeto.lib.recyclerview.adapter.entity.ItemCountable;

import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's multi-type adapter (the library is not in the
 * registries): each item's getCount() is its view type, and addItemType gives each type a layout.
 */
public abstract class BaseMultiItemQuickAdapter<T extends ItemCountable, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getCount();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
