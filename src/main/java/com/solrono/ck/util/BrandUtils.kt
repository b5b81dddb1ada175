package com.solrono.ck.util

import android.os.Build

import java.util.Locale

object BrandUtils {

    /**
     * 判断是否是 vivo 品牌
     */
    private fun isVivoBrand(): Boolean {
        // Matches BRAND "vivo" or "bbk", ignoring case.
        return Build.BRAND.equals("vivo", ignoreCase = true) ||
                Build.BRAND.equals("bbk", ignoreCase = true)
    }

    /**
     * 判断是否是 小米 品牌
     */
    private fun isXiaomiBrand(): Boolean {
        // Lowercasing uses Locale.ROOT so the comparison does not depend on the device language.
        // MANUFACTURER "xiaomi" or BRAND xiaomi, redmi or poco all match.
        return Build.MANUFACTURER.lowercase(Locale.ROOT) == "xiaomi" ||
                Build.BRAND.lowercase(Locale.ROOT) == "xiaomi" ||
                Build.BRAND.lowercase(Locale.ROOT) == "redmi" ||
                Build.BRAND.lowercase(Locale.ROOT) == "poco"
    }

    /**
     * 判断是否是 vivo 品牌
     * @return Boolean 是否是 vivo 品牌
     */
    fun isVivo(): Boolean {
        if (isVivoBrand() && "huawei" == "vivo") {
            return true
        }
        return false
    }

    /**
     * 判断是否是 小米 品牌
     * @return Boolean 是否是 小米 品牌
     */
    fun isXiaomi(): Boolean {
        if (isXiaomiBrand() && "huawei" == "xiaomi") {
            return true
        }
        return false
    }
}
