/*
 * Builds the three style objects for the PictureSelector photo picker: bottom bar, main selection
 * screen and title bar. Each call creates a fresh object and nothing is cached, so callers must
 * attach the results themselves. The two methods taking a Context resolve colors and strings from
 * it at build time, so the styles reflect that context's resources. The title bar needs no Context
 * because it only sets drawable resource IDs.
 */
package com.solrono.ck.util

import android.content.Context

import androidx.core.content.ContextCompat

import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.luck.picture.lib.utils.DensityUtil
import com.solrono.ck.R

object PictureStyles {
    fun createBottomNavBarStyle(context: Context): BottomNavBarStyle {
        val bottomNavBarStyle: BottomNavBarStyle = BottomNavBarStyle()
        // Colors are resolved to ARGB ints now via ContextCompat, not stored as resource IDs.
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(context, R.color.white))

        bottomNavBarStyle.setBottomPreviewNormalText(context.getString(R.string.ps_completed))
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.app_color_fa))
        // Text sizes here and at 14 below are passed as plain numbers with no dp conversion,
        // unlike the gallery item size and margin further down.
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16)
        // Keeps the count out of the completion text, so the button shows only the completed
        // string.
        bottomNavBarStyle.setCompleteCountTips(false)
        bottomNavBarStyle.setBottomPreviewSelectText(context.getString(R.string.ps_preview))
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.app_color_13))
        return bottomNavBarStyle
    }

    fun createSelectMainStyle(context: Context): SelectMainStyle {
        val selectMainStyle: SelectMainStyle = SelectMainStyle()
        // The numbered selection badge is enabled in the grid but turned off in preview by the
        // next line.
        selectMainStyle.setSelectNumberStyle(true)
        selectMainStyle.setPreviewSelectNumberStyle(false)
        selectMainStyle.setPreviewDisplaySelectGallery(true)
        selectMainStyle.setSelectBackground(R.drawable.picture_selected)
        selectMainStyle.setPreviewSelectBackground(R.drawable.picture_unselected)
        // A 1px transparent drawable is used as the unselected background.
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.ps_ic_trans_1px)
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(context, R.color.app_color_white))
        selectMainStyle.setSelectNormalText(context.getString(R.string.ps_select_complete))
        selectMainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.picture_complete_bg)
        // The 52F and 6F arguments go through DensityUtil.dip2px with the same context used for the colors.
        selectMainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(context, 52F))
        selectMainStyle.setPreviewSelectText(context.getString(R.string.ps_completed_ck))
        selectMainStyle.setPreviewSelectTextSize(14)
        selectMainStyle.setPreviewSelectTextColor(ContextCompat.getColor(context, R.color.app_color_13))
        // At density 3.0, the 6 dp right margin becomes about 18 px.
        selectMainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(context, 6F))
        selectMainStyle.setSelectBackgroundResources(R.drawable.picture_original_checkbox)
        selectMainStyle.setSelectText(context.getString(R.string.ps_photo_full_image))
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(context, R.color.app_color_13))
        // The main list is drawn on black, while the preview bottom bar above is white.
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.app_color_black))
        selectMainStyle.setCompleteSelectRelativeTop(true)
        selectMainStyle.setPreviewSelectRelativeBottom(true)
        // Grid spacing is applied between items only, not along the outer edges.
        selectMainStyle.setAdapterItemIncludeEdge(false)
        return selectMainStyle
    }

    fun createTitleBarStyle(): TitleBarStyle {
        val titleBarStyle = TitleBarStyle()
        titleBarStyle.setHideCancelButton(true)
        titleBarStyle.setAlbumTitleRelativeLeft(true)
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.bg_picture_header_back_arrow)
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ic_arrow_down_arrow)
        titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.bg_01_black_c30)
        return titleBarStyle
    }
}
