/*
 * Starts an APK download from the version's URL when invoked and turns the SeekBarPanelBinding
 * into an update progress view on each callback. Progress is kept in a caller-owned IntRef, so it
 * is not reset between runs.
 */
package com.solrono.ck.util

import android.app.Activity
import android.view.View
import com.solrono.ck.databinding.SeekBarPanelBinding
import com.solrono.ck.mode.NewAppVersion
import kotlin.jvm.internal.Ref

internal class UpdateDownloadAction(
    private val activity: Activity,
    private val version: NewAppVersion,
    private val binding: SeekBarPanelBinding,
    private val progress: Ref.IntRef
) : () -> Unit {

    override fun invoke() {
        startDownload()
    }

    fun startDownload() {
        DialogUtils.installApkFromUrl(activity, version.lastPackage.apkUrl) {
            binding.label5.text = "正在更新中"
            binding.label4.text = "新版本正在努力更新中，请稍等"
            binding.seekBar.visibility = View.VISIBLE
            binding.label4.visibility = View.VISIBLE
            binding.label1.visibility = View.GONE
            binding.label3.visibility = View.GONE
            // Each callback adds 5, whatever was reported. Starting from 0, the bar shows 5, 10, …
            // 85; from 90 on it stops moving.
            progress.element += 5
            if (progress.element < 90) {
                binding.seekBar.progress = progress.element
            }
            // The bar only jumps to 100 once the reported value exceeds 0.9.
            if (it > 0.9f) {
                binding.seekBar.progress = 100
            }
        }
    }
}
