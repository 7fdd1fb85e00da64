/*
 * Launches the launcher's activity, walks the visible views to list what each clock face,
 * non-empty text and described button shows, prints that list and saves a drawing of the whole
 * window as a PNG. Only the clock entries are asserted: exactly two faces, both at 5:00.
 */
package com.vanniktech.chessclock

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vanniktech.ui.chessclock.ClockTimeView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Starts the app as the launcher does, prints what the screen shows and saves it to target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
  @Test fun launcherShowsTheClockOfBlitz() {
    val activity = Host.launch<Activity>()

    val root = activity.window.decorView
    val shown = mutableListOf<String>()
    fun visit(view: View) {
      // A hidden view ends the walk for its whole subtree, so nothing inside a gone or invisible
      // group is listed.
      if (!view.isShown) return
      when (view) {
        is ClockTimeView -> shown += "clock: " + view.shown
        is TextView -> if (view.text.isNotEmpty()) shown += "text: " + view.text
        is ViewGroup -> (0 until view.childCount).forEach { visit(view.getChildAt(it)) }
      }
      // Runs after the when, so a described group is listed after its children; TextViews are
      // skipped because their text is already listed.
      if (view.contentDescription != null && view !is TextView) shown += "button: " + view.contentDescription
    }
    visit(root)
    println(shown.joinToString("\n", prefix = "${activity.javaClass.simpleName} shows:\n"))

    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    // The target directory must already exist relative to the working directory, or opening the
    // stream throws.
    File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

    assertEquals(listOf("clock: 5:00", "clock: 5:00"), shown.filter { it.startsWith("clock") })
  }
}
