/*
 * Shows the preferences screen in its own activity. onCreate sets up the toolbar with a close icon
 * and places a SettingsFragment in the frame layout. That fragment inflates the preferences XML
 * and hands the build's language list to the languages preference. Any override configuration
 * passes through localized(this) first, and finish runs finishTransition after the normal finish.
 */
package com.vanniktech.chessclock.feature.settings

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.vanniktech.chessclock.BuildConfig
import com.vanniktech.chessclock.R
import com.vanniktech.feature.languages.LanguagesPreference
import com.vanniktech.feature.languages.localized
import com.vanniktech.feature.preferences.addSettingsFragmentLazily
import com.vanniktech.ui.finishTransition
import com.vanniktech.ui.setText
import com.vanniktech.ui.supportActionBarIcClose

class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preferences)
        setSupportActionBar(findViewById<Toolbar>(R.id.preferencesActivityToolbar))
        supportActionBar?.setText(R.string.preferences_title)
        supportActionBar?.setHomeAsUpIndicator(supportActionBarIcClose())
        supportActionBar?.setHomeActionContentDescription(R.string.close)
        addSettingsFragmentLazily(SettingsFragment(), R.id.preferencesActivityFrameLayout)
    }

    /**
     * Only the home button, shown as a close icon, is handled here: it finishes the activity and
     * returns true to consume the event. Other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = if (item.itemId == android.R.id.home) {
        finish()
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        finishTransition()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)

        // Android accepts an override configuration only before resources are first read, so it is
        // applied right after the base context is attached. The empty Configuration is then
        // localized by the override below.
        applyOverrideConfiguration(Configuration())
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        super.applyOverrideConfiguration(overrideConfiguration.localized(this))
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
            addPreferencesFromResource(R.xml.preferences)

            // Special preference for choosing languages
            (findPreference<Preference>("preferenceLanguages") as LanguagesPreference).setLanguages(BuildConfig.LANGUAGES)
        }
    }
}
