package com.solrono.ck.util

import android.content.Context

import androidx.core.content.ContextCompat

import com.luck.picture.lib.q.g_2
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.solrono.ck.R

object PictureStyles {
    /**
     * Colors and strings are resolved from the given context now. A theme or locale change needs a
     * newly built style.
     */
    fun createBottomNavBarStyle(context: Context): BottomNavBarStyle {
        // A new instance is built on every call, so callers may change it without touching other
        // users.
        val bottomNavBarStyle: BottomNavBarStyle = BottomNavBarStyle()
        bottomNavBarStyle.t(ContextCompat.getColor(context, R.color.white))

        bottomNavBarStyle.u(context.getString(R.string.ps_completed))
        bottomNavBarStyle.v(ContextCompat.getColor(context, R.color.app_color_fa))
        bottomNavBarStyle.w(16)
        bottomNavBarStyle.z(false)
        bottomNavBarStyle.x(context.getString(R.string.ps_preview))
        bottomNavBarStyle.y(ContextCompat.getColor(context, R.color.app_color_13))
        return bottomNavBarStyle
    }

    fun createSelectMainStyle(context: Context): SelectMainStyle {
        val selectMainStyle: SelectMainStyle = SelectMainStyle()
        selectMainStyle.m0(true)
        selectMainStyle.c0(false)
        selectMainStyle.Z(true)
        selectMainStyle.h0(R.drawable.picture_selected)
        selectMainStyle.a0(R.drawable.picture_unselected)
        selectMainStyle.j0(R.drawable.ps_ic_trans_1px)
        selectMainStyle.l0(ContextCompat.getColor(context, R.color.app_color_white))
        selectMainStyle.k0(context.getString(R.string.ps_select_complete))
        selectMainStyle.V(R.drawable.picture_complete_bg)
        // The 52F and 6F arguments go through g_2.a with the same context used for the colors.
        selectMainStyle.W(g_2.a(context, 52F))
        selectMainStyle.e0(context.getString(R.string.ps_completed_ck))
        selectMainStyle.g0(14)
        selectMainStyle.f0(ContextCompat.getColor(context, R.color.app_color_13))
        selectMainStyle.b0(g_2.a(context, 6F))
        selectMainStyle.i0(R.drawable.picture_original_checkbox)
        selectMainStyle.n0(context.getString(R.string.ps_photo_full_image))
        selectMainStyle.o0(ContextCompat.getColor(context, R.color.app_color_13))
        selectMainStyle.Y(ContextCompat.getColor(context, R.color.app_color_black))
        selectMainStyle.X(true)
        selectMainStyle.d0(true)
        selectMainStyle.U(false)
        return selectMainStyle
    }

    /**
     * Only drawable resource IDs are set here, so no context is needed.
     */
    fun createTitleBarStyle(): TitleBarStyle {
        val titleBarStyle = TitleBarStyle()
        titleBarStyle.u(true)
        titleBarStyle.t(true)
        titleBarStyle.w(R.drawable.bg_picture_header_back_arrow)
        titleBarStyle.x(R.drawable.ic_arrow_down_arrow)
        titleBarStyle.v(R.drawable.bg_01_black_c30)
        return titleBarStyle
    }
}
