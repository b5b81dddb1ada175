package com.solrono.ck.util

object QueryStringBuilder {
    /**
     * key=value pairs in key order joined by separator, so the same params always sign the same.
     */
    fun buildQuery(params: Map<String, String>, separator: String): String =
        params.toSortedMap().entries.joinToString(separator) { "${it.key}=${it.value}" }
}
