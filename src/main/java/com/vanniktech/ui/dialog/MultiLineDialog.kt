/*
 * Shows a dialog with a single edit text and a done button, and hands the trimmed text to whoever
 * subscribes to text(). Call the builder-style setters before show, because onCreateDialog reads
 * those fields only when it builds the view. Reactive streams on the views drive the done button's
 * enabled state and the single submission. They live in a CompositeDisposable that is cleared on
 * dismiss, while the subject keeps its result for later subscribers.
 */
package com.vanniktech.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.vanniktech.feature.R
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.ui.clearAppend
import com.vanniktech.ui.doneActions
import com.vanniktech.ui.showKeyboardAndFocus
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.SingleSubject

class MultiLineDialog : DialogFragment() {

  /**
   * Emits at most one value or one error; text() wraps it with hide() so callers can only observe
   * it.
   */
  private val subject: SingleSubject<String> = SingleSubject.create()
  private val compositeDisposable = CompositeDisposable()

  internal var initialText: String? = null
  internal var initialHint: String? = null
  /**
   * When true, blank text is accepted and the done button stays enabled.
   */
  internal var allowEmpty = false

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val activity = requireNotNull(activity)

    val dialog = AlertDialog.Builder(activity, theme).setView(R.layout.dialog_multi_line).show()

    val editText = dialog.findViewById<EditText>(R.id.dialogMultiLine)!!
    val doneView = dialog.findViewById<TextView>(R.id.dialogMultiLineDone)!!

    compositeDisposable += editText.textChanges()
        .map { it.isNotBlank() || allowEmpty }
        .subscribeThrowing(doneView::setEnabled)

    // The done button and the keyboard done action both submit. The text is trimmed, so "  hi "
    // yields "hi", and blank input is dropped unless allowEmpty, so the dialog stays open.
    // firstOrError ends the stream after the first accepted value.
    compositeDisposable += doneView.clicks()
        .mergeWith(editText.doneActions())
        .map { editText.text.toString().trim() }
        .filter { it.isNotBlank() || allowEmpty }
        .firstOrError()
        .subscribe({
          subject.onSuccess(it)
          dismiss()
        }, {
          subject.onError(it)
          dismiss()
        })

    editText.setHint(initialHint)
    // Prefilled text switches the button label to edit.
    initialText?.let {
      editText.clearAppend(it)
      doneView.setText(getString(R.string.edit))
    }

    editText.postDelayed({ editText.showKeyboardAndFocus() }, 300)

    return dialog
  }

  fun setText(text: String): MultiLineDialog {
    initialText = text
    return this
  }

  fun setHint(hint: String): MultiLineDialog {
    initialHint = hint
    return this
  }

  /** Shows the dialog. */
  fun show(activity: Activity): MultiLineDialog {
    show((activity as FragmentActivity).supportFragmentManager, TAG)
    return this
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)

    compositeDisposable.clear()
  }

  @CheckReturnValue fun text(): Single<String> = subject.hide()

  companion object {
    const val TAG = "MultiLineEditTextDialog"
  }
}
