package com.evmeto.lib.recyclerview.adapter.entity;

/**
 * The interface Item countable.
 */
public interface ItemCountable {

    /**
     * Gets count.
     *
     * @return the count
     */
    int getCount();
}
