/*
 * Opens the game-time list from the clock and checks several things. The list follows database
 * changes live. A row opens the editor with its game time's id, and a row's play button starts the
 * clock with that time. The create button opens the editor with no id. Rows are read from the
 * RecyclerView's laid-out children.
 */
package com.vanniktech.chessclock.feature.times

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vanniktech.chessclock.Host
import com.vanniktech.chessclock.R
import com.vanniktech.chessclock.feature.add.AddGameTimeActivity
import com.vanniktech.chessclock.feature.main.ChessClockMainActivity
import com.vanniktech.chessclock.shown
import com.vanniktech.chessclock.tapNavigation
import com.vanniktech.ui.chessclock.ClockTimeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // Room for all rows.
class GameTimesActivityTest {
  private val database get() = Host.application.database

  @Test fun listsGameTimesLiveAndOpensEditPlayAndCreate() {
    val main = Host.launch<Activity>()
    main.findViewById<View>(R.id.viewClockTimes).performClick()
    val activity = Host.launch<GameTimesActivity>(shadowOf(main).nextStartedActivity)
    val list = activity.findViewById<RecyclerView>(R.id.activityGameTimesRecyclerView)
    fun names() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.adapterItemGameTimeName).text.toString() }
    // The first emission of gameTimes() is the stored list at that moment.
    fun stored() = database.gameTimes().blockingFirst()

    // Instead of comparing once, the test waits until the shown names equal the stored ones, since
    // the list may not yet show the latest change.
    Host.waitFor { names() == stored().map { it.name } }
    val rapid = stored().last()
    database.addGameTime("Mine", 60_000, null, 60_000, null).blockingGet()
    database.updateGameTime(rapid.id, "Classic", rapid.timeMillisA, null, rapid.timeMillisB, null).blockingGet()
    // Seven defaults plus Mine give eight rows, and the renamed entry keeps the last place.
    Host.waitFor { names().size == 8 && names().last() == "Classic" && names() == stored().map { it.name } }
    val gameTimes = stored()

    list.getChildAt(2).performClick()
    val edit = shadowOf(activity).nextStartedActivity
    assertEquals(AddGameTimeActivity::class.java.name, edit.component!!.className)
    assertEquals(gameTimes[2].id, edit.getStringExtra("arg-game-time-id"))

    // Row 6 is Rapid Fischer, whose time shows as 15:00 on player A's clock.
    list.getChildAt(6).findViewById<View>(R.id.adapterItemGameTimePlayNow).performClick()
    val clock = Host.launch<ChessClockMainActivity>(shadowOf(activity).nextStartedActivity)
    assertEquals("15:00", clock.findViewById<ClockTimeView>(R.id.viewClockPlayerClockTimeViewA).shown)
    assertEquals("Rapid Fischer", gameTimes[6].name)

    activity.findViewById<View>(R.id.activityGameTimesCreateView).performClick()
    Host.idle()
    val create = shadowOf(activity).nextStartedActivity
    assertEquals(AddGameTimeActivity::class.java.name, create.component!!.className)
    // The missing id extra is what sets the create intent apart from the edit intent above.
    assertFalse(create.hasExtra("arg-game-time-id"))

    activity.tapNavigation("Close", R.drawable.ic_action_close)
  }
}
