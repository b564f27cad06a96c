/*
 * Drives a native real-time live stream player through JNI and loads the native library in the
 * constructor, either through HotfixManager or directly from the app's internal libs/dyrtc_player
 * folder. Public calls return quickly and queue the native work on one static worker thread that
 * all instances share, so native calls run in the order they were posted. Playback starts only
 * after two posted steps have both run: setDataSource queues source setup and engine
 * initialization, and setSurface queues the display flag. Whichever of the two runs second calls
 * startPlayback. Native events go through postNativeEvent to a main-looper Handler, which passes
 * them on to the EventListener.
 */
package com.dy.rtc.impl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evmeto.lib.utils.AppIdHolder;
import com.evmeto.lib.utils.AppVersionUtils;
import com.evmeto.lib.utils.ChannelUtils;
import com.evmeto.lib.utils.FileUtils;
import com.dy.rtc.NativeLibrary;
import com.dy.rtc.NativeLibraryLoader;
import com.dy.rtc.adm.AudioModule;
import com.dy.rtc.adm.JavaAudioDeviceModule;
import com.dy.rtc.audio.AudioDecoderFactoryFactory;
import com.dy.rtc.audio.AudioEncoderFactoryFactory;
import com.dy.rtc.audio.BuiltinAudioDecoderFactoryFactory;
import com.dy.rtc.audio.BuiltinAudioEncoderFactoryFactory;
import com.dy.rtc.video.DefaultVideoDecoderFactory;
import com.dy.rtc.video.DefaultVideoEncoderFactory;
import com.dy.rtc.video.VideoDecoderFactory;
import com.dy.rtc.video.VideoEncoderFactory;
import com.dy.rtc.video.VideoPlayer;
import com.dy.rtc.video.VideoSurfaceManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class DyRTCLivePlayerImpl implements VideoPlayer, Player {
    // Handler
    private static HandlerThread liveThread =  new HandlerThread("DYRTC_LIVE_THREAD");
    /**
     * Assigned once, when the worker thread starts; every posted native call runs on this Handler
     * in FIFO order.
     */
    private static Handler workHandler;
    // rtc live event listener
    private EventListener eventListener = null;
    private final static String libraryVersion = "1.0.1.0";
    private final static String sdkVersion = "1.0.1.0";

    private WeakReference<Context> contextRef = null;
    private AudioModule audioModule;
    /**
     * True once nativeStart has returned without throwing. It blocks a second start, gates
     * setVolume, and tells stop whether nativeDestory is needed.
     */
    private volatile boolean justNativeStart = false;

    /**
     * Set to true only when event 203 is posted, and cleared by reset and by the stop task.
     */
    private volatile boolean isPlaying = false;
    /**
     * Set on the worker thread when a non-null surface arrives; a later null surface does not
     * clear it.
     */
    private volatile boolean isSetDisplay = false;
    private Handler eventHandler = null;
    private boolean debugLogEnabled = true;
    /**
     * Set after initializePlayer finishes its native setup; together with isSetDisplay it decides
     * when playback starts.
     */
    private volatile boolean isInitWebRtc = false;
    private Callback2 logListener = null;

    public DyRTCLivePlayerImpl(Context context) {
        this(context, null, true);
    }

    public DyRTCLivePlayerImpl(Context context, Callback2 logListener, boolean debugLogEnabled) {
        new ReentrantLock();

        this.logListener = logListener;
        this.debugLogEnabled = debugLogEnabled;
        mParser = new NativeMessageParser();
        contextRef = new WeakReference<Context>(context);

        // init rtclive event handler
        try {
            // Bound to the main looper, so EventListener callbacks always arrive on the UI thread,
            // whichever thread posted the event.
            this.eventHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    processEvent(msg);
                }
            };
        } catch (Exception e) {
            android.util.Log.e(TAG, "init rtclive event Handler failure = " + e.toString());
        }

        try {
            Log.d(TAG, "Loading library start");
            File libDir = getPlayerDir();
            String fileName = "libdyrtclive.so";
            String[] requiredFileNames = new String[]{fileName};
            // Tells the hotfix layer which file must be present before it reports the library
            // paths as usable.
            HotfixManager.getInstance().setRequiredFiles(requiredFileNames);

            boolean setup = HotfixManager.getInstance().setupLibPaths(
                    getDeviceId(),
                    getSdkVersion(),
                    libraryVersion);
            // When the hotfix paths are set up, only a successful loadLibs marks the library
            // loaded. Otherwise the library file in the player folder is loaded directly with
            // System.load.
            if (setup) {
                if(HotfixManager.getInstance().loadLibs(libDir.getAbsolutePath())) {
                    NativeLibrary.setLoaded(true);
                }
            } else {
                try{
                    String libPath = libDir.getAbsolutePath() + File.separator + "libdyrtclive.so";
                    NativeLibrary.initialize(new SystemLibraryLoader(), libPath);
                    Log.d(TAG, "Loading library version: " + getLibVersion());
                } catch (Exception e) {
                    Log.e(TAG, "NativeLibrary initialize: ", e);
                }

            }
        } catch (Exception e) {
            Log.e(TAG, "NativeLibrary initialize: ", e);
        }
        Log.d(TAG, "Loading library finish");

        // Only the first constructor starts the shared thread; later instances reuse workHandler,
        // because a Java thread cannot be started twice.
        if(!DyRTCLivePlayerImpl.liveThread.isAlive()) {
            Log.d(TAG, "Start DyRtcLive Thread, thread id = " + Thread.currentThread().getId());
            DyRTCLivePlayerImpl.liveThread.start();
            DyRTCLivePlayerImpl.workHandler = new Handler(DyRTCLivePlayerImpl.liveThread.getLooper());
        }

        Log.d(TAG, "Dd hotfix start");
        try {
            if(workHandler != null) {
                // random delay in seconds before the hotfix request
                long nextRandomDelay = HotfixManager.getInstance().nextRandomDelay(10) + 2;
                workHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HotfixManager.getInstance().requestHotfix(
                                getSdkName(),
                                getAppPackage(),
                                getDeviceId(),
                                getSdkVersion(),
                                getLibVersion(),
                                getAbi(),
                                getDeviceToken(),
                                getNetworkType()
                        );
                    }
                }, nextRandomDelay*1000);
            }
        } catch (Exception e) {
            Log.e(TAG, "Dd hotfix failure = ", e);
        }
        Log.d(TAG, "Dd hotfix finish");
    }

    private String getSdkName() {
        return "dyrtclive";
    }

    private String getSdkVersion() {
        return sdkVersion;
    }

    public String getAbi() {
        if (ArchUtils.is64Bit()) {
            return "arm64-v8a";
        }
        return "armeabi-v7a";
    }

    private String getAppPackage() {
        return "com.example.liveplayer";
    }

    private String getDeviceToken() {
        return ChannelUtils.getChannelName();
    }

    /**
     * Passed as the device id argument of the hotfix calls; the value is the app version code as
     * text.
     */
    private String getDeviceId() {
        return String.valueOf(AppVersionUtils.getVersionCode());
    }

    private String getNetworkType() {
        return AppIdHolder.getAppId();
    }

    private File getPlayerDir() {
        return new File(FileUtils.getInternalFilesDir(), "libs/dyrtc_player");
    }

    private String getPlayerVersion() {
        return "1.4.5.25";
    }

    /**
     * Loads by absolute path with System.load and reports failure as false instead of throwing.
     * The separate catch is needed because UnsatisfiedLinkError is an Error, which the Exception
     * catch would not handle.
     */
    private static class SystemLibraryLoader implements NativeLibraryLoader {
        @Override
        public boolean load(String name) {
            Log.d(TAG, "Loading library: " + name);
            try {
                System.load(name);
                return true;
            } catch (UnsatisfiedLinkError ule) {
                Log.e(TAG, "Failed to load native library: " + name, ule);
                return false;
            } catch (Exception e) {
                Log.e(TAG, "Failed to load native library: " + name, e);
                return false;
            }
        }
    }

    /**
     * Returns a fixed string when the library is absent, because calling an unlinked native method
     * would throw UnsatisfiedLinkError.
     */
    private String getLibVersion() {
        if (NativeLibrary.isLoaded()) {
            return nativeGetLibVersion();
        }

        return "1.0.0.0";
    }

    /**
     * Builds the audio device module and the codec factories and hands their native handles to the
     * engine. It runs on the worker thread from initializePlayer, after nativeInitialize. If the
     * Context has been collected it returns without creating anything and leaves audioModule null,
     * which setVolume tolerates.
     */
    synchronized private void initWebRtc() {
        logDebug("initWebRtc start");
        if (contextRef == null) return;
        Context context = contextRef.get();
        if (context == null) return;

        JavaAudioDeviceModule.Builder builder = JavaAudioDeviceModule.builder(context);

        //设置webrtc回调
        builder.setAudioDeviceListener(audioDeviceListener);
        builder.setAudioDeviceObserver(audioDeviceObserver);

        builder.setUseHardwareAcousticEchoCanceler(false);
        builder.setUseHardwareNoiseSuppressor(false);

        //完成webrtc参数设置生成AudioModule
        audioModule = builder.createAudioDeviceModule();


        AudioEncoderFactoryFactory audioEncoderFactoryFactory = new BuiltinAudioEncoderFactoryFactory();
        AudioDecoderFactoryFactory audioDecoderFactoryFactory = new BuiltinAudioDecoderFactoryFactory();
        //videoencode
        DefaultVideoEncoderFactory videoEncoderFactory = new DefaultVideoEncoderFactory(null, false, false);
        DefaultVideoDecoderFactory videoDecoderFactory = new DefaultVideoDecoderFactory(null);
        // audioModule must be built before this call, because its native handle is the first
        // argument.
        nativeInitFactory( audioModule.getNativeHandle(),
                audioEncoderFactoryFactory.createNativeAudioEncoderFactory(),
                audioDecoderFactoryFactory.createNativeAudioDecoderFactory(),
                videoEncoderFactory,
                videoDecoderFactory );
        logDebug("initWebRtc finished");
    }

    @Override
    public boolean isPlaying() {
        if (!NativeLibrary.isLoaded()) {
            logDebug("NativeLibrary isn't loaded");
            return false;
        }

        logDebug("isPlaying:" + this.isPlaying);
        return this.isPlaying;
    }

    @Override
    public void reset() {
        logDebug("reset");
        // Only the Java flags are cleared here; no native teardown is posted, since stop is what
        // calls nativeDestory.
        this.isPlaying = false;
        this.justNativeStart = false;
        this.isInitWebRtc = false;
    }

    /*
    * 后台时关闭视频流
    * */
    @Override
    public void setBackground(boolean background) {
        logDebug("setBackground, background=" + background);
        if (!NativeLibrary.isLoaded()) {
            logDebug("NativeLibrary isn't loaded");
            return;
        }
        try{
            // Each mute call sets both flags at once. Going to the background mutes video and
            // unmutes audio, and coming back unmutes both, which overrides any earlier setMute.
            DyRTCLivePlayerImpl.workHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(background)
                    {
                        nativeMuteLocalStream(true, false);
                    }
                    else {
                        nativeMuteLocalStream(false, false);
                    }
                }
            });
        }
        catch (Exception e){
            logError("setBackground failure = " + e.toString());
        }

    }

    /*
    * 设置数据源
    * */
    @Override
    public void setDataSource(final String url) {
        logDebug("SetDataSource url=" + url + ", NativeLibrary=" + NativeLibrary.isLoaded());
        if (!NativeLibrary.isLoaded()) {
            logDebug("NativeLibrary isn't loaded");
            // Reported as error event 200 through the main-thread handler, so listeners learn that
            // the source was not accepted.
            postNativeEvent(200, "NativeLibrary is not loaded");
            return;
        }

        try {
            DyRTCLivePlayerImpl.workHandler.post(new Runnable() {
                @Override
                public void run() {
                    android.util.Log.e(TAG, "setDataSource thread id = " + Thread.currentThread().getId());
                    nativeSetDataSource(url);
                }
            });
        } catch (Exception e) {
            logError("SetDataSource failure = " + e.toString());
        }

        // 1.上层：setDataSource 2.初始化引擎 3.start
        DyRTCLivePlayerImpl.workHandler.post(new Runnable() {
            @Override
            public void run() {
                initializePlayer();
            }
        });

        logDebug("SetDataSource finished");
    }

    /*
     *  设置Surface
     * */
    @Override
    public void setDisplay(SurfaceHolder holder) {
        logDebug("setDisplay");
        if (!NativeLibrary.isLoaded()) {
            logDebug("NativeLibrary isn't loaded");
            return;
        }
        try {
            // A null holder clears the surface; otherwise its Surface goes through setSurface,
            // which may start playback.
            if (holder == null) {
                setSurface(null);
            } else {
                setSurface(holder.getSurface());
            }
        } catch (Exception e) {
            logError("setDisplay failure = " + e.toString());
        }
    }

    /*
    * 传递打点信息
    * */
    @Override
    public void setDotInfo(final Map<String, String> info) {
        logDebug("setDotInfo, NativeLibrary=" + NativeLibrary.isLoaded());
        if (!NativeLibrary.isLoaded()) {
            logDebug("NativeLibrary isn't loaded");
            return;
        }

        try{
            // Copied on the calling thread, so later changes to the caller's map do not affect the
            // queued task. A null map throws here, and the catch below logs it.
            Map<String, String> temp = new HashMap<String, String>();
            for(Map.Entry<String, String> entry : info.entrySet()) {
                temp.put(entry.getKey(), entry.getValue());
            }
            workHandler.post(new Runnable() {
                public void run() {
                    logDebug("setDotInfo, infotemp=" + temp);
                    // keys and values are parallel arrays: index i of each comes from the same
                    // entry, in the map's iteration order.
                    String[] keys = new String[temp.size()];
                    String[] values = new String[temp.size()];
                    int cnt = 0;
                    for(Map.Entry<String, String> entry : temp.entrySet()) {
                        keys[cnt] = entry.getKey();
                        values[cnt] = entry.getValue();
                        cnt++;
                    }

                    nativeSetDotInfo(keys, values);
                }
            });
        }
        catch(Exception e){
            logError("setDotInfo failure = " + e.toString());
        }

        logDebug("setDotInfo finished");
    }

    /*
    * 本地拉流触发静音信号
    * */
    @Override
    public void setMute(boolean mute) {
        logDebug("setMute, mute=" + mute);
        if (!NativeLibrary.isLoaded()) {
            logDebug("NativeLibrary isn't loaded");
            return;
        }
        try {
            DyRTCLivePlayerImpl.workHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mute) {
                        // Muting audio this way also unmutes video, since both flags are sent on
                        // every call.
                        nativeMuteLocalStream(false, true);
                    }
                    else {
                        nativeMuteLocalStream(false, false);
                    }
                }
            });
        } catch (Exception e) {
            logError("setMute failure = " + e.toString());
        }
    }

    @Override
    public void setPlaybackRate(float playbackRate) {
    }

    @Override
    public void setVolume(float l, float r) {
        logDebug("setVolume, leftVolume=" + l + ", leftVolume=" + r);

        if (!NativeLibrary.isLoaded()) {
            logDebug("NativeLibrary isn't loaded");
            return;
        }

        // Volume is applied only after nativeStart has succeeded. Calls made earlier are dropped,
        // not stored for later.
        if (!this.justNativeStart) {
            logDebug("setVolume, Start is flase");
            return;
        }

        try {
            if (audioModule != null) {
                audioModule.setVolume(l, r);
            }
        } catch (Exception e) {
            logError("setVolume failure = " + e.toString());
        }
    }

    /**
     * Playback is started by startPlayback once initialization and the surface are both ready, not
     * by this method.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
        logDebug("Stop, NativeLibrary=" + NativeLibrary.isLoaded());
        if (!NativeLibrary.isLoaded()) {
            logDebug("NativeLibrary isn't loaded");
            return;
        }
        try {
            // Pending main-thread events are removed first, so the listener gets no events that
            // were queued before stop.
            if (eventHandler != null) {
                logDebug("Stop, removeCallbacksAndMessages");
                eventHandler.removeCallbacksAndMessages(null);
            }

            DyRTCLivePlayerImpl.workHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Destroy is issued only if the engine got at least as far as initialization
                    // or start; either way the flags end up cleared so a new setDataSource can
                    // start over.
                    if (justNativeStart || isInitWebRtc) {
                        android.util.Log.e(TAG, "stop thread id = " + Thread.currentThread().getId());
                        nativeDestory();
                    }
                    justNativeStart = false;
                    isPlaying = false;
                    isInitWebRtc = false;
                }
            });


        } catch (Exception e) {
            logError("Stop failure = " + e.toString());
        }
        try {
            // Blocks the calling thread for 200 ms so the queued destroy task can run before stop
            // returns; it does not check that the task has finished.
            Thread.sleep(200); // 等待释放结束
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }

        logDebug("Stop finished");
    }

    @Override
    public void setEventListener(EventListener listener) {
        android.util.Log.d(TAG, "setEventListener: " + listener);
        this.eventListener = listener;
    }

    private static final String TAG = "DYRTCLivePlayerImpl";

    @Override
    public void setParam(final String category, final String value) {
        logDebug("SetOption name=" + category + ", value=" + value + ", NativeLibrary=" + NativeLibrary.isLoaded());
        if (!NativeLibrary.isLoaded()) {
            logDebug("NativeLibrary isn't loaded");
            return;
        }

        try {
            DyRTCLivePlayerImpl.workHandler.post(new Runnable() {
                @Override
                public void run() {
                    // env_type is ignored on purpose; only stream_config and rtc_player_version
                    // reach native code, and any other category is silently dropped.
                    if (!"env_type".equals(category)) {
                        if ("stream_config".equals(category)) {
                            logDebug("stream_config" + value);
                            nativeSetOption(category, value);
                        } else if ("rtc_player_version".equals(category)) {
                            nativeSetOption(category, value);
                        }
                    }
                }
            });

        } catch (Exception e) {
            logError("SetOption failure = " + e.toString());
        }
        logDebug("SetOption finished");
    }

    @Override
    public void setCallback(Callback2 listener) {
        android.util.Log.d(TAG, "setLogListener: " + listener);
        this.logListener = listener;
    }

    @Override
    public void setLongParam(final String category, final long value) {
        logDebug("SetOptionInt name=" + category + ", value=" + value + ", NativeLibrary=" + NativeLibrary.isLoaded());
        if (!NativeLibrary.isLoaded()) {
            logDebug("NativeLibrary isn't loaded");
            return;
        }

        try {
            DyRTCLivePlayerImpl.workHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only audio-only-media has an effect. setOnlyAudio posts again, so the mute
                    // runs one queue turn later than this task.
                    if ("audio-only-media".equals(category)) {
                        setOnlyAudio(value);
                    }
                }
            });

        } catch (Exception e) {
            logError("SetOptionInt failure = " + e.toString());
        }
        logDebug("SetOptionInt finished");
    }

    /*
     * 语音音频开关
     *
     * */
    private void setOnlyAudio(final long value) {
        logDebug("setOnlyAudio, value=" + value);
        if (!NativeLibrary.isLoaded()) {
            logDebug("NativeLibrary isn't loaded");
            return;
        }
        try {
            DyRTCLivePlayerImpl.workHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A value of 1 mutes video for audio-only playback; any other value, 0 or 2
                    // alike, unmutes both streams.
                    if(value == 1) {
                        nativeMuteLocalStream(true, false);
                    }
                    else {
                        nativeMuteLocalStream(false, false);
                    }
                }
            });
        } catch (Exception e) {
            logError("setOnlyAudio failure = " + e.toString());
        }
    }

    /**
     * Runs on the worker thread, queued by setDataSource. Steps: native init, version option,
     * audio and codec setup, then start if a surface is already set.
     */
    private void initializePlayer() {
        logDebug("initialize , NativeLibrary=" + NativeLibrary.isLoaded());
        if (!NativeLibrary.isLoaded()) {
            logDebug("NativeLibrary isn't loaded");
            return;
        }
        try {
            nativeInitialize();
            // setParam queues its own task, so this option reaches native code after the current
            // task finishes. That is after nativeStart if the surface was already set.
            setParam("rtc_player_version", getPlayerVersion());
            initWebRtc();
            // Set once initWebRtc returns, whether or not it created the audio module.
            this.isInitWebRtc = true;
            // Handles the case where setSurface ran first; otherwise the surface task will start
            // playback when it runs.
            if ((this.isInitWebRtc) && (this.isSetDisplay))
            {
                startPlayback();
            }
        }
        catch (Exception e){
            logDebug("initialize failure: " + e);
        }

        logDebug("initialize finished");

    }

    /**
     * Only ever called on the worker thread, so checking and then setting justNativeStart cannot
     * race. If nativeStart throws, the flag stays false, and a later trigger such as another
     * setSurface can retry.
     */
    private void startPlayback() {
        logDebug("Start , NativeLibrary=" + NativeLibrary.isLoaded());
        if (!NativeLibrary.isLoaded()) {
            logDebug("NativeLibrary isn't loaded");
            return;
        }
        try {
            if (justNativeStart)
                return;

            android.util.Log.e(TAG, "Start thread id = " + Thread.currentThread().getId());
            nativeStart();
            justNativeStart = true;
        } catch (Exception e) {
            logError("Start failure = " + e.toString());
        }
        logDebug("Start finished");
    }

    private void logDebug(String msg) {
        String fullMsg = "[DEBUG][DYRTCLivePlayerImpl]" + msg;
        // Read once into a local, so a concurrent setCallback cannot null it between the check and
        // the call. Level 0 marks debug messages.
        Callback2 listener = logListener;
        if (listener != null) {
            listener.callback(0, fullMsg);
        }
        if (debugLogEnabled) {
            android.util.Log.d(TAG, fullMsg);
        }
    }


    private void logError(String msg) {
        String fullMsg = "[ERROR][DYRTCLivePlayerImpl]" + msg;
        Callback2 listener = logListener;
        if (listener != null) {
            // Level -1 marks errors for the log listener.
            listener.callback(-1, fullMsg);
        }

        if (debugLogEnabled) {
            Log.e(TAG, fullMsg);
        }
    }

    private void postNativeEvent(int event, String msg) {
        logDebug("onNativeEvent start " + event);
        try {
            // 203: first audio received
            if (event == 203){
                isPlaying = true;
            }

            Message message = new Message();
            message.what = event;
            message.obj = msg;
            if (eventHandler != null) {
                logDebug("sendMessage e " + event + "msg" +msg);
                eventHandler.sendMessage(message);
            }

        } catch (Exception e) {
            logError("onNativeEvent failure = " + e.toString());
        }
    }

    /**
     * Runs on the main thread. Each known event code is forwarded as the listener's (code, arg1,
     * arg2, obj), and unknown codes are ignored.
     */
    private void processEvent(Message msg) {

        logDebug("processEvent processEvent:msg=" + msg.what);

        if (msg == null) {
            return;
        }

        try {
            switch (msg.what) {

                // Error event: the parsed number and text are forwarded, or zeros if parsing gave
                // no result.
                case 200: {
                    NativeMessageParser.IntStringMessage result = mParser.parseIntStringMessage(msg);
                    logDebug("processEvent EVENT_RTCLIVE_ERROR:msg=" + msg + ", result=" + result);
                    if (eventListener != null && result != null) {
                        eventListener.postEvent(200, result.number, 0, result.text);
                    } else {
                        if (eventListener != null) {
                            eventListener.postEvent(200, 0, 0, 0);
                        }
                    }
                    break;
                }

                case 201:{
                    // The parsed pair is only logged; listeners get a prepared event with zero
                    // arguments.
                    NativeMessageParser.IntPairMessage result = mParser.parseIntPairMessage(msg);
                    logDebug("processEvent EVENT_RTCLIVE_PREPARED:msg=" + msg + ", result=" + result);
                    if (eventListener != null) {
                        eventListener.postEvent(201, 0, 0, null);
                    }
                    break;
                }
                case 202: {
                    // Video size event: the parsed pair is passed as arg1 and arg2, and nothing is
                    // sent if parsing fails.
                    NativeMessageParser.IntPairMessage result = mParser.parseIntPairMessage(msg);
                    logDebug("processEvent EVENT_RTCLIVE_VIDEO_SIZE_CHANGE:msg=" + msg + ", result=" + result);
                    if (eventListener != null && result != null) {
                        eventListener.postEvent(202, result.first, result.second, null);
                    }
                    break;
                }

                case 203:
                    logDebug("processEvent EVENT_RTCLIVE_RECEIVE_FIRST_AUDIO:msg=");
                    if (eventListener != null) {
                        eventListener.postEvent(203, 0, 0, null);
                    }
                    break;

                case 204:
                    logDebug("processEvent EVENT_RTCLIVE_RECEIVE_FIRST_VIDEO:msg=");
                    if (eventListener != null) {
                        eventListener.postEvent(204, 0, 0, null);
                    }
                    break;

                case 205:
                    logDebug("processEvent EVENT_RTCLIVE_RENDER_BUFFER_START:msg=");
                    if (eventListener != null) {
                        eventListener.postEvent(205, 0, 0, null);
                    }
                    break;
                case 206:
                    logDebug("processEvent EVENT_RTCLIVE_RENDER_BUFFER_STOP:msg=");
                    if (eventListener != null) {
                        eventListener.postEvent(206, 0, 0, null);
                    }
                    break;

            case 207: {
                // The single parsed integer is passed as arg1; nothing is sent if parsing fails.
                NativeMessageParser.IntMessage result = mParser.parseIntMessage(msg);
                logDebug("processEvent EVENT_UNSUBSCRIBE_CHANNEL:msg=" + msg + ", result=" + result);
                if (eventListener != null && result != null) {
                    eventListener.postEvent(207, result.value, 0, null);
                }
                break;
            }

                default:
                    break;
            }
        } catch (Exception e) {
            // Caught so that a malformed message cannot throw out of the main looper.
            logDebug("processEvent msg failure, msg:" + msg.toString() + ", Exception:" + e.toString());
        }
    }
    /**
     * Created in the constructor and used only from processEvent on the main thread.
     */
    private NativeMessageParser mParser;

    /*
     *  设置Surface
     * */
    @Override
    public void setSurface(final Surface surface) {
        logDebug("setSurface" + surface);
        if (!NativeLibrary.isLoaded()) {
            logDebug("NativeLibrary isn't loaded");
            return;
        }
        try {
            // The player registers itself on every call. A null surface only clears the manager's
            // surface, while a non-null one also queues the display flag.
            VideoSurfaceManager.register(this);
            if (surface == null) {
                VideoSurfaceManager.setSurface(surface);
            } else {
                VideoSurfaceManager.setSurface(surface);
                // Posted rather than set directly, so the flag check and the possible start run on
                // the worker thread after any queued initialization.
                DyRTCLivePlayerImpl.workHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isSetDisplay = true;
                        if ((isInitWebRtc) && (isSetDisplay))
                        {
                            startPlayback();
                        }

                    }
                });
            }
        } catch (Exception e) {
            logError("setSurface failure = " + e.toString());
        }
    }

    private native static String nativeGetLibVersion();

    /**
     * Every native method below except nativeGetLibVersion is called only from the worker thread.
     */
    private native void nativeInitFactory(long audioModule,
                                          long audioEncoderFactory,
                                          long audioDecoderFactory,
                                          VideoEncoderFactory videoEncoderFactory,
                                          VideoDecoderFactory videoDecoderFactory);
    private native int nativeInitialize();

    private native int nativeStart();

    private native void nativeDestory();

    private native int nativeSetDataSource(String dataSource);

    private native int nativeSetOption(String category, String p_value);


    /**
     * Both flags are always sent together, so each call states the complete mute state.
     */
    private native void nativeMuteLocalStream(boolean muteVideo, boolean muteAudio);


    private native void nativeSetDotInfo(String[] Key, String[]Value);

    /**
     * An empty implementation handed to the audio module builder. It overrides nothing, so it
     * relies on whatever defaults the interface supplies.
     */
    public JavaAudioDeviceModule.AudioDeviceListener audioDeviceListener = new JavaAudioDeviceModule.AudioDeviceListener() {
    };

    public JavaAudioDeviceModule.AudioDeviceObserver audioDeviceObserver = new JavaAudioDeviceModule.AudioDeviceObserver() {
    };
}
