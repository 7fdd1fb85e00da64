/*
 * The check runs after RecyclerView's constructor has set any manager named by the layoutManager
 * attribute, so only a layout without one gets the vertical default.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView that lays out its items in a vertical list unless the layout names a manager. */
class VanniktechRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
  init {
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
  }
}
