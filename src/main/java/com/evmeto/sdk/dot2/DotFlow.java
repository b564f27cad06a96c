/*
 * Collects analytics dots in an in-memory queue and uploads them as form posts in batches. addDot
 * filters each dot through the blacklist observer, chains certain event types to the previous one,
 * lets DotInit wrap it and the interceptor inspect it, then queues it and tries a batch send.
 * mLock guards the queue and the mUploading flag, so batch sends from prepareUploadDots and
 * timerUpload wait until the previous post's callback clears the flag. saveCacheToSp persists the
 * queue to a key-value store, and appForeground and timerUpload read it back and send it.
 */
package com.evmeto.sdk.dot2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.KvStore;
import com.evmeto.lib.utils.ListUtils;
import com.evmeto.sdk.dot2.interceptor.DotInterceptor;
import com.evmeto.sdk.dot2.http.ApiCallback;
import com.evmeto.sdk.dot2.http.HttpHelper;
import app.base.AppContextHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DotFlow implements Dot.EventId, Dot.Type {
    private static final String NEW_DOT_CACHE = "new_dot_cache";
    private static final String NEW_DOT_FILE = "new_dot_file";
    /**
     * Upper bound on the queue size: saveCacheToSp only persists, and timerUpload only sends,
     * queues of at most 100 dots.
     */
    private static final int MAX_CACHE_LOAD = 100;

    private DotInit dotInterface;
    private BlackListObserver blackListObserver;
    private List<Dot> mDotCache;
    /**
     * Both the batch threshold and the batch size: below ten queued dots prepareUploadDots sends
     * nothing, otherwise it sends exactly ten.
     */
    private final int MAX_CACHE_SIZE = 10;
    /**
     * Set when sendPoint starts a batch post and cleared by either of its callbacks.
     */
    private boolean mUploading = false;
    private final Object mLock = new Object();
    private DotInterceptor dotInterceptor;

    DotFlow(DotInit dotInit, BlackListObserver blackListObserver) {
        dotInterface = dotInit;
        this.blackListObserver = blackListObserver;
        // Synchronized list; saveCacheToSp reads and clears it while holding mLock.
        mDotCache = Collections.synchronizedList(new ArrayList<Dot>());
        dotInterceptor = new DotInterceptor(dotInit);


    }

    private void clearCacheFromSp() {
        // getCacheFromSp reads the empty string back as null, so an emptied store means no saved
        // dots.
        getKV().putString(NEW_DOT_CACHE, "");
    }

    private List<Dot> getCacheFromSp() {
        // An empty value or JSON that fails to parse gives null rather than an exception.
        String sp = getKV().getString(NEW_DOT_CACHE);
        List<Dot> result;
        if (TextUtils.isEmpty(sp)) {
            result = null;
        } else {
            try {
                result = JSON.parseArray(sp, Dot.class);
            } catch (Exception e) {
                result = null;
            }
        }

        return result;
    }

    private KvStore getKV() {
        return KvStore.getStoreWithMode(NEW_DOT_FILE, 2);
    }


    /**
     * Runs with mLock held, so the size check, copy, removal and send happen together. Example:
     * with 13 dots queued, the first 10 are copied, removed and sent, and 3 stay queued.
     */
    private void prepareUploadDots() {
        synchronized (mLock) {
            if (mUploading) {
                return;
            }

            if (mDotCache.isEmpty() || mDotCache.size() < MAX_CACHE_SIZE) {
                return;
            }

            int num = MAX_CACHE_SIZE;
            List<Dot> subDotList = new ArrayList<Dot>(mDotCache.subList(0, Math.min(mDotCache
                    .size(), num)));
            // removeAll drops every queued element equal to one of the copied ten, so equal
            // duplicates further back in the queue are removed as well.
            mDotCache.removeAll(subDotList);
            sendPoint(subDotList);
        }


    }

    public void addDot(Dot dot) {
        if (!blackListObserver.isHitReport(dot)) {
            dotInterface.printLog("dy_dot_new", "missed hit, dot " + dot.getKey());
            return;
        }


        // Event ids 1, 2 and 4 to 7 form a chain: pac takes the previous chained dot's key (null
        // for the first one), and this dot becomes mPreDot. Other ids leave both unchanged.
        switch (dot.e) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
                Dot pre = mPreDot;
                dot.pac = pre != null ? pre.getKey() : null;
                mPreDot = dot;
                break;
        }


        dot = dotInterface.wrapper(dot);

        // wrapper may return null; debug builds throw so this shows up, and release builds drop
        // the dot.
        if (dot == null) {
            if (AppContextHolder.isDebug) {
                throw new NullPointerException("dot must not be null");
            }
            return;
        }

        // The boolean result is not used here, so the dot is queued below whether or not the
        // interceptor force-uploaded it.
        dotInterceptor.intercept(this, dot);

        synchronized (mLock) {
            mDotCache.add(dot);
        }

        prepareUploadDots();


    }


    public void addForceDot(Dot dot) {
        // Sends a single dot right away, bypassing the queue and the mUploading flag.
        addForceDot(dot, dotInterface.getEncryptionDotUrl2());
    }

    public void addForceDot(final Dot dot, final String url) {
        Map<String, String> params = new HashMap<>();
        // Same form fields as sendPoint, "m" holding the JSON and "v" the format version, but with
        // a single object instead of an array.
        final String data = JSON.toJSONString(dot);
        params.put("m", data);
        params.put("v", "1.5");
        HttpHelper.post(url, params, new HashMap<String, String>(), new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                dotInterface.printLog("dy_dot_new", "upload success: " + data + ",url:" +
                        url);
            }

            @Override
            public void onFailure(int code, String msg) {
                dotInterface.printLog("dy_dot_new", "upload onFailure: " + code + ", msg:" +
                        msg);
            }
        });


        dotInterface.printLog("dy_dot_new", "start upload: " + data);

    }


    public void appForeground() {
        // Persisted dots are merged into the queue and the stored copy is cleared even when fewer
        // than ten are queued, so they then live only in memory until a send or the next save.
        List<Dot> list = getCacheFromSp();
        if (ListUtils.isNotEmpty(list) && mDotCache != null) {
            synchronized (mLock) {
                mDotCache.addAll(list);
            }

            prepareUploadDots();
            clearCacheFromSp();

        }


    }

    public void saveCacheToSp() {
        synchronized (mLock) {
            // Only a queue of 1 to 100 dots is saved. The queue is cleared only after serializing
            // and writing succeed, so if either throws, the dots stay in memory.
            if (mDotCache != null && !mDotCache.isEmpty() && mDotCache
                    .size() <= MAX_CACHE_LOAD) {
                try {
                    String dataCache = JSON.toJSONString(mDotCache);
                    getKV().putString(NEW_DOT_CACHE, dataCache);
                    mDotCache.clear();
                } catch (Throwable we) {
                }

            }
        }
    }

    /**
     * Last dot seen with one of the chained event ids in addDot.
     */
    private Dot mPreDot;

    /**
     * Callers hold mLock. The flag is set before the post is enqueued, and the callbacks run later
     * on the HTTP client's thread.
     */
    void sendPoint(final List<Dot> dots) {
        mUploading = true;

        Map<String, String> params = new HashMap<>();
        final String data = JSON.toJSONString(dots);
        params.put("m", data);
        params.put("v", "1.5");


        Map<String, String> headers = new HashMap<>();

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                dotInterface.printLog("dy_dot_new", "upload success: " + data);
                // On success the flag is cleared and prepareUploadDots runs again, so if ten or
                // more dots are still queued, the next batch is sent.
                mUploading = false;

                prepareUploadDots();
            }

            @Override
            public void onFailure(int code, String msg) {
                dotInterface.printLog("dy_dot_new", "upload onFailure: " + code + ", msg:" +
                        msg);
                synchronized (mLock) {
                    // On failure only the flag is cleared, and the next addDot, appForeground or
                    // timerUpload call starts a new batch.
                    mUploading = false;
                }


            }
        };

        HttpHelper.post(dotInterface.getEncryptionDotUrl2(), params, headers, callback);


        dotInterface.printLog("dy_dot_new", "start upload: " + data);


    }


    void timerUpload() {
        // Read before taking the lock. A null result means nothing is stored.
        List<Dot> cacheJson = getCacheFromSp();
        synchronized (mLock) {
            if (mUploading || (cacheJson == null && mDotCache.isEmpty())) {
                return;
            }
            if (cacheJson != null) {
                // Example: six queued dots and four stored dots, one of them equal to a queued
                // one, leave nine: five queued plus the four stored dots appended.
                DotUtils.filterRepeatDot(cacheJson, mDotCache);
            }
            // Above 100 dots nothing is sent and the merged queue and the stored copy both stay as
            // they are.
            if (mDotCache.size() > MAX_CACHE_LOAD) {
                return;
            }
            List<Dot> uploadDots = new ArrayList<Dot>(mDotCache);
            sendPoint(uploadDots);

            mDotCache.clear();
            clearCacheFromSp();
        }


    }

}
