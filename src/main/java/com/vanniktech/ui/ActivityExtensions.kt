/*
 * Holds screen helpers: themed colours, tinted action bar icons, immersive mode, keeping the
 * screen on and a short vibration. The ARG_UI_ANIMATION_TYPE extra picks the up icon, its
 * description and the closing animation.
 */
package com.vanniktech.ui

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Menu
import android.view.View
import android.view.WindowManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.vanniktech.feature.R

/** The extra that tells how a screen was opened: [ANIMATION_FROM_RIGHT] or [ANIMATION_FROM_BOTTOM]. */
private const val ARG_UI_ANIMATION_TYPE = "arg-ui-animation-type"
private const val ANIMATION_FROM_RIGHT = 0
private const val ANIMATION_FROM_BOTTOM = 1
private const val VIBRATION_MILLIS = 50L

@ColorInt fun Context.styledAttributeColor(@AttrRes attr: Int): Int {
  val array = obtainStyledAttributes(intArrayOf(attr))
  try {
    // Index 0 because only one attribute is requested, and an attribute the theme doesn't define
    // gives 0. finally recycles the array even when getColor throws.
    return array.getColor(0, 0)
  } finally {
    array.recycle()
  }
}

fun Activity.disableAutoFill() {
  // Autofill exists from API 26 on; this excludes the whole window, descendants included.
  if (Build.VERSION.SDK_INT >= 26) window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
}

fun ActionBar.setText(@StringRes text: Int) = setTitle(text)

fun Context.supportActionBarIcBack() = actionBarIcon(R.drawable.ic_action_back)

fun Context.supportActionBarIcClose() = actionBarIcon(R.drawable.ic_action_close)

/**
 * Icons take the theme's colorOnPrimary; !! throws when the drawable can't be loaded.
 */
private fun Context.actionBarIcon(@DrawableRes icon: Int): Drawable = tinted(ContextCompat.getDrawable(this, icon)!!, styledAttributeColor(com.google.android.material.R.attr.colorOnPrimary))

/**
 * mutate() gives the drawable its own state, so the tint doesn't reach other drawables from the
 * same resource.
 */
private fun tinted(drawable: Drawable, @ColorInt color: Int) = DrawableCompat.wrap(drawable).mutate().also { DrawableCompat.setTint(it, color) }

/**
 * Gives -1 when the extra is missing and null without an intent; neither matches a known type.
 */
private val Activity.animationType get() = intent?.getIntExtra(ARG_UI_ANIMATION_TYPE, -1)

/** Close for a screen that slid in from the bottom, back for one that slid in from the right. */
fun Activity.homeAsUpIndicator() = if (animationType == ANIMATION_FROM_BOTTOM) supportActionBarIcClose() else supportActionBarIcBack()

/**
 * Follows the indicator's rule: only a bottom opening gives close, and anything else, even a
 * missing extra, gives back.
 */
@StringRes fun Activity.homeAsUpContentDescription() = if (animationType == ANIMATION_FROM_BOTTOM) R.string.close else R.string.back

fun Menu.tintIcons(@ColorInt color: Int) {
  // Items without an icon stay without one.
  for (i in 0 until size()) getItem(i).run { icon = icon?.let { tinted(it, color) } }
}

/** Plays the reverse of the opening animation; call it right after finish(). */
fun Activity.finishTransition() {
  // With no extra, or an unknown value, no transition is overridden and the default one plays.
  when (animationType) {
    ANIMATION_FROM_BOTTOM -> overridePendingTransition(R.anim.stay, R.anim.slide_to_bottom)
    ANIMATION_FROM_RIGHT -> overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
  }
}

fun Activity.keepScreenOn() = window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

/** Immersive: while the window has focus, the system bars hide and come back for a while on a swipe. */
fun Activity.showInGameMode(hasFocus: Boolean) {
  // Does nothing when focus is lost; the bars are hidden again each time the window regains focus.
  if (!hasFocus) return
  WindowCompat.getInsetsController(window, window.decorView)?.run {
    systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    hide(WindowInsetsCompat.Type.systemBars())
  }
}

fun Context.vibrate() {
  val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
  // Before API 26 only the duration form exists, hence the deprecated call and the suppression.
  @Suppress("DEPRECATION")
  if (Build.VERSION.SDK_INT >= 26) vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE)) else vibrator.vibrate(VIBRATION_MILLIS)
}
