/*
 * Inflates the given layout into a view for the parent without attaching it, and serves as the
 * adapter's view factory.
 */
package com.vanniktech.chessclock

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

internal object ThemeItemInflater : (ViewGroup, Int) -> View {
  override fun invoke(parent: ViewGroup, layoutRes: Int): View {
    return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
  }
}
