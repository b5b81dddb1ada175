package com.solrono.ck.util

import java.security.MessageDigest

object TokenGenerator {
    /**
     * The signing key made from the given seed: its MD5 as 32 lowercase hex characters.
     */
    fun generateToken(seed: String): String =
        MessageDigest.getInstance("MD5").digest(seed.toByteArray()).joinToString("") { "%02x".format(it) }
}
