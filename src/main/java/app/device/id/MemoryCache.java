/*
 * A process-wide string map that SecureIdManager uses for cache type 2. Nothing here removes
 * entries, so they last as long as the process.
 */
package app.device.id;

import java.util.HashMap;
import java.util.Map;

public class MemoryCache {
    /**
     * A plain HashMap with no locking of its own. SecureIdManager only reaches it from inside its
     * synchronized getSecureId.
     */
    private static final Map<String, String> memoryCache = new HashMap<>();

    public static String getValue(String cacheKey, String defaultValue) {
        String value = memoryCache.get(cacheKey);
        if (value != null) return value;
        return defaultValue;
    }

    public static void putValue(String cacheKey, String newValue) {
        memoryCache.put(cacheKey, newValue);
    }
}
