/*
 * Stores key–value data in MMKV when the SDK level is above 19, and in a SharedPreferences-style
 * SpStore otherwise. Each instance holds only the backend picked at creation. Every method repeats
 * the same supportsMmkv check, which keeps calls routed to the field that is set. init must run
 * before any MMKV-backed store is created.
 */
package com.evmeto.lib.utils;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import app.base.AppContextHolder;
import storage.prefs.sp.compat.SpStore;

public class KvStore {

    private SpStore fallbackStore;
    private MMKV mmkv;

    private KvStore(SpStore spStore){
        this.fallbackStore = spStore;
    }

    private KvStore(MMKV mmkv){
        this.mmkv = mmkv;
    }

    public static void init(final Context context){
        // MMKV data lives in a "mmkv" folder under the app's internal files directory.
        String filePath = context.getFilesDir().getAbsolutePath() + "/mmkv";
        if (DYDeviceUtils.getSdkInt() <= 19) {
            // On SDK 19 and below the native library is loaded through ReLinker, passed in as
            // MMKV's library loader.
            MMKV.initialize(filePath, new MMKV.LibLoader() {
                @Override
                public void loadLibrary(String name) {
                    ReLinker.loadLibrary(context, name);
                }
            });
        }else {
            MMKV.initialize(filePath);
        }
        // MMKV logging is switched off unless the app is in debug mode.
        if (!AppContextHolder.debug){
            MMKV.setLogLevel(MMKVLogLevel.LevelNone);
        }


    }

    public static KvStore getDefault(){
        // Each backend uses its own default store name, so the two backends never share an id.
        String mapId = supportsMmkv() ? "DY_DEFAULT_MAPID" : "DY_DEFAULT_SP_ID";
        return getStore(mapId);
    }

    private static boolean supportsMmkv() {
        return DYDeviceUtils.getSdkInt() > 19;
    }

    public static KvStore getStore(String storeName){
        // Store names are passed through unchanged on both paths. The MMKV path always uses the
        // fixed mode value 1.
        return supportsMmkv() ?
            getStoreWithMode(storeName, 1) :
            new KvStore(new SpStore(storeName));
    }

    public static KvStore getStoreWithMode(String storeName, int mode){
        // The mode only matters to MMKV; the SpStore path ignores it.
        return supportsMmkv() ?
                new KvStore(MMKV.mmkvWithID(storeName, mode)):
                new KvStore(new SpStore(storeName));
    }

    public void putInt(String key, int value){
        if (supportsMmkv()){
            mmkv.encode(key, value);
        }else {
            fallbackStore.putInt(key, value);
        }
    }

    public void putString(String key, String value){
        if (supportsMmkv()){
            mmkv.encode(key, value);
        }else {
            fallbackStore.putString(key, value);
        }
    }

    public void putBoolean(String key, boolean value){
        if (supportsMmkv()){
            mmkv.encode(key, value);
        }else {
            fallbackStore.putBoolean(key, value);
        }
    }

    /**
     * Writes exactly as putString does, on both backends.
     */
    public void putStringLegacy(String key, String value) {
        if (supportsMmkv()) {
            mmkv.encode(key, value);
        } else {
            fallbackStore.putString(key, value);
        }
    }

    public void putFloat(String key, float value){
        if (supportsMmkv()){
            mmkv.encode(key, value);
        }else {
            fallbackStore.putFloat(key, value);
        }
    }

    public String getString(String key){
        // On the MMKV path a missing key returns null.
        return supportsMmkv() ? mmkv.decodeString(key) : fallbackStore.getString(key);
    }


    public void putLong(String key, long value){
        if (supportsMmkv()){
            mmkv.encode(key, value);
        }else {
            fallbackStore.putLong(key, value);
        }
    }

    public boolean getBoolean(String key, boolean defValue){
        return supportsMmkv() ? mmkv.decodeBool(key, defValue) : fallbackStore.getBoolean(key, defValue);
    }

    public String getStringWithDefault(String key, String defValue){
        return supportsMmkv() ? mmkv.decodeString(key, defValue) : fallbackStore.getString(key, defValue);
    }

    public int getInt(String key, int defValue){
        return supportsMmkv() ? mmkv.decodeInt(key, defValue) : fallbackStore.getInt(key, defValue);
    }

    public long getLong(String key, long defValue){
        return supportsMmkv() ? mmkv.decodeLong(key, defValue) : fallbackStore.getLong(key, defValue);
    }

    public float getFloat(String key, float defValue){
        return supportsMmkv() ? mmkv.decodeFloat(key, defValue) : fallbackStore.getFloat(key, defValue);
    }

    public void clear(){
        // Removes every key in this store only, not in other stores.
        if (supportsMmkv()){
            mmkv.clearAll();
        }else {
            fallbackStore.clear();
        }
    }

}
