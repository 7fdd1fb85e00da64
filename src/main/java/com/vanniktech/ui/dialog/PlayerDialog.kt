/*
 * Shows a dialog for naming a player and picking a color, and reports either a name and color pair
 * through player() or a delete request through delete(). The setters fill fields that
 * onCreateDialog reads while building the view, so they must be called before show. The done
 * button, the keyboard done action and the delete button each feed a first-event-only
 * subscription. Whichever fires first signals its subject and dismisses the dialog, and onDismiss
 * then clears the CompositeDisposable, so the other subscription stops listening.
 */
package com.vanniktech.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.vanniktech.feature.R
import com.vanniktech.rx.combineWith
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.takeIfNotBlank
import com.vanniktech.ui.ColorSeekBar
import com.vanniktech.ui.clearAppend
import com.vanniktech.ui.doneActions
import com.vanniktech.ui.showKeyboardAndFocus
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.SingleSubject

class PlayerDialog : DialogFragment() {

  /**
   * Carries the trimmed name and the seek bar's color int.
   */
  private val playerSubject: SingleSubject<Pair<String, Int>> = SingleSubject.create()
  private val deleteSubject: CompletableSubject = CompletableSubject.create()
  private val compositeDisposable = CompositeDisposable()

  internal var initialName: String? = null
  internal var initialHint: String? = null
  internal var initialColor: Int? = null
  /**
   * Set only by showDelete; when false, the delete button is hidden.
   */
  internal var initialShowDelete = false

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val activity = requireNotNull(activity)

    val dialog = AlertDialog.Builder(activity, theme).setView(R.layout.dialog_player).show()

    val editText = dialog.findViewById<EditText>(R.id.dialogPlayerEditText)!!
    val colorSeekBar = dialog.findViewById<ColorSeekBar>(R.id.dialogPlayerColorSeekBar)!!
    val doneView = dialog.findViewById<TextView>(R.id.dialogPlayerDone)!!
    val deleteView = dialog.findViewById<View>(R.id.dialogPlayerDelete)!!

    deleteView.visibility = if (initialShowDelete) View.VISIBLE else View.GONE

    // Only the first delete click counts, and it completes deleteSubject instead of emitting a
    // value.
    compositeDisposable += deleteView.clicks().firstOrError()
        .subscribe({
          deleteSubject.onComplete()
          dismiss()
        }, {
          deleteSubject.onError(it)
          dismiss()
        })

    // Blank names are ignored and the dialog stays open. The color is read at submission time, so
    // the name " Ann " yields ("Ann", the bar's current color).
    compositeDisposable += doneView.clicks()
        .mergeWith(editText.doneActions())
        .map { editText.text.toString().trim() }
        .filter { it.isNotBlank() }
        .map { it to colorSeekBar.color }
        .firstOrError()
        .subscribe({
          playerSubject.onSuccess(it)
          dismiss()
        }, {
          playerSubject.onError(it)
          dismiss()
        })

    // Any text or color change enables done, and nothing here disables it again, so submission
    // still relies on the blank filter above.
    compositeDisposable += combineWith(
        editText.textChanges(),
        colorSeekBar.colorChanges()
    ).subscribeThrowing { doneView.isEnabled = true }

    // Without a preset color, the bar starts at a random one from ColorSeekBar.
    colorSeekBar.setProgressFromColor(initialColor ?: ColorSeekBar.randomColor(), false)
    editText.setHint(initialHint ?: activity.getString(R.string.dialog_player_name))

    // A blank preset name counts as no name, so the field stays empty and the button keeps its
    // default label.
    initialName?.takeIfNotBlank()?.let {
      editText.clearAppend(it)
      doneView.setText(getString(R.string.edit))
    }

    // Focus and keyboard are requested 300 ms after the view is built, once the dialog has been
    // shown.
    editText.postDelayed({ editText.showKeyboardAndFocus() }, 300)

    return dialog
  }

  fun setHint(hint: String): PlayerDialog {
    initialHint = hint
    return this
  }

  fun setName(name: String): PlayerDialog {
    initialName = name
    return this
  }

  fun setColor(color: Int): PlayerDialog {
    initialColor = color
    return this
  }

  fun showDelete(): PlayerDialog {
    initialShowDelete = true
    return this
  }

  /** Shows the dialog. */
  fun show(activity: Activity): PlayerDialog {
    show((activity as FragmentActivity).supportFragmentManager, TAG)
    return this
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)

    compositeDisposable.clear()
  }

  @CheckReturnValue fun player(): Single<Pair<String, Int>> = playerSubject.hide()

  @CheckReturnValue fun delete(): Completable = deleteSubject.hide()

  companion object {
    const val TAG = "PlayerDialog"
  }
}
