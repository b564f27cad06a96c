/*
 * Stand-in for the danmaku view library's item list (com.evmeto.tv.danmuku.danmaku.model.android.e_2),
 * an obfuscated copy that the registries don't serve: a plain list of items, empty when made.
 */
package com.evmeto.tv.danmuku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import d.d.c.a.b.a.d_2;
import d.d.c.a.b.a.j;

public class e_2 implements j {
    private final List<d_2> items = new ArrayList<>();

    @Override
    public List<d_2> a() {
        return items;
    }
}
