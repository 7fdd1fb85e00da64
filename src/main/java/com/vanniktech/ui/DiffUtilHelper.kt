/*
 * Supplies DiffUtil callbacks over two lists with an id function given by the caller; the Long and
 * String subclasses only fix the id type.
 */
package com.vanniktech.ui

import androidx.recyclerview.widget.DiffUtil

/** Items are the same when their ids match, their contents when they are equal. */
open class DiffUtilHelperOf<T, I>(private val old: List<T>, private val new: List<T>, private val id: (T) -> I) : DiffUtil.Callback() {
  override fun getOldListSize() = old.size
  override fun getNewListSize() = new.size
  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = id(old[oldItemPosition]) == id(new[newItemPosition])
  /**
   * Uses equals(), so items that only have identity equality report changed content unless they
   * are the same instance.
   */
  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = old[oldItemPosition] == new[newItemPosition]
}

class DiffUtilHelper<T>(old: List<T>, new: List<T>, id: (T) -> Long) : DiffUtilHelperOf<T, Long>(old, new, id)

class DiffUtilHelperString<T>(old: List<T>, new: List<T>, id: (T) -> String) : DiffUtilHelperOf<T, String>(old, new, id)
