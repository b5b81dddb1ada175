/*
 * Connects a web-hosting screen to native actions: capturing or picking an ID card image and
 * uploading it, reading phone contacts into a picker dialog, adding calendar reminders, clearing
 * caches, logging out and reporting device attribution. The presenter keeps the WebActivity and
 * the CompositeDisposable it was built with, and every network call made through AppApiClient adds
 * its Disposable to that shared container, so the owner can cancel pending requests. onCapture
 * sets frontSide before the camera path runs, and uploadIdCardBitmap later reads it, so a camera
 * bitmap upload relies on onCapture having been called first. In the same way, the dialog in
 * addBackCalendarDialog sets eventTime before it calls addCalendarEvent.
 */
package com.solrono.ck.activity.web.presenter

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.ContactsContract
import android.util.Log
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.thread.PictureThreadUtils
import com.megvii.megcard.demo.activity.MegCardDetectActivity
import com.solrono.ck.activity.main.view.MainActivity
import com.solrono.ck.activity.web.view.WebActivity
import com.solrono.ck.api.AppApiClient
import com.solrono.ck.base.WeakPresenter
import com.solrono.ck.http.ApiException
import com.solrono.ck.mode.Contacts
import com.solrono.ck.util.ActivityStack
import com.solrono.ck.util.BrandUtils
import com.solrono.ck.util.DialogUtils
import com.solrono.ck.util.GlideImageLoader
import com.solrono.ck.util.PermissionUtils
import com.solrono.ck.util.PictureStyles
import com.solrono.ck.util.PrefsManager
import com.solrono.ck.util.calendar.CalendarEvent
import com.solrono.ck.util.calendar.CalendarHelper
import com.solrono.ck.view.ToastManager
import app.card.NativeDetectEngine
import app.card.engine.CardDetectEngine
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

class WebPresenter(webActivity: WebActivity, disposables: CompositeDisposable?) : WeakPresenter<Any>() {
    /**
     * Time in milliseconds of the last detection start that was allowed; it starts at 0, so the
     * first tap always passes the debounce.
     */
    private var lastDetectTime: Long = 0
    /**
     * Reminder start time in milliseconds, supplied by the dialog callback in
     * addBackCalendarDialog; it stays 0 until that callback runs.
     */
    private var eventTime: Long = 0
    private var activity: WebActivity?
    private var disposables: CompositeDisposable?
    private var pictureStyle = PictureSelectorStyle()
    /**
     * Side chosen by the most recent camera capture (true means front); uploadIdCardBitmap reads
     * it to label the upload.
     */
    private var frontSide = true
    /**
     * A new engine is created on each startCardDetect, and verifyCard reuses it on the background
     * thread.
     */
    private var cardDetector: NativeDetectEngine? = null

    /**
     * Opens the gallery for a single image; setMaxSelectNum(1) means the result list has at most
     * one entry. The compress engine runs before onResult, so the entry's compress path points at
     * the file Luban produced.
     */
    private fun selectPicture(isId: Boolean) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(pictureStyle)
                .setImageEngine(GlideImageLoader.getInstance())
                .isPageSyncAlbumCount(true)
                // 不过滤任何媒体
                .setQueryFilterListener { false }
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setCompressEngine(compressor)
                .setQuerySortOrder("date_modified ASC")
                .isDisplayTimeAxis(true)
                .isPageStrategy(true)
                .isOriginalControl(false)
                .isDisplayCamera(false)
                .isOpenClickSound(false)
                .isPreviewFullScreenMode(false)
                .isPreviewZoomEffect(true)
                .isPreviewImage(true)
                .isMaxSelectEnabledMask(true)
                .setMaxSelectNum(1)
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
                .isGif(true)
                .setSelectedData(null)
                .forResult(object : OnResultCallbackListener<LocalMedia?> {
                    override fun onCancel() {}
                    override fun onResult(result: ArrayList<LocalMedia?>?) {
                        var outputPath = result?.get(0)?.getCompressPath()
                        // If the compressed path contains "gif", the original file path is
                        // uploaded instead of the compressed one.
                        if (outputPath!!.contains("gif")) {
                            outputPath = result?.get(0)?.getRealPath();
                        }
                        // Album uploads pass isBitmap = false, so a successful OCR reports back
                        // through notifyAlbumUploaded.
                        outputPath?.let { uploadIdCard(it, false, isId) }
                    }
                })
    }

    /**
     * Example: taps at 1000 ms and 2500 ms differ by 1500, which is under 2000, so the second tap
     * is dropped; a tap at 3100 ms differs by 2100 and is accepted. Rejected taps do not update
     * lastDetectTime, so they never extend the window.
     */
    private fun startCardDetectDebounced(isId: Boolean) {
        // 限制高频点击，2 秒内只触发一次
        if (System.currentTimeMillis() - lastDetectTime < 2000) {
            return
        }
        lastDetectTime = System.currentTimeMillis()
        startCardDetect(isId)
    }

    private fun startCardDetect(isFront: Boolean) {
        // When getExpireTime throws, expireTime stays 0 and the flow falls through to the
        // background verification path.
        cardDetector = NativeDetectEngine(activity)
        var expireTime: Long = 0
        try {
            expireTime = cardDetector!!.getExpireTime()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // A positive expire time lets detection start at once. Otherwise verifyCard runs on a new
        // thread and opens the detector only if the expire time becomes positive after the payload
        // is set.
        if (expireTime > 0) {
            val intent = Intent(activity, MegCardDetectActivity::class.java)
            intent.putExtra("is_vertical", true)
            // card_side is 1 for the front and 2 for the back; the result returns to WebActivity
            // with request code 100.
            intent.putExtra("card_side", if (isFront) 1 else 2)
            activity?.startActivityForResult(intent, 100)
        } else {
            Thread(Runnable { verifyCard(isFront) }).start()
        }
    }

    /**
     * Fire-and-forget: both the success and error handlers are empty, so a failed attribution
     * upload is dropped silently.
     */
    private fun uploadChannelAttribute(deviceBrand: String, appName: String, oaidStr: String, uaStr: String) {
        val disposable = AppApiClient().requestChannelAttribution(deviceBrand, appName, oaidStr, uaStr, "")
                .subscribe(
                        {
                            // 上传成功，无需处理
                        },
                        {
                            // 忽略异常
                        }
                )
        disposables?.add(disposable)
    }

    /**
     * Deletes depth-first, because File.delete fails on a directory that still has children. It
     * stops and returns false at the first child that cannot be removed, and a null file returns
     * false.
     */
    private fun deleteRecursively(file: File?): Boolean {

        if (file != null && file.isDirectory()) {
            val children = file.list()
            if (children != null) {
                for (i in children.indices) {
                    if (!deleteRecursively(File(file, children[i]))) {
                        return false
                    }
                }
            }
        }
        return file != null && file.delete()
    }

    fun loginEvent() {
        // If the agreement has not been accepted, the splash dialog is shown and the login result
        // is sent only from its first callback; the second callback does nothing.
        if (!PrefsManager.getInstance().isAgreeAgreement()) {
            DialogUtils.showSplashDialog(activity!!, {
                activity?.notifyLoginResult()
            }, {})
        } else {
            activity?.notifyLoginResult()
        }
    }

    /**
     * 开启上传Id相关
     */
    fun onCapture(action: Int, isId: Boolean) {
        // Action 0 means camera detection and records the side for the later bitmap upload. Any
        // other value opens the gallery, which passes isId straight to uploadIdCard and leaves
        // frontSide unchanged.
        if (action == 0) {
            frontSide = isId
            startCardDetectDebounced(isId)
        } else {
            selectPicture(isId)
        }
    }

    fun logoutToMain() {
        // The top activity is captured before finishAll so that a Context is still available to
        // start MainActivity; the new-task flag lets that start happen from an activity that is
        // being finished.
        var topActivity = ActivityStack.getInstance().getTopActivity()
        // 清除登录数据
        PrefsManager.getInstance().clearLoginInfo()
        // 关闭所有页面，回到首页
        ActivityStack.getInstance().finishAll()
        if (topActivity != null) {
            var intent = Intent(topActivity, MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            topActivity.startActivity(intent)
            topActivity.finish()
        }
    }

    /**
     * The event runs from eventTime to eventTime + 60,000 ms, and the reminder is also set at
     * eventTime; for example, 5,000,000 gives an end of 5,060,000. The isCredit flag chooses the
     * message text and which preference flag is set, and the screen is then closed.
     */
    fun addCalendarEvent(isCredit: Boolean) {
        var content: String
        if (isCredit) {
            content = "您设置的“激活额度”提醒时间到了，继续上传身份证！"
        } else {
            content = "您设置的“激活额度”提醒时间到了，继续填写基本信息，完成最后一步即可！"
        }
        val calendarEvent = CalendarEvent(
                getAppName(activity!!),
                "点击官方链接即可快速跳转APP继续操作：https://app-link.example/t/2",
                content,
                eventTime, eventTime + 1000 * 60, eventTime
        )
        ToastManager.show("日历设置成功")
        CalendarHelper.addEvent(activity!!, calendarEvent)
        if (!isCredit) {
            PrefsManager.getInstance().setSetInfoCalendar(true)
        } else {
            PrefsManager.getInstance().setOcrCalendar(true)
        }
        activity?.finish()
    }


    fun addBackCalendarDialog(isCredit: Boolean) {
        // The dialog returns the chosen time, which is stored in eventTime first. The event is
        // added only when the permission check with code 3 passes; otherwise nothing further
        // happens here.
        DialogUtils.showStopCreditDialog(activity!!, isCredit) {
            eventTime = it
            if (PermissionUtils.PermissionChecker.hasPermission(activity!!, 3)) {
                addCalendarEvent(isCredit)
            }
        }
    }

    /**
     * 清理缓存
     */
    fun clearCache() {
        // The success toast is shown whatever deleteRecursively returns; only an exception skips
        // it, and the exception is just printed.
        try {
            val internalPath = activity?.cacheDir
            if (internalPath != null && internalPath.isDirectory()) {
                deleteRecursively(internalPath)
            }
            val externalPath = activity?.externalCacheDir
            if (externalPath != null && externalPath.isDirectory()) {
                deleteRecursively(externalPath)
            }
            ToastManager.show("缓存清除成功")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For each contact row, the phone table is queried by CONTACT_ID, and one Contacts entry is
     * added per number. A contact with two numbers therefore appears twice, and one with no number
     * does not appear. Both cursors are closed by use.
     */
    @SuppressLint("Range")
    fun getContacts() {
        //这里需要读取系统的手机联系人权限
        var contactsPhone: ArrayList<Contacts> = ArrayList<Contacts>()
        val resolver: ContentResolver? = activity?.contentResolver
        if (resolver != null) {
            // 获取手机联系人
            val phoneCursor: Cursor? = resolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                null,
                null,
                null,
                null
            )
            if (phoneCursor != null) {
                phoneCursor.use {
                    while (phoneCursor.moveToNext()) {
                        val contactId =
                            phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts._ID))
                        val phones = resolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            arrayOf(contactId), null
                        )
                        if (phones != null) {
                            phones.use {
                                while (phones.moveToNext()) {
                                    val name =
                                        phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                                    val phoneNumber =
                                        phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                    Log.e("AAAAAAAAA", "initView:  contact read");
                                    contactsPhone.add(Contacts(name, phoneNumber))
                                }
                            }
                        }
                    }
                }
            }
        }
        // The dialog opens even when the list is empty. Whitespace is removed from the chosen
        // number, so "+1 555 0100" becomes "+15550100".
        DialogUtils.showContactsDialog(activity!!, contactsPhone) {
            var number = it.replace("\\s".toRegex(), "")
            activity?.onPhoneContactsResult(number)
        }
    }

    /**
     * The side label comes from frontSide. Success requires ocrFlag to equal exactly "TRUE";
     * otherwise the server message is shown. The loading dialog is dismissed on every path. On
     * error, a toast appears only for a ResultException with a nonzero errCode, and other errors
     * stay silent.
     */
    fun uploadIdCardBitmap(bitmap: Bitmap) {
        activity?.showLoadingDialog("")
        val side = if (frontSide) "front" else "back"
        val disposable = AppApiClient().uploadBitmap(bitmap, side)
                .subscribe({
                    if ("TRUE" == it.data.ocrFlag) {
                        activity?.notifyCameraUploaded()
                    } else {
                        ToastManager.show(it.data.message)
                    }
                    activity?.dismissLoadingDialog()
                }, {
                    activity?.dismissLoadingDialog()
                    if (it is ApiException.ResultException && it.errCode != 0) {
                        ToastManager.show(it.message)
                    }
                })
        disposables?.add(disposable)
    }

    /**
     * 获取 vivo 设备的 oaid 并上传渠道归因
     */
    fun uploadDeviceInfo() {
        // Runs only on vivo devices. Without a stored OAID, the identifier library is registered
        // and the value is fetched asynchronously and saved, so later calls take the stored-value
        // branch. A fetch error uploads nothing.
        if (BrandUtils.isVivo()) {
            if (PrefsManager.getInstance() == null || PrefsManager.getInstance().getOaid() == null) {
                com.github.gzuliyujiang.oaid.DeviceIdentifier.register(activity?.application)
                com.github.gzuliyujiang.oaid.DeviceID.getOAID(activity, object : com.github.gzuliyujiang.oaid.IGetter {
                    override fun onOAIDGetComplete(result: String) {
                        PrefsManager.getInstance().setOaid(result)
                        var uaStr: String = System.getProperty("http.agent")
                        uploadChannelAttribute("VIVO", "APP_PAY", result, uaStr)
                    }

                    override fun onOAIDGetError(error: Exception) {
                    }
                })
            } else {
                var oaidStr: String = PrefsManager.getInstance().getOaid()
                var uaStr: String = System.getProperty("http.agent")
                uploadChannelAttribute("VIVO", "APP_PAY", oaidStr, uaStr)
            }
        }
    }
    /**
     * Runs after the pictureStyle initializer, which is declared above it, so the style object
     * already exists when its bars are configured here.
     */
    init {
        pictureStyle.setTitleBarStyle(PictureStyles.createTitleBarStyle())
        pictureStyle.setBottomBarStyle(PictureStyles.createBottomNavBarStyle(webActivity))
        pictureStyle.setSelectMainStyle(PictureStyles.createSelectMainStyle(webActivity))
        this.activity = webActivity
        this.disposables = disposables
    }

    /**
     * Resolves the label resource from the application info; if the lookup throws, the method
     * returns an empty string.
     */
    private fun getAppName(context: Context): String {
        var appName = ""
        try {
            var labelRes = context.applicationInfo.labelRes
            appName = context.getString(labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return appName
    }

    /**
     * 检查是否是需要禁止拦截的域名
     */
    fun isWhitelistUrl(url: String): Boolean {
        //短信验证码（中国移动）
        return (url.contains("https://wap.cmpassport.com")
                //短信验证码（中国电信）
                || url.contains("https://e.189.cn/sdk/agreement/detail.do")
                //短信验证码（中国联通）
                || url.contains("https://opencloud.wostore.cn")
                //营销云(短信)
                || url.contains("https://doc.chuanglan.com/document")
                //人脸识别
                || url.contains("https://faceid.com")
                //极光推送
                || url.contains("https://www.jiguang.cn")
                //高德地图
                || url.contains("https://lbs.amap.com")
                //QQ SDK
                || url.contains("https://privacy.qq.com")
                //神策SDK
                || url.contains("https://manual.sensorsdata.cn")
                //Bugly
                || url.contains("https://bugly.qq.com/")
                // 小米
                || url.contains("https://dev.mi.com")
                // 华为
                || url.contains("https://developer.huawei.com")
                // 荣耀
                || url.contains("https://developer.honor.com")
                // vivo
                || url.contains("https://dev.vivo.com.cn")
                )
    }

    /**
     * Luban compresses each source and skips files smaller than 10 KB (ignoreBy is in kilobytes).
     * Each result goes to the callback keyed by its source string, with a null output path when
     * compression fails.
     */
    private fun compressImages(context: Context?,source: ArrayList<Uri>?, call: OnKeyValueResultCallbackListener) = Luban.with(context).load(source)
        .ignoreBy(10).setCompressListener(object : OnNewCompressListener {
            override fun onStart() {

            }

            override fun onSuccess(p0: String?, p1: File?) {
                val outPutPath = p1?.absolutePath
                call.onCallback(p0,outPutPath)
            }

            override fun onError(p0: String?, p1: Throwable?) {
                call.onCallback(p0,null)
            }

        }).launch()



    /**
     * Each read of this property builds a new engine that only forwards to compressImages.
     */
    private val compressor: CompressFileEngine
        get() = CompressFileEngine { context, source, call ->
            compressImages(
                context,
                source,
                call
            )
        }



    /**
     * Runs on a background thread: it attaches the detector, sets the payload obtained from it,
     * and checks the expire time again. The detector activity is launched through runOnUiThread
     * because starting an activity belongs on the main thread; if the expire time is still 0,
     * nothing is launched.
     */
    private fun verifyCard(isId: Boolean) {
        val cardDetectEngine = CardDetectEngine(activity, false)
        cardDetectEngine.setDetector(cardDetector)
        val data = cardDetector!!.getContext(com.megvii.megcard.demo.a.b.a(activity))
        cardDetectEngine.setPayload(data)
        val expireTime = cardDetector!!.getExpireTime()
        if (expireTime > 0) {
            PictureThreadUtils.runOnUiThread(Runnable {
                val intent = Intent(activity, MegCardDetectActivity::class.java)
                intent.putExtra("is_vertical", true)
                intent.putExtra("card_side", if (isId) 1 else 2)
                activity?.startActivityForResult(intent, 100)
            })
        }
    }

    /**
     * isBitmap chooses between the camera and album success callbacks. The OCR flag check, the
     * message toast and the error handling match uploadIdCardBitmap.
     */
    private fun uploadIdCard(resultData: String, isBitmap: Boolean, isId: Boolean) {
        activity?.showLoadingDialog("")
        val disposable = AppApiClient().uploadImageFile(File(resultData), if (isId) "front" else "back")
                .subscribe({
                    if ("TRUE" == it.data.ocrFlag) {
                        if (isBitmap) {
                            activity?.notifyCameraUploaded()
                        } else {
                            activity?.notifyAlbumUploaded()
                        }
                    } else {
                        ToastManager.show(it.data.message)
                    }
                    activity?.dismissLoadingDialog()
                }, {
                    activity?.dismissLoadingDialog()
                    if (it is ApiException.ResultException && it.errCode != 0) {
                        ToastManager.show(it.message)
                    }
                })
        disposables?.add(disposable)
    }
}
