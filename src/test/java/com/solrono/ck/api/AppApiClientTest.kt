/*
 * Drives AppApiClient against the BackendStandIn server that useBackend prepares before each test,
 * covering captcha login, one-key login, phone locking, uploads, version checks, request signing
 * and the expiry of a login. Each call returns an Observable. result subscribes to it and runs the
 * Robolectric main looper until an item or an error arrives. data unwraps the ApiResponse or
 * rethrows the error, and refusal expects an ApiException.ResultException. Codes, identities,
 * locks and attributions live in BackendStandIn, and the session lives in the PrefsManager
 * singleton, so each test uses its own phone number and saves a login before it makes
 * authenticated calls.
 */
package com.solrono.ck.api

import android.graphics.Bitmap
import android.os.Looper.getMainLooper
import com.google.gson.JsonParser
import com.solrono.ck.activity.CkApp
import com.solrono.ck.activity.main.view.MainActivity
import com.solrono.ck.activity.permission.view.PermissionActivity
import com.solrono.ck.backend.BackendStandIn
import com.solrono.ck.http.ApiException
import com.solrono.ck.http.ApiResponse
import com.solrono.ck.mode.GetVersionParams
import com.solrono.ck.mode.LockPhoneRequestParam
import com.solrono.ck.useBackend
import com.solrono.ck.util.HmacSigner
import com.solrono.ck.util.PrefsManager
import com.solrono.ck.util.QueryStringBuilder
import com.solrono.ck.util.TokenGenerator
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class AppApiClientTest {
    private val api = AppApiClient()
    /**
     * This is a getter, so every use fetches the singleton afresh instead of keeping one captured
     * when the test object was built.
     */
    private val prefs get() = PrefsManager.getInstance()

    @Before
    fun setUp() = useBackend()

    /** Waits (running the main looper) for the first answer or error. */
    private fun <T> result(o: Observable<T>): Any {
        // Both the item and the error are written to out, so null means nothing has arrived yet,
        // and the first non-null value ends the wait.
        var out: Any? = null
        o.subscribe({ out = it }, { out = it })
        // Answers posted to the main thread arrive only when its looper is idled. The loop idles
        // it and sleeps 5 ms per round until something arrives or ten seconds pass.
        val end = System.currentTimeMillis() + 10_000
        while (out == null && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(5)
        }
        // An Observable that never emits fails the test here instead of hanging it.
        return out ?: throw AssertionError("no answer")
    }

    /**
     * A Throwable result is rethrown so the test fails with the backend's error; anything else is
     * cast unchecked to ApiResponse<T> and its data returned.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> data(o: Observable<ApiResponse<T>>): T = result(o).let { if (it is Throwable) throw it else (it as ApiResponse<T>).data }

    /**
     * A successful answer or a different kind of error makes this cast fail with
     * ClassCastException.
     */
    private fun refusal(o: Observable<*>) = result(o) as ApiException.ResultException

    /**
     * Logs in with the code the backend last issued for this phone and saves the session into
     * prefs. It returns the login data so callers can check fields such as userMode.
     */
    private fun login(phone: String) = data(api.sendCaptcha(phone)).let {
        data(api.loginWithCode(phone, BackendStandIn.lastCode(phone)!!, "reg")).also { prefs.saveLoginInfo(it) }
    }

    @Test
    fun smsLoginChainAndPersonalInfo() {
        val phone = "13900000001"
        // Before markPendingDeletion the phone is not flagged. Afterwards the flag is TRUE, and
        // destroyAt is a time later than now in epoch milliseconds.
        assertEquals("FALSE", data(api.checkCaptchaDestroy(phone)).destroyFlag)
        BackendStandIn.markPendingDeletion(phone)
        data(api.checkCaptchaDestroy(phone)).let { assertEquals("TRUE", it.destroyFlag); assertTrue(it.destroyAt.toLong() > System.currentTimeMillis()) }

        assertEquals("验证码发送成功", data(api.sendCaptcha(phone)).message)
        val code = BackendStandIn.lastCode(phone)!!
        assertTrue(code.matches(Regex("\\d{6}")))
        // Picks a code that surely differs from the real one: 111111, or 222222 when the real code
        // happens to be 111111.
        val wrong = refusal(api.loginWithCode(phone, if (code == "111111") "222222" else "111111", "reg"))
        assertEquals(1001, wrong.errCode)
        assertEquals("验证码错误", wrong.message)

        val session = data(api.loginWithCode(phone, code, "reg"))
        assertEquals(phone, session.phone)
        // The first login of this phone reports userMode TRUE; the later login at the end of the
        // test reports FALSE.
        assertEquals("TRUE", session.userMode)
        assertEquals("huawei", session.deviceCode)
        // Reusing the same code is refused with 1001, so a code serves one login only. The
        // successful login also cleared the pending-deletion flag set above.
        assertEquals(1001, refusal(api.loginWithCode(phone, code, "reg")).errCode)
        assertEquals("FALSE", data(api.checkCaptchaDestroy(phone)).destroyFlag)
        // getUserInfo needs the saved session, so the login goes into prefs first.
        prefs.saveLoginInfo(session)
        assertEquals(phone, data(api.getUserInfo()).phone)

        // getPersonalInfo returns the identity stored for the phone only for a freshly sent
        // captcha, so a new code is requested first; a made-up code gets 1001.
        BackendStandIn.identities[phone] = "张三" to "110101199001011234"
        data(api.sendCaptcha(phone))
        data(api.getPersonalInfo(BackendStandIn.lastCode(phone)!!)).let { assertEquals("张三", it.name); assertEquals("110101199001011234", it.idCard) }
        assertEquals(1001, refusal(api.getPersonalInfo("000000")).errCode)
        assertEquals("FALSE", login(phone).userMode)
    }

    @Test
    fun lockedPhoneIsRefused() {
        val phone = "13900000002"
        data(api.sendCaptcha(phone))
        // Once the phone is locked, both login and a new captcha are refused with 1002, even with
        // a code issued before the lock.
        assertEquals("锁定成功", data(api.lockPhone(phone)))
        assertEquals(1002, refusal(api.loginWithCode(phone, BackendStandIn.lastCode(phone)!!, "reg")).errCode)
        assertEquals(1002, refusal(api.sendCaptcha(phone)).errCode)
    }

    @Test
    fun oneKeyChain() {
        // A token of the form onekey:<phone> yields that phone. A second oneLogin with the same
        // bean is refused with 1004, and a token without that form is refused with 1003.
        val bean = data(api.getOneLoginPhone("onekey:13900000003"))
        assertEquals("13900000003", bean.phone)
        assertTrue(bean.isOperateFlag)
        assertEquals("13900000003", data(api.oneLogin(bean, "reg")).phone)
        assertEquals(1004, refusal(api.oneLogin(bean, "reg")).errCode)
        assertEquals(1003, refusal(api.getOneLoginPhone("not-a-token")).errCode)
    }

    @Test
    fun uploadsAreDecodedBeforeOcrFlagIsTrue() {
        login("13900000004")
        // A real 40×25 PNG decodes, so OCR is TRUE. A .jpg holding plain text does not decode, and
        // the backend answers FALSE with a retry message instead of an error.
        val png = File.createTempFile("card", ".png").apply { ImageIO.write(BufferedImage(40, 25, BufferedImage.TYPE_INT_RGB), "png", this) }
        val junk = File.createTempFile("card", ".jpg").apply { writeText("not an image") }
        assertEquals("TRUE", data(api.uploadImageFile(png, "front")).ocrFlag)
        data(api.uploadImageFile(junk, "back")).let { assertEquals("FALSE", it.ocrFlag); assertEquals("图片无法识别，请重新上传", it.message) }
        // The in-memory bitmap path is checked the same way, with a bitmap of the same size.
        assertEquals("TRUE", data(api.uploadBitmap(Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888), "back")).ocrFlag)
    }

    @Test
    fun versionCheckAndAttribution() {
        BackendStandIn.latestVersion = "1.2.0"
        val answer = data(api.checkAppVersion(GetVersionParams("huawei", "ANDROID_SHOP", "1.1.7")))
        assertEquals("1.2.0", answer.lastPackage.apkVersion)
        // apkUrl must serve a real download, so it is fetched with a plain OkHttpClient outside
        // AppApiClient.
        val apk = OkHttpClient().newCall(Request.Builder().url(answer.lastPackage.apkUrl).build()).execute()
        assertTrue(apk.body!!.bytes().isNotEmpty())
        // When the reported version already equals the latest one, lastPackage is null.
        assertNull(data(api.checkAppVersion(GetVersionParams("huawei", "ANDROID_SHOP", "1.2.0"))).lastPackage)
        // latestVersion is shared backend state, so it is put back so that later tests see no
        // update.
        BackendStandIn.latestVersion = "1.1.7"

        // The recorded attribution holds four fields; the empty fifth argument does not appear in
        // it.
        assertEquals("success", data(api.requestChannelAttribution("XIAO_MI", "APP_REGISTER", "oaid-1", "ua-1", "")))
        assertEquals(mapOf("businessType" to "XIAO_MI", "convType" to "APP_REGISTER", "oaid" to "oaid-1", "ua" to "ua-1"), BackendStandIn.attributions.last())
    }

    @Test
    fun signedBodyDecryptsToTheParamsAndItsSignatureVerifies() {
        // Writes the signed lock-phone body into a buffer and reads it back as the JSON text a
        // server would receive.
        val body = Buffer().also { RequestBodies.toSignedBody(LockPhoneRequestParam("13900000005", "1", "2")).writeTo(it) }.readUtf8()
        val json = JsonParser.parseString(body).asJsonObject
        val param = json["requestParam"].asString
        assertTrue(param.length > 100)
        // The signature covers a query built from h5Id and only the first 100 characters of
        // requestParam, with h5Id placed first. It is HMAC-signed with the token generated from
        // the AES key.
        val query = QueryStringBuilder.buildQuery(mapOf("requestParam" to param.take(100), "h5Id" to "YOUR_H5_ID"), "&")
        assertTrue(query.startsWith("h5Id=YOUR_H5_ID&requestParam="))
        assertEquals(HmacSigner.sign(query, TokenGenerator.generateToken("YOUR_AES_KEY")), json["signature"].asString)

        // Posts raw bodies straight to the lock-phone endpoint, bypassing AppApiClient, so that
        // the server's own check of the signature is tested.
        val url = BackendStandIn.start() + "tcdc/app/lock-phone"
        fun post(b: String) = OkHttpClient().newCall(Request.Builder().url(url).post(b.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()
        // A 64-character signature of zeros gets errorCode 401 and leaves the phone unlocked. The
        // untouched body then succeeds, and the server's decrypted params equal the signed ones.
        json.addProperty("signature", "0".repeat(64))
        assertTrue(post(json.toString()).contains("\"errorCode\":401"))
        assertTrue(!BackendStandIn.isLocked("13900000005"))
        assertTrue(post(body).contains("\"status\":1"))
        assertEquals(mapOf("phone" to "13900000005", "timestamp" to "1", "nonce" to "2"), BackendStandIn.lastParams)
        assertTrue(BackendStandIn.isLocked("13900000005"))
    }

    @Test
    fun unknownTokenClearsTheLoginAndReturnsToMain() {
        login("13900000006")
        // Invalidates the saved token on the backend, so the next authenticated call gets
        // errorCode 10000.
        BackendStandIn.expireSessions()
        // A screen is opened first so that the test can check it is finished when the login is
        // lost.
        val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        val refused = refusal(api.getUserInfo())
        assertEquals(10000, refused.errCode)
        // Runs the main looper 400 ms forward before checking that the token is gone, the screen
        // is finishing and MainActivity was started.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400))
        assertNull(prefs.token)
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(CkApp.getInstance()).nextStartedActivity.component!!.className)
    }
}
