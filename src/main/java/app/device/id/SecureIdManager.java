/*
 * Resolves a device id from a DeviceIdSource. It returns empty when the source is null or privacy
 * authorization is not granted. The source class's CacheStrategy annotation picks the path: type 3
 * goes through the key-value store, type 2 through the in-memory map, and any other type or a
 * missing annotation calls the source directly. Cache keys are the source class's simple name. An
 * empty id is cached as the marker "unknown" so that later calls skip the source, and both that
 * marker and a disabled source come back as the annotation's defaultValue. Because getSecureId is
 * synchronized, this class's use of fetchedKeys and MemoryCache is serialized.
 */
package app.device.id;

import android.text.TextUtils;

import com.evmeto.lib.utils.privacy.PrivacyGuard;

import java.util.HashMap;
import java.util.Map;

public class SecureIdManager {
    /**
     * Records the keys whose store-backed value has been fetched from the source in this process,
     * so resolveKv reads the source once per process even when a stored value exists.
     */
    private static final Map<String, Boolean> fetchedKeys = new HashMap<>();

    public synchronized static String getSecureId(DeviceIdSource deviceIdSource) {
        if (deviceIdSource == null
                || !PrivacyGuard.getInstance().isAuthorized()) return "";

        Class<? extends DeviceIdSource> clazz = deviceIdSource.getClass();

        String defaultValue = "";
        int cacheType = 1;
        CacheStrategy annotation = clazz.getAnnotation(CacheStrategy.class);
        if (annotation != null) {
            cacheType = annotation.cacheType();
            defaultValue = annotation.defaultValue();
        } else {
            // 没有声明策略，无缓存无默认值
            return resolveDirect(deviceIdSource, defaultValue);
        }

        if (cacheType == 3) {
            // Two source classes with the same simple name in different packages map to one cache
            // entry.
            return resolveKv(deviceIdSource, clazz.getSimpleName(), defaultValue);
        } else if (cacheType == 2) {
            return resolveMemory(deviceIdSource, clazz.getSimpleName(), defaultValue);
        }
        // 兜底不缓存
        return resolveDirect(deviceIdSource, defaultValue);
    }

    /**
     * 是否可用
     */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * 标记缓存的key是否已经拉取过
     * @param cacheKey
     */
    private static void markFetched(String cacheKey) {
        if (isEnabled()) {
            fetchedKeys.put(cacheKey, true);
        }
    }

    private static String resolveKv(DeviceIdSource deviceIdSource, String cacheKey, String defaultValue) {
        if (!deviceIdSource.isIdEnabled()) {
            // 添加兜底
            return defaultValue;
        }

        // 走缓存，从Kv读取
        String cacheValue = KvCache.readFromKv(cacheKey, "", "");
        // A stored value is trusted only after this process has fetched once. For example, on the
        // first call with "abc" stored, getDeviceId is still called, the key is marked and the
        // stored value is overwritten; later calls return the stored value.
        if (TextUtils.isEmpty(cacheValue) || needsRefresh(cacheKey)) {
            cacheValue = deviceIdSource.getDeviceId();
            markFetched(cacheKey);
            // 防穿透
            if (TextUtils.isEmpty(cacheValue)) {
                cacheValue = "unknown";
            }
            KvCache.writeToKv(cacheKey, cacheValue);
        }
        if ("unknown".equals(cacheValue)) {
            // 添加兜底
            return defaultValue;
        }
        return cacheValue;
    }

    private static String resolveMemory(DeviceIdSource deviceIdSource, String cacheKey, String defaultValue) {
        if (!deviceIdSource.isIdEnabled()) {
            // 添加兜底
            return defaultValue;
        }

        // 走cache，从内存读取
        String cacheValue = MemoryCache.getValue(cacheKey, "");
        // Unlike resolveKv there is no once-per-process refresh, because this map starts empty in
        // every process.
        if (TextUtils.isEmpty(cacheValue)) {
            cacheValue = deviceIdSource.getDeviceId();
            if (TextUtils.isEmpty(cacheValue)) {
                cacheValue = "unknown";
            }
            MemoryCache.putValue(cacheKey, cacheValue);
        }
        if ("unknown".equals(cacheValue)) {
            // 添加兜底
            return defaultValue;
        }
        return cacheValue;
    }

    private static boolean needsRefresh(String cacheKey) {
        // True while the key is unmarked. isEnabled always returns true, so this reduces to the
        // fetchedKeys check.
        return !Boolean.TRUE.equals(fetchedKeys.get(cacheKey)) && isEnabled();
    }

    private static String resolveDirect(DeviceIdSource deviceIdSource, String defaultValue) {
        if (!deviceIdSource.isIdEnabled()) {
            // 添加兜底
            return defaultValue;
        }
        String cacheValue = deviceIdSource.getDeviceId();
        if (TextUtils.isEmpty(cacheValue)) {
            // 添加兜底
            return defaultValue;
        }
        return cacheValue;
    }
    
}
