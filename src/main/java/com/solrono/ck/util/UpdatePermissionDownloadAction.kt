/*
 * Does the same APK download and progress panel update as UpdateDownloadAction, but only after
 * checking the API level, the storage right and whether package installs are allowed. It is run
 * through invoke. The progress count lives in a caller-owned IntRef that is never reset here, so a
 * repeated run continues from where the last one stopped.
 */
package com.solrono.ck.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import com.solrono.ck.databinding.SeekBarPanelBinding
import com.solrono.ck.mode.NewAppVersion
import kotlin.jvm.internal.Ref

internal class UpdatePermissionDownloadAction(
    private val activity: Activity,
    private val version: NewAppVersion,
    private val binding: SeekBarPanelBinding,
    private val progress: Ref.IntRef
) : () -> Unit {

    override fun invoke() {
        startDownload()
    }

    /**
     * Downloads only on API 26+ with storage write granted (below 13) and installs allowed; otherwise it
     * returns without asking or showing anything.
     */
    fun startDownload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  //8.0以上的版本
            // canRequestPackageInstalls exists only from API 26, which is why it is read inside
            // the version check.
            val canInstall = activity.packageManager.canRequestPackageInstalls() //是否允许外部安装
            val writePermission =
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // From Android 13 on the write right is never granted; the download goes to cacheDir.
            if (writePermission == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // If installs are not allowed, nothing is downloaded and the panel stays
                // unchanged.
                if (canInstall) {
                    DialogUtils.installApkFromUrl(activity, version.lastPackage.apkUrl) {
                        binding.label5.text = "正在更新中"
                        binding.label4.text = "新版本正在努力更新中，请稍等"
                        binding.seekBar.visibility = View.VISIBLE
                        binding.label4.visibility = View.VISIBLE
                        binding.label1.visibility = View.GONE
                        binding.label3.visibility = View.GONE
                        // Each callback adds 5. Starting from 0, the bar stops at 85, because it
                        // is set only while the count is below 90.
                        progress.element += 5
                        if (progress.element < 90) {
                            binding.seekBar.progress = progress.element
                        }
                        // The bar reaches 100 only when the reported value exceeds 0.9, however
                        // many callbacks came before.
                        if (it > 0.9f) {
                            binding.seekBar.progress = 100
                        }
                    }
                }
            }
        }
    }
}
