/*
 * Exercises AddGameTimeActivity the way a user reaches it. open starts from the launcher, taps the
 * game times button, waits for the list and taps either create or a row, then builds the add
 * screen from the intent that the list started. Times are entered through the TimeDialog fragment
 * with pick. Saved rows are read back from the database, which answers on its own threads, hence
 * waitFor. After every save or delete, the dynamic shortcuts must still be the first five stored
 * game times.
 */
package com.vanniktech.chessclock.feature.add

import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.vanniktech.chessclock.Host
import com.vanniktech.chessclock.R
import com.vanniktech.chessclock.feature.times.GameTimesActivity
import com.vanniktech.chessclock.io.model.GameTime
import com.vanniktech.chessclock.tapNavigation
import com.vanniktech.feature.R as FeatureR
import com.vanniktech.time.ui.TimeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddGameTimeActivityTest {
  /**
   * A getter, so each use reads the current test's application.
   */
  private val database get() = Host.application.database

  @Test fun createsAGameTimeThroughTheTimeDialogsThenAsksForARating() {
    // Seeds the rating preferences so that this save brings up the rating dialog instead of
    // finishing at once.
    PreferenceManager.getDefaultSharedPreferences(Host.application).edit().putLong("app-rating-first-millis", 0).putInt("app-rating-count", 2).apply()
    val activity = open(row = null).get()
    // Creating a game time offers no delete item.
    assertFalse(activity.findViewById<Toolbar>(R.id.activityAddGameTimeToolbar).menu.findItem(R.id.menuAddGameTimesDelete).isVisible)

    activity.findViewById<EditText>(R.id.activityAddGameTimeName).setText("Mine")
    activity.pick(R.id.activityAddGameTimeTimeA, seconds = 30)
    activity.pick(R.id.activityAddGameTimeFischerA, seconds = 2)
    // B's time stays hidden until the different-time box is ticked.
    assertEquals(View.GONE, activity.findViewById<View>(R.id.activityAddGameTimeTimeB).visibility)
    activity.findViewById<CheckBox>(R.id.activityAddGameTimeDifferentTimeCheckBox).performClick()
    activity.pick(R.id.activityAddGameTimeTimeB, minutes = 1)
    // Only A's increment field is read; the saved row shows A's 2 s copied to B as well.
    assertEquals(listOf("0:30", "1:00", "0:02"), listOf(R.id.activityAddGameTimeTimeA, R.id.activityAddGameTimeTimeB, R.id.activityAddGameTimeFischerA).map { activity.findViewById<TextView>(it).text.toString() })

    activity.findViewById<View>(R.id.activityAddGameTimeSave).performClick()
    // The save completes off the main thread, so the database is read only once the rating dialog
    // shows.
    Host.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
    val saved = database.gameTimes().blockingFirst().single { it.name == "Mine" }
    // All values are in milliseconds: 30 s for A, 1 min for B, and 2 s of increment on each side.
    assertEquals(GameTime(saved.id, "Mine", 30_000, 60_000, 2_000, 2_000), saved)
    assertShortcutsAreTheFirstFive()
    assertFalse(activity.isFinishing)
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_NEGATIVE).performClick()
    Host.idle()
    assertTrue(activity.isFinishing)
  }

  @Test fun editKeepsTheIdAndStateAcrossRecreationThenDeletesAfterConfirmation() {
    // Row 1 is taken to be the game time at index 1 of the stored list.
    val controller = open(row = 1)
    val id = database.gameTimes().blockingFirst()[1].id
    controller.get().findViewById<EditText>(R.id.activityAddGameTimeName).setText("Slow")
    controller.get().pick(R.id.activityAddGameTimeTimeA, minutes = 4)
    // recreate rebuilds the activity as a configuration change does; the typed name and the picked
    // 4:00 must survive it.
    val activity = controller.recreate().get().also { Host.idle() }
    assertEquals("Slow", activity.findViewById<EditText>(R.id.activityAddGameTimeName).text.toString())
    assertEquals("4:00", activity.findViewById<TextView>(R.id.activityAddGameTimeTimeA).text.toString())

    activity.findViewById<View>(R.id.activityAddGameTimeSave).performClick()
    Host.waitFor { activity.isFinishing }
    // The id is kept, A's 4 minutes are copied to B, and the row's 1 s increments are left
    // unchanged.
    assertEquals(GameTime(id, "Slow", 240_000, 240_000, 1_000, 1_000), database.gameTimeById(id))
    // An edit neither adds nor removes rows.
    assertEquals(7, database.gameTimes().blockingFirst().size)

    // A fresh activity built from the same intent loads the edited row by its id.
    val again = Robolectric.buildActivity(AddGameTimeActivity::class.java, activity.intent).setup().get()
    assertEquals("Slow", again.findViewById<EditText>(R.id.activityAddGameTimeName).text.toString())
    shadowOf(again).clickMenuItem(R.id.menuAddGameTimesDelete)
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_NEGATIVE).performClick()
    Host.idle()
    // Declining the delete confirmation keeps both the screen and the row.
    assertFalse(again.isFinishing)
    shadowOf(again).clickMenuItem(R.id.menuAddGameTimesDelete)
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
    // A confirmed delete finishes the screen once the row is gone.
    Host.waitFor { again.isFinishing }
    assertNull(database.gameTimeById(id))
    assertShortcutsAreTheFirstFive()
  }

  @Test fun cancelledDialogKeepsTheScreenWorkingAndABlankNameWithZeroBFollowsA() {
    val activity = open(row = null).get()
    // Cancelling leaves A's time unchanged, and the dialog can be opened again.
    activity.pick(R.id.activityAddGameTimeTimeA, minutes = null)
    activity.pick(R.id.activityAddGameTimeTimeA, minutes = 2)
    assertEquals("2:00", activity.findViewById<TextView>(R.id.activityAddGameTimeTimeA).text.toString())
    // B is shown but never picked, so its zero time is saved as A's 120 000.
    activity.findViewById<CheckBox>(R.id.activityAddGameTimeDifferentTimeCheckBox).performClick()
    assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.activityAddGameTimeTimeB).visibility)

    activity.findViewById<View>(R.id.activityAddGameTimeSave).performClick()
    Host.waitFor { activity.isFinishing }
    val saved = database.gameTimes().blockingFirst().single { it.name.isEmpty() }
    // The blank name is stored as an empty string, and both increments stay null.
    assertEquals(GameTime(saved.id, "", 120_000, 120_000, null, null), saved)
  }

  @Test fun backInTheToolbarLeavesAddAndEditUnsaved() {
    // null opens create and 1 opens the edit of row 1; each is left through Back without saving.
    listOf(null, 1).forEach { row ->
      val activity = open(row).get()
      activity.findViewById<EditText>(R.id.activityAddGameTimeName).setText("Unsaved")
      activity.tapNavigation("Back", R.drawable.ic_action_back)
    }
    Host.idle()
    assertFalse(database.gameTimes().blockingFirst().any { it.name == "Unsaved" })
  }

  /**
   * Returns the ActivityController so that a caller can recreate the activity.
   */
  private fun open(row: Int?) = Host.launch<Activity>().let { main ->
    main.findViewById<View>(R.id.viewClockTimes).performClick()
    val times = Host.launch<GameTimesActivity>(shadowOf(main).nextStartedActivity)
    val list = times.findViewById<RecyclerView>(R.id.activityGameTimesRecyclerView)
    // Rows arrive from the database's threads; more than one child means the list has loaded.
    Host.waitFor { list.childCount > 1 }
    // Each tap starts the add screen through an intent, which the next line reads from the list
    // activity.
    if (row == null) times.findViewById<View>(R.id.activityGameTimesCreateView).performClick() else list.getChildAt(row).performClick()
    Host.idle()
    Robolectric.buildActivity(AddGameTimeActivity::class.java, shadowOf(times).nextStartedActivity).setup().also { Host.idle() }
  }

  /** Opens the TimeDialog behind [view] and confirms the given time, or cancels it when [minutes] is null. */
  private fun AddGameTimeActivity.pick(view: Int, minutes: Int? = 0, seconds: Int = 0) {
    findViewById<View>(view).performClick()
    Host.idle()
    // The dialog fragment is found by TimeDialog.TAG; its AlertDialog holds the hour, minute and
    // second pickers.
    val dialog = (supportFragmentManager.findFragmentByTag(TimeDialog.TAG) as DialogFragment).requireDialog() as AlertDialog
    if (minutes != null) {
      // Hours are always zero, so minutes = 1 with seconds = 0 reads 1:00.
      listOf(FeatureR.id.dialogTimeHours to 0, FeatureR.id.dialogTimeMinutes to minutes, FeatureR.id.dialogTimeSeconds to seconds).forEach { (id, value) -> dialog.findViewById<NumberPicker>(id)!!.value = value }
    }
    // With null minutes no picker is set, and the negative button cancels.
    dialog.getButton(if (minutes == null) BUTTON_NEGATIVE else BUTTON_POSITIVE).performClick()
    Host.idle()
  }

  /**
   * Compares sets of ids, so the order of the shortcuts doesn't matter.
   */
  private fun assertShortcutsAreTheFirstFive() = assertEquals(database.gameTimes().blockingFirst().take(5).map { it.id }.toSet(), ShortcutManagerCompat.getDynamicShortcuts(Host.application).map { it.id }.toSet())
}
