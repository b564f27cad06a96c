package stubserver

import app.api.ApiConfig
import app.api.ApiServices
import com.evmeto.httpservice.framework.net.DYNetException
import com.evmeto.httpservice.framework.net.RetrofitManager
import com.evmeto.httpservice.framework.net2.Apikt
import com.evmeto.vehicle.application.session.TokenUtils
import com.evmeto.vehicle.usercenter.login.processor.LoginApi
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Base64

/**
 * The replacement server's rules the app's jobs rest on, through the app's own services.
 */
@RunWith(RobolectricTestRunner::class)
class ApiServerRulesTest {

    private val live = ApiServices.getLiveApi()
    private val passport = ApiConfig.passportHost

    @Test
    fun pagingByOffsetAndPage() {
        val pages = (0..2).map { live.fetchRecVideos("video-tv", 4, it * 4).execute().body()!!.data!!.list!!.map { d -> d.video!!.hashId } }
        assertEquals(listOf(4, 4, 2), pages.map { it.size })
        assertEquals(10, pages.flatten().toSet().size)
        val search = ApiServices.searchApi
        assertEquals(1, search.searchVideos("手机", "video", 2, 1).execute().body()!!.data!!.video!!.size)
        assertEquals(0, search.searchVideos("手机", "video", 3, 1).execute().body()!!.data!!.video!!.size)
    }

    @Test
    fun filteringByCategoryAndLiveState() {
        val cate1 = live.fetchRoomList(1, 2, 16, 0, "android").execute().body()!!.data!!.list!!.map { it.roomId }
        assertEquals(listOf("104", "105"), cate1)
        // closed rooms (103, 108) are left out of the list
        assertEquals(6, live.fetchRoomList(0, 0, 16, 0, "android").execute().body()!!.data!!.list!!.size)
        val videos = live.fetchVideoList(2, "31", 0, 20).execute().body()!!.data!!.list!!.map { it.video!!.hashId }
        assertEquals(setOf("vF5g6H7i", "vK8l9M1n"), videos.toSet())
        // the history batch returns just the rooms asked for, in order, from "[a, b]" as well
        assertEquals(listOf(105, 101), live.fetchRoomBatch("[105, 101]").execute().body()!!.data!!.list!!.map { it.room_id })
    }

    @Test
    fun searchMatchesKeywordInTitlesNamesAndCategories() {
        val all = ApiServices.searchApi.searchAll("吉他", "total", "0", "15").execute().body()!!.data!!
        assertEquals(listOf(2, 1, 1), listOf(all.videocnt, all.livecnt, all.anchorcnt))
        // a category name finds its live rooms; the closed room of 象棋 is no live result
        val cate = ApiServices.searchApi.searchAll("射击竞技", "total", "1", "15").execute().body()!!.data!!
        assertEquals(listOf(1, 1), listOf(cate.livecnt, cate.catecnt))
        assertEquals(0, ApiServices.searchApi.searchAll("象棋", "total", "1", "15").execute().body()!!.data!!.livecnt)
    }

    @Test
    fun followStateIsKeptPerUser() {
        val a = TokenUtils.toHttpToken(loginByQr("2001"))
        val b = TokenUtils.toHttpToken(loginByQr("2002"))
        val rooms = Apikt.getPlayerService()
        rooms.addFollowRemind("104", a).execute()
        try {
            rooms.addFollowRemind("104", a).execute()
            fail("second follow accepted")
        } catch (e: DYNetException) {
            assertEquals(120011, e.error)
        }
        val follows = { t: String -> live.fetchFollowRooms(t, mapOf("offset" to "0", "limit" to "18")).execute().body()!!.data!!.list!!.map { it.room_id } }
        assertEquals(listOf("104"), follows(a))
        assertEquals(emptyList<String>(), follows(b))
        rooms.cancelFollowMany("104", a).execute()
        assertEquals(emptyList<String>(), follows(a))
        val ups = Apikt.getVideoService()
        ups.addFollowRemindCall(b, "up1004").execute()
        assertEquals("1", ups.checkFollowStatus(b, "up1004").execute().body()!!.status)
        assertEquals("0", ups.checkFollowStatus(a, "up1004").execute().body()!!.status)
    }

    @Test
    fun qrLoginStates() {
        val api = ApiServices.getDefaultApi()
        val code = JsonParser.parseString(api.postForm("$passport/japi/app/scan/code", mapOf("biz_type" to "31"))
            .blockingFirst().data.toString()).asJsonObject["code"].asString
        val poll = { api.postForm("$passport/japi/app/scan/auth", mapOf("code" to code)).blockingFirst() }
        assertEquals(-4, poll().error)
        ServerCalls.get("/stub/qr/scan?code=$code&uid=2002")
        val scanned = poll()
        assertEquals(-5, scanned.error)
        assertTrue(scanned.data.toString().contains("夜猫子"))
        ServerCalls.get("/stub/qr/confirm?code=$code")
        val done = poll()
        assertEquals(0, done.error)
        assertTrue(done.data.toString().contains("\"uid\":\"2002\""))
        assertEquals(-1, poll().error)
    }

    @Test
    fun smsCodeIsCheckedAndWrongCodeExplainedInData() {
        val login = RetrofitManager.getInstance().getRetrofit(passport, "", null).create(LoginApi::class.java)
        val phone = Base64.getEncoder().encodeToString("13900000009".toByteArray())
        assertEquals(0, login.sendCode(31, phone, Base64.getEncoder().encodeToString("86".toByteArray())).blockingFirst().error)
        val code = ServerCalls.json("/stub/sms?phone=13900000009")["data"].asJsonObject["code"].asString
        val wrong = login.loginByCode(31, phone, "", if (code == "000000") "111111" else "000000").blockingFirst()
        assertEquals("验证码错误", wrong.data)
        assertTrue(login.loginByCode(31, phone, "", code).blockingFirst().data.toString().contains("long_token"))
    }

    @Test
    fun reportNeedsTheCaptchaShownToThatToken() {
        val token = TokenUtils.toHttpToken(loginByQr())
        ApiServices.captchaApi.fetchCaptcha(token).execute().body()!!.bytes()
        val code = ServerCalls.json("/stub/captcha?token=$token")["data"].asJsonObject["code"].asString
        val report = { captcha: String ->
            val body = okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM).addFormDataPart("token", token)
                .addFormDataPart("room_id", "104").addFormDataPart("reason", "test").addFormDataPart("captcha", captcha)
                .addFormDataPart("report_type", "1").build()
            JsonParser.parseString(ApiServices.reportApi.reportRoom(body).execute().body()!!).asJsonObject["error"].asInt
        }
        assertEquals(2, report(code + "9"))
        ApiServices.captchaApi.fetchCaptcha(token).execute()
        assertEquals(0, report(ServerCalls.json("/stub/captcha?token=$token")["data"].asJsonObject["code"].asString))
    }
}
