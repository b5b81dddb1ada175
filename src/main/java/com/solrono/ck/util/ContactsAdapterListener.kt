/*
 * Wraps a string callback so that each call first forwards the value, then dismisses the given
 * ConfigDialog.
 */
package com.solrono.ck.util

import com.solrono.ck.base.ConfigDialog

internal class ContactsAdapterListener(private val listener: (String) -> Unit, private val dialog: ConfigDialog) :
    (String) -> Unit {

    override fun invoke(it: String) {
        listener(it)
        dialog.dismiss()
    }

}
