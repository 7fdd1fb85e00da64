/*
 * Cycles endlessly through a list, starting after the given element, or at the first element if it
 * is absent.
 */
package com.vanniktech.chessclock.util

class Ring<T>(private val list: List<T>, current: T) {
  private var index = 0

  init {
    for (i in list.indices) {
      if (current == list[i]) {
        index = (i + 1) % list.size
        break
      }
    }
  }

  fun next() = list[index++ % list.size]
}
