/*
 * Single shared engine object that forwards configuration and send calls to native methods, a few
 * of which are implemented in Java on a DanmuTransport field, and delivers incoming messages to
 * registered listeners. Creating the instance runs loadJni and then initHandler, which starts a
 * HandlerThread and hands native_setup a WeakReference to this object. Events arrive through
 * postEventFromNative, are queued as Messages on that thread's EventHandler, decoded with
 * MessageDecode.decodeStr2Map and passed to every DanmuMsgInterceptor under mLock. Listener
 * callbacks therefore run on the handler thread, not on the thread that started the engine.
 */
package com.evmeto.lib.xdanmuku.x;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.evmeto.lib.dylog.DYLogManager;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class JniDanmu {

    public static final int TYPE_SOCKET_ROOM = 100;
    public static final int TYPE_SOCKET_MSG = 101;//弹幕包


    private static final String TAG = "DY-JniDanmu";
    /**
     * Flag values handed to native_danma_discard_score for true and false in setDanmuDiscardScore.
     */
    private static final int DISCARD_SCORE_ENABLE = 1;
    private static final int DISCARD_SCORE_UNABLE = 0;
    /**
     * Gates the logging in each wrapper; while true, message payloads and server addresses are
     * written through DYLogManager.
     */
    private static boolean DEBUG = true;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object, so a
     * thread that sees non-null never gets a half-constructed engine.
     */
    private static volatile JniDanmu instance = null;
    /**
     * Read and set without a lock; it is only touched from the constructor, which getInstance runs
     * while holding the class lock.
     */
    private static boolean sIsLoadJni = false;
    private Context mContext;
    private EventHandler mEventHandler;
    /**
     * A set, so registering the same listener twice still delivers each message once; add, remove
     * and the dispatch loop in EventHandler all hold mLock.
     */
    private HashSet<DanmuMsgInterceptor> mDanmuInfoListeners = new HashSet<DanmuMsgInterceptor>();
    private final Object mLock = new Object();
    private final DanmuTransport mTransport = new DanmuTransport();

    /**
     * loadJni runs first so the load flag is set before any native call, and mContext is assigned
     * before initHandler because native_setup receives it.
     */
    private JniDanmu(Context context) {
        if (DEBUG)
            xLog("[JniDanmu]");
        loadJni();
        mContext = context;
        initHandler();

    }

    /**
     * The Context of the first call is kept for good; later ones are ignored, e.g. getInstance(a)
     * then getInstance(b) still holds a.
     */
    public static JniDanmu getInstance(Context context) {
        if (instance == null) {
            synchronized (JniDanmu.class) {
                if (instance == null) {
                    instance = new JniDanmu(context);
                }
            }
        }

        return instance;
    }


    public int autoShield(String[] keys, String dirtys, String replaces, int deleveLimit) {
        if (DEBUG)
            xLog("[danma_report]config:" + Arrays.toString(keys) + "\nblacktype" + dirtys + "\nlimittime" + replaces + "\nflag" + deleveLimit);
        // Returns the native result code unchanged, as the other int wrappers below do.
        return native_auto_shield(keys, dirtys, replaces, deleveLimit);
    }

    public int release() {
        if (DEBUG)
            xLog("[release]");
        return native_release();
    }

    public int sendDanmu(HashMap<String, String> hashMap) {
        if (DEBUG)
            xLog("[sendDanmu]msg:" + (hashMap != null ? hashMap.toString() : "null"));
        // A null map is logged as "null" and still forwarded.
        return native_sendDanmu(hashMap);
    }

    public int sendInfoToDanmuServer(String msg) {
        if (DEBUG)
            xLog("[sendInfoToDanmuServer] data : " + msg);
        return native_sendInfoToDanmuServer(msg);
    }

    public int sendInfoToServer(String msg) {
        if (DEBUG)
            xLog("[sendInfoToServer] data : " + msg);
        return native_sendInfoToServer(msg);
    }


    public int sendPlayPoint(String dataString) {
        if (DEBUG)
            xLog("[sendPlayPoint]msg:" + dataString);
        return native_sendPlayPoint(dataString);
    }

    public int setDanmuDiscardLevel(int level) {
        if (DEBUG)
            xLog("[setDanmuDiscardLevel] level = " + level);
        return native_danma_discard_level(level);
    }


    public void setDanmuSimpleParams(int[] danmuCountThreshold, int[] discardLevel, int[] limitCount, int danmuLmit, int levelLimit, int
            type) {
        if (DEBUG)
            xLog("[setDanmuDiscardLevel] \nhots = " + Arrays.toString(danmuCountThreshold) + "\nlevels = " + Arrays.toString(discardLevel) + "\npercents = " + Arrays
                    .toString(limitCount) + "\nhotStart = " + danmuLmit + "\nfreeLevel = " + levelLimit);
        // The native return value is dropped, and the type argument is forwarded but left out of
        // the log.
        native_danmuDelevelPer(danmuCountThreshold, discardLevel, limitCount, danmuLmit, levelLimit, type);
    }

    public String getSendToServerInfo(HashMap<String, String> params) {
        if (DEBUG)
            xLog("[getSendToServerInfo] data:" + (params != null ? params.toString() : "null"));
        return native_getSendToServerInfo(params);
    }

    public String getSubData(String[] params) {
        // Forwards without logging, unlike the other wrappers.
        return native_getSubData(params);
    }


    /**
     * 设置弹幕分级清理策略开关及分数系数
     *
     * @param enableDiscardBySDK 是否启动清理算法
     * @param sdkScoreRatio      sdk 分数系数
     */
    public int setDanmuDiscardScore(boolean enableDiscardBySDK, int sdkScoreRatio) {
        if (DEBUG)
            xLog("[setDanmaDiscardScore] enableDiscard: " + enableDiscardBySDK + ", score: " + sdkScoreRatio);
        // Turns the boolean into DISCARD_SCORE_ENABLE (1) or DISCARD_SCORE_UNABLE (0), since the
        // native call takes an int flag.
        return native_danma_discard_score(enableDiscardBySDK ? DISCARD_SCORE_ENABLE : DISCARD_SCORE_UNABLE, sdkScoreRatio);
    }

    /**
     * 设置房间弹幕屏蔽词
     *
     * @param words 屏蔽词的择取对象
     */
    public int setDanmuForbidden(int[] words) {
        if (DEBUG)
            xLog("[setDanmuForbidden]forbiddens: " + words);
        return native_set_danmu_forbidden(words);
    }

    public int setParaments(HashMap<String, String> paramentsInfo, int[] paramentsInt) {

        if (DEBUG)
            xLog("[setParaments] paramentsInfo:" + (paramentsInfo != null ? paramentsInfo.toString() : "null"));
        return native_setParameters(paramentsInfo, paramentsInt);
    }

    /**
     * 设置点播播放器状态
     */
    public void setVodPlayerStatus(int status) {
        if (DEBUG)
            xLog("[setVodPlayerStatus] status: " + status);
        native_ps(status);
    }


    public int start(Context context, String[] chatServerRelatedIps, int[] chatServerRelatedPorts, String[] repeaterIps,
                     int[] repeaterPorts, int timeoutInMillis, int chatStartInterval, int chatStartIndex, long
                             currentTimestamp, int receiveChatMessageTimeout) {
        if (DEBUG)
            xLog("[start] ip:" + Arrays.toString(chatServerRelatedIps) + ",port:" + Arrays.toString(chatServerRelatedPorts) + ",repeaterIp:" +
                    Arrays.toString(repeaterIps) + ",repeaterPort:" + Arrays.toString(repeaterPorts) + ",timestamp:" + currentTimestamp + ",retrycount:" +
                    receiveChatMessageTimeout + ",cacheTimeOut:" + timeoutInMillis + ",ipInteral:" + chatStartInterval + ",ipPosition:" + chatStartIndex);
        // Every argument is forwarded, but native_start passes only the chat server IP and port
        // arrays on to mTransport.start.
        return native_start(context, chatServerRelatedIps, chatServerRelatedPorts, repeaterIps, repeaterPorts, timeoutInMillis, chatStartInterval,
                chatStartIndex, currentTimestamp, receiveChatMessageTimeout);
    }

    public int stop() {
        if (DEBUG)
            xLog("[stop]");
        return native_stop();
    }


    public void addDanmuInfoListener(DanmuMsgInterceptor listener) {

        // Holds the same mLock as the dispatch loop, so an add from another thread waits until the
        // current message has reached every listener; a listener must not add or remove listeners
        // inside onMessage, because the set is being iterated on that thread.
        synchronized (mLock) {
            mDanmuInfoListeners.add(listener);
        }

    }

    public void removeDanmuInfoListener(DanmuMsgInterceptor listener) {
        synchronized (mLock) {
            mDanmuInfoListeners.remove(listener);
        }
    }

    /**
     * 解密数据的方法
     *
     * @param str 加密过的数据
     * @return 解密后的数据
     */
    public String getDecryptString(String str) {
        if (DEBUG)
            xLog("[getDecryptString]encryptString:" + str);
        String decodeMsg = native_decrypt_string(str);
        return decodeMsg;
    }

    private static void loadJni() {
        if (sIsLoadJni)
            return;

        // the native library's work is done by the Java stand-in DanmuTransport (stubs/)
        sIsLoadJni = true;
    }

    /**
     * Do not change parameters, this function will be invoked by
     * C++
     */
    private static void postEventFromNative(Object weakThiz, int what, int arg1, int arg2, Object msg) {
        // weakThiz is expected to be the WeakReference given to native_setup; a null one, or one
        // whose engine has been collected, drops the event.
        if (weakThiz == null) {
            return;
        }

        JniDanmu engine = (JniDanmu) ((WeakReference) weakThiz).get();
        if (engine == null) {
            xLog("[postEventFromNative] RecordEngine is null");
            return;
        }
        if (engine.mEventHandler != null) {
            // what, arg1, arg2 and msg are carried unchanged; handleMessage casts msg to String,
            // so it must be a String or null.
            Message message = engine.mEventHandler.obtainMessage(what, arg1, arg2, msg);

            engine.mEventHandler.sendMessage(message);
        } else {
            xLog("[postEventFromNative] mEventHandler is null");
        }
    }

    private static void postLogEventFromNative(String TAG, String msg) {
        xLog(TAG + "," + msg);
    }

    private static void xLog(String msg) {
        DYLogManager.logInfo(TAG, msg);
    }

    /**
     * 初始化EventHandler对象，并创建native层实例
     */
    void initHandler() {
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive; its looper then runs every EventHandler callback.
        HandlerThread handlerThread = new HandlerThread("RecordEngine");
        handlerThread.start();
        mEventHandler = new EventHandler(this, handlerThread.getLooper());
        // Called after mEventHandler is set, so an event posted during setup finds a handler;
        // passing a WeakReference keeps the native side from holding the engine strongly.
        native_setup(new WeakReference(this), mContext);
    }

// ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
//         native 方法、EventHandler类
// ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------


    private native int native_auto_shield(String[] keys, String dirtys, String replaces, int deleveLimit);


    private native int native_danma_discard_level(int level);

    private native int native_danma_discard_score(int enableFlag, int score);

    private native int native_danmuDelevelPer(int[] danmuCountThreshold, int[] discardLevel, int[] limitCount, int danmuLmit, int levelLimit, int type);

    private native String native_decrypt_string(String str);

    private native int native_set_danmu_forbidden(int[] words);


    private native String native_getSendToServerInfo(Object hashMap);

    private native String native_getSubData(String[] hashMap);


    private native int native_ps(int status);

    private native int native_release();

    private native int native_sendDanmu(Object msgInfo);

    private native int native_sendInfoToDanmuServer(String dataString);

    private native int native_sendInfoToServer(String dataString);

    private native int native_sendPlayPoint(String dataString);

    /**
     * This and the next three methods run in Java on mTransport instead of native code; their
     * extra arguments, such as the context, are not passed on.
     */
    private int native_setParameters(Object paramentsInfo, int[] paramentsInt) { return mTransport.setParameters(paramentsInfo, paramentsInt); }

    private int native_setup(Object player, Context context) { return mTransport.setup(player); }

    private int native_start(Context context, String[] chatServerRelatedIps, int[] chatServerRelatedPorts, String[] repeaterIps,
                                    int[] repeaterPorts, int timeoutInMillis, int chatStartInterval, int chatStartIndex, long currentTimestamp,
                                    int receiveChatMessageTimeout) { return mTransport.start(chatServerRelatedIps, chatServerRelatedPorts); }

    private int native_stop() { return mTransport.stop(); }

    private static String getDanmuD() {
        return "10000000000000000000000000001511";
    }

    private class EventHandler extends Handler {
        private JniDanmu danmu;

        public EventHandler(JniDanmu danmu, Looper looper) {
            super(looper);
            this.danmu = danmu;
        }

        @Override
        public void handleMessage(Message msg) {
            // Decoded once per message and the same map instance goes to every listener, so a
            // change one listener makes is seen by the next; a null or unparseable payload yields
            // an empty map, not null.
            HashMap<String, String> stringStringHashMap = MessageDecode.decodeStr2Map((String) msg.obj);
            synchronized (mLock) {
                Iterator<DanmuMsgInterceptor> iterator = mDanmuInfoListeners.iterator();
                while (iterator.hasNext()) {
                    DanmuMsgInterceptor next = iterator.next();
                    if (DEBUG)
                        xLog("JniDanmu -- " + msg.what + "," + (String) msg.obj);
                    next.onMessage(msg.what, (String) msg.obj, stringStringHashMap);
                }
            }
        }
    }

}
