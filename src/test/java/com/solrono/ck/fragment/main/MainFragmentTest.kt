package com.solrono.ck.fragment.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper.getMainLooper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.solrono.ck.R
import com.solrono.ck.activity.TrackedEvents
import com.solrono.ck.activity.clearFileProviderRoots
import com.solrono.ck.activity.idleUntil
import com.solrono.ck.activity.login.view.PhoneLoginActivity
import com.solrono.ck.activity.main.view.MainActivity
import com.solrono.ck.activity.web.view.WebActivity
import com.solrono.ck.api.ApiConfig
import com.solrono.ck.backend.BackendStandIn
import com.solrono.ck.fragment.main.view.MainFragment
import com.solrono.ck.useBackend
import com.solrono.ck.util.PrefsManager
import com.solrono.ck.view.ToastManager
import org.json.JSONArray
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainFragmentTest {
    private lateinit var activity: MainActivity
    private lateinit var fragment: MainFragment
    private lateinit var web: BridgeWebView
    /**
     * Counter for callback ids, so every page call gets a fresh one such as js1, js2.
     */
    private var ids = 0

    @Before
    fun setUp() {
        useBackend()
        clearFileProviderRoots()
        // Keeps the agreement dialog from showing at start; the login test turns it back on.
        PrefsManager.getInstance().putBoolean("show_user_agreement", false)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        showing()
    }

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun showing() {
        // More than one MainFragment can exist, so the visible one is taken.
        fragment = activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().first { it.isVisible }
        web = fragment.viewBinder!!.webView
    }

    /** The page calls a handler through the bridge's URL scheme; returns the answer it gets back, if any. */
    private fun page(name: String, data: String = ""): String? {
        val id = "js" + ++ids
        // The client must claim the URL by returning true for the call to count as a handler call;
        // the data is URL-encoded as a query value.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "yy://handler/$name?data=${Uri.encode(data)}&callbackId=$id"))
        idle()
        // When a handler answers nothing, the last script is missing or belongs to another id, and
        // null comes back.
        val script = shadowOf(web).lastEvaluatedJavascript ?: return null
        val head = "yyBridge._answer(\"$id\","
        // An answer reads yyBridge._answer("id",<json>). Wrapping the rest, minus its closing
        // parenthesis, in brackets lets JSONArray parse it; for example,
        // yyBridge._answer("js1","tok-1") gives tok-1.
        return if (script.startsWith(head)) JSONArray("[" + script.removePrefix(head).dropLast(1) + "]").getString(0) else null
    }

    private fun started() = shadowOf(activity).nextStartedActivity

    @Test
    fun tabPagesLoadAndHandlersAnswerThroughTheBridge() {
        // On start, the home tab loads primaryUrl, and the page is told about the resume through
        // tcAppOnResume.
        assertEquals(ApiConfig.primaryUrl, shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).lastEvaluatedJavascript.startsWith("yyBridge._receive(\"tcAppOnResume\""))
        PrefsManager.getInstance().putString("token", "tok-1")
        PrefsManager.getInstance().setDeviceCode("dev-9")
        // Each getter answers with the stored token, the channel, the source type or the device
        // code as a plain string.
        assertEquals("tok-1", page("tcGetLoginInfo"))
        assertEquals("huawei", page("tcGetAppChannelInfo"))
        assertEquals("android", page("tcGetAppSourceType"))
        assertEquals("dev-9", page("tcGetChanelNumber"))
        // this channel's build sends no attribution
        val sent = BackendStandIn.attributions.size
        // tcCreditSuccess gives no answer and adds no attribution record.
        assertNull(page("tcCreditSuccess"))
        assertEquals(sent, BackendStandIn.attributions.size)

        // Listens for tracked events while the Mine tab opens; the latest PageView must carry 我的
        // as forward_page_name.
        val events = TrackedEvents().listen()
        // The click goes to the tab's inner container, and the fragment shown afterwards is looked
        // up again.
        activity.binding.tabMine.findViewById<View>(R.id.container)!!.performClick()
        idle()
        showing()
        assertEquals(ApiConfig.primaryUrl + "/pscIndex", shadowOf(web).lastLoadedUrl)
        idleUntil { events.named("PageView").any { it.getString("page_name") == "我的" } }
        assertEquals("我的", events.named("PageView").last().getString("forward_page_name"))
        events.stop()
    }

    @Test
    fun offlineIsToldByTheNetworkChecksAlsoAfterTheViewIsRebuilt() {
        // Detaching and re-attaching rebuilds the fragment's view, so the network checks run
        // against the rebuilt one.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        idle()
        // A null active network plus the connectivity broadcast makes the app offline. The
        // fragment and activity checks then all report false, and a toast says so.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertFalse(fragment.networkAvailable)
        assertFalse(fragment.checkNetworkError())
        assertFalse(activity.checkNetworkAvailable())
        assertEquals("似乎与网络断开了", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_message)!!.text.toString())
    }

    @Test
    fun savedDataLoadingDialogAndToast() {
        // Saved data is a key and value pair, and reading a deleted key answers an empty string,
        // not null.
        page("tcSaveData", "{\"saveToNativeKey\":\"k1\",\"saveToNativeData\":\"v1\"}")
        assertEquals("v1", page("tcGetSaveData", "k1"))
        page("tcDeleteData", "k1")
        assertEquals("", page("tcGetSaveData", "k1"))

        // The loading dialog follows the true or false argument: shown, then hidden.
        page("tcIsShowLoadDialog", "true")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        page("tcIsShowLoadDialog", "false")
        assertFalse(dialog.isShowing)

        page("tcShowToast", "已保存")
        val texts = mutableListOf<CharSequence>()
        // Walks the whole toast view tree, so the text is found whatever layout the toast uses.
        fun collect(v: View) {
            if (v is TextView) texts.add(v.text)
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(ShadowToast.getLatestToast().view!!)
        assertTrue(texts.toString(), "已保存" in texts.map { it.toString() })
        // the same text in the bottom style is not left in the dark box's white
        ToastManager.showWithDetail("已保存")
        assertEquals(Color.parseColor("#111A34"), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_message)!!.currentTextColor)
        // a toast call without text shows nothing
        val shown = ShadowToast.shownToastCount()
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "yy://handler/tcShowToast?callbackId=none"))
        idle()
        assertEquals(shown, ShadowToast.shownToastCount())
    }

    @Test
    fun jumpsDialAndTokenLoss() {
        // A plain URL opens WebActivity with it as url, and the protocol jump also passes the
        // title.
        page("tcJumpActivity", "https://h5.test/a")
        started().let {
            assertEquals(WebActivity::class.java.name, it.component!!.className)
            assertEquals("https://h5.test/a", it.getStringExtra("url"))
        }
        page("tcOtherProtocolJump", "{\"url\":\"https://h5.test/p\",\"title\":\"协议\"}")
        started().let {
            assertEquals(WebActivity::class.java.name, it.component!!.className)
            assertEquals("https://h5.test/p", it.getStringExtra("url"))
            assertEquals("协议", it.getStringExtra("title"))
        }
        // The phone number opens the dialer with tel:10086 instead of placing a call.
        page("tcCallPhone", "10086")
        started().let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:10086", it.dataString)
        }

        PrefsManager.getInstance().putString("token", "tok-2")
        // Token loss clears the stored token, starts MainActivity anew and finishes this one.
        page("tcTokenLoseEfficacy")
        assertNull(PrefsManager.getInstance().token)
        assertEquals(MainActivity::class.java.name, started().component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun listTabAndOverlayEventsReachMainActivity() {
        val cart = activity.binding.tabCart
        // The bills tab stays hidden until the page asks for it.
        assertEquals(View.GONE, cart.visibility)
        page("tcShowListTab")
        assertEquals(View.VISIBLE, cart.visibility)
        val home = web
        // The switch changes the visible fragment, so showing runs again. Afterwards web is set
        // back to the home view, so the overlay calls below come from that page.
        page("tcSwiftListTab")
        showing()
        assertEquals(ApiConfig.primaryUrl + "/billIndex", shadowOf(web).lastLoadedUrl)
        web = home
        val root = activity.binding.root
        page("tcIsShowOverlay", "true")
        // The overlay is read as the root's last child.
        val overlay = root.getChildAt(root.childCount - 1)
        assertEquals(View.VISIBLE, overlay.visibility)
        page("tcIsShowOverlay", "false")
        assertEquals(View.GONE, overlay.visibility)
    }

    @Test
    fun jumpAppLoginAsksForAgreementThenLogsIn() {
        PrefsManager.getInstance().putBoolean("show_user_agreement", true)
        // With the agreement flag on, login first shows the agreement dialog. Its OK clears the
        // flag, and only then is phone login opened.
        page("tcJumpAppLogin")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.dialog_ok)!!.performClick()
        idle()
        assertFalse(PrefsManager.getInstance().getBoolean("show_user_agreement", true))
        assertEquals(PhoneLoginActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun pageErrorShowsRetryAndReloadsTheTab() {
        val client = shadowOf(web).webViewClient
        // A main-frame request for primaryUrl, so the error counts as a failure of the page
        // itself.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(ApiConfig.primaryUrl)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Error code -2 followed by the page finishing shows the error page.
        client.onReceivedError(web, request, object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "net::ERR_INTERNET_DISCONNECTED"
        })
        client.onPageFinished(web, ApiConfig.primaryUrl)
        val error = fragment.viewBinder!!.errorPage
        assertEquals(View.VISIBLE, error.visibility)
        // about:blank is loaded first, so a later lastLoadedUrl of primaryUrl proves that the
        // retry loaded the tab again.
        web.loadUrl("about:blank")
        error.findViewById<View>(R.id.iv_reload)!!.performClick()
        assertEquals(ApiConfig.primaryUrl, shadowOf(web).lastLoadedUrl)
        // A finish with no error in between hides the error page.
        client.onPageFinished(web, ApiConfig.primaryUrl)
        assertEquals(View.GONE, error.visibility)
        // the auth pages cover the page with the back overlay, which returns to the risk check
        client.onLoadResource(web, "https://h5.test/pages-auth-auth/x.js")
        assertEquals(View.VISIBLE, fragment.viewBinder!!.overlay.visibility)
        fragment.viewBinder!!.container.performClick()
        // Tapping the overlay's container loads primaryUrl/xygjIndex.
        assertEquals(ApiConfig.primaryUrl + "/xygjIndex", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun fileChooserAnswersThePageWithTheTakenPhoto() {
        val answers = mutableListOf<Array<Uri>?>()
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        }
        fun choose() {
            shadowOf(web).webChromeClient.onShowFileChooser(web, ValueCallback { answers.add(it) }, params)
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 0, 0) }
            idle()
        }
        // camera refused: the page gets nothing
        choose()
        // The camera question uses request code 11, and the denial must produce exactly one
        // callback.
        assertEquals(11, shadowOf(activity).lastRequestedPermission.requestCode)
        activity.onRequestPermissionsResult(11, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals(1, answers.size)
        assertNull(answers[0])

        // With the camera granted, the capture intent starts at once with an EXTRA_OUTPUT URI. The
        // test writes three bytes there, and the page receives a file whose bytes match.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        choose()
        val capture = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        activity.contentResolver.openOutputStream(output)!!.use { it.write(byteArrayOf(1, 2, 3)) }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null)
        idle()
        assertEquals(2, answers.size)
        assertArrayEquals(byteArrayOf(1, 2, 3), File(answers[1]!![0].path!!).readBytes())

        // the older chooser: a second call answers the first with nothing and takes the pick
        val legacy = mutableListOf<String>()
        repeat(2) { n -> shadowOf(web).webChromeClient.openFileChooser({ legacy += "$n:$it" }, "image/*", null) }
        val picked = Uri.parse("content://media/video/1")
        fragment.onActivityResult(120, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(listOf("0:null", "1:$picked"), legacy)

        // a WebRTC request is granted once camera and microphone are: on the answer, then at once
        var granted: Array<String>? = null
        val request = object : PermissionRequest() {
            override fun getOrigin() = Uri.parse(ApiConfig.primaryUrl)
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<String>?) { granted = resources }
            override fun deny() {}
        }
        shadowOf(web).webChromeClient.onPermissionRequest(request)
        // This question uses request code 10000. The camera was granted earlier in the test and
        // the microphone just before the answer, which is why both results are 0, granted.
        assertEquals(10000, shadowOf(activity).lastRequestedPermission.requestCode)
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity.onRequestPermissionsResult(10000, arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA), intArrayOf(0, 0))
        assertArrayEquals(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted)
        granted = null
        shadowOf(web).webChromeClient.onPermissionRequest(request)
        assertArrayEquals(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted)
    }
}
