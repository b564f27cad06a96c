/*
 * Front door for event tracking: public calls become pooled DotRequest objects queued to a single
 * low-priority DispatchThread, which builds each Dot and hands it, or a cache or upload command,
 * to DotFlow. init must run before getInstance. It stores the DotInit, wires the session,
 * blacklist and cache observers to the foreground/background listener, and creates the
 * DispatchThread that the singleton constructor later starts. After setup(false), getInstance
 * returns a NullPointManager instead.
 */
package com.evmeto.sdk.dot2;

import android.app.Application;
import android.os.Process;

import app.base.AppContextHolder;

import com.evmeto.lib.foreback.ForebackManager;
import com.evmeto.sdk.dot2.http.HttpHelper;
import androidx.core.util.Pools;
import com.orhanobut.logger.f_2;

import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.OkHttpClient;

public class DYPointManager {
    public static final String TAG = "dy_dot_new";
    static DotInit sDotInterface;
    private static volatile DYPointManager self;
    private static Application context;
    /**
     * Checked on every getInstance call, so switching it off later gives new callers a fresh
     * NullPointManager each time, while references already held keep the real instance.
     */
    private static boolean IS_OPEN_DOT = true;

    private static final int EVENT_ADD_DOT = 0x00000001;
    private static final int EVENT_SAVE_CACHE_TO_SP = 0x00000002;
    private static final int EVENT_APP_FOREGROUND = 0x00000004;
    private static final int EVENT_ADD_DOT_FORCE = 0x00000008;
    private static final int EVENT_TIMER_UPLOAD = 0x00000010;

    public OkHttpClient okHttpClient;

    //loop
    DispatchThread mDispatchThread;

    private static volatile boolean sIsInitialized = false;

    /**
     * Without a client from DotInit a default OkHttpClient is built; otherwise HttpHelper makes a
     * copy without interceptors. The singleton is built once, so the shared DispatchThread is
     * started once here, and this throws if DispatchThread.init has not run.
     */
    protected DYPointManager() {
        if (!IS_OPEN_DOT) {
            return;
        }
        if (sDotInterface.getOkHttpClient() == null) {
            okHttpClient = new OkHttpClient.Builder().build();
        } else {
            okHttpClient = HttpHelper.copyWithoutInterceptors(sDotInterface.getOkHttpClient());
        }
        //loop
        mDispatchThread = DispatchThread.getInstance();
        mDispatchThread.start();
    }

    public static DYPointManager getInstance() {
        if (!IS_OPEN_DOT) {
            return new NullPointManager();
        }
        // sDotInterface is set only by init, so calling getInstance before init fails here.
        if (sDotInterface == null)
            throw new RuntimeException("sDotInterface has not been initialized!");

        // Double-checked locking on the volatile field creates a single instance even when several
        // threads call this first.
        if (self == null) {
            synchronized (DYPointManager.class) {
                if (self == null) {
                    self = new DYPointManager();
                }
            }
        }

        return self;
    }

    public static boolean hasBeenInitialized() {
        return sIsInitialized;
    }

    public static void init(Application app, DotInit dotIf) {
        if (dotIf == null || app == null) throw new NullPointerException("args must not be null");

        // A repeated init only logs, then still replaces context and sDotInterface, registers
        // another lifecycle listener and replaces the DispatchThread instance.
        if (sIsInitialized) {
            f_2.d(TAG, "DYPointManager has already been initialized!");
        } else {
            sIsInitialized = true;
        }
        context = app;
        sDotInterface = dotIf;

        AbsLifecycle lifecycleCallback = new DotLifecycleCallback("DotLifecycleCallback");

        //会话统计
        SessionObserver sessionObserver = new SessionObserver();
        lifecycleCallback.attach(sessionObserver);
        //黑名单
        BlackListObserver blackListObserver = new BlackListObserver(sDotInterface);
        lifecycleCallback.attach(blackListObserver);
        //缓存
        lifecycleCallback.attach(new DotCacheObserver());

        // Fires onAppStart on each attached observer before the listener is registered, so the
        // cache observer schedules its periodic upload right away.
        lifecycleCallback.notifyAppStart();

        ForebackManager.getInstance()
                .addListener(lifecycleCallback);

        // DispatchThread.getInstance, used by the DYPointManager constructor, throws until this
        // has run.
        DispatchThread.init(sDotInterface, sessionObserver, blackListObserver);
    }

    public static void setup(boolean isopen) {
        IS_OPEN_DOT = isopen;
    }

    //强制上报的打点
    public void addForceDot(String key, DotExt dotExt) {
        // Same path as addDot but with EVENT_ADD_DOT_FORCE, which the dispatch thread routes to
        // DotFlow.addForceDot.
        DotRequest request = mDispatchThread.obtainRequest();
        request.key = key;
        request.dotExt = dotExt;
        request.dotOperate = EVENT_ADD_DOT_FORCE;
        mDispatchThread.enqueue(request);
    }

    public void addDot(String key) {
        addDot(key, null);
    }

    //应用切换到前台时调用
    void appForeground() {
        DotRequest request = mDispatchThread.obtainRequest();
        request.dotOperate = EVENT_APP_FOREGROUND;
        mDispatchThread.enqueue(request);
    }

    //切换后台时调用
    void saveCacheToSp() {
        DotRequest request = mDispatchThread.obtainRequest();
        request.dotOperate = EVENT_SAVE_CACHE_TO_SP;
        mDispatchThread.enqueue(request);
    }

    //定时上传
    void timerUpload() {
        DotRequest request = mDispatchThread.obtainRequest();
        request.dotOperate = EVENT_TIMER_UPLOAD;
        mDispatchThread.enqueue(request);
    }

    /**
     * The DotExt passed here is recycled into its pool once the dispatch thread builds the Dot, so
     * the caller must not keep using it after this call.
     */
    public void addDot(String key, DotExt dotExt) {
        DotRequest request = mDispatchThread.obtainRequest();
        request.key = key;
        request.dotExt = dotExt;
        request.dotOperate = EVENT_ADD_DOT;
        mDispatchThread.enqueue(request);
    }

    /**
     * Mutable message between callers and the dispatch thread; instances are pooled, so they are
     * reused after processing.
     */
    private static class DotRequest {
        int dotOperate;
        String key;
        DotExt dotExt;

        DotRequest() {
        }
    }

    protected static class DispatchThread extends Thread {
        /**
         * Unbounded queue: offer never blocks or drops, and take in run waits until a request
         * arrives.
         */
        private LinkedBlockingQueue<DotRequest> mQueue = new LinkedBlockingQueue<>();
        /**
         * Keeps up to 10 idle requests for reuse; obtainRequest builds a new one when the pool is
         * empty.
         */
        private Pools.SynchronizedPool<DotRequest> mRequestPool = new Pools.SynchronizedPool<>(10);
        private DotFlow dotFlow;
        private DotInit sDotInterface;
        private SessionObserver session;
        private static DispatchThread sInstance;

        public DispatchThread(DotInit dotIf, SessionObserver sessionObserver, BlackListObserver blackListObserver) {
            this.sDotInterface = dotIf;
            this.session = sessionObserver;
            dotFlow = new DotFlow(sDotInterface, blackListObserver);
        }

        private void enqueue(DotRequest request) {
            mQueue.offer(request);
        }

        public static DispatchThread getInstance() {
            if (sInstance == null) {
                throw new RuntimeException("you should init DispatchThread.init() fisrt");
            }
            return sInstance;
        }

        public static void init(DotInit dotIf, SessionObserver sessionObserver, BlackListObserver blackListObserver) {
            sInstance = new DispatchThread(dotIf, sessionObserver, blackListObserver);
            sInstance.setPriority(Thread.MIN_PRIORITY);
        }

        private DotRequest obtainRequest() {
            DotRequest request = mRequestPool.acquire();
            if (request == null) {
                request = new DotRequest();
            }
            return request;
        }

        /**
         * Clears references so the pooled request holds no key or DotExt, and resets the operation
         * to EVENT_ADD_DOT.
         */
        private void releaseRequest(DotRequest request) {
            request.dotExt = null;
            request.key = null;
            request.dotOperate = EVENT_ADD_DOT;
            mRequestPool.release(request);
        }

        @Override
        public void run() {
            super.run();
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // Loops forever; an interrupt while waiting is ignored and the wait restarts, so this
            // thread never ends on its own.
            while (true) {
                DotRequest request;
                try {
                    request = mQueue.take();
                } catch (InterruptedException e) {
                    continue;
                }

                switch (request.dotOperate) {
                    case EVENT_APP_FOREGROUND:
                        dotFlow.appForeground();
                        break;
                    case EVENT_SAVE_CACHE_TO_SP:
                        dotFlow.saveCacheToSp();
                        break;
                    case EVENT_ADD_DOT_FORCE:
                        if (AppContextHolder.debug) {
                            sDotInterface.printLog(TAG, "Track Event: Key(" + (request.key == null ? "null" : request.key) + ")   Ext:(" + (request.dotExt == null ? "null" : request.dotExt.toString()) + ")");
                        }
                        // Device id, user id, version and calibrated time are read now, on this
                        // thread, so the event time is when the request is processed rather than
                        // when addDot was called. A key that getDot rejects drops the event
                        // silently.
                        Dot dot = Dot.getDot(session, request.key, request.dotExt, sDotInterface.getDeviceId(), sDotInterface.getUserId(), sDotInterface.getAppVersion(), sDotInterface.getCalibratedTime());
                        if (dot != null) {
                            dotFlow.addForceDot(dot);
                        }
                        break;
                    case EVENT_ADD_DOT:
                        if (AppContextHolder.debug) {
                            sDotInterface.printLog(TAG, "Track Event: Key(" + (request.key == null ? "null" : request.key) + ")   Ext:(" + (request.dotExt == null ? "null" : request.dotExt.toString()) + ")");
                        }
                        dot = Dot.getDot(session, request.key, request.dotExt, sDotInterface.getDeviceId(), sDotInterface.getUserId(), sDotInterface.getAppVersion(), sDotInterface.getCalibratedTime());
                        if (dot != null) {
                            dotFlow.addDot(dot);
                        }
                        break;
                    case EVENT_TIMER_UPLOAD:
                        dotFlow.timerUpload();
                        break;
                }

                // Released after every case, including unknown codes, which the switch ignores.
                releaseRequest(request);
            }
        }
    }
}
