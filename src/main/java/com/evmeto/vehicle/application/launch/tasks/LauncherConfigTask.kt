/*
 * Downloads tv_start.json from mconfHost and hands its barrage server list to DanmukuClient.
 * loadStartConfig wraps a blocking OkHttp call in an Observable that is subscribed and observed on
 * the io scheduler. It parses the body with Gson into StartConfigInfo and caches the mapped
 * ServerAddress list. A failed request ends in onError, which only prints the stack trace, so
 * cacheDefaultServerInfo is not called.
 */
package com.evmeto.vehicle.application.launch.tasks

import android.content.Context
import app.api.ApiConfig
import com.evmeto.httpservice.framework.net.NetClientFactory
import com.evmeto.httpservice.model.StartConfigInfo
import com.evmeto.lib.xdanmuku.DanmukuClient
import com.evmeto.lib.xdanmuku.ServerAddress
import com.evmeto.vehicle.application.task.BaseTask
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class LauncherConfigTask(context: Context) : BaseTask(context) {
    override fun isAboutPrivacy(): Boolean {
        return false
    }

    override fun executeTask() {
        loadStartConfig()
    }

    fun loadStartConfig() {
        val url = "${ApiConfig.mconfHost}/package/tv_start.json"
        Observable.create { obs: ObservableEmitter<String> ->
            val clientBuilder = OkHttpClient.Builder()
            // A new client is built on every call, with the SSL socket factory from
            // NetClientFactory and otherwise OkHttp defaults, instead of the shared NetClient.
            clientBuilder.sslSocketFactory(NetClientFactory.sslSocketFactory())
            val builder = Request.Builder()
            builder.url(url)
            builder.method("GET", null)
            val request = builder.build()
            val okHttpClient = clientBuilder.build()
            val call: Call = okHttpClient.newCall(request)
            try {
                val response: Response = call.execute()
                // On success, body.string() reads the whole body. A non-success response is closed
                // here and reported by its code, so a 404 becomes "http error code : 404".
                if (response.isSuccessful()) {
                    val body: ResponseBody? = response.body()
                    if (body != null) {
                        obs.onNext(body.string())
                    } else {
                        obs.onError(Exception("responseBody is NULL !!!"))
                    }
                } else {
                    response.close()
                    obs.onError(Exception("http error code : " + response.code()))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                obs.onError(e)
            } finally {
                // This runs on every path. After onError the emitter has already terminated, so
                // this completion reaches the observer only on the success path.
                obs.onComplete()
            }
        }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(s: String) {
                    val gson = Gson()
                    val configInfo = gson.fromJson(
                        s,
                        StartConfigInfo::class.java
                    )
                    DanmukuClient.cacheDefaultServerInfo(
                        configInfo.barrageServerInfos?.map {
                            ServerAddress("${it.ip}", it.port?.toInt() ?: 0)
                        }
                    )
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {}
            })
    }
}
