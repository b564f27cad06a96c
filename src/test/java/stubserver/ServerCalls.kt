package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Plays the other side in tests: calls the replacement server's /stub/ pages (the phone that scans
 * a QR code, the SMS inbox, the captcha shown to a person) at the address of the host setting.
 */
object ServerCalls {
    private val client = OkHttpClient()

    /** The address the app in this sandbox reads (the setting as ApiConfig took it). */
    val base: String get() = app.api.ApiConfig.apiV2Host

    fun get(pathAndQuery: String): String =
        client.newCall(Request.Builder().url(base + pathAndQuery).build()).execute().use { it.body()!!.string() }

    fun json(pathAndQuery: String): JsonObject = JsonParser.parseString(get(pathAndQuery)).asJsonObject
}

/**
 * Signs user [uid] in as the app does with a QR code, the test playing the phone that scans and
 * confirms it; returns the token the server issued.
 */
fun loginByQr(uid: String = "2001"): com.evmeto.httpservice.model.SsoTokenBean {
    val api = app.api.ApiServices.getDefaultApi()
    val host = app.api.ApiConfig.passportHost
    val qr = api.postForm("$host/japi/app/scan/code", mapOf("biz_type" to "31")).blockingFirst()
    val code = JsonParser.parseString(qr.data.toString()).asJsonObject["code"].asString
    ServerCalls.get("/stub/qr/scan?code=$code&uid=$uid")
    ServerCalls.get("/stub/qr/confirm?code=$code")
    val done = api.postForm("$host/japi/app/scan/auth", mapOf("code" to code)).blockingFirst()
    return com.google.gson.Gson().fromJson(done.data.toString(), com.evmeto.httpservice.model.SsoTokenBean::class.java)
}
