package com.solrono.ck.util

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File

object FileUtils {
    /**
     * A readable file path for a picked or captured uri: a file uri's own path, a media row's file,
     * or else (our FileProvider, document providers) a copy of the content in the cache.
     */
    fun getPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (uri.scheme == "file") return uri.path
        var name = "picked_" + System.currentTimeMillis()
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA, OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) {
                    val data = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                    val path = if (data >= 0) it.getString(data) else null
                    if (path != null && File(path).canRead()) return path
                    val display = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (display >= 0 && it.getString(display) != null) name = it.getString(display)
                }
            }
            val copy = File(File(context.cacheDir, "picked").apply { mkdirs() }, name)
            context.contentResolver.openInputStream(uri)!!.use { input ->
                copy.outputStream().use { input.copyTo(it) }
            }
            return copy.path
        } catch (e: Exception) {
            return null
        }
    }
}
