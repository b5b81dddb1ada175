/*
 * A single shared integer callback that ignores every value passed to it.
 */
package com.solrono.ck.util

internal object NoOpWheelListener : (Int) -> Unit {
    override fun invoke(value: Int) {
    }
}
