/*
 * Supplies the ANDROID_ID value from Android secure settings as a device id. The class is marked
 * with cache type 3, so SecureIdManager resolves it through the key-value store.
 */
package app.device.id;

import android.annotation.SuppressLint;
import android.provider.Settings;

import app.base.AppContextHolder;

@CacheStrategy(cacheType = 3)
public class AndroidIdSource implements DeviceIdSource {
    @SuppressLint("HardwareIds")
    @Override
    public String getDeviceId() {
        // Any exception from the settings lookup is swallowed and becomes an empty result.
        try {
            return Settings.Secure.getString(AppContextHolder.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // 忽略
        }
        return "";
    }

    @Override
    public boolean isIdEnabled() {
        return true;
    }
}
