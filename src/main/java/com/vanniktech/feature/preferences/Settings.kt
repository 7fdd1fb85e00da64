/*
 * The check goes by container id, not by tag, so any fragment already in the container blocks the
 * add, even a different one.
 */
package com.vanniktech.feature.preferences

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Adds [fragment] unless the container already holds one, e.g. restored after recreation. */
fun FragmentActivity.addSettingsFragmentLazily(fragment: Fragment, @IdRes containerId: Int) {
  if (supportFragmentManager.findFragmentById(containerId) == null) {
    supportFragmentManager.beginTransaction().add(containerId, fragment).commit()
  }
}
