/*
 * Gives the string back unless it is empty or only whitespace, else null.
 */
package com.vanniktech

fun String.takeIfNotBlank(): String? = takeIf { it.isNotBlank() }
