package com.evmeto.httpservice.framework.net

import android.os.Looper
import app.api.ApiConfig
import app.api.ApiServices
import com.evmeto.httpservice.framework.net2.Apikt
import com.evmeto.httpservice.framework.net2.awaitResult
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.xl.douyutv.net.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.ServerCalls
import stubserver.loginByQr
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO

/**
 * The HTTP layer as the started app (TVApplication's BaseApiTask) sets it up, against the
 * replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class NetLayerTest {

    /** Runs a coroutine on the main thread as the app does, turning the main looper until it ends. */
    private fun <T> onMain(block: suspend () -> T): T {
        var value: T? = null
        var done = false
        GlobalScope.launch(Dispatchers.Main) { value = block(); done = true }
        val end = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assert(done) { "no answer in 10 s" }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    @Test
    fun feedRequestReachesServerAndMapsIntoModel() {
        val model = ApiServices.getLiveApi().fetchRoomList(2, 11, 16, 0, "android").execute().body()!!
        assertEquals(0, model.error)
        // only the live room of category 11; cate2_name arrives through the renamed-field alias
        assertEquals(listOf("101"), model.data!!.list!!.map { it.roomId })
        assertEquals("英雄对战", model.data!!.list!![0].cate2Name)
    }

    @Test
    fun unwrappedCallReturnsDataOrThrowsServerCode() {
        val room = onMain { Apikt.getPlayerService().getRoomInfo("101").awaitResult() }
        assertEquals("英雄对战上分之路", (room as Result.Ok).value.roomName)
        val closed = onMain { Apikt.getPlayerStream().getPlayerStream("103", emptyMap()).awaitResult() }
        assertEquals(114, ((closed as Result.Exception).exception as DYNetException).error)
    }

    @Test
    fun expiredTokenIsRefreshedAndRequestRetried() {
        AccountManager.getTokenStore().setToken(loginByQr())
        val token = AccountManager.getAuthToken()
        ServerCalls.get("/stub/expire?uid=2001")
        val model = ApiServices.getLiveApi().fetchFollowRooms(token, mapOf("offset" to "0", "limit" to "18")).execute().body()!!
        assertEquals(0, model.error)
        assertNotEquals(token, AccountManager.getAuthToken())
    }

    @Test
    fun revokedLoginLogsOutOnTokenError() {
        val sso = loginByQr()
        AccountManager.getTokenStore().setToken(sso)
        val token = AccountManager.getAuthToken()
        ServerCalls.get("/app/logout?long_token=${sso.longToken}")
        ServerCalls.get("/stub/expire?uid=2001")
        ApiServices.getLiveApi().fetchFollowRooms(token, mapOf("offset" to "0", "limit" to "18")).execute()
        assertEquals("", AccountManager.getAuthToken())
    }

    @Test
    fun requestsAreSignedAndTheServerChecksTheSignature() {
        val client = RetrofitManager.getInstance().getRetrofit(ApiConfig.apiTvHost).callFactory() as OkHttpClient
        val request = Request.Builder().url("${ApiConfig.apiTvHost}/live/cate/mGetCate2?cate2_id=11").build()
        assertEquals(200, client.newCall(request).execute().code())
        // a parameter changed after signing no longer matches the signature
        val tampering = client.newBuilder().addInterceptor { chain ->
            val r = chain.request()
            chain.proceed(r.newBuilder().url(r.url().newBuilder().setQueryParameter("cate2_id", "12").build()).build())
        }.build()
        assertEquals(403, tampering.newCall(request).execute().code())
    }

    @Test
    fun captchaImageArrivesIntactForLoggedInUser() {
        AccountManager.getTokenStore().setToken(loginByQr())
        val token = AccountManager.getAuthToken()
        val bytes = ApiServices.captchaApi.fetchCaptcha(token).execute().body()!!.bytes()
        val image = ImageIO.read(ByteArrayInputStream(bytes))
        // four digits of 20 px plus margins: the PNG is read back whole
        assertEquals(90, image.width)
        assertEquals(4, ServerCalls.json("/stub/captcha?token=$token")["data"].asJsonObject["code"].asString.length)
    }
}
