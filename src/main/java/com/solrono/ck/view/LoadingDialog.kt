package com.solrono.ck.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.TextView
import com.solrono.ck.R
import com.solrono.ck.databinding.LoadingBarBinding

/**
 * A progress spinner with an optional tip, on the given dialog theme.
 */
class LoadingDialog(context: Context?, themeRes: Int) : Dialog(context!!, themeRes) {
    private val binding = LoadingBarBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
    }

    fun showMessage(tip: String?, cancelable: Boolean, onCancel: DialogInterface.OnCancelListener?) {
        binding.root.findViewById<TextView>(R.id.text)!!.text = tip
        setCancelable(cancelable)
        setOnCancelListener(onCancel)
        show()
    }
}
