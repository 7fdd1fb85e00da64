/*
 * Lets the user pick a duration on three number pickers and reports it through a single. Call
 * setTime and allowZero before show, since onCreateDialog reads them, then subscribe to time().
 * Confirming emits the total in milliseconds.
 */
package com.vanniktech.time.ui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.vanniktech.feature.R
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.subjects.SingleSubject
import java.util.Locale

/** Picks hours, minutes and seconds. Cancelling emits nothing. */
class TimeDialog : DialogFragment() {
  /**
   * Emits at most once, because a SingleSubject ignores any later onSuccess.
   */
  private val subject: SingleSubject<Long> = SingleSubject.create()

  internal var initialMillis = 0L
  internal var allowZero = false

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val view = View.inflate(requireContext(), R.layout.dialog_time, null)
    val hours = view.findViewById<NumberPicker>(R.id.dialogTimeHours).apply { maxValue = 99 }
    val minutes = view.findViewById<NumberPicker>(R.id.dialogTimeMinutes).apply { maxValue = 59 }
    val seconds = view.findViewById<NumberPicker>(R.id.dialogTimeSeconds).apply { maxValue = 59 }
    val pickers = listOf(hours, minutes, seconds)
    pickers.forEach { it.setFormatter { value -> String.format(Locale.US, "%02d", value) } }

    // Splits the start time; e.g. 3,725,000 ms is 3725 s, giving 1 h, 2 min and 5 s.
    val totalSeconds = initialMillis / 1000
    hours.value = (totalSeconds / 3600).toInt()
    minutes.value = (totalSeconds % 3600 / 60).toInt()
    seconds.value = (totalSeconds % 60).toInt()

    // Read when called, so it reflects the pickers' current values; e.g. 1, 2, 5 gives ((60 + 2) *
    // 60 + 5) * 1000 = 3,725,000.
    val millis = { ((hours.value * 60L + minutes.value) * 60 + seconds.value) * 1000 }

    val dialog = AlertDialog.Builder(requireActivity(), theme)
      .setView(view)
      .setPositiveButton(android.R.string.ok) { _, _ -> subject.onSuccess(millis()) }
      .setNegativeButton(android.R.string.cancel, null)
      .create()

    // Without allowZero() a time of zero can't be confirmed.
    val updateOk = { dialog.getButton(BUTTON_POSITIVE)?.isEnabled = allowZero || millis() > 0 }
    pickers.forEach { it.setOnValueChangedListener { _, _, _ -> updateOk() } }
    // The positive button exists only once the dialog is shown, so the first check waits for show;
    // before that getButton gives null and ?. skips it.
    dialog.setOnShowListener { updateOk() }
    return dialog
  }

  fun allowZero(): TimeDialog {
    allowZero = true
    return this
  }

  fun setTime(millis: Long): TimeDialog {
    initialMillis = millis
    return this
  }

  fun show(activity: Activity): TimeDialog {
    show((activity as FragmentActivity).supportFragmentManager, TAG)
    return this
  }

  /**
   * hide() hands out the single without the subject's onSuccess, so callers can only subscribe.
   */
  @CheckReturnValue fun time(): Single<Long> = subject.hide()

  companion object {
    const val TAG = "TimeDialog"
  }
}
