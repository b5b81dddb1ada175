/*
 * Checks the headers that AuthInterceptor adds, by sending GET calls through a client built with
 * it to a MockWebServer and reading back what the server received. send queues one canned reply,
 * executes the call, closes the response and returns the recorded request, so each reply pairs
 * with exactly one request.
 */
package com.solrono.ck.api

import com.solrono.ck.util.ActivityStack
import com.solrono.ck.util.PrefsManager
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthInterceptorTest {
    private val server = MockWebServer()
    private val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor()).build()

    @After
    fun tearDown() = server.shutdown()

    private fun send(path: String, body: String = "{\"status\":1}") = server.run {
        enqueue(MockResponse().setBody(body))
        client.newCall(Request.Builder().url(url(path)).build()).execute().close()
        takeRequest()
    }

    @Test
    fun fixedHeadersAlwaysTokenOnlyWhenStoredAndNotExempt() {
        // With no token stored, only the fixed headers are sent: from, version, appChannel,
        // sourceType and Accept-Encoding identity.
        send("/tcdc/user-info/findOneById").let {
            assertEquals(listOf("2", "1.1.7", "huawei", "android", "identity"),
                listOf("from", "version", "appChannel", "sourceType", "Accept-Encoding").map { h -> it.getHeader(h) })
            assertNull(it.getHeader("Authorization"))
        }
        PrefsManager.getInstance().putString("token", "t-1")
        assertEquals("t-1", send("/tcdc/user-info/findOneById").getHeader("Authorization"))
        assertEquals("t-1", send("/tcdc/app/one-login-phone").getHeader("Authorization"))
        // The login, captcha, captcha-destroy, lock-phone, login-check-code and version-check
        // paths never get Authorization, even with a token stored, but they still carry the fixed
        // headers.
        for (exempt in listOf("login", "captcha", "captcha-destroy", "lock-phone", "login-check-code", "apk/query-fresh/v1")) {
            send("/tcdc/app/$exempt").let {
                assertNull(exempt, it.getHeader("Authorization"))
                assertEquals("huawei", it.getHeader("appChannel"))
            }
        }
    }

    @Test
    fun emptyOrNonJsonBodyAndExpiryWithNoScreenPassThrough() {
        PrefsManager.getInstance().putString("token", "t-1")
        // With no activity on the stack, none of an empty body, an HTML error page or an expiry
        // code of 10000 may throw. The test passes only if every send returns.
        ActivityStack.getInstance().finishAll()
        for (body in listOf("", "<html>502 Bad Gateway</html>", "{\"errorCode\":10000}")) send("/tcdc/user-info/findOneById", body)
    }
}
