/*
 * Hosts one tab of the app as a WebView page and bridges that page to native features. initData
 * records the cache directory and then calls initWebView, which installs the chrome client, the
 * page-load client and the JsBridge handlers, and loads the start URL for the tab. A page file
 * input parks its WebView callback in filePathCallbacks or uploadMessage. The callback stays
 * pending through the picker dialog, any permission request and an external activity, and ends in
 * handleChosenFile or cancelFileChooser. Visibility changes and resume/pause report page-view and
 * page-leave timings to the presenter, measured from resumeTimestamp.
 */
package com.solrono.ck.fragment.main.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.DownloadListener
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.solrono.ck.activity.web.view.WebActivity
import com.solrono.ck.api.ApiConfig
import com.solrono.ck.base.BaseFragment
import com.solrono.ck.base.ConfigDialog
import com.solrono.ck.databinding.WebErrorBinding
import com.solrono.ck.fragment.main.presenter.MainFragmentPresenter
import com.solrono.ck.mode.GoneLoadingEvent
import com.solrono.ck.mode.ListTabShowEvent
import com.solrono.ck.mode.ListTabSwitchEvent
import com.solrono.ck.mode.ProtocolBean
import com.solrono.ck.mode.ShowOverlayEvent
import com.solrono.ck.mode.WebSaveData
import com.solrono.ck.util.DialogUtils
import com.solrono.ck.util.FileUtils
import com.solrono.ck.util.LoginHelper
import com.solrono.ck.util.PageLoadWebViewClient
import com.solrono.ck.util.PermissionUtils
import com.solrono.ck.util.PrefsManager
import com.solrono.ck.util.RxBus
import com.solrono.ck.util.SingletonData
import com.solrono.ck.util.WebSettingsHelper
import com.solrono.ck.view.ToastManager
import java.io.File

/**
 * tabType picks the page this instance shows: 0 loads ApiConfig.primaryUrl itself, 1 adds
 * "/xygjIndex", 2 adds "/billIndex" and 3 adds "/pscIndex". Any other value loads nothing on first
 * start. The same value picks the analytics page name and the login source label.
 */
class MainFragment @JvmOverloads constructor(
    private val tabType: Int = 0
) : BaseFragment<Any, MainFragmentPresenter, WebErrorBinding>() {

    /**
     * Output URI handed to the camera by takePhoto or openFileChooserWithCamera. The no-data
     * branch of onActivityResult reads it to find the photo, then clears it so a later cancel is
     * not mistaken for a capture.
     */
    private var imageUri: Uri? = null
    /**
     * Created on the first "true" sent to tcIsShowLoadDialog and reused on later shows. It is
     * dismissed and dropped on any other value, so the next show builds a fresh one.
     */
    private var pageLoadingDialog: ConfigDialog? = null
    /**
     * Wall-clock start of the current visible period. Page-leave durations subtract it, for
     * example shown at 1000 ms and left at 6000 ms reports 5000 ms.
     */
    private var resumeTimestamp: Long = 0
    /**
     * Single-URI callback used by the legacy openFileChooser path. It is answered and cleared by
     * handleChosenFile or cancelFileChooser.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Multi-URI callback from onShowFileChooser. The page input waits until it receives a value,
     * so every path must end by answering it once and setting it to null.
     */
    private var filePathCallbacks: ValueCallback<Array<Uri>>? = null
    /**
     * Name of the camera target file inside cacheDirPath, built from the current millisecond time
     * plus ".png", for example 12345 becomes "12345.png". onActivityResult rebuilds the file path
     * from it after a capture.
     */
    private var imageFileName: String? = null
    /**
     * Set in initData before initWebView runs. The capture methods dereference it with !!, so they
     * must not run before initData.
     */
    private var cacheDirPath: String? = null
    /**
     * The latest WebRTC resource request from the page. It is kept until
     * onRequestPermissionsResult can grant or deny it after the runtime dialog.
     */
    private var pendingPermissionRequest: PermissionRequest? = null
    /**
     * Analytics page name, refreshed from the presenter before every page-view or page-leave
     * report.
     */
    private var tabName: String? = "首页"
    /**
     * Result code for camera captures, which is 1. The next field derives from it, so changing it
     * moves both codes.
     */
    private var imageCaptureRequestCode = 1
    /**
     * Equals imageCaptureRequestCode + 1, which is 2, and is shared by the gallery pick and the
     * combined chooser.
     */
    private var fileChooserRequestCode = imageCaptureRequestCode + 1
    private val videoCaptureRequestCode = 120
    /**
     * Both of these permissions must be held before a page WebRTC request is granted.
     */
    private val recordAudioPermission = Manifest.permission.RECORD_AUDIO
    private val cameraPermission = Manifest.permission.CAMERA

    /**
     * Drops any chrome client, installs a plain WebViewClient and clears the cache including disk
     * files. initWebView calls it before installing its own clients, so the page starts without
     * stale cached content.
     */
    private fun resetWebView() {
        viewBinder?.webView?.let { webView ->
            webView.webChromeClient = null
            webView.webViewClient = WebViewClient()
            webView.clearCache(true)
        }
    }

    /**
     * Builds the FileProvider authority from the package name, for example package "a.b" gives
     * "a.b.fileprovider". It must match the provider declared for the app, or getUriForFile
     * throws.
     */
    private fun getFileProviderAuthority(context: Context): String {
        return context.packageName + ".fileprovider"
    }

    /**
     * Long-press menu for an image with one entry, which shows the image URL in a toast.
     * Cancelling the dialog also answers any pending file chooser callback with null.
     */
    private fun showImageSaveDialog(saveImgUrl: String) {
        val menuItems = arrayOf("获取到图片的url")
        val builder = AlertDialog.Builder(requireActivity())
        builder.setOnCancelListener(
            object : DialogInterface.OnCancelListener {
                override fun onCancel(dialog: DialogInterface?) {
                    cancelFileChooser()
                }
            })
        builder.setItems(menuItems, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                if (which == 0) {
                    Toast.makeText(requireActivity(), saveImgUrl, Toast.LENGTH_SHORT).show()
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
        })
        builder.show()
    }

    /**
     * Wraps a cache file in a content URI under this app's FileProvider authority, so the camera
     * app can write to it.
     */
    private fun getUriForFile(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(context, getFileProviderAuthority(context), file)
    }

    /**
     * Delivers a picked or captured file to whichever WebView callback is pending, then clears
     * that callback so it is answered only once. A path that is not an existing regular file
     * cancels the chooser instead. If no callback is pending, the file is ignored.
     */
    private fun handleChosenFile(file: File) {
        if (!file.isFile) {
            cancelFileChooser()
            return
        }
        // API 21 and later use the array callback from onShowFileChooser. Older versions use the
        // single-URI callback from the legacy openFileChooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (this.filePathCallbacks == null) {
                return
            }
            val uriResults = arrayOf(Uri.fromFile(file))
            this.filePathCallbacks?.onReceiveValue(uriResults)
            this.filePathCallbacks = null
        } else {
            if (this.uploadMessage == null) {
                return
            }
            val uri = Uri.fromFile(file)
            this.uploadMessage?.onReceiveValue(uri)
            this.uploadMessage = null
        }
    }

    /**
     * Answers the pending callback for this API level with null, which tells the page no file was
     * chosen, and then clears it. With nothing pending it does nothing, so repeated calls are
     * harmless.
     */
    private fun cancelFileChooser() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (this.filePathCallbacks != null) {
                this.filePathCallbacks?.onReceiveValue(null)
                this.filePathCallbacks = null
            }
        } else if (this.uploadMessage != null) {
            this.uploadMessage?.onReceiveValue(null)
            this.uploadMessage = null
        }
    }

    /**
     * Wires the WebView in a fixed order: first a retry click on the container, then the client
     * reset, then the chrome and page-load clients, settings, the initial URL, the bridge
     * handlers, downloads and long-press. Handlers are registered after loadUrl but within the
     * same call, so they exist before page script can call them.
     */
    private fun initWebView() {
        // A tap on the container reloads the xygjIndex page whatever the tabType.
        // JSHookAop.loadUrl is called beside every loadUrl in this class so the analytics hook
        // sees the same URL.
        viewBinder?.container?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val webView = viewBinder?.webView
                if (webView != null) {
                    val url = ApiConfig.primaryUrl + "/xygjIndex"
                    webView.loadUrl(url)
                    JSHookAop.loadUrl(webView, url)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        // Runs before setWebChromeClient and setWebViewClient below, so the reset client is
        // replaced rather than left in place.
        resetWebView()

        viewBinder?.webView?.let { webView ->
            webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            webView.setWebChromeClient(object : WebChromeClient() {
                // Logs page console output. Returning true marks the message as handled.
                override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                    Log.e("BBBBBBBBBBBB", "Console::" + consoleMessage.message())
                    return true
                }

                // Confirms every JavaScript alert at once without showing it. Page script blocked
                // on alert() continues immediately.
                override fun onJsAlert(
                    webView: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                ): Boolean {
                    result?.confirm()
                    return true
                }

                // Grants the page every requested resource at once if both microphone and camera
                // permissions are already held. Otherwise it asks for both under
                // REQUEST_CODE_PERMISSION_WEBRTC and leaves the request pending for
                // onRequestPermissionsResult.
                override fun onPermissionRequest(request: PermissionRequest) {
                    pendingPermissionRequest = request
                    if (ContextCompat.checkSelfPermission(
                            requireActivity(),
                            recordAudioPermission
                        ) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(
                            requireActivity(),
                            cameraPermission
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        pendingPermissionRequest?.grant(pendingPermissionRequest?.resources)
                    } else {
                        ActivityCompat.requestPermissions(
                            requireActivity(),
                            arrayOf(recordAudioPermission, cameraPermission),
                            REQUEST_CODE_PERMISSION_WEBRTC
                        )
                    }
                }

                @SuppressLint("NewApi")
                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    if (fileChooserParams?.acceptTypes != null &&
                        fileChooserParams.acceptTypes.isNotEmpty() &&
                        fileChooserParams.acceptTypes[0] == "image/*"
                    ) {
                        // Any earlier callback still waiting is answered with null before the new
                        // one replaces it, so no page input is left hanging.
                        filePathCallbacks?.onReceiveValue(null)
                        filePathCallbacks = filePathCallback
                        showMediaPickerDialog()
                        return true
                    }

                    if (fileChooserParams?.acceptTypes != null &&
                        fileChooserParams.acceptTypes.isNotEmpty() &&
                        fileChooserParams.acceptTypes[0] == "video/*"
                    ) {
                        filePathCallbacks?.onReceiveValue(null)
                        filePathCallbacks = filePathCallback
                        // When the permission check returns false nothing is launched here, and
                        // the stored callback stays pending.
                        if (PermissionUtils.checkVideoPermission(requireActivity())) {
                            recordVideo()
                        }
                        return true
                    }

                    if (fileChooserParams?.acceptTypes != null &&
                        fileChooserParams.acceptTypes.isNotEmpty() &&
                        fileChooserParams.acceptTypes[0] == "*/*"
                    ) {
                        filePathCallbacks?.onReceiveValue(null)
                        filePathCallbacks = filePathCallback
                        if (PermissionUtils.checkFileChooserPermission(requireActivity())) {
                            openFileChooserWithCamera()
                        }
                        return true
                    }

                    // Accept types other than these three, or no accept types at all, get an
                    // immediate cancel. The page sees no file but still has its callback answered.
                    cancelFileChooser()
                    return true
                }

                // File chooser callbacks of older WebView versions; not part of the public API
                fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
                    if (acceptType == "image/*") {
                        if (uploadMessage != null) {
                            uploadMessage?.onReceiveValue(null)
                        }
                        uploadMessage = uploadMsg
                        showMediaPickerDialog()
                    } else {
                        cancelFileChooser()
                    }
                }

                // The one-argument form has no accept type and is treated as an image request.
                fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                    openFileChooser(uploadMsg, "image/*")
                }

                // The capture argument is ignored, so this behaves like the two-argument form.
                override fun openFileChooser(
                    uploadMsg: ValueCallback<Uri>,
                    acceptType: String,
                    string: String?
                ) {
                    openFileChooser(uploadMsg, acceptType)
                }
            })

            // PageLoadWebViewClient reports a load status, an overlay show or hide code, and URLs
            // it wants loaded. Each lambda reads viewBinder again, so callbacks that arrive after
            // the view is gone do nothing.
            webView.setWebViewClient(
                PageLoadWebViewClient(
                    viewBinder?.webView,
                    requireActivity(),
                    { status ->
                        RxBus.send(GoneLoadingEvent())
                        // Only on the xygjIndex page, the overlay is hidden 500 ms after the load
                        // finishes, and only if the binding still exists when the runnable fires.
                        if (viewBinder?.webView?.url != null &&
                            viewBinder?.webView?.url!!.contains("xygjIndex")
                        ) {
                            if (viewBinder != null) {
                                viewBinder?.overlay?.postDelayed(object : Runnable {
                                    override fun run() {
                                        viewBinder?.overlay?.visibility = View.GONE
                                    }
                                }, 500L)
                            }
                        }
                        viewBinder?.let {
                            // The retry action reloads the base page for this tab. When offline it
                            // still reloads after showing the network error toast.
                            it.errorPage?.showState(status) {
                                if (!networkAvailable) {
                                    ToastManager.show("网络异常，请稍后重试")
                                }
                                val baseUrl = ApiConfig.primaryUrl
                                // The mapping matches the initial load below, for example tabType
                                // 3 retries ApiConfig.primaryUrl + "/pscIndex". An unknown tabType
                                // gives null, and then the retry loads nothing.
                                val path = when (tabType) {
                                    0 -> baseUrl
                                    1 -> baseUrl + "/xygjIndex"
                                    2 -> baseUrl + "/billIndex"
                                    3 -> baseUrl + "/pscIndex"
                                    else -> null
                                }
                                if (path != null) {
                                    webView.loadUrl(path)
                                    JSHookAop.loadUrl(webView, path)
                                }
                            }
                        }
                    },
                    { type ->
                        if (type == 0) {
                            viewBinder?.overlay?.visibility = View.GONE
                        } else {
                            viewBinder?.overlay?.visibility = View.VISIBLE
                        }
                    },
                    { url ->
                        viewBinder?.webView?.let { webView ->
                            webView.loadUrl(url)
                            JSHookAop.loadUrl(webView, url)
                        }
                    }
                )
            )

            // The default handler receives bridge messages that name no registered handler.
            webView.setDefaultHandler(DefaultHandler())
            WebSettingsHelper.configure(webView.settings)

            // The first page loaded for this tab. The branches must match the retry mapping above.
            when (tabType) {
                0 -> {
                    val url = ApiConfig.primaryUrl
                    webView.loadUrl(url)
                    JSHookAop.loadUrl(webView, url)
                }
                1 -> {
                    val url = ApiConfig.primaryUrl + "/xygjIndex"
                    webView.loadUrl(url)
                    JSHookAop.loadUrl(webView, url)
                }
                2 -> {
                    val url = ApiConfig.primaryUrl + "/billIndex"
                    webView.loadUrl(url)
                    JSHookAop.loadUrl(webView, url)
                }
                3 -> {
                    val url = ApiConfig.primaryUrl + "/pscIndex"
                    webView.loadUrl(url)
                    JSHookAop.loadUrl(webView, url)
                }
            }

            // Opens a WebActivity with the raw bridge data only when the network is up. If the
            // fragment is detached, the call is dropped without a reply.
            webView.registerHandler("tcJumpActivity", object : BridgeHandler {
                override fun handler(data: String?, callBack: CallBackFunction) {
                    if (networkAvailable) {
                        val activity = activity
                        if (activity != null) {
                            WebActivity.launch(activity, data!!)
                        }
                    } else {
                        ToastManager.show("网络异常，请稍后重试")
                    }
                }
            })

            // Replies with the stored token, or an empty string when none is stored or
            // PrefsManager has no instance.
            webView.registerHandler("tcGetLoginInfo", object : BridgeHandler {
                override fun handler(data: String?, callBack: CallBackFunction) {
                    callBack.onCallBack(PrefsManager.getInstance()?.getToken() ?: "")
                }
            })

            // Replies with a fixed channel string.
            webView.registerHandler("tcGetAppChannelInfo", object : BridgeHandler {
                override fun handler(data: String?, callBack: CallBackFunction) {
                    callBack.onCallBack("huawei")
                }
            })

            webView.registerHandler("tcGetAppSourceType", object : BridgeHandler {
                override fun handler(data: String?, callBack: CallBackFunction) {
                    callBack.onCallBack("android")
                }
            })

            // A successful credit flow in the page makes the presenter run its OAID setup. No
            // reply is sent.
            webView.registerHandler("tcCreditSuccess", object : BridgeHandler {
                override fun handler(data: String?, callBack: CallBackFunction) {
                    presenter?.initOaid()
                }
            })

            // Replies with the stored device code, or an empty string.
            webView.registerHandler("tcGetChanelNumber", object : BridgeHandler {
                override fun handler(data: String?, callBack: CallBackFunction) {
                    callBack.onCallBack(
                        PrefsManager.getInstance()?.getDeviceCode() ?: ""
                    )
                }
            })

            webView.registerHandler("tcJumpAppLogin", object : BridgeHandler {
                override fun handler(data: String?, callBack: CallBackFunction) {
                    presenter?.loginEvent()
                }
            })

            // An expired token reported by the page makes the presenter restart the app.
            webView.registerHandler("tcTokenLoseEfficacy", object : BridgeHandler {
                override fun handler(data: String?, callBack: CallBackFunction) {
                    presenter?.restartApp()
                }
            })

            // Builds a "tel:" URI from the page data and opens the dialer with ACTION_DIAL, which
            // shows the number without placing the call.
            webView.registerHandler("tcCallPhone", object : BridgeHandler {
                override fun handler(data: String?, callBack: CallBackFunction) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    val phone = "tel:$data"
                    intent.data = Uri.parse(phone)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            })

            // Expects JSON with saveToNativeKey and saveToNativeData and writes that pair to
            // PrefsManager. Parse or store failures are swallowed, and no reply is sent either
            // way.
            webView.registerHandler("tcSaveData", object : BridgeHandler {
                override fun handler(data: String?, callBack: CallBackFunction) {
                    try {
                        val webSaveData = Gson().fromJson(data, WebSaveData::class.java)
                        PrefsManager.getInstance().putString(
                            webSaveData.saveToNativeKey,
                            webSaveData.saveToNativeData
                        )
                    } catch (e: Exception) {
                    }
                }
            })

            // Removes the preference key named by the raw data. Exceptions are swallowed.
            webView.registerHandler("tcDeleteData", object : BridgeHandler {
                override fun handler(data: String?, callBack: CallBackFunction) {
                    try {
                        PrefsManager.getInstance().remove(data)
                    } catch (e: Exception) {
                    }
                }
            })

            // Replies with the stored string for the key in data, or an empty string. If the
            // lookup throws, the page gets no reply.
            webView.registerHandler("tcGetSaveData", object : BridgeHandler {
                override fun handler(data: String?, callBack: CallBackFunction) {
                    try {
                        callBack.onCallBack(PrefsManager.getInstance().getString(data, ""))
                    } catch (e: Exception) {
                    }
                }
            })

            // Only the exact string "true" shows the loading dialog. Every other value, including
            // null, dismisses it and drops the reference.
            webView.registerHandler("tcIsShowLoadDialog", object : BridgeHandler {
                override fun handler(data: String?, callBack: CallBackFunction) {
                    try {
                        if ("true" == data) {
                            if (pageLoadingDialog != null) {
                                pageLoadingDialog?.show()
                            } else {
                                pageLoadingDialog = activity?.let {
                                    DialogUtils.showEmptyDialog(
                                        it
                                    )
                                }
                            }
                        } else {
                            pageLoadingDialog?.dismiss()
                            pageLoadingDialog = null
                        }
                    } catch (e: Exception) {
                    }
                }
            })

            webView.registerHandler("tcShowToast", object : BridgeHandler {
                override fun handler(data: String?, callBack: CallBackFunction) {
                    ToastManager.show(data)
                }
            })

            webView.registerHandler("tcShowListTab", object : BridgeHandler {
                override fun handler(data: String?, callBack: CallBackFunction) {
                    RxBus.send(ListTabShowEvent())
                }
            })

            webView.registerHandler("tcSwiftListTab", object : BridgeHandler {
                override fun handler(data: String?, callBack: CallBackFunction) {
                    RxBus.send(ListTabSwitchEvent())
                }
            })

            // Only the exact string "true" asks for the overlay. Anything else posts an event that
            // hides it.
            webView.registerHandler("tcIsShowOverlay", object : BridgeHandler {
                override fun handler(data: String?, callBack: CallBackFunction) {
                    Log.e("AAAAAAAAA", "initWebView: AAAAAAAAAAAAAAAAAAAAA $data")
                    RxBus.send(ShowOverlayEvent("true" == data))
                }
            })

            // Expects JSON with url and title and opens it in WebActivity. Malformed data is
            // dropped silently.
            webView.registerHandler("tcOtherProtocolJump", object : BridgeHandler {
                override fun handler(data: String?, callBack: CallBackFunction) {
                    try {
                        val protocolBean = Gson().fromJson(data, ProtocolBean::class.java)
                        WebActivity.start(requireActivity(), protocolBean.url, protocolBean.title)
                    } catch (e: Exception) {
                    }
                }
            })
        }

        // Downloads are not fetched in the app. The URL goes to whichever app handles ACTION_VIEW
        // for it.
        viewBinder?.webView?.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(
                url: String,
                userAgent: String?,
                contentDisposition: String?,
                mimetype: String?,
                contentLength: Long
            ) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            }
        })

        // A long press on an image shows its URL dialog. Returning true for any known hit type
        // consumes the press, while an unknown hit type falls through to the default handling.
        viewBinder?.webView?.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                val webView = view as WebView
                val hitTestResult = webView.hitTestResult ?: return false
                val type = hitTestResult.type
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false
                }
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    val imageUrl = hitTestResult.extra!!
                    showImageSaveDialog(imageUrl)
                }
                return true
            }
        })
    }

    /**
     * Picks one image from external media. The result returns under fileChooserRequestCode and is
     * resolved to a path in onActivityResult.
     */
    private fun openImageGallery() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_PICK
        intent.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        requireActivity().startActivityForResult(intent, fileChooserRequestCode)
    }

    /**
     * Asks the camera to write into a new file in the cache directory. The file name is kept so
     * that onActivityResult can rebuild the path after the capture.
     */
    private fun takePhoto() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        imageFileName = System.currentTimeMillis().toString() + ".png"
        val cacheDir = File(cacheDirPath!!)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // Versions above API 23 get a content URI from FileProvider, because plain file URIs
        // cannot be passed to other apps from API 24 on.
        imageUri =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                getUriForFile(requireActivity(), File(cacheDirPath, imageFileName!!))
            } else {
                Uri.fromFile(File(cacheDirPath, imageFileName!!))
            }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        requireActivity().startActivityForResult(intent, imageCaptureRequestCode)
    }

    /**
     * Offers any file through ACTION_GET_CONTENT with camera capture as an extra choice. imageUri
     * is set to the capture target, so a camera result that returns no data can still be found in
     * onActivityResult.
     */
    private fun openFileChooserWithCamera() {
        imageFileName = System.currentTimeMillis().toString() + ".png"
        val cacheDir = File(cacheDirPath!!)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        val imageFile =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                getUriForFile(requireActivity(), File(cacheDirPath, imageFileName!!))
            } else {
                Uri.fromFile(File(cacheDirPath, imageFileName!!))
            }

        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFile)

        val chooserIntent = Intent(Intent.ACTION_GET_CONTENT)
        chooserIntent.type = "*/*"
        imageUri = imageFile

        val chooser = Intent.createChooser(chooserIntent, "choose")
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(captureIntent))

        requireActivity().startActivityForResult(chooser, fileChooserRequestCode)
    }

    /**
     * Records high-quality video, where EXTRA_VIDEO_QUALITY is 1, limited to 10 seconds. The
     * returned data URI is passed to the page.
     */
    private fun recordVideo() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10)
        requireActivity().startActivityForResult(intent, videoCaptureRequestCode)
    }

    /**
     * The item index matches TAKEPHOTO (0) and READVALUE (1). Either choice runs only if its
     * permission check passes, and cancelling the dialog answers the pending callback with null.
     */
    private fun showMediaPickerDialog() {
        val menuItems = arrayOf("拍摄", "从相册中选择")
        val builder = AlertDialog.Builder(requireActivity())
        builder.setOnCancelListener(
            object : DialogInterface.OnCancelListener {
                override fun onCancel(dialog: DialogInterface?) {
                    cancelFileChooser()
                }
            })
        builder.setItems(menuItems, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                when (which) {
                    TAKEPHOTO -> {
                        if (PermissionUtils.checkCameraPermission(requireActivity())) {
                            takePhoto()
                        }
                    }

                    READVALUE -> {
                        if (PermissionUtils.checkStoragePermission(requireActivity())) {
                            openImageGallery()
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
        })
        builder.show()
    }

    /**
     * The presenter shares this fragment's disposables, so its subscriptions end with the
     * fragment.
     */
    override fun createPresenter(): MainFragmentPresenter {
        return MainFragmentPresenter(this, disposables)
    }

    /**
     * Offline, it only shows a toast. Otherwise it logs in with a source label, the home label for
     * tab 0 and the "mine" label for every other tab, and then tells the page through
     * tcAppOnResume so it can refresh its state.
     */
    fun startLogin() {
        if (!networkAvailable) {
            ToastManager.show("网络异常，请稍后重试")
            return
        }
        val activity = activity
        if (activity != null) {
            LoginHelper.login(activity, if (tabType == 0) "首页" else "我的") {
                viewBinder?.webView?.callHandler("tcAppOnResume", "") { }
            }
        }
    }

    override fun createViewBinder(): WebErrorBinding {
        return WebErrorBinding.inflate(layoutInflater)
    }

    /**
     * Tells the page a tab switch happened. The index is only logged and is not passed to the
     * page.
     */
    fun onTabChanged(currentTabIndex: Int) {
        Log.e("AAAAAAAAA", "tabChange:  $currentTabIndex")
        viewBinder?.webView?.callHandler("tcTabChange", "") { }
    }

    /**
     * Routes results by request code: 1 is a camera photo, 2 is a gallery or chooser pick, and 120
     * is a video. When the result is not OK or there is no data Intent, the code falls back to
     * imageUri.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && data != null) {
            when {
                // The photo is read from the file the camera was told to write, not from the
                // returned Intent.
                requestCode == imageCaptureRequestCode -> {
                    handleChosenFile(File(cacheDirPath, imageFileName!!))
                }

                // Turns the picked URI into a filesystem path. An empty path cancels instead of
                // passing a bad file on.
                requestCode == fileChooserRequestCode -> {
                    val selectedImageUri = data.data
                    val imagePath = FileUtils.getPath(requireActivity(), selectedImageUri)
                    if (TextUtils.isEmpty(imagePath)) {
                        cancelFileChooser()
                        return
                    }
                    handleChosenFile(File(imagePath))
                }

                // With no callback waiting there is nothing to answer, so the video result is
                // dropped.
                requestCode == videoCaptureRequestCode -> {
                    if (uploadMessage == null && filePathCallbacks == null) {
                        return
                    }

                    // Get result URI
                    val result: Uri? = if (resultCode == Activity.RESULT_OK) data.data else null

                    if (filePathCallbacks != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            filePathCallbacks?.onReceiveValue(
                                if (result != null) arrayOf(result) else arrayOf()
                            )
                        } else {
                            filePathCallbacks?.onReceiveValue(arrayOf())
                        }
                        filePathCallbacks = null
                    } else if (uploadMessage != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            uploadMessage?.onReceiveValue(result)
                        } else {
                            uploadMessage?.onReceiveValue(Uri.EMPTY)
                        }
                        uploadMessage = null
                    }
                }
            }
        } else {
            // A capture that writes to EXTRA_OUTPUT may return no data Intent, so the photo is
            // located through imageUri. imageUri is then cleared. Without a pending capture this
            // is a plain cancel.
            if (imageUri != null) {
                val imagePath = FileUtils.getPath(requireActivity(), imageUri)
                if (TextUtils.isEmpty(imagePath)) {
                    cancelFileChooser()
                } else {
                    handleChosenFile(File(imagePath))
                }
                imageUri = null
            } else {
                cancelFileChooser()
            }
        }
    }


    /**
     * Hidden tabs do not pause, so tab switches are tracked here. Showing restarts the timer and
     * reports a page view, and hiding reports a page leave with the time since that restart.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            resumeTimestamp = System.currentTimeMillis()
            tabName = presenter?.getPageName(tabType)
            presenter?.trackPageView(tabType, tabName)
            Log.e("AAAAAAAAA", "onHiddenChanged: +++++ $tabName")
        } else {
            tabName = presenter?.getPageName(tabType)
            presenter?.trackPageLeave(
                tabType,
                tabName,
                System.currentTimeMillis() - resumeTimestamp
            )
        }
    }

    /**
     * Only the tab that SingletonData marks as current reports a page leave on pause, so
     * background tabs do not add their time.
     */
    override fun onPause() {
        super.onPause()
        if (tabType != SingletonData.instance.value) {
            return
        }
        tabName = presenter?.getPageName(tabType)
        presenter?.trackPageLeave(tabType, tabName, System.currentTimeMillis() - resumeTimestamp)
    }

    /**
     * Continues the flow that stopped for a permission. On grant it reruns the same action, and on
     * refusal it shows an explanation and cancels the pending callback. WebRTC requests are
     * granted or denied instead.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty result means the request was interrupted. The pending file callback or WebRTC
        // request is still answered so it is not left waiting.
        if (grantResults.isEmpty()) {
            when (requestCode) {
                REQUEST_CODE_TAKE_PHOTO,
                REQUEST_CODE_PICK_IMAGE,
                REQUEST_CODE_RECORD_VIDEO,
                REQUEST_CODE_FILE_CHOOSER -> cancelFileChooser()
                REQUEST_CODE_PERMISSION_WEBRTC -> pendingPermissionRequest?.deny()
            }
            return
        }

        // Only the first permission decides the file flows, for example a camera grant with a
        // second permission refused still counts as granted.
        val granted = grantResults[0] == PackageManager.PERMISSION_GRANTED

        when (requestCode) {
            REQUEST_CODE_TAKE_PHOTO -> {
                if (granted) {
                    takePhoto()
                } else {
                    DialogUtils.showPermissionDialog(requireActivity(), "camera_permission")
                    cancelFileChooser()
                }
            }

            REQUEST_CODE_PICK_IMAGE -> {
                if (granted) {
                    openImageGallery()
                } else {
                    DialogUtils.showPermissionDialog(requireActivity(), "file_permission")
                    cancelFileChooser()
                }
            }

            REQUEST_CODE_RECORD_VIDEO -> {
                if (granted) {
                    recordVideo()
                } else {
                    DialogUtils.showPermissionDialog(requireActivity(), "camera_permission")
                    cancelFileChooser()
                }
            }

            REQUEST_CODE_FILE_CHOOSER -> {
                if (granted) {
                    openFileChooserWithCamera()
                } else {
                    DialogUtils.showPermissionDialog(requireActivity(), "camera_permission")
                    cancelFileChooser()
                }
            }

            // WebRTC needs both microphone and camera, so every result must be granted.
            REQUEST_CODE_PERMISSION_WEBRTC -> {
                if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    pendingPermissionRequest?.grant(pendingPermissionRequest?.resources)
                } else {
                    pendingPermissionRequest?.deny()
                }
            }
        }
    }


    /**
     * Only the current tab restarts its timer and reports a page view. Every tab still sends
     * tcAppOnResume to its page.
     */
    override fun onResume() {
        super.onResume()
        if (tabType == SingletonData.instance.value) {
            resumeTimestamp = System.currentTimeMillis()
            tabName = presenter?.getPageName(tabType)
            presenter?.trackPageView(tabType, tabName)
        }
        viewBinder?.webView?.callHandler("tcAppOnResume", "") { }
    }

    /**
     * cacheDirPath must be set before initWebView, because the capture paths started from the page
     * read it with !!.
     */
    override fun initData() {
        cacheDirPath = requireActivity().cacheDir.path
        initWebView()
    }

    override fun initView() {
    }

    /**
     * Permission request codes 11 to 14 and 10000 are kept separate from the activity result codes
     * 1, 2 and 120. TAKEPHOTO and READVALUE are item indices in the media picker dialog.
     */
    companion object {
        private const val REQUEST_CODE_PERMISSION_WEBRTC = 10000
        private const val REQUEST_CODE_TAKE_PHOTO = 11
        private const val REQUEST_CODE_PICK_IMAGE = 12
        private const val REQUEST_CODE_RECORD_VIDEO = 13
        private const val REQUEST_CODE_FILE_CHOOSER = 14
        private const val TAKEPHOTO = 0
        private const val READVALUE = 1
    }
}
