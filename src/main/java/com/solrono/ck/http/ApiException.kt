package com.solrono.ck.http

class ApiException {
    /**
     * A response whose envelope is not a success: the server's error code and message.
     */
    class ResultException(val errCode: Int, message: String?) : RuntimeException(message)
}
