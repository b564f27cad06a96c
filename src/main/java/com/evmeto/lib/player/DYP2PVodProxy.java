package com.evmeto.lib.player;

import static com.evmeto.lib.player.DYPlayer.LOG_LEVEL_ERROR;
import static com.evmeto.lib.player.DYPlayer.LOG_LEVEL_INFO;
import static com.evmeto.lib.player.DYPlayer.log;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.evmeto.lib.utils.AppContext;
import com.evmeto.lib.utils.DYDeviceUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DYP2PVodProxy {
    private static final String TAG = "DYP2PVodProxy";
    /**
     * Used both as the OkHttp connect timeout and as the longest time setVodDataSource waits for
     * the start reply.
     */
    private static volatile int DEFAULT_LOCAL_HLS_REQUEST_TIMEOUT_MS = 200;
    private String mDyp2pVodAppid = null;
    private String mDyp2pVodSeckey = null;
    private String mDyp2pVodMeta = null;
    /**
     * While this is 0, setVodDataSource does nothing and returns null.
     */
    private long mDyp2pLocalHlsPort = 0;
    /**
     * Stays empty until setVodDataSource sets it, and each request method returns false while it
     * is empty. It ends in "/op/", so endpoint names are appended directly.
     */
    private String mLocalHlsServerUrl = "";
    /**
     * mIsVodStart and mVodUrl are written on an OkHttp callback thread and read inside
     * setVodDataSource's synchronized block.
     */
    private boolean mIsVodStart = false;
    private String mVodUrl = null;
    /**
     * Sent with only the next start request, then cleared.
     */
    private String mPreloadM3u8 = "";
    /**
     * -1 means the rate is left out of the start request.
     */
    private long mVodStreamRate = -1;
    private String mVid = "";

    /**
     * Only logs; every field starts at its declared default.
     */
    public DYP2PVodProxy(DYPlayer player) {
        log(LOG_LEVEL_INFO, TAG);
    }

    public void setLocalHlsPort(long hlsPort) {
        mDyp2pLocalHlsPort = hlsPort;
    }

    public void setAppId(String appid) {
        mDyp2pVodAppid = appid;
    }

    public void setPreloadM3u8(String m3u8) {
        mPreloadM3u8 = m3u8;
    }

    public void setRate(long rate) {
        mVodStreamRate = rate;
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    /**
     * Returns "" when there is no context or no Wi-Fi service. Otherwise it joins the DHCP DNS
     * servers as dotted strings, for example "a.b.c.d;e.f.g.h" when both are set.
     */
    public String getWifiManagerDNS() {
        Context c = AppContext.getContext();
        if (c == null) {
            return "";
        }

        if (c.getApplicationContext() == null) {
            return "";
        }
        WifiManager wm = (WifiManager) c.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        StringBuffer b = new StringBuffer("");
        if (wm != null) {
            DhcpInfo d = wm.getDhcpInfo();
            // addresses are packed little-endian, so a set address may be negative
            if (d != null && d.dns1 != 0) {
                String dns1 = Formatter.formatIpAddress(d.dns1);
                log(LOG_LEVEL_ERROR, "dns info: " + dns1);
                b.append(dns1);
            }

            // If only dns2 is set, the result begins with ";".
            if (d != null && d.dns2 != 0) {
                String dns1 = Formatter.formatIpAddress(d.dns2);
                log(LOG_LEVEL_ERROR, "dns info: " + dns1);
                b.append(";");
                b.append(dns1);
            }
        }

        return b.toString();
    }

    public void setSecKey(String seckey) {
        mDyp2pVodSeckey = seckey;
    }

    public void setVodMeta(String meta) {
        mDyp2pVodMeta = meta;
    }

    /**
     * setVodDataSource waits on this same monitor. notifyAll must hold the lock, or it throws
     * IllegalMonitorStateException.
     */
    private void notifyDyp2pVodStart() {
        synchronized (this) {
            notifyAll();
        }
    }

    /**
     * mLocalHlsServerUrl is not cleared, so stopVod can still reach the last server after a reset.
     */
    public void resetVodStatus() {
        mIsVodStart = false;
        mVodUrl = null;
        mDyp2pLocalHlsPort = 0;
        mDyp2pVodAppid = null;
        mDyp2pVodSeckey = null;
        mDyp2pVodMeta = null;
        mVodStreamRate = -1;
        mVid = "";
        mPreloadM3u8 = "";
        log(LOG_LEVEL_ERROR, "reset vod status.");
    }

    /**
     * Returns true as soon as the request is queued; the server's answer is only logged.
     */
    public boolean setDNSServer(String dns) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_LOCAL_HLS_REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        OkHttpClient postClient = builder.build();

        if (TextUtils.isEmpty(mLocalHlsServerUrl)) {
            log(LOG_LEVEL_INFO, "empty local server.");
            return false;
        }
        MediaType postMediaType = MediaType.parse("text/x-markdown; charset=utf-8");
        Request.Builder builder1 = new Request.Builder();
        builder1.url(mLocalHlsServerUrl + "setdnsserver");
        builder1.addHeader("accept", "application/json");
        builder1.addHeader("Content-Type", "application/json");
        builder1.post(RequestBody.create(postMediaType, makeSetDnsServerJsonBody(dns)));

        Request request = builder1.build();
        if (request == null) {
            log(LOG_LEVEL_ERROR, "new Request.Builder failed.");
            return false;
        }
        // enqueue runs the call on an OkHttp worker thread, so this method returns before any
        // reply arrives.
        postClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log(LOG_LEVEL_ERROR, "set local dns request failed.");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                int statusCode = response.code();
                log(LOG_LEVEL_INFO, "set local dns request status: " + statusCode);

                if (statusCode != 200) {
                    log(LOG_LEVEL_ERROR, "unexpected response code " + statusCode);
                    response.close();
                } else {
                    try {
                        // string() reads the whole body and closes the response.
                        String body = response.body().string();
                        log(LOG_LEVEL_INFO, "set local dns response:" + body);

                        try {
                            JSONObject jsonObject = new JSONObject(body);

                            // getLong throws JSONException when "code" is missing, and the catch
                            // below only prints it.
                            long code = jsonObject.getLong("code");
                            if (code != 0) {
                                log(LOG_LEVEL_ERROR, "set local dns failed, status="
                                        + code + "reponse data:" + body);
                                return;
                            }

                            String info = jsonObject.getString("info");
                            if (info.equals("success")) {
                                log(LOG_LEVEL_INFO, "set local dns done.");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return true;
    }

    /**
     * Returns the local HLS URL for url. It returns null when the port is 0, when the start
     * request could not be queued, or when a start had already succeeded before this call.
     */
    public String setVodDataSource(String url) {
        if (mDyp2pLocalHlsPort != 0) {
            mLocalHlsServerUrl = "http://127.0.0.1:" + String.valueOf(mDyp2pLocalHlsPort) + "/op/";
            // The DNS servers are sent before the start request, but both calls are asynchronous.
            String dnsInfo = getWifiManagerDNS();
            if (!TextUtils.isEmpty(dnsInfo)) {
                log(LOG_LEVEL_ERROR, "get local dns:" + dnsInfo);
                setDNSServer(dnsInfo);
            } else {
                log(LOG_LEVEL_ERROR, "no local dns find.");
            }

            // This is read before startVod, so a start already done lets this call skip waiting
            // and fall through to return null.
            boolean wasStarted = mIsVodStart;
            boolean ret = startVod(url);
            if (ret == false) {
                return null;
            }

            // wait needs this monitor, the same one notifyDyp2pVodStart locks.
            synchronized (this) {
                if (wasStarted == false) {
                    try {
                        // If the success callback finished before the lock was taken, the flag is
                        // already true and no wait is needed. Otherwise the wait lasts at most 200
                        // ms.
                        if (mIsVodStart == false) {
                            wait(DEFAULT_LOCAL_HLS_REQUEST_TIMEOUT_MS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(mVodUrl)) {
                        log(LOG_LEVEL_ERROR, "get p2pvod url timeout.");
                    } else {
                        log(LOG_LEVEL_ERROR, "get p2pvod url:" + mVodUrl);
                    }

                    // Returns whatever mVodUrl holds: the hls from the reply, or its previous
                    // value (null after a reset) if no reply set it in time.
                    return mVodUrl;
                } else {
                    log(LOG_LEVEL_ERROR, "p2pvod is already start.");
                }
            }
        }

        return null;
    }

    /**
     * Returns true once the start request is queued; the result arrives later through mVodUrl and
     * notifyDyp2pVodStart.
     */
    public boolean startVod(String url) {
        log(LOG_LEVEL_INFO, "startVod in...");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_LOCAL_HLS_REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        OkHttpClient postClient = builder.build();

        if (TextUtils.isEmpty(mLocalHlsServerUrl)) {
            log(LOG_LEVEL_INFO, "empty local server.");
            return false;
        }
        MediaType postMediaType = MediaType.parse("text/x-markdown; charset=utf-8");
        Request.Builder builder1 = new Request.Builder();
        builder1.url(mLocalHlsServerUrl + "startplay");
        builder1.addHeader("accept", "application/json");
        builder1.addHeader("Content-Type", "application/json");
        // Takes the appid, sec_key and meta values held at this moment, so the setters must run
        // before this call.
        builder1.post(RequestBody.create(postMediaType,
                makeStartJsonBody(url, mDyp2pVodAppid,
                        mDyp2pVodSeckey, mDyp2pVodMeta)));

        Request request = builder1.build();
        if (request == null) {
            log(LOG_LEVEL_ERROR, "new Request.Builder failed.");
            return false;
        }

        postClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                log(LOG_LEVEL_ERROR, "start vod request failed.");
                e.printStackTrace();
                // Every failure path notifies, so a waiting setVodDataSource wakes early with
                // mVodUrl unchanged.
                notifyDyp2pVodStart();
            }

            @Override
            public void onResponse(Call call, Response response) {
                int statusCode = response.code();
                log(LOG_LEVEL_INFO, "start vod request status: " + statusCode);

                if (statusCode != 200) {
                    log(LOG_LEVEL_ERROR, "unexpected response code " + statusCode);
                    response.close();
                    notifyDyp2pVodStart();
                } else {
                    try {
                        String body = response.body().string();
                        log(LOG_LEVEL_INFO, "start vod response:" + body);

                        try {
                            JSONObject jsonObject = new JSONObject(body);

                            long code = jsonObject.getLong("code");
                            if (code != 0) {
                                log(LOG_LEVEL_ERROR, "start vod  failed, status="
                                        + code + "reponse data:" + body);
                                notifyDyp2pVodStart();
                                return;
                            }

                            // throws if "info" is missing
                            jsonObject.getString("info");
                            String hls = jsonObject.getString("hls");
                            if (hls == null) {
                                return;
                            }

                            log(LOG_LEVEL_INFO, "start vod get hls url:" + hls);
                            // Both fields are set before notify, so a woken waiter sees the new
                            // URL.
                            mIsVodStart = true;
                            mVodUrl = hls;
                            notifyDyp2pVodStart();
                        } catch (JSONException e) {
                            // A JSON error here does not notify, so a waiter runs until its
                            // timeout.
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return true;
    }

    /**
     * Sends url as "hls" to the stopplay endpoint. It leaves mIsVodStart and mVodUrl unchanged, so
     * resetVodStatus is what clears them.
     */
    public boolean stopVod(String url) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_LOCAL_HLS_REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        OkHttpClient postClient = builder.build();

        if (TextUtils.isEmpty(mLocalHlsServerUrl)) {
            log(LOG_LEVEL_INFO, "empty local server.");
            return false;
        }
        MediaType postMediaType = MediaType.parse("text/x-markdown; charset=utf-8");
        Request.Builder builder1 = new Request.Builder();
        builder1.url(mLocalHlsServerUrl + "stopplay");
        builder1.addHeader("accept", "application/json");
        builder1.addHeader("Content-Type", "application/json");
        builder1.post(RequestBody.create(postMediaType, makeStopJsonBody(url)));

        Request request = builder1.build();
        if (request == null) {
            log(LOG_LEVEL_ERROR, "new Request.Builder failed.");
            return false;
        }

        postClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                log(LOG_LEVEL_ERROR, "stop vod request failed.");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                int statusCode = response.code();
                log(LOG_LEVEL_INFO, "stop vod request status: " + statusCode);

                if (statusCode != 200) {
                    log(LOG_LEVEL_ERROR, "unexpected response code " + statusCode);
                    response.close();
                } else {
                    try {
                        String body = response.body().string();
                        log(LOG_LEVEL_INFO, "start vod response:" + body);

                        try {
                            JSONObject jsonObject = new JSONObject(body);

                            long code = jsonObject.getLong("code");
                            if (code != 0) {
                                log(LOG_LEVEL_ERROR, "stop vod  failed, status="
                                        + code + "reponse data:" + body);
                                return;
                            }

                            String info = jsonObject.getString("info");

                            if (info.equals("success")) {
                                log(LOG_LEVEL_INFO, "stop vod get hls url:" + info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return true;
    }

    /**
     * Produces {"vod_param":{"dnsserver":dnsServer}}, or "" if building the JSON fails.
     */
    private String makeSetDnsServerJsonBody(String dnsServer) {
        JSONObject jsonObject = new JSONObject();
        try {
            // vod param
            JSONObject vodParam = new JSONObject();

            vodParam.put("dnsserver", dnsServer);

            jsonObject.put("vod_param", vodParam);
            String req = jsonObject.toString();
            log(LOG_LEVEL_INFO, "make set local dns request done.");
            return req;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    private String makeStopJsonBody(String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject vodParam = new JSONObject();

            vodParam.put("hls", url);

            jsonObject.put("vod_param", vodParam);
            String req = jsonObject.toString();
            log(LOG_LEVEL_INFO, "make stop vod request done.");
            return req;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds {"vod_param":{...}} with m3u8_url, appname, appid and sec_key, plus vid and rate only
     * when they are set. It returns "" if building the JSON fails.
     */
    private String makeStartJsonBody(String url, String p2pAppId, String secKey, String p2pMeta) {
        JSONObject jsonObject = new JSONObject();
        try {
            // vod param
            JSONObject vodParam = new JSONObject();
            // Yields, for example, "ANDROID_MAIN,<brand> <model>,Android <version> level <sdk>".
            String appname = "ANDROID_MAIN,"
                    + DYDeviceUtils.getDeviceBrand()
                    + " "
                    + DYDeviceUtils.getDeviceModel()
                    + ",Android "
                    + DYDeviceUtils.getSystemVersion()
                    + " level "
                    + DYDeviceUtils.getSdkLevel();

            log(LOG_LEVEL_INFO, "appname:" + appname);

            vodParam.put("m3u8_url", url);
            vodParam.put("appname", appname);
            vodParam.put("appid", p2pAppId);
            vodParam.put("sec_key", secKey);

            if (!TextUtils.isEmpty(mVid)) {
                vodParam.put("vid", mVid);
            }

            if (mVodStreamRate != -1) {
                vodParam.put("rate", mVodStreamRate);
            }

            jsonObject.put("vod_param", vodParam);

            // vodParam is already nested by reference, so m3u8_file added here still appears in
            // the request. Clearing the field keeps the preload to one start.
            if (!TextUtils.isEmpty(mPreloadM3u8)) {
                vodParam.put("m3u8_file", mPreloadM3u8);
                log(LOG_LEVEL_INFO, "put preload m3u8:" + mPreloadM3u8);
                mPreloadM3u8 = "";
            }

            // p2p param, built but not sent
            JSONObject p2pParam = new JSONObject();

            p2pParam.put("p2pmeta", p2pMeta);

            String req = jsonObject.toString();
            log(LOG_LEVEL_INFO, "make start vod request done.");
            return req;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }
}
