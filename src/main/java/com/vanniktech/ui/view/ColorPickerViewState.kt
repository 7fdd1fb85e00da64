/*
 * Saves and restores a color picker view's color and enabled flag, written after the parent view
 * state and read back by StateCreator in that order.
 */
package com.vanniktech.ui.view

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.vanniktech.ui.Color

public class ColorPickerViewState(public val superState: Parcelable?, public val color: Int, public val enabled: Boolean) : View.BaseSavedState(superState) {

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(superState, flags)
    dest.writeInt(color)
    // The flag is stored as 1 or 0, and reading treats any nonzero int as true.
    dest.writeInt(if (enabled) 1 else 0)
  }

  public class StateCreator : Parcelable.Creator<ColorPickerViewState> {
    override fun createFromParcel(parcel: Parcel): ColorPickerViewState {
      return ColorPickerViewState(parcel.readParcelable(ColorPickerViewState::class.java.classLoader), Color.CREATOR.createFromParcel(parcel).value, parcel.readInt() != 0)
    }

    override fun newArray(size: Int) = arrayOfNulls<ColorPickerViewState>(size)
  }

  public companion object {
    /**
     * Android finds this creator through the static field CREATOR, which JvmField exposes.
     */
    @JvmField public val CREATOR: Parcelable.Creator<ColorPickerViewState> = StateCreator()
  }
}
