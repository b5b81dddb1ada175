package com.solrono.ck.activity.web

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.megvii.megcard.demo.activity.MegCardDetectActivity
import com.megvii.megcard.demo.util.ImageBinder
import com.solrono.ck.R
import com.solrono.ck.activity.code.view.OnlyGetCodeActivity
import com.solrono.ck.activity.idleUntil
import com.solrono.ck.activity.main.view.MainActivity
import com.solrono.ck.activity.permission.view.PermissionActivity
import com.solrono.ck.activity.shownDialogs
import com.solrono.ck.activity.test.view.TestActivity
import com.solrono.ck.activity.typeCode
import com.solrono.ck.activity.web.view.WebActivity
import com.solrono.ck.api.AppApiClient
import com.solrono.ck.backend.BackendStandIn
import com.solrono.ck.useBackend
import com.solrono.ck.util.PrefsManager
import com.solrono.ck.view.WheelRecyclerView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.Calendar
import javax.imageio.ImageIO

/** The H5 container, driven through its bridge the way its page drives it. */
@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A new instance is built in setUp for every test, from the intent that WebActivity.start
     * produces.
     */
    private lateinit var activity: WebActivity
    private lateinit var web: BridgeWebView

    @Before
    fun setUp() {
        useBackend()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        PrefsManager.getInstance().putBoolean("show_user_agreement", false)
        // A plain host activity lets WebActivity.start build its intent the way callers do; the
        // activity is then built from that started intent.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebActivity.start(host, "https://h5.example/idcard", "身份认证")
        activity = Robolectric.buildActivity(WebActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        web = activity.binding.webView
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /** The page calls a handler through the bridge's URL scheme. */
    private fun page(name: String, data: String = "") {
        // shouldOverrideUrlLoading must return true, meaning the client handled the bridge URL
        // itself. data is URI-encoded so JSON stays one query value, and every call uses
        // callbackId js1.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "yy://handler/$name?data=${Uri.encode(data)}&callbackId=js1"))
        idleUntil { true }
    }

    /** What the app last sent to the page's handlers. */
    private fun told() = shadowOf(web).lastEvaluatedJavascript.orEmpty()

    /**
     * Null when nothing was started; each call takes the next intent off the queue.
     */
    private fun started() = shadowOf(activity).nextStartedActivity

    /**
     * Requests a code, reads it from BackendStandIn, logs in with it and saves the answer, then
     * waits until PrefsManager holds a token.
     */
    private fun login(phone: String) {
        var done = false
        // done is set in the subscriber, so the wait holds until the code request finishes and
        // lastCode has something to return.
        AppApiClient().sendCaptcha(phone).subscribe { done = true }
        idleUntil { done }
        AppApiClient().loginWithCode(phone, BackendStandIn.lastCode(phone)!!, "").subscribe { PrefsManager.getInstance().saveLoginInfo(it.data) }
        idleUntil { PrefsManager.getInstance().token != null }
    }

    @Test
    fun opensTheGivenPageWithItsTitle() {
        assertEquals("https://h5.example/idcard", shadowOf(web).lastLoadedUrl)
        assertEquals("身份认证", activity.binding.titleText.text.toString())
    }

    /**
     * action 1 opens the album picker. The test then does what the picker does after a pick, and
     * expects the page to be told of the upload with album as the source.
     */
    @Test
    fun albumPictureIsCompressedUploadedAndThePageTold() {
        login("13700000001")
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)) // the album refuses taps within 600 ms of the clock's start
        page("tcIdCardCapture", """{"action":1,"isId":true}""")
        assertEquals(PictureSelectorSupporterActivity::class.java.name, started().component!!.className)
        // What the album does with the user's pick: the compress engine, then the result listener.
        val config = SelectorProviders.getInstance().selectorConfig
        // ImageIO writes a real 60 by 40 JPEG, so the compress engine gets an image it can decode.
        val jpeg = File(app.filesDir, "card.jpg").also { ImageIO.write(BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        val media = LocalMedia.generateLocalMedia(app, jpeg.path)
        // The callback stores the output path on the media, and the next line waits until that
        // path is set.
        config.compressFileEngine.onStartCompress(app, arrayListOf(Uri.fromFile(jpeg))) { _, out -> media.compressPath = out }
        idleUntil { media.compressPath != null }
        config.onResultCallListener.onResult(arrayListOf(media))
        idleUntil { "tcIdCardUploaded" in told() }
        // The message argument prints the whole evaluated script if the check fails.
        assertTrue(told(), "\"album\"" in told())
    }

    /**
     * action 0 asks for the camera scanner; with its licence refused, no activity starts.
     */
    @Test
    fun cameraWithTheLicenceRefusedOpensNoScanner() {
        page("tcIdCardCapture", """{"action":0,"isId":true}""")
        // A real-time wait, because idling the looper alone does not wait on work running on other
        // threads.
        Thread.sleep(500)
        idleUntil { true }
        assertNull(started())
    }

    @Test
    fun scannerImageIsUploadedAndThePageTold() {
        login("13700000001")
        // What WebPresenter starts behind a valid licence, then the scanner's answer for request 100.
        val scan = Intent(activity, MegCardDetectActivity::class.java)
        activity.startActivityForResult(scan, 100)
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The image is passed as an ImageBinder under cardimg_bitmap, the extra that the result
        // handler reads.
        val result = Bundle().apply { putBinder("cardimg_bitmap", ImageBinder(jpeg.toByteArray())) }
        // Delivering through the shadow calls onActivityResult with RESULT_OK and this bundle for
        // request 100.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, Intent().putExtras(result))
        idleUntil { "tcIdCardUploaded" in told() }
        assertTrue(told(), "\"camera\"" in told())
    }

    /**
     * Grants calendar rights, offers calendar 7 through Tables, picks a time on the wheel, and
     * checks that exactly one event and one reminder were inserted.
     */
    @Test
    fun reminderPickedOnTheWheelIsWrittenToTheCalendar() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val calendar = Robolectric.setupContentProvider(Tables::class.java, CalendarContract.AUTHORITY)
        // _ID 7 is the calendar the event must be filed under.
        calendar.tables["/calendars"] = mutableListOf(mapOf(CalendarContract.Calendars._ID to 7L))
        page("tcAddCalendar", "true")
        val wheel = shownDialogs().single().window!!.decorView
        // The expected start is tomorrow at 20:30:00, so indexes 1, 20 and 30 pick the day after
        // today, hour 20 and minute 30.
        listOf(R.id.wheel_picker_wheel_year to 1, R.id.wheel_picker_wheel_month to 20, R.id.wheel_picker_wheel_day to 30).forEach { (id, index) ->
            wheel.findViewById<WheelRecyclerView>(id)!!.scrollToIndex(index, false)
            idleUntil { true }
        }
        wheel.findViewById<View>(R.id.bottom_cart_buy_layout)!!.performClick()
        idleUntil { true }
        val start = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1); set(Calendar.HOUR_OF_DAY, 20); set(Calendar.MINUTE, 30); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val event = calendar.tables["/events"]!!.single()
        assertEquals(7L, event[CalendarContract.Events.CALENDAR_ID])
        assertEquals(start, event[CalendarContract.Events.DTSTART])
        // The event lasts one minute: DTEND is 60 000 ms after DTSTART.
        assertEquals(start + 60_000, event[CalendarContract.Events.DTEND])
        // Tables returns the row count as the new id, so the first event gets id 1 and the
        // reminder points to it; MINUTES 0 alerts at the start time.
        assertEquals(mapOf(CalendarContract.Reminders.EVENT_ID to 1L, CalendarContract.Reminders.MINUTES to 0L,
            CalendarContract.Reminders.METHOD to CalendarContract.Reminders.METHOD_ALERT), calendar.tables["/reminders"]!!.single())
        // Success stores ocr_calendar and closes the page.
        assertTrue(PrefsManager.getInstance().getBoolean("ocr_calendar", false) && activity.isFinishing)
    }

    @Test
    fun cacheIsEmptied() {
        // A file nested inside the directory shows that the whole page directory is removed, not
        // just its contents.
        File(activity.cacheDir, "page/cached.bin").apply { parentFile!!.mkdirs(); writeText("x") }
        page("tcClearCache")
        assertFalse(File(activity.cacheDir, "page").exists())
    }

    @Test
    fun pickedContactIsHandedToThePage() {
        // The Contacts and Phone URIs share this authority, so one Tables instance serves both by
        // path.
        val contacts = Robolectric.setupContentProvider(Tables::class.java, ContactsContract.AUTHORITY)
        contacts.tables["/contacts"] = mutableListOf(mapOf(ContactsContract.Contacts._ID to "5"))
        // Only contact 5 is listed under /contacts, so 赵六 with contact_id 6 never matches, and the
        // list shows one row.
        contacts.tables["/data/phones"] = mutableListOf(
            mapOf("contact_id" to "5", ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME to "王五", ContactsContract.CommonDataKinds.Phone.NUMBER to "138 0000 0005"),
            mapOf("contact_id" to "6", ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME to "赵六", ContactsContract.CommonDataKinds.Phone.NUMBER to "139"))
        page("tcGetContacts")
        val list = shownDialogs().single().findViewById<RecyclerView>(R.id.recycler_list_view)!!
        assertEquals(1, list.adapter!!.itemCount)
        // Measured and laid out by hand so the RecyclerView creates a child view that can be
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        list.getChildAt(0).performClick()
        idleUntil { true }
        // The number reaches the page without spaces: 138 0000 0005 becomes 13800000005.
        assertTrue(told(), "tcPhoneContactsResult" in told() && "13800000005" in told() && "王五" in told())
        // No log line may contain the name or the end of the number.
        assertTrue(ShadowLog.getLogs().none { "王五" in it.msg || "0005" in it.msg })
        // Picking a contact closes the dialog.
        assertTrue(shownDialogs().isEmpty())
    }

    /**
     * tcLogout clears the token, starts MainActivity and finishes the page.
     */
    @Test
    fun logoutClearsTheLoginAndReturnsToMain() {
        login("13700000002")
        page("tcLogout")
        assertNull(PrefsManager.getInstance().token)
        assertEquals(MainActivity::class.java.name, started().component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun personalInfoPermissionAndDebugPagesOpen() {
        // Logged out: the code login; once it has stored the phone, the personal info.
        page("tcPersonalInfo")
        val login = started()
        assertEquals(OnlyGetCodeActivity::class.java.name, login.component!!.className)
        // false marks the full login, not the code-only flow used once a phone is stored.
        assertFalse(login.getBooleanExtra("isOnlyGetCode", true))
        val phone = "13700000003"
        val code = Robolectric.buildActivity(OnlyGetCodeActivity::class.java, login).setup().get()
        code.binding.idInput.setText(phone)
        // These two clicks lead to the code request; the wait below holds until BackendStandIn has
        // issued a code for the phone.
        code.binding.headerRow.performClick()
        code.binding.rightIcon.performClick()
        idleUntil { BackendStandIn.lastCode(phone) != null }
        code.typeCode(BackendStandIn.lastCode(phone)!!)
        // Entering the code stores the phone, which changes where tcPersonalInfo leads next.
        assertEquals(phone, PrefsManager.getInstance().phone)
        page("tcPersonalInfo")
        // With a phone stored, the same handler now opens the code-only flow.
        assertTrue(started().getBooleanExtra("isOnlyGetCode", false))
        page("tcPermissionSetting")
        assertEquals(PermissionActivity::class.java.name, started().component!!.className)
        page("tcDebugPage")
        assertEquals(TestActivity::class.java.name, started().component!!.className)
    }

    /** A content provider as the test sees it: rows by path, queried by one `column = ?`, inserts kept. */
    class Tables : ContentProvider() {
        /**
         * Rows are keyed by URI path. Each row maps column to value, and its key order becomes the
         * cursor's column order.
         */
        val tables = mutableMapOf<String, MutableList<Map<String, Any?>>>()

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): MatrixCursor {
            // The first word of the selection is taken as the column and compared with args[0]:
            // contact_id = ? with "5" keeps only rows whose contact_id is "5". A null selection
            // returns every row.
            val rows = tables[uri.path].orEmpty().filter { selection == null || it[selection.substringBefore(" ")] == args!![0] }
            // Columns come from the first row; an empty result still needs a column, so _id is
            // used.
            return MatrixCursor(rows.firstOrNull()?.keys?.toTypedArray() ?: arrayOf("_id")).apply { rows.forEach { addRow(it.values.toTypedArray()) } }
        }

        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // A table is created on its first insert.
            val table = tables.getOrPut(uri.path!!) { mutableListOf() }
            table += values!!.keySet().associateWith { values.get(it) }
            // The new id is the table's size after the insert, so ids run 1, 2, 3 within each
            // path.
            return ContentUris.withAppendedId(uri, table.size.toLong())
        }

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        /**
         * Delete and update change nothing and report zero rows.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
