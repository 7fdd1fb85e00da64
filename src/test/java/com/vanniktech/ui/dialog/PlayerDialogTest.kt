/*
 * Shows PlayerDialog through materialActivity and checks three cases. Done emits the trimmed name
 * paired with the set colour. A blank name emits nothing and leaves the dialog open. The delete
 * button shown by showDelete completes delete() without emitting a player.
 */
package com.vanniktech.ui.dialog

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.vanniktech.feature.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The manifest's ChessClockApplication is not in the build yet.
@RunWith(RobolectricTestRunner::class)
class PlayerDialogTest {
  /**
   * The hex literal is above Int.MAX_VALUE and so is a Long; toInt() gives the signed Int that an
   * Android colour uses.
   */
  private val grey = 0xFF808080.toInt()

  @Test fun returnsTheTypedNameAndTheColour() {
    val dialog = PlayerDialog().setColor(grey).show(materialActivity())
    val player = dialog.player().test()
    shadowOf(Looper.getMainLooper()).idle()

    dialog.requireDialog().findViewById<EditText>(R.id.dialogPlayerEditText).setText(" Anna ")
    dialog.requireDialog().findViewById<View>(R.id.dialogPlayerDone).performClick()
    player.assertResult("Anna" to grey)
  }

  @Test fun blankNameIsIgnoredAndDeleteStillWorks() {
    // A blank preset name shows as an empty field.
    val dialog = PlayerDialog().setName("  ").showDelete().show(materialActivity())
    val player = dialog.player().test()
    val delete = dialog.delete().test()
    shadowOf(Looper.getMainLooper()).idle()

    val editText = dialog.requireDialog().findViewById<EditText>(R.id.dialogPlayerEditText)
    assertEquals("", editText.text.toString())
    editText.setText("   ")
    dialog.requireDialog().findViewById<View>(R.id.dialogPlayerDone).performClick()
    // A name of spaces only counts as blank, so done neither emits nor dismisses.
    player.assertEmpty()
    assertTrue(dialog.requireDialog().isShowing)

    dialog.requireDialog().findViewById<View>(R.id.dialogPlayerDelete).performClick()
    delete.assertComplete()
    player.assertEmpty()
  }
}
