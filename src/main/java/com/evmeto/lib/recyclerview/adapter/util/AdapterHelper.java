package com.evmeto.lib.recyclerview.adapter.util;

import java.util.List;

/**
 * The type Adapter helper.
 *
 * @param <T> the type parameter
 */
public abstract class AdapterHelper<T> {

    /**
     * Gets item type.
     *
     * @param position the position
     * @return the item type
     */
    public final int getItemType(int position) {
        // throw null raises a NullPointerException here, so this method never returns an item
        // type.
        throw null;
    }

    /**
     * Gets item type from list.
     *
     * @param list     the list
     * @param position the position
     * @return the item type from list
     */
    public final int getItemTypeFromList(List<T> list, int position) {
        throw null;
    }

}
