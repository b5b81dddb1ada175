package com.solrono.ck.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permissions of the web pages' file chooser and of the permission page. A check returns
 * true when everything is granted; otherwise it requests what is missing and returns false, and
 * the result arrives in onRequestPermissionsResult under the given request code.
 */
object PermissionUtils {
    private const val REQUEST_CODE_TAKE_PHOTO = 11
    private const val REQUEST_CODE_PICK_IMAGE = 12
    private const val REQUEST_CODE_RECORD_VIDEO = 13
    private const val REQUEST_CODE_FILE_CHOOSER = 14

    fun checkCameraPermission(activity: Activity): Boolean =
        check(activity, REQUEST_CODE_TAKE_PHOTO, Manifest.permission.CAMERA)

    fun checkStoragePermission(activity: Activity): Boolean =
        check(activity, REQUEST_CODE_PICK_IMAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    fun checkVideoPermission(activity: Activity): Boolean =
        check(activity, REQUEST_CODE_RECORD_VIDEO, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    fun checkFileChooserPermission(activity: Activity): Boolean =
        check(activity, REQUEST_CODE_FILE_CHOOSER, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)

    private fun check(activity: Activity, requestCode: Int, vararg permissions: String): Boolean {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return true
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
        return false
    }

    object PermissionChecker {
        /** By the permission page's rows: location, camera, storage, calendar, contacts; 5 is notifications. */
        private val TYPES = arrayOf(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            arrayOf(Manifest.permission.CAMERA),
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
            arrayOf(Manifest.permission.READ_CONTACTS)
        )

        /** Whether the type's permissions are granted; missing ones are requested (request code = type). */
        fun hasPermission(activity: Activity, type: Int): Boolean {
            if (type == 5) return NotificationManagerCompat.from(activity).areNotificationsEnabled()
            return check(activity, type, *TYPES[type])
        }

        fun openPermissionSettings(activity: Activity) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivity(intent)
        }
    }
}
