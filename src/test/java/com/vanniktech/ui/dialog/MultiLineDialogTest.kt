/*
 * Shows MultiLineDialog in a plain AppCompatActivity, types into it, taps done and checks that
 * text() emits the trimmed text once and completes. materialActivity is also used by the other
 * dialog test in this package.
 */
package com.vanniktech.ui.dialog

import android.app.Application
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.vanniktech.feature.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The manifest's ChessClockApplication is not in the build yet.
@RunWith(RobolectricTestRunner::class)
class MultiLineDialogTest {
  @Test fun returnsTheTrimmedTypedText() {
    val dialog = MultiLineDialog().setText("Old").show(materialActivity())
    val text = dialog.text().test()
    // DialogFragment.show commits its transaction later, so the main looper is idled before
    // requireDialog is used.
    shadowOf(Looper.getMainLooper()).idle()

    val editText = dialog.requireDialog().findViewById<EditText>(R.id.dialogMultiLine)
    val done = dialog.requireDialog().findViewById<TextView>(R.id.dialogMultiLineDone)
    assertEquals("Old", editText.text.toString())
    assertEquals("Edit", done.text.toString())

    editText.setText("  Two\nlines ")
    done.performClick()
    // Outer spaces and the final newline are trimmed; the inner line break stays.
    text.assertResult("Two\nlines")
  }
}

/**
 * The theme is set before setup() inflates views, since Material Components widgets fail under a
 * theme that is not a MaterialComponents one.
 */
internal fun materialActivity(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java)
  .also { it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar) }
  .setup()
  .get()
