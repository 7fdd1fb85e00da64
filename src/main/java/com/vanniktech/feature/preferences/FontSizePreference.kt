/*
 * Maps stored font size text to a value by case-insensitive name, so "LARGE" and "large" both give
 * LARGE.
 */
package com.vanniktech.feature.preferences

/**
 * The font size setting. It is stored as the lower-case name of a value, e.g. "super_large".
 */
enum class FontSizePreference {
  SUPER_SMALL,
  SMALL,
  MEDIUM,
  LARGE,
  SUPER_LARGE,
  ;

  companion object {
    /**
     * An unknown or empty string gives MEDIUM.
     */
    fun ofString(value: String?) = values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: MEDIUM
  }
}
