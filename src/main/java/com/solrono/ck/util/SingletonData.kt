/*
 * Holds one shared, mutable Int in a lazily created instance.
 */
package com.solrono.ck.util

class SingletonData private constructor() {
    var value: Int = 0

    companion object {
        val instance: SingletonData by lazy {
            SingletonData()  // 线程安全的惰性初始化
        }
    }
}
