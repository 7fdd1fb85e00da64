/*
 * Builds the chess clock's settings screen. onCreate themes the layout, installs the toolbar as
 * the action bar and adds one SettingsFragment under the tag "SettingsFragment". The fragment
 * loads its preferences from XML and gives them colour choices, a language list and premium state.
 * When a launched activity returns a result, onActivityResult finds the fragment by that same tag
 * and writes each PreferenceEntry's value into its preferences.
 */
package com.vanniktech.chessclock

import A8.PreferenceValues
import A8.ActionBarUtils
import H6.SettingsFragmentBase
import H6.PreferenceEntry
import U6.ChessColor
import U6.TransitionHelper
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.vanniktech.chessclock.databinding.SettingsActivityBinding
import com.vanniktech.feature.billing.PremiumPreference
import com.vanniktech.feature.billing.RemoveAdsPreference
import com.vanniktech.feature.languages.LanguagesPreference
import com.vanniktech.feature.preferences.ColorPreference
import com.vanniktech.ui.Activity
import com.vanniktech.ui.Color
import q6.ThemeApplier
import q6.ThemeProvider
import u6.PremiumFeatures
import com.vanniktech.ui.ActivityUtils

class ChessClockSettingsActivity : Activity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val binding = SettingsActivityBinding.inflate(layoutInflater)

    val theme = ThemeProvider.get(this).getTheme(this)
    binding.root.setBackgroundColor(theme.backgroundColor)

    setContentView(binding.root)

    setSupportActionBar(binding.toolbar)
    // Runs after setSupportActionBar, so the toolbar is already the action bar when the theme is
    // applied.
    ThemeApplier.applyTheme(this)

    supportActionBar?.let { ActionBarUtils.setTitle(it, getString(R.string.settings_title)) }
    // The suppressions only silence the RestrictedApi lint check on the two calls below.
    @Suppress("RestrictedApi")
    supportActionBar?.q(TransitionHelper.getBackground(this))
    @Suppress("RestrictedApi")
    supportActionBar?.p(TransitionHelper.getStackedBackground(this))

    val settingsFragment = SettingsFragment()
    // The tag check keeps one fragment: after recreation the manager already holds the restored
    // one, so no second copy is added.
    if (supportFragmentManager.findFragmentByTag("SettingsFragment") == null) {
      supportFragmentManager.beginTransaction()
        .add(binding.frameLayoutSettings.id, settingsFragment, "SettingsFragment")
        .commit()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // The cast throws if no fragment has this tag, so this relies on onCreate having added it.
    val fragment = supportFragmentManager.findFragmentByTag("SettingsFragment") as SettingsFragmentBase
    SettingsFragmentBase.allPreferences(fragment.preferenceScreen)
      .filterIsInstance<PreferenceEntry>()
      .forEach { PreferenceValues.set(fragment.preferences, it.value()) }
  }

  /**
   * The action bar's home button closes this screen.
   */
  override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
    android.R.id.home -> {
      finish()
      true
    }
    else -> super.onOptionsItemSelected(item)
  }

  class SettingsFragment : SettingsFragmentBase() {
    override fun setUpPreferences() {
      // Must run before the findPreference calls, since each casts its lookup and a missing key
      // would fail the cast.
      addPreferencesFromResource(R.xml.settings)

      val activity = ActivityUtils.wrap(requireActivity())
      val colorPreference = findPreference("color") as ColorPreference
      PremiumFeatures.initialize(activity)
      // One colour item per ChessColor entry, in enum order.
      colorPreference.items = ChessColor.entries.map { Color(it.color) }

      val languagesPreference = findPreference("preferenceLanguages") as LanguagesPreference
      // Comma separated resource qualifiers of the available translations.
      languagesPreference.languages = "en,de,iw,hu,pt-rPT,pt-rBR,it,fr,ro,es,ru,no,sv,tr,el,zh-rCN,zh-rTW,fi,uk,bg,cs,da,et,in,lt,lv,nl,pl,sk,sl,ja"

      val removeAdsPreference = findPreference("preferenceRemoveAds") as RemoveAdsPreference
      // Reads PremiumFeatures only after initialize has run above.
      removeAdsPreference.setPremiumFeature(PremiumFeatures.removeAds)

      val premiumPreference = findPreference("preferencePremium") as PremiumPreference
      premiumPreference.setPremium(PremiumFeatures.premium)
    }
  }
}
