/*
 * Reads and writes string entries in one fixed-name key-value store opened with mode 2, and turns
 * every failure into a fallback instead of an exception.
 */
package app.device.id;

import com.evmeto.lib.utils.KvStore;

public class KvCache {
    public static String readFromKv(String cacheKey, String defaultCacheValue, String defaultValue){
        try {
            // An IllegalStateException yields the caller's defaultValue, while any other exception
            // yields an empty string. defaultCacheValue is passed to the store as its own default.
            return KvStore.getStoreWithMode("LibUtils_SecureControlConfigMap", 2)
                    .getStringWithDefault(cacheKey, defaultCacheValue);
        } catch (java.lang.IllegalStateException e) {
            com.orhanobut.logger.f_2.c("SecureInfoCache", "readFromKv IllegalStateException error");
            return defaultValue;
        } catch (Exception e) {
            com.orhanobut.logger.f_2.c("SecureInfoCache", "readFromKv Exception error");
            return "";
        }
    }

    public static void writeToKv(String cacheKey, String cacheValue){
        try {
            KvStore.getStoreWithMode("LibUtils_SecureControlConfigMap", 2).putString(cacheKey, cacheValue);
        }catch (Exception e){
            // Write failures are only logged, so callers cannot tell that a write was lost.
            com.orhanobut.logger.f_2.b("SecureInfoCache", "readFromKv error");
        }
    }
}
