/*
 * Adds view helpers for inflating, animated colour changes, keyboard handling and click streams.
 * The three colour animations share animateArgb, which runs a 300 ms ARGB interpolation and passes
 * each frame's value to a setter. Background and filter start from the current colour when they
 * can read one and otherwise set the colour directly.
 */
package com.vanniktech.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActions
import com.vanniktech.feature.R
import io.reactivex.Observable
import java.util.concurrent.TimeUnit.MILLISECONDS

private const val ANIMATION_DURATION = 300L
private const val CLICK_THROTTLE_MILLIS = 500L

/**
 * With attachToRoot false, the parent only supplies layout params, and the caller adds the view.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View = LayoutInflater.from(context).inflate(layoutRes, this, false)

/** The background colour when the background is a plain colour, else null. */
val View.backgroundColor: Int? get() = (background as? ColorDrawable)?.color

fun View.animateBackgroundColor(@ColorInt color: Int) {
  // With a missing or non-colour background, the colour is set at once, without animation.
  val from = backgroundColor ?: return setBackgroundColor(color)
  animateArgb(from, color) { setBackgroundColor(it) }
}

/** The colour last set here is kept in a tag, since a colour filter does not tell its colour. */
fun ImageView.animateColorFilter(@ColorInt color: Int) {
  // The tag already holds the new target, so a second call during an animation starts from that
  // target, not from the colour on screen.
  val from = getTag(R.id.uiColorFilterColor) as Int?
  setTag(R.id.uiColorFilterColor, color)
  if (from == null) setColorFilter(color) else animateArgb(from, color) { setColorFilter(it) }
}

fun TextView.animateTextColor(@ColorInt color: Int) = animateArgb(currentTextColor, color) { setTextColor(it) }

private fun animateArgb(from: Int, to: Int, update: (Int) -> Unit) {
  ValueAnimator.ofArgb(from, to).apply {
    duration = ANIMATION_DURATION
    addUpdateListener { update(it.animatedValue as Int) }
  }.start()
}

fun View.scale(factor: Float) {
  scaleX = factor
  scaleY = factor
}

/** Replaces the text and puts the cursor at its end. */
fun EditText.clearAppend(text: CharSequence) {
  this.text.clear()
  append(text)
}

fun TextView.doneActions(): Observable<Unit> = editorActions { it == EditorInfo.IME_ACTION_DONE }.map { Unit }

fun View.hideKeyboardAndFocus() {
  (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
  clearFocus()
}

fun View.showKeyboardAndFocus() {
  // Focus comes first, because the input method shows for the focused view.
  requestFocus()
  (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/** Clicks, less those that follow the last passed one within half a second. */
fun View.clicksThrottled(): Observable<Unit> = clicks().throttleFirst(CLICK_THROTTLE_MILLIS, MILLISECONDS)
