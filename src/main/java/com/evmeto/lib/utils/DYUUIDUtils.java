package com.evmeto.lib.utils;

import android.text.TextUtils;

import java.util.UUID;

/**
 * An id for this installation: made once, then kept in KvStore.
 */
public class DYUUIDUtils {

    private static final String UUID_KEY = "dy_uuid";

    public static synchronized String getUUID() {
        KvStore store = KvStore.getDefault();
        String uuid = store.getString(UUID_KEY);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            store.putString(UUID_KEY, uuid);
        }
        return uuid;
    }
}
