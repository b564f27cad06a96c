/*
 * Base listener that carries a name for the timing logs.
 */
package com.evmeto.lib.foreback;

import android.text.TextUtils;

public abstract class NamedForebackListener implements ForebackListener {

    private String name;

    public NamedForebackListener(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        // A null or empty name is replaced by the runtime class's full name and kept in the field.
        if (TextUtils.isEmpty(name)) {
            name = this.getClass().getName();
        }
        return name;
    }
}
