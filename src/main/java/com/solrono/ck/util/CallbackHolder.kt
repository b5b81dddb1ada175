/*
 * Holds at most one resume listener and one permission listener in companion-level state that is
 * shared process-wide. onResume and onPermission call whichever listener is stored and do nothing
 * when it is null. clearListeners drops both.
 */
package com.solrono.ck.util

class CallbackHolder {
    companion object helper {
        private var permissionListener: (() -> Unit)? = null
        private var resumeListener: (() -> Unit)? = null

        fun onResume() {
            resumeListener?.invoke()
        }

        fun onPermission() {
            permissionListener?.invoke()
        }

        fun clearListeners() {
            permissionListener = null
            resumeListener = null
        }

        /**
         * Replaces any earlier listener rather than adding to it, so only the latest caller is
         * notified.
         */
        fun setOnResumeListener(mOnResumeListener: () -> Unit) {
            resumeListener = mOnResumeListener
        }

        fun setOnPermissionListener(mPermissionListener: () -> Unit) {
            permissionListener = mPermissionListener
        }
    }
}
