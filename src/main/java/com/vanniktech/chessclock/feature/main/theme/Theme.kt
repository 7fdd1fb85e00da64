/*
 * Describes a colour scheme for the clock screen as a named set of packed ARGB colour ints. Two
 * predefined schemes sit in the companion object.
 */
package com.vanniktech.chessclock.feature.main.theme

import android.graphics.Color
import androidx.annotation.ColorInt

data class Theme(
    val name: String,
    @ColorInt val backgroundColor: Int,
    @ColorInt val clockBackgroundColor: Int,
    @ColorInt val clockTextColor: Int,
    @ColorInt val iconColor: Int,
) {

    companion object {
        /**
         * White clocks with black text sit on a black background, with white icons.
         */
        val black = Theme(
            name = "Black",
            backgroundColor = Color.BLACK,
            clockBackgroundColor = Color.WHITE,
            clockTextColor = Color.BLACK,
            iconColor = Color.WHITE,
        )

        val white = Theme(
            name = "White",
            backgroundColor = Color.WHITE,
            clockBackgroundColor = 0xFF808080.toInt(),
            clockTextColor = Color.WHITE,
            iconColor = Color.BLACK,
        )
    }
}
