/*
 * Decides per event whether a Dot is reported, using a map from event key to sampling rate. The
 * map is fetched over HTTP after the app returns to the foreground and is kept in a key-value
 * store between runs. The fetch callback swaps in a whole new map, while isHitReport reads
 * whatever map is current and loads the stored copy on first use.
 */
package com.evmeto.sdk.dot2;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.KvStore;
import com.evmeto.sdk.dot2.http.ApiCallback;
import com.evmeto.sdk.dot2.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 黑名单策略，客户端控制
 */
class BlackListObserver implements AppStatusObserver {

    private static final String KV_FILE_NAME = "DYPointManager";
    private static final String BLACK_LIST = "black_list";
    //所有黑名单
    private volatile Map<String, Object> blacklistMap;

    private static final int APPSTART_DELAY_TIME = 10 * 1000;
    //APP从后台切换到前台。延迟去请求
    private static final int FOREGROUND_DELAY_TIME = 5 * 1000;
    /**
     * new Handler() binds to the Looper of the thread that constructs this observer, so the
     * delayed fetch is posted there.
     */
    private Handler handler = new Handler();

    private DotInit dotInit;

    public BlackListObserver(DotInit dotInit) {
        this.dotInit = dotInit;
    }

    /**
     * Waits time milliseconds before starting the GET. On success the map is parsed first and only
     * then stored, so text that fails to parse replaces neither the in-memory map nor the saved
     * copy.
     */
    private void requstBlackListConfig(final int time) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiCallback apiCallback = new ApiCallback() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            dotInit.printLog(DYPointManager.TAG, "request blacklist onSuccess: " + data);
                            blacklistMap = JSON.parseObject(data).getInnerMap();
                            KvStore.getStore(KV_FILE_NAME).putStringLegacy(BLACK_LIST, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        dotInit.printLog(DYPointManager.TAG, "request blacklist onFailure: " + code + ", msg:" + reason);
                    }
                };
                HttpHelper.get(dotInit.getBlackListUrl(), apiCallback);
            }
        }, time);
    }

    /**
     * 判断数据是否需要上报
     */
    public boolean isHitReport(Dot dot) {
        // Defaults to reporting: any exception below, such as a non-numeric or negative rate,
        // falls through to return true.
        boolean hit = true;
        try {
            if (blacklistMap == null) {
                String config = KvStore.getStore(KV_FILE_NAME).getString(BLACK_LIST);
                // With nothing stored, an empty map is cached, so later calls report everything
                // and do not re-read the store until a fetch succeeds.
                if (TextUtils.isEmpty(config)) {
                    blacklistMap = new HashMap<String, Object>();
                    return true;
                } else {
                    blacklistMap = JSON.parseObject(config).getInnerMap();
                }
            }
            for (Map.Entry<String, Object> item : blacklistMap.entrySet()) {
                if (item.getKey().equals(dot.getKey())) {
                    //命中黑名单
                    int rate = Integer.parseInt(item.getValue().toString());
                    if (rate == 0) {
                        // 0 一律过滤,黑名单处理
                        return false;
                    }

                    // Keeps roughly one event in rate. With a value of 4, nextInt yields 0 to 3
                    // and only 0 keeps the dot, about 25%; a value of 1 always keeps it.
                    if (new Random().nextInt(rate) == 0) {
                        hit = true;
                    } else {
                        hit = false;
                    }
                    return hit;
                }
            }
        } catch (Exception e) {
        }
        return hit;
    }

    @Override
    public void onAppBackground() {

    }

    @Override
    public void onAppFroeground() {
        requstBlackListConfig(FOREGROUND_DELAY_TIME);
    }

    @Override
    public void onAppStart() {
    }
}
