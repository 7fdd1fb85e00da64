/*
 * Lets the user choose the app language: LanguagesPreference lists an empty system default plus
 * the given codes, and Configuration.localized applies a code stored under PREFERENCE_LANGUAGES.
 * Codes use the resource qualifier form that toLocale splits, and choosing a new one restarts the
 * screens.
 */
package com.vanniktech.feature.languages

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.core.app.TaskStackBuilder
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.vanniktech.feature.R
import java.util.Locale

private const val PREFERENCE_LANGUAGES = "preferenceLanguages"

/** Applies the language stored under [PREFERENCE_LANGUAGES]; an empty one keeps the system's. */
fun Configuration.localized(context: Context): Configuration {
  val language = PreferenceManager.getDefaultSharedPreferences(context).getString(PREFERENCE_LANGUAGES, null)
  // Null or empty leaves the configuration as it is; e.g. "de" sets Locale("de") and "pt-rBR" sets
  // Locale("pt", "BR").
  if (!language.isNullOrEmpty()) setLocale(language.toLocale())
  return this
}

/** Resource qualifier spelling: "pt-rBR" is Portuguese in Brazil. */
private fun String.toLocale() = split("-r").let { if (it.size > 1) Locale(it[0], it[1]) else Locale(it[0]) }

class LanguagesPreference @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : ListPreference(context, attrs) {
  init {
    summaryProvider = Preference.SummaryProvider<LanguagesPreference> { it.entry }
    // A new language restarts the screens so that they show it: the launcher one and this one on top.
    setOnPreferenceChangeListener { _, newValue ->
      if (newValue != value) {
        // Follows base contexts down to the first Activity; first() throws when the chain holds
        // none.
        val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().first()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.packageName)
        // TaskStackBuilder starts the launcher intent in a fresh, cleared task, so the screens
        // shown before the change are gone.
        TaskStackBuilder.create(activity).addNextIntent(launcher).addNextIntent(Intent(activity.intent)).startActivities()
      }
      // Returning true stores the new value in every case.
      true
    }
  }

  /** [languages]: comma separated codes such as "en,de,pt-rBR"; each is offered by its own name. */
  fun setLanguages(languages: String) {
    val codes = languages.split(",").map { it.trim() }
    // Index 0 is the empty system default in both arrays, so each entry stays aligned with its
    // value.
    entryValues = (listOf("") + codes).toTypedArray()
    entries = (listOf(context.getString(R.string.language_system_default)) + codes.map { code ->
      code.toLocale().let { locale -> locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) } }
    }).toTypedArray()
    // A value that was never stored starts at the system default.
    if (value == null) value = ""
  }
}
